/*
 * Handles a dialog button press for a HeaderFragment, choosing its effect by the action code fixed
 * at construction. Codes 0 and 1 clear the shared patchFailed flag and hide the fragment's dynamic
 * preference, and code 0 also opens the troubleshooting screen. Codes 2 and 3 compose a support
 * email that carries device and app details, 4 opens the store page, 5 and 6 cancel the dialog and
 * request write-storage permission, 7 opens a video link and 8 shows a toast and opens the
 * advanced screen. Any other code opens the system application details settings page for a fixed
 * package.
 */
package app.core;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import inc.trilokia.pubgfxtool.activities.AdvanceFragment;
import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.TroubleshootFragment;
import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.other.MyApplication;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final HeaderFragment fragment;

    public DialogActionListener(HeaderFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                MainActivity.openFragment(fragment, new TroubleshootFragment());
                // patchFailed is static in AppHelpers, so clearing it affects every reader of the
                // flag, not just this fragment.
                AppHelpers.patchFailed = false;
                fragment.dynamicPreference.setVisible(false);
                break;

            case 1:
                AppHelpers.patchFailed = false;
                fragment.dynamicPreference.setVisible(false);
                dialog.cancel();
                break;

            case 2: {
                // version stays null if the package lookup fails, and string concatenation then
                // puts the word null into the email body, for example "--null" in this case.
                String version = null;
                try {
                    PackageInfo packageInfo = fragment.requireActivity().getPackageManager().getPackageInfo(MyApplication.appContext.getPackageName(), 0);
                    version = packageInfo.versionName;
                    // The versionName read above is wrapped in a block of device fields and the
                    // fragment's settings summary, so the body ends with this diagnostic footer.
                    version = "\n\n-----------------------------\n" + "Please don't remove this information" + "\n Device OS: Android \n Device OS version: " + Build.VERSION.RELEASE + "\n Device Brand: " + Build.BRAND + "\n Device Model: " + Build.MODEL + "\n Device Manufacturer: " + Build.MANUFACTURER + "\n-----------------------------\n App Version: " + version + fragment.buildSettingsSummary();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String subject = "Bug Report: " + fragment.getStringSafe(R.string.app_name);
                String emailBody = "Kindly, " + "Explain the issue you are facing in detail along with screenshot or video of the issue" + "--" + version;
                String emailTo = "support@mail.example";
                // The message/rfc822 type narrows the chooser to apps registered for email
                // messages, and EXTRA_EMAIL takes an array even for a single recipient.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                email.putExtra(Intent.EXTRA_TEXT, emailBody);
                // createChooser makes the user pick the sending app, with a localized chooser
                // title.
                fragment.startActivity(Intent.createChooser(email, fragment.getStringSafe(R.string.choose_e)));
                break;
            }

            // Same as case 2 except for the subject prefix and the body separator: here the footer
            // follows a period and a space instead of two dashes.
            case 3: {
                String version = null;
                try {
                    PackageInfo packageInfo = fragment.requireActivity().getPackageManager().getPackageInfo(MyApplication.appContext.getPackageName(), 0);
                    version = packageInfo.versionName;
                    version = "\n\n-----------------------------\n" + "Please don't remove this information" + "\n Device OS: Android \n Device OS version: " + Build.VERSION.RELEASE + "\n Device Brand: " + Build.BRAND + "\n Device Model: " + Build.MODEL + "\n Device Manufacturer: " + Build.MANUFACTURER + "\n-----------------------------\n App Version: " + version + fragment.buildSettingsSummary();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String subject = "Other: " + fragment.getStringSafe(R.string.app_name);
                String emailBody = "Kindly, " + "Explain the issue you are facing in detail along with screenshot or video of the issue. " + version;
                String emailTo = "support@mail.example";
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                email.putExtra(Intent.EXTRA_TEXT, emailBody);
                fragment.startActivity(Intent.createChooser(email, fragment.getStringSafe(R.string.choose_e)));
                break;
            }

            case 4:
                fragment.openStorePage();
                break;

            case 5:
                dialog.cancel();
                // The outcome arrives in the activity's onRequestPermissionsResult with request
                // code 100; case 6 sends exactly the same request.
                ActivityCompat.requestPermissions(fragment.requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                break;

            case 6:
                dialog.cancel();
                ActivityCompat.requestPermissions(fragment.requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                break;

            case 7:
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/fGGpMhzKYhA")));
                dialog.cancel();
                break;

            case 8:
                Toast.makeText(MyApplication.appContext, R.string.e_shiz, Toast.LENGTH_LONG).show();
                MainActivity.openFragment(fragment, new AdvanceFragment());
                break;

            default:
                // Starting the settings intent can throw, for example ActivityNotFoundException
                // when nothing handles it, so a failure is only logged.
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:com.google.android.documentsui"));
                    fragment.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
    }
}
