package core;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import inc.trilokia.pubgfxtool.activities.MainActivity;

/**
 * The in-app update answers. 0: on resume, a flexible update already downloaded is offered for
 * install. 4: an available update starts the update flow, otherwise the app's own check runs.
 * 1: the store could not be asked, so the app's own check runs.
 */
public final class UpdateResultListener implements OnSuccessListener<AppUpdateInfo>, OnFailureListener {
    public final MainActivity activity;
    public final int kind;

    public UpdateResultListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        // Kind 0 only offers the install and never starts a new flow.
        if (kind == 0) {
            if (info.installStatus() == InstallStatus.DOWNLOADED) activity.showUpdateDownloadedDialog();
        } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            // Prevents a second flow from starting while one is already running.
            if (!activity.updateInProgress) activity.startUpdateFlow(info);
        } else {
            // No flexible update is offered by the store, so the app's own check runs.
            activity.checkForUpdate();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Any failure, whatever the kind, falls back to the app's own check.
        activity.checkForUpdate();
    }
}
