package app.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import inc.trilokia.pubgfxtool.activities.AdvanceFragment;

/**
 * Buttons of the access checklist. 0: helper app access (open its access screen, then check);
 * 1: Wi-Fi settings; 2: start the Shizuku service (open Shizuku, or its store page);
 * 3: ask Shizuku for the permission.
 */
public final class StepActionListener implements View.OnClickListener {
    public final AdvanceFragment fragment;
    public final int kind;

    public StepActionListener(AdvanceFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        AdvanceFragment f = fragment;
        Context ctx = f.requireContext();
        switch (kind) {
            case 0:
                // The flag and the refresh come before the access screen opens, so the status
                // already shows the check.
                f.checkingAccess = true;
                f.refreshStatus();
                ShellAccess.launchAccessActivity(f.requireActivity());
                // Polling starts right after the launch, while the access screen is in front.
                f.pollShizuku();
                return;
            case 1:
                ShellAccess.openWifiSettings(ctx);
                return;
            case 2:
                Intent launch = ctx.getPackageManager().getLaunchIntentForPackage("moe.shizuku.privileged.api");
                // With no launch intent (Shizuku not installed, or no launcher entry), its store
                // page opens instead.
                if (launch != null) f.startActivity(launch);
                else ShellAccess.openStorePage(ctx, "moe.shizuku.privileged.api");
                return;
            default:
                ShellAccess.requestAccess(f.requireActivity());
                // The status refreshes at once, although the permission answer may come later.
                f.refreshStatus();
        }
    }
}
