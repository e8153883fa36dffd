/*
 * Responds to the home-screen widget's broadcast by relabelling every WidgetProvider instance and
 * launching the package chosen by the kVersion preference. When the kBoost preference is true, it
 * first stops the background processes of every installed non-system app. It then compares current
 * available memory, in MB, with the baseline in MainActivity.initialAvailableMemoryMb and shows
 * the rise in a toast. When kBoost is false, it only updates the label and launches the package.
 * Exceptions are caught and printed at each level, so a failure never reaches the broadcast
 * caller.
 */
package inc.trilokia.pubgfxtool.free;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.List;

public class WidgetReceiver extends BroadcastReceiver {
    /**
     * In MB. It stays 0 unless available memory rises above MainActivity.initialAvailableMemoryMb, so the
     * toast can report 0.
     */
    public long freedMemory = 0;

    @Override
    public void onReceive(Context context, Intent intent){
        // A new RemoteViews is built for each broadcast and pushed, through the ComponentName, to
        // every widget instance of WidgetProvider, replacing what they showed.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_file);
        ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // An exception thrown by the preference read, the widget update or a launch goes to the
        // outer catch and is only printed; the user sees no error.
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // kBoost, which is false when absent, selects the branch. Both branches relabel the
            // widget and launch the selected package, but only this one stops other apps and
            // reports memory.
            boolean isBoosted = prefs.getBoolean(context.getString(R.string.kBoost), false);
            if (isBoosted) {
                remoteViews.setImageViewResource(R.id.widgetImgOnOff, R.mipmap.ic_icon);
                remoteViews.setTextViewText(R.id.widgetTxtOnOff, context.getString(R.string.boostedON));
                remoteViews.setTextColor(R.id.widgetTxtOnOff, Color.WHITE);
                appWidgetManager.updateAppWidget(thisWidget, remoteViews);

                // This inner try means a failure while stopping processes or reading memory still
                // lets the toast and the launch below run. In that case freedMemory keeps whatever
                // value it already had.
                try {
                    ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // Flags 0 requests the plain list of installed applications. Each entry
                    // without FLAG_SYSTEM has its package name passed to killBackgroundProcesses,
                    // a call that requires the KILL_BACKGROUND_PROCESSES permission.
                    List<ApplicationInfo> mAppList = context.getPackageManager().getInstalledApplications(0);
                    for (ApplicationInfo info : mAppList) {
                        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            mActivityManager.killBackgroundProcesses(info.packageName);
                        }
                    }

                    // available memory in MB
                    long currentAvail = 0;
                    // Memory is read after the loop, so the comparison below covers whatever was
                    // released after the baseline was taken, the loop included.
                    try {
                        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        activityManager.getMemoryInfo(memInfo);
                        // Dividing by 1048576 (1024 × 1024) turns bytes into MB; for example,
                        // 3221225472 bytes gives 3072.
                        currentAvail = memInfo.availMem / 1048576L;
                    } catch (Exception e) {
                        // If reading memory fails, currentAvail stays 0.
                        e.printStackTrace();
                    }
                    // Only a rise over the baseline is recorded. With a baseline of 2800 and 3072
                    // now, freedMemory becomes 272. At or below the baseline, the field is left
                    // unchanged.
                    if (currentAvail > MainActivity.initialAvailableMemoryMb) {
                        freedMemory = (currentAvail - MainActivity.initialAvailableMemoryMb);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The number is joined directly in front of the mBoosted text, for example 272
                // followed by that string.
                Toast.makeText(context, freedMemory + context.getString(R.string.mBoosted), Toast.LENGTH_LONG).show();
                Intent launchIntent;
                // kVersion defaults to "4", which maps to globalPackage. "1", "4" and "6" share
                // globalPackage, and "3" and "7" share koreanPackage. A value outside "1" to "9"
                // launches nothing and shows mismatchWarning.
                switch(prefs.getString(context.getString(R.string.kVersion),"4")){
                    case "1":
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launcher entry. That case is reported with mismatchWarning
                        // instead of a launch.
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.globalPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "2":
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.chinaPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "3":
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.koreanPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "4":
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.globalPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "5":
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.globalbetaPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "6":
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.globalPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "7":
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.koreanPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "8":
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.vnPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "9":
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.tawianPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        break;
                }
            } else {
                // Off branch: same icon and colour but the boostedOFF text. No processes are
                // stopped and no memory toast is shown before the launch.
                remoteViews.setImageViewResource(R.id.widgetImgOnOff, R.mipmap.ic_icon);
                remoteViews.setTextViewText(R.id.widgetTxtOnOff, context.getString(R.string.boostedOFF));
                remoteViews.setTextColor(R.id.widgetTxtOnOff, Color.WHITE);
                appWidgetManager.updateAppWidget(thisWidget, remoteViews);

                SharedPreferences.Editor editor = prefs.edit();
                Intent launchIntent;
                // Repeats the boosted branch's mapping from version to package.
                // ConfirmClickListener maps the same preference differently, sending values such
                // as "7" and "9" to globalPackage.
                switch(prefs.getString(context.getString(R.string.kVersion),"4")){
                    case "1":
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.globalPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "2":
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.chinaPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "3":
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.koreanPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "4":
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.globalPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "5":
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.globalbetaPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "6":
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.globalPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "7":
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.koreanPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "8":
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.vnPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "9":
                        launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.tawianPackage));
                        if (launchIntent != null){
                            context.startActivity(launchIntent);
                        }else{
                            Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        Toast.makeText(context, context.getString(R.string.mismatchWarning), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        } catch (Exception e) {
            // The outer catch also covers the widget update, so a failure there skips the launch
            // entirely.
            e.printStackTrace();
        }
    }
}
