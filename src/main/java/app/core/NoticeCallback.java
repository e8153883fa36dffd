package app.core;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import inc.trilokia.pubgfxtool.activities.CloudConfigFragment;
import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.model.POJOdata;
import inc.trilokia.pubgfxtool.my_interface.GetNoticeDataService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Replies of the shared-configs service, by kind. 0: the list of shared configs goes into the
 * fragment's list. 1: the reply to a submitted config; its message is shown and the list is
 * fetched again. A failed call or an error status shows the network message.
 */
public final class NoticeCallback implements Callback<POJOdata> {
    public final CloudConfigFragment fragment;
    public final int kind;

    public NoticeCallback(CloudConfigFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call<POJOdata> call, Response<POJOdata> response) {
        // A reply can arrive after the fragment has left its activity. Views and requireContext
        // must not be touched then.
        if (!fragment.isAdded()) return;
        if (!response.isSuccessful()) {
            // An error status takes the same path as a failed call, so the user sees one network
            // message for both.
            onFailure(call, new Exception("HTTP " + response.code()));
            return;
        }
        POJOdata body = response.body();
        if (kind == 0) {
            ArrayList list = body != null ? body.getNoticeArrayList() : null;
            // A missing body or list is passed on as an empty list, so showResults never receives
            // null.
            CloudConfigFragment.showResults(fragment, list != null ? list : new ArrayList());
            return;
        }
        if (body != null && body.getMessage() != null) {
            Toast.makeText(fragment.requireContext(), body.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // After a submission the list is fetched again with kind 0, so the submitted config can
        // appear.
        RetrofitClient.getClient().create(GetNoticeDataService.class).getNoticeData()
                .enqueue(new NoticeCallback(fragment, 0));
    }

    @Override
    public void onFailure(Call<POJOdata> call, Throwable t) {
        if (!fragment.isAdded()) return;
        // Views are null-checked because they may not exist yet or may already be gone.
        if (fragment.progressBar != null) fragment.progressBar.setVisibility(View.GONE);
        if (fragment.rootView != null) {
            Snackbar.make(fragment.rootView, fragment.getText(R.string.networkerror), Snackbar.LENGTH_LONG).show();
        }
    }
}
