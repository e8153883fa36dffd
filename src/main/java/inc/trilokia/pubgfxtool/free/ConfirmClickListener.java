/*
 * Handles the positive button of the dialog that ResetClickListener builds. It passes the
 * fragment's activity to MainActivity.launchGame, then opens the system app-details screen for the
 * package picked by the kVersion preference, and finally shows the sper1 toast. It reaches the
 * fragment and the preferences only through the ResetClickListener it was constructed with.
 */
package inc.trilokia.pubgfxtool.free;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * Supplies the fragment, which is used for strings, for the activity and for delivery of the
     * result, and the SharedPreferences that hold kVersion.
     */
    public final ResetClickListener resetListener;

    public ConfirmClickListener(ResetClickListener resetClickListener) {
        resetListener = resetClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = resetListener.fragment.getActivity();
        MainActivity.launchGame(activity);

        Intent intent;
        // kVersion defaults to "4" when unset. Only "2", "3", "5" and "8" get their own package;
        // every other value, "4" included, opens globalPackage.
        switch (resetListener.preferences.getString(activity.getString(R.string.kVersion),"4")) {
            case "2":
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Uri.fromParts gives a "package:<name>" URI, the form
                // ACTION_APPLICATION_DETAILS_SETTINGS expects. The screen is started through the
                // fragment with request code 1011, so any result comes back to that fragment.
                intent.setData(Uri.fromParts("package", resetListener.fragment.getString(R.string.chinaPackage), null /* fragment */));
                resetListener.fragment.startActivityForResult(intent, 1011);
                break;
            case "3":
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", resetListener.fragment.getString(R.string.koreanPackage), null /* fragment */));
                resetListener.fragment.startActivityForResult(intent, 1011);
                break;
            case "5":
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", resetListener.fragment.getString(R.string.globalbetaPackage), null /* fragment */));
                resetListener.fragment.startActivityForResult(intent, 1011);
                break;
            case "8":
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", resetListener.fragment.getString(R.string.vnPackage), null /* fragment */));
                resetListener.fragment.startActivityForResult(intent, 1011);
                break;
            default:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", resetListener.fragment.getString(R.string.globalPackage), null /* fragment */));
                resetListener.fragment.startActivityForResult(intent, 1011);
                break;
        }
        // The toast appears as soon as the settings screen is requested, not after the user
        // returns from it.
        Toast.makeText(resetListener.fragment.getActivity(), resetListener.fragment.getString(R.string.sper1), Toast.LENGTH_LONG).show();
    }
}
