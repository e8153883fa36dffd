/*
 * Declares a Retrofit interface that reads the settings endpoint, posts three form-encoded fields
 * to it, and posts an email to the app-config endpoint, parsing each reply into POJOdata.
 */
package inc.trilokia.pubgfxtool.my_interface;

import androidx.annotation.Keep;

import inc.trilokia.pubgfxtool.model.POJOdata;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Keep stops code shrinking from removing or renaming this interface, which Retrofit implements by
 * reflection at runtime.
 */
@Keep
public interface GetNoticeDataService {
    @GET("api/settings")
    Call<POJOdata> getNoticeData();
    @FormUrlEncoded
    @POST("api/settings")
    Call<POJOdata> savePost(@Field("title") String title, @Field("sharedBy") String sharedBy, @Field("preferences") String preferences);
    @FormUrlEncoded
    @POST("api/appconfig")
    Call<POJOdata> register(
            @Field("email") String email
    );
}
