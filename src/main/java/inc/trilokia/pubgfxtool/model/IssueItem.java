/*
 * Describes one setup problem the app can report, as an immutable bundle of an issue type, Android
 * resource ids for the title, description, icon and button label, a severity number and the action
 * its button leads to. The static factories build the fixed issues; each passes severity 1, and
 * all except the verification issue use the ic_shizuku icon. Two derived checks classify an item,
 * one by its action and one by its type.
 */
package inc.trilokia.pubgfxtool.model;

import inc.trilokia.pubgfxtool.free.R;

public class IssueItem {

    /**
     * isAccessIssue treats every constant other than VERIFICATION_FAILED as an access issue, so a
     * newly added constant counts as one unless that check is changed.
     */
    public enum IssueType {
        // Shizuku Issues
        SHIZUKU_SERVICE_NOT_RUNNING,
        SHIZUKU_PERMISSION_NOT_GRANTED,
        SHIZUKU_NOT_INSTALLED,

        // GLTool Issues
        GLTOOL_NOT_INSTALLED,
        GLTOOL_NOT_SET_UP,
        GLTOOL_NOT_WORKING,
        GLTOOL_NEEDS_WIFI,

        // Verification Issues
        VERIFICATION_FAILED
    }

    /**
     * SHOW_INFO is the one value that isActionable treats as having no action.
     */
    public enum ActionType {
        NAVIGATE_TO_SHIZUKU_SETTINGS,
        OPEN_SHIZUKU_APP,
        REQUEST_PERMISSION,
        INSTALL_SHIZUKU,
        OPEN_GLTOOL,
        INSTALL_GLTOOL,
        OPEN_WIFI_SETTINGS,
        REINSTALL_APP,
        SHOW_INFO
    }

    private final IssueType type;
    /**
     * These int fields hold resource ids (R.string and R.drawable values in the factories), not
     * text or images, and must be resolved against a Context before display.
     */
    private final int titleResId;
    private final int descriptionResId;
    private final int iconResId;
    /**
     * Every factory here passes 1; the class gives this number no range or ordering of its own.
     */
    private final int severity;
    private final ActionType actionType;
    private final int actionButtonTextResId;

    /**
     * Stores its arguments as given, with no null or range checks; if type or actionType is null,
     * isAccessIssue or isActionable returns true, since null compares unequal to the constant.
     */
    public IssueItem(IssueType type, int titleResId, int descriptionResId, int iconResId, int severity,
                     ActionType actionType, int actionButtonTextResId) {
        this.type = type;
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.iconResId = iconResId;
        this.severity = severity;
        this.actionType = actionType;
        this.actionButtonTextResId = actionButtonTextResId;
    }

    public IssueType getType() {
        return type;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getSeverity() {
        return severity;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public int getActionButtonTextResId() {
        return actionButtonTextResId;
    }

    /**
     * False only for SHOW_INFO; every issue built by the factories below carries another action,
     * so each one is actionable.
     */
    public boolean isActionable() {
        return actionType != ActionType.SHOW_INFO;
    }

    /**
     * For example, createVerificationIssue yields false, while every Shizuku and GLTool factory
     * yields true.
     */
    public boolean isAccessIssue() {
        return type != IssueType.VERIFICATION_FAILED;
    }

    // Factory methods for common issues

    public static IssueItem createShizukuServiceIssue() {
        // Each call returns a new instance, and equals is not overridden here, so two items built
        // by the same factory compare unequal unless their types are compared.
        return new IssueItem(
                IssueType.SHIZUKU_SERVICE_NOT_RUNNING,
                R.string.issue_shizuku_service_title,
                R.string.issue_shizuku_service_desc,
                R.drawable.ic_shizuku,
                1,
                ActionType.OPEN_SHIZUKU_APP,
                R.string.open_shizuku
        );
    }

    public static IssueItem createShizukuPermissionIssue() {
        return new IssueItem(
                IssueType.SHIZUKU_PERMISSION_NOT_GRANTED,
                R.string.issue_shizuku_permission_title,
                R.string.issue_shizuku_permission_desc,
                R.drawable.ic_shizuku,
                1,
                ActionType.REQUEST_PERMISSION,
                R.string.grant_permission
        );
    }

    public static IssueItem createShizukuNotInstalledIssue() {
        return new IssueItem(
                IssueType.SHIZUKU_NOT_INSTALLED,
                R.string.issue_shizuku_not_installed_title,
                R.string.issue_shizuku_not_installed_desc,
                R.drawable.ic_shizuku,
                1,
                ActionType.INSTALL_SHIZUKU,
                R.string.install_shizuku_btn
        );
    }

    /**
     * Uses the ic_shizuku icon like the Shizuku issues, not a separate GLTool drawable.
     */
    public static IssueItem createGltoolNotInstalledIssue() {
        return new IssueItem(
                IssueType.GLTOOL_NOT_INSTALLED,
                R.string.issue_gltool_missing_title,
                R.string.issue_gltool_missing_desc,
                R.drawable.ic_shizuku,
                1,
                ActionType.INSTALL_GLTOOL,
                R.string.access_get_gltool
        );
    }

    /**
     * Differs from createGltoolSetupIssue only in type, title and description; both offer
     * OPEN_GLTOOL with the gltool_open button label.
     */
    public static IssueItem createGltoolNotWorkingIssue() {
        return new IssueItem(
                IssueType.GLTOOL_NOT_WORKING,
                R.string.issue_gltool_broken_title,
                R.string.issue_gltool_broken_desc,
                R.drawable.ic_shizuku,
                1,
                ActionType.OPEN_GLTOOL,
                R.string.gltool_open
        );
    }

    public static IssueItem createGltoolSetupIssue() {
        return new IssueItem(
                IssueType.GLTOOL_NOT_SET_UP,
                R.string.issue_gltool_setup_title,
                R.string.issue_gltool_setup_desc,
                R.drawable.ic_shizuku,
                1,
                ActionType.OPEN_GLTOOL,
                R.string.gltool_open
        );
    }

    /**
     * The only factory whose action is OPEN_WIFI_SETTINGS.
     */
    public static IssueItem createGltoolWifiIssue() {
        return new IssueItem(
                IssueType.GLTOOL_NEEDS_WIFI,
                R.string.issue_gltool_wifi_title,
                R.string.issue_gltool_wifi_desc,
                R.drawable.ic_shizuku,
                1,
                ActionType.OPEN_WIFI_SETTINGS,
                R.string.issue_gltool_wifi_btn
        );
    }

    /**
     * The only factory with the ic_verification icon, the only one whose item is not an access
     * issue, and the only one whose action is REINSTALL_APP.
     */
    public static IssueItem createVerificationIssue() {
        return new IssueItem(
                IssueType.VERIFICATION_FAILED,
                R.string.issue_verification_title,
                R.string.issue_verification_desc,
                R.drawable.ic_verification,
                1,
                ActionType.REINSTALL_APP,
                R.string.reinstall
        );
    }
}
