/*
 * Runs the manual fixes on the troubleshoot screen, with one listener per button, selected by
 * kind. Most actions are left to the fragment: showConfirmDialog receives three flags, at most one
 * of them true, that pick the fix to run. The folder picker's answer comes back through the
 * fragment's onActivityResult with request code 42. Kinds 5 and 6 only show help, and any kind
 * outside 0 to 6 opens the Advance settings.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import inc.trilokia.pubgfxtool.activities.AboutFragment;
import inc.trilokia.pubgfxtool.activities.AdvanceFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.TroubleshootFragment;
import inc.trilokia.pubgfxtool.free.R;

/**
 * The manual fixes of TroubleshootFragment by kind: 0 self check, 1 reset graphics, 2 fix folder
 * access, 3 reset the app, 4 open Shizuku, 5 Shizuku guide, 6 video guide, 7 Advance settings at
 * the Shizuku section (the settings button of a Shizuku issue card).
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final TroubleshootFragment fragment;
    public final int kind;

    public FragmentClickListener(TroubleshootFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        TroubleshootFragment f = this.fragment;
        switch (this.kind) {
            case 0: {
                // The findings, then the question; proceeding retries the game files through the
                // first access method that is ready.
                StringBuilder sb = new StringBuilder();
                sb.append(f.getString(f.isGameInstalled() ? R.string.trouble_check_game_ok : R.string.trouble_check_game_missing));
                sb.append("\n");
                sb.append(f.getString(f.isStorageLinked() ? R.string.trouble_check_folder_ok : R.string.trouble_check_folder_missing));
                sb.append("\n");
                // The non-short-circuit & reads all three flags; shell is true only when Shizuku
                // is enabled, its service is running and permission is granted.
                boolean shell = f.shizukuEnabled & f.shizukuServiceRunning & f.shizukuPermissionGranted;
                sb.append(f.getString(shell ? R.string.trouble_check_shell_ok : R.string.trouble_check_shell_off));
                sb.append("\n\n");
                sb.append(f.getString(R.string.sfix1));
                f.showConfirmDialog(sb.toString(), true, false, false);
                return;
            }
            case 1:
                // Resetting the graphics runs at once, with no confirmation dialog, unlike kinds
                // 0, 2 and 3.
                f.postPreferenceUpdate(null);
                return;
            case 2:
                // A linked folder whose access broke is reset; without a link the folder picker
                // opens and onActivityResult(42) stores the grant.
                if (f.isStorageLinked()) {
                    f.showConfirmDialog(f.getString(R.string.trouble_fix_saf_msg), false, true, false);
                } else {
                    // From Android 13 the picker opens at the game's own folder, for example
                    // primary:Android/data/<package>; on older versions it opens at Android/data
                    // itself.
                    String docId = "primary:Android/data" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "/" + f.getGamePackageName() : "");
                    Uri initial = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", docId);
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initial);
                    // The persistable and prefix flags let the tree grant be kept after a restart
                    // and cover the files under the chosen folder.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    f.startActivityForResult(intent, 42);
                }
                return;
            case 3:
                f.showConfirmDialog(f.getString(R.string.trouble_reset_app_msg), false, false, true);
                return;
            case 4:
                f.openShizukuApp();
                return;
            case 5: {
                // The dialog's title and text follow the current access mode, gltool or Shizuku.
                boolean gltool = ShellAccess.isGltoolMode();
                new MaterialAlertDialogBuilder(f.requireActivity())
                        .setTitle(gltool ? R.string.tguide_gltool : R.string.tguide)
                        .setMessage(gltool ? R.string.access_guide_gltool : R.string.access_guide_shizuku)
                        .setPositiveButton(R.string.ok, null)
                        .show();
                return;
            }
            case 6:
                AboutFragment.openYoutube(f.requireContext(), f.getString(R.string.trouble_video_url));
                return;
            // Every kind not handled above lands here, not only 7.
            default: {
                Fragment advanceFrag = new AdvanceFragment();
                Bundle args = new Bundle();
                args.putString("scroll_to_section", "shizuku");
                advanceFrag.setArguments(args);
                MainActivity.openFragment(f, advanceFrag);
            }
        }
    }
}
