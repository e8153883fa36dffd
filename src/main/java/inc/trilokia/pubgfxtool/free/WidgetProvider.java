package inc.trilokia.pubgfxtool.free;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

/**
 * Home-screen widget: shows the boost state and sends a tap to WidgetReceiver, which boosts (when
 * kBoost is on) and starts the chosen game variant.
 */
public class WidgetProvider extends AppWidgetProvider {
    /** Action of the widget's tap broadcast (WidgetReceiver's filter in the manifest). */
    public static final String ACTION_TAP = "inc.trilokia.pubgfxtool.free.WIDGET_TAP";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A missing kBoost entry reads as not boosted.
        boolean isBoosted = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.kBoost), false);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_file);
        remoteViews.setImageViewResource(R.id.widgetImgOnOff, R.mipmap.ic_icon);
        remoteViews.setTextViewText(R.id.widgetTxtOnOff, context.getString(isBoosted ? R.string.boostedON : R.string.boostedOFF));
        remoteViews.setTextColor(R.id.widgetTxtOnOff, Color.WHITE);
        // FLAG_IMMUTABLE is required for apps targeting Android 12 and later. FLAG_UPDATE_CURRENT
        // reuses the one pending intent for request code 0 on each update.
        PendingIntent tap = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_TAP).setClass(context, WidgetReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The image and the text send the same tap, so either one triggers WidgetReceiver.
        remoteViews.setOnClickPendingIntent(R.id.widgetImgOnOff, tap);
        remoteViews.setOnClickPendingIntent(R.id.widgetTxtOnOff, tap);
        // Every given widget instance gets the same views.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }
}
