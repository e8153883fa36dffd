package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.other.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Static helpers reach a shell through either the Shizuku binder or a service app's "<pkg>.shell"
 * content provider. The access mode stored in preferences decides which path counts.
 */
public abstract class ShellAccess {
    /**
     * getStatusBundle and launchAccessActivity probe these in this order, so the earlier package
     * wins when both give equal status.
     */
    public static final String[] servicePackages = new String[]{"inc.trilokia.gfxtool", "inc.trilokia.gfxtool.free"};

    /**
     * Package whose provider produced statusBundle, or null when none answered. getStatusBundle
     * writes it together with statusBundle under the class lock.
     */
    public static String servicePackage;

    /**
     * Cached result of the last status call. It is reused for up to 2000 ms, and setting it to
     * null forces a new provider query.
     */
    public static Bundle statusBundle;

    public static long statusTime;

    // Non-null: reason of the last "no_access" refusal reported by the service (cleared on success).
    public static volatile String denyMessage;

    /**
     * Runnables parked by queueWhenReady. Access goes through this list's own monitor.
     */
    public static final ArrayList pendingRunnables = new ArrayList();

    /** Runs a shell command through the service app's provider. Returns the captured output
     lines, or <code>null</code> when unavailable. On a "no_access" refusal the reason is kept in
     <code>denyMessage</code> (cleared on success). An empty list means the command ran but
     produced no output. */
    public static ArrayList runShellCommand(String command) {
        String pkg;
        // Fetch status and read servicePackage under the lock getStatusBundle holds, so the
        // package matches the bundle just fetched.
        synchronized (ShellAccess.class) {
            getStatusBundle();
            pkg = servicePackage;
        }
        // Drops the cache so the next status check asks the provider again.
        statusBundle = null;
        if (pkg == null) return null;
        try {
            ContentResolver resolver = MyApplication.appContext.getContentResolver();
            Bundle reply = resolver.call(Uri.parse("content://" + pkg + ".shell"), "exec", command, null);
            if (reply == null || reply.containsKey("error")) {
                if (reply != null)
                    reply.getString("error");
                if (reply != null)
                    reply.getString("message");
                if (reply != null && "no_access".equals(reply.getString("error"))) {
                    String message = reply.getString("message");
                    denyMessage = (message == null || message.isEmpty()) ? "no_access" : message;
                }
                return null;
            }
            denyMessage = null;
            // String.split drops trailing empty strings: "a\nb\n" gives [a, b]. An empty output
            // adds no lines at all.
            String output = reply.getString("output", "");
            ArrayList lines = new ArrayList();
            if (!output.isEmpty()) lines.addAll(Arrays.asList(output.split("\n")));
            // A non-zero exit becomes the last line, so a failing command still returns a list.
            // For example, exit 2 with no output gives ["exit code 2"].
            if (reply.getInt("exit", 0) != 0) lines.add("exit code " + reply.getInt("exit"));
            return lines;
        } catch (Exception unused) {
        }
        // Any exception from the provider call also yields null and leaves denyMessage as it was.
        return null;
    }

    /**
     * Reads the cached status, which may be up to 2 s old.
     */
    public static boolean isAllowed() {
        Bundle status = getStatusBundle();
        return status != null && status.getBoolean("allowed", false);
    }

    /** True only when a refusal is recorded and the service status still reports "ready". */
    public static boolean isReady() {
        if (denyMessage == null) return false;
        Bundle status = getStatusBundle();
        return status != null && status.getBoolean("ready", false);
    }

    public static boolean isServicePackageInstalled(Context context) {
        String installed = null;
        for (String p : servicePackages) if (isPackageInstalled(context, p)) { installed = p; break; }
        return installed != null;
    }

    public static boolean isGltoolMode() {
        return "gltool".equals(getAccessMode());
    }

    public static boolean isShizukuMode() {
        return "shizuku".equals(getAccessMode());
    }

    /** The helper app works over wireless debugging: GLTool mode. */
    public static boolean isWirelessMode() {
        return isGltoolMode();
    }

    /** Allowed and ready according to the service status, with no recorded refusal. */
    public static boolean isGltoolReady() {
        Bundle status = getStatusBundle();
        return status != null && status.getBoolean("allowed", false) && status.getBoolean("ready", false) && denyMessage == null;
    }

    public static boolean isAccessGranted() {
        // With no mode chosen (""), either path grants access. An explicit mode accepts only its
        // own path.
        String mode = getAccessMode();
        if ("shizuku".equals(mode)) return isShizukuGranted();
        if ("gltool".equals(mode)) return isGltoolReady();
        return isShizukuGranted() || isGltoolReady();
    }

    /** True when the Shizuku app (moe.shizuku.privileged.api) or one of the service packages is installed. */
    public static boolean isAnyShizukuInstalled(Context context) {
        return isPackageInstalled(context, "moe.shizuku.privileged.api") || isServicePackageInstalled(context);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    /**
     * User's chosen grant path: "shizuku", "gltool", or "" when not yet chosen.
     */
    public static String getAccessMode() {
        Context context = MyApplication.appContext;
        // appContext can still be null early in startup, which counts as no mode chosen.
        if (context == null) return "";
        String mode = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.kaccessmode), "");
        // Never returns null, so callers can compare with equals directly.
        return mode != null ? mode : "";
    }

    /** True when the recorded refusal mentions Wi-Fi or wireless debugging while the device is
     not on Wi-Fi. */
    public static boolean isWifiDebugOffWifi(Context context) {
        if (denyMessage == null) return false;
        // Locale.ROOT keeps the keyword match independent of the device language, for example
        // Turkish dotted i.
        String reason = denyMessage.toLowerCase(java.util.Locale.ROOT);
        boolean wifiWait = reason.contains("wi-fi") || reason.contains("wifi") || reason.contains("wireless debugging");
        return wifiWait && !hasWifiTransport(context);
    }

    public static boolean hasWifiTransport(Context context) {
        try {
            android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any missing service, network or capability, or any exception, counts as not on
            // Wi-Fi.
            if (connectivity == null) return false;
            android.net.Network network = connectivity.getActiveNetwork();
            android.net.NetworkCapabilities caps = network == null ? null : connectivity.getNetworkCapabilities(network);
            return caps != null && caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the Play Store page for a package; falls back to a web URL if Play isn't present. */
    public static void openStorePage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception ex) {
                android.widget.Toast.makeText(context, R.string.gltool_no_store, android.widget.Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Opens the Wi-Fi settings panel/screen where the user can enable Wi-Fi. */
    public static void openWifiSettings(Context context) {
        // Settings.Panel exists only from API 29 (Q). Older devices open the full Wi-Fi settings
        // screen.
        String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? Settings.Panel.ACTION_WIFI : Settings.ACTION_WIFI_SETTINGS;
        try {
            context.startActivity(new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            try {
                // Retry with the full settings screen if the panel can't start. A toast is the
                // last resort.
                context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception ex) {
                android.widget.Toast.makeText(context, R.string.gltool_turn_on_wifi, android.widget.Toast.LENGTH_LONG).show();
            }
        }
    }

    public static boolean isAccessReady() {
        // In GLTool mode the Shizuku binder is not consulted; only the service status counts.
        String mode = getAccessMode();
        if (!"gltool".equals(mode)) {
            try {
                // In "shizuku" or unchosen mode a live binder is enough. Any exception counts as
                // not alive.
                if (ShizukuBinder.pingBinder()) return true;
            } catch (Exception ignored) {
            }
            // Shizuku mode never falls through to the service status.
            if ("shizuku".equals(mode)) return false;
        }
        Bundle status = getStatusBundle();
        return status != null && status.getBoolean("ready", false);
    }

    /** Returns a message explaining why the shell is unavailable, or null when a test command
     runs. */
    public static String getAccessProblem(Context context) {
        // A live test command first; only when it fails is the stored status consulted.
        if (runShellCommand("true") != null) return null;
        Bundle status = getStatusBundle();
        // "Not allowed" outranks any recorded refusal reason.
        if (status == null || !status.getBoolean("allowed", false))
            return context.getString(R.string.gltool_not_allowed);
        String deny = denyMessage;
        return deny == null ? context.getString(R.string.gltool_no_answer) : deny;
    }

    /** When the option is enabled, GLTool mode is chosen, access is allowed and no Wi-Fi wait
     applies, parks the runnable and returns true; a background re-check thread is started only
     for the first runnable parked. Returns false otherwise, and the caller should show its normal
     prompt. */
    public static boolean queueWhenReady(Context context, Runnable pending) {
        Context appContext = context.getApplicationContext();
        if (!(PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean(appContext.getString(R.string.kshizuku), false)
                && isGltoolMode() && isAllowed() && !isWifiDebugOffWifi(appContext))) return false;
        // The add and the size check share one lock, so two concurrent callers can't both see size
        // 1 and start two threads.
        synchronized (pendingRunnables) {
            pendingRunnables.add(pending);
            if (pendingRunnables.size() > 1) return true;
        }
        // The thread gets the application context, not the caller's.
        new Thread(new StartupTask(appContext, 3), "pgt-gltool-recheck").start();
        return true;
    }

    /** Opens the service app's access screen. */
    public static void launchAccessActivity(FragmentActivity context) {
        String pkg;
        synchronized (ShellAccess.class) {
            getStatusBundle();
            pkg = servicePackage;
        }
        // If no provider answered status, use the first installed service package so its access
        // screen can still open.
        if (pkg == null)
            for (String p : servicePackages)
                if (isPackageInstalled(context, p)) {
                    pkg = p;
                    break;
                }
        if (pkg == null) {
            // No service package installed: open the store page of the free edition.
            openStorePage(context, "inc.trilokia.gfxtool.free");
            return;
        }

        Context ctx = context;
        Activity activity = null;
        // Unwrap ContextWrapper layers until an Activity turns up, because startActivityForResult
        // needs one.
        while (true) {
            if (!(ctx instanceof ContextWrapper)) break;
            if (ctx instanceof Activity) {
                activity = (Activity) ctx;
                break;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        if (activity == null) {
            Toast.makeText(context, R.string.shizukservic, Toast.LENGTH_SHORT).show();
            return;
        }
        // Invalidate the cached status so the state after the access screen is queried fresh.
        statusBundle = null;
        try {
            // 4711 is the request code the caller's onActivityResult sees.
            activity.startActivityForResult(new Intent()
                    .setComponent(new ComponentName(pkg, "inc.trilokia.gfxtool.pgt.PgtAccessActivity")), 4711);
        } catch (Exception unused) {
            Toast.makeText(context, R.string.error_shizuku, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests access using the user's chosen path. GLTool: opens the service app's access screen.
     * Otherwise sends a request over the Shizuku binder when it is alive; failing that, opens the
     * service app when installed or shows a hint.
     */
    public static void requestAccess(FragmentActivity context) {
        String mode = getAccessMode();
        if ("gltool".equals(mode)) {
            launchAccessActivity(context);
            return;
        }
        try {
            if (ShizukuBinder.pingBinder()) {
                try {
                    // The binder must already have been received. The cast assumes it is the proxy
                    // implementation.
                    ShizukuService service = ShizukuBinder.binder;
                    if (service == null) {
                        throw new IllegalStateException("binder haven't been received");
                    }
                    ShizukuServiceProxy proxy = (ShizukuServiceProxy) service;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        // Raw transaction 15 on the Shizuku service with argument 0.
                        data.writeInterfaceToken("moe.shizuku.server.IShizukuService");
                        data.writeInt(0);
                        if (!proxy.remote.transact(15, data, reply, 0)) {
                            // unhandled transaction: only the field read remains, its value is unused
                            int ignoredCode = TransactionCodes.defaultCode;
                        }
                        // Rethrows any exception the remote side wrote into the reply.
                        reply.readException();
                    } finally {
                        // Pooled parcels go back in finally, including on failure.
                        reply.recycle();
                        data.recycle();
                    }
                    // A sent request returns without showing any message.
                    return;
                } catch (RemoteException e) {
                    // Wrapped, then swallowed by the outer catch, so the fallback below runs.
                    throw new RuntimeException(e);
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when the binder is dead or the request threw. Shizuku mode shows a short hint.
        // Otherwise the service app opens if installed, else a long install hint is shown.
        int msg;
        if ("shizuku".equals(mode)) msg = R.string.shizukservic;
        else if (isServicePackageInstalled(context)) {
            launchAccessActivity(context);
            return;
        } else msg = R.string.installshizuku;
        Toast.makeText(context, msg, msg == R.string.shizukservic ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    public static void setAccessMode(Context context, String mode) {
        // Clear the cache so mode-dependent checks re-query at once. apply() writes to disk later
        // but updates the in-memory preferences immediately.
        statusBundle = null;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(R.string.kaccessmode), mode).apply();
    }

    public static boolean isShizukuGranted() {
        boolean granted = false;
        try {
            if (ShizukuBinder.pingBinder()) {
                // A cached true skips the binder round trip. A cached false asks again each call,
                // so a later grant is picked up.
                boolean cached = ShizukuBinder.permissionGranted;
                try {
                    if (!cached) {
                        ShizukuService service = ShizukuBinder.binder;
                        if (service == null) {
                            throw new IllegalStateException("binder haven't been received");
                        }
                        ShizukuServiceProxy proxy = (ShizukuServiceProxy) service;
                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        int result;
                        try {
                            // Raw transaction 16 on the Shizuku service; a non-zero reply means granted.
                            data.writeInterfaceToken("moe.shizuku.server.IShizukuService");
                            if (!proxy.remote.transact(16, data, reply, 0)) {
                                // unhandled transaction: only the field read remains, its value is unused
                                int ignoredCode = TransactionCodes.defaultCode;
                            }
                            reply.readException();
                            result = reply.readInt();
                        } finally {
                            reply.recycle();
                            data.recycle();
                        }
                        boolean fresh = result != 0;
                        // The result is cached even when false.
                        ShizukuBinder.permissionGranted = fresh;
                        if (!fresh) {
                            return false;
                        }
                    }
                    granted = true;
                } catch (RemoteException e) {
                    // Wrapped, then swallowed by the outer catch, so any failure reports not
                    // granted.
                    throw new RuntimeException(e);
                }
            }
        } catch (Exception unused) {
        }
        return granted;
    }

    public static synchronized Bundle getStatusBundle() {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is monotonic, so wall-clock changes don't affect the cache. A status
        // fetched at t=10000 is reused until t=11999.
        if (statusBundle != null && now - statusTime < 2000) return statusBundle;
        // Both are cleared before probing, so a round where nothing answers leaves no stale
        // package.
        statusBundle = null;
        servicePackage = null;
        Context context = MyApplication.appContext;
        if (context == null) return null;
        for (String pkg : servicePackages) {
            if (isPackageInstalled(context, pkg)) {
                try {
                    ContentResolver resolver = context.getContentResolver();
                    Bundle status = resolver.call(Uri.parse("content://" + pkg + ".shell"), "status", null, null);
                    if (status != null) {
                        // Prefer an allowed+ready provider; a not-ready one is kept only until a
                        // stronger match turns up.
                        boolean strong = status.getBoolean("allowed", false) && status.getBoolean("ready", false);
                        // If both packages answer not-ready, the first is kept. If the second
                        // answers allowed and ready, it replaces the first.
                        if (statusBundle == null || strong) {
                            statusBundle = status;
                            servicePackage = pkg;
                        }
                        if (strong) break;
                    }
                } catch (Exception e) {
                    e.toString();
                }
            }
        }
        // Stamped even when nothing answered. A null bundle fails the cache check, so the next
        // call probes again.
        statusTime = now;
        return statusBundle;
    }
}
