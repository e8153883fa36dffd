package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The install checks: the installer id (AppHelper.verifyInstallerId), the signing key the Play
 * Store build carries, and Play Integrity. The installer and key checks decide; the result gates
 * what quickCheck() guards (the apply FAB) and shows as an issue in Troubleshoot.
 */
public final class IntegrityChecker {
    // SHA-256 of the Play Store signing certificate; hidden like the installer ids.
    public static final String playStoreKeyHash = "";

    /**
     * A single worker thread runs the startup and debug checks one after another, never in
     * parallel.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * volatile, so a result written on the worker thread is seen by quickCheck on the main thread.
     */
    public static volatile InstallVerification lastVerification;

    public static boolean quickCheck() {
        InstallVerification v = lastVerification;
        // When there is no result yet, the check counts as invalid. Guarded actions stay blocked
        // until a check finishes.
        return v != null && v.isOverallValid();
    }

    /** The installer and key checks off the main thread; the callback gets the result on it. */
    public static void runFastStartupChecks(Activity activity, StartupCallback callback) {
        // The application context keeps the activity from being held by the worker thread.
        Context context = activity.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            InstallVerification v = new InstallVerification();
            checkInstall(context, v);
            // The result is stored before the callback is posted, so quickCheck already sees it
            // when onVerified runs.
            lastVerification = v;
            main.post(() -> callback.onVerified(v));
        });
    }

    /** All three checks; Play Integrity answers through EventMetadataTask.onResult. */
    public static void verify(Context context, InstallVerification v, DebugCheckCallback callback) {
        checkInstall(context, v);
        // The install checks run on the caller's thread; only Play Integrity answers later.
        PlayIntegrityChecker.checkIntegrity(context, new EventMetadataTask(1, v, callback));
    }

    /** verify() run on the handler's thread. */
    public static void verifyWithHandler(Context context, Handler handler, DebugCheckCallback callback) {
        // Each call gets a fresh InstallVerification, so results from earlier runs are never mixed
        // in.
        handler.post(new TaskRunnable(context, new InstallVerification(), callback, 5));
    }

    public static void runDebugChecks(Context context, DebugCheckCallback callback) {
        executor.execute(new TaskRunnable(context.getApplicationContext(), new Handler(Looper.getMainLooper()), callback, 6));
    }

    public static void runAllChecks(Context context, VerificationCallback callback) {
        verifyWithHandler(context.getApplicationContext(), new Handler(Looper.getMainLooper()), v -> callback.onVerificationComplete(
                v.isOverallValid(), v.installerValid ? (v.playStoreKeyValid ? null : "Signing key mismatch") : v.installerError));
    }

    public static void clearCache() {
        // After this, quickCheck() returns false until the next check stores a result.
        lastVerification = null;
    }

    /** The checks stay in force: no bypass is honoured, whatever is asked. */
    public static void setDebugBypass(boolean bypass) {
    }

    public static void notifyDebugComplete(InstallVerification v, DebugCheckCallback callback, boolean integrityOk, String message) {
        v.playIntegrityValid = integrityOk;
        v.playIntegrityError = message;
        // The cache and lastVerification are updated before the callback, so the callback sees the
        // final state.
        PlayIntegrityChecker.updateCache(integrityOk);
        lastVerification = v;
        callback.onChecksComplete(v);
    }

    public static void checkInstall(Context context, InstallVerification v) {
        v.installerValid = AppHelper.verifyInstallerId(context);
        try {
            // If this throws, installerPackage stays unset and the exception message is recorded
            // instead.
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            v.installerPackage = installer == null ? "unknown" : installer;
        } catch (Exception e) {
            v.installerError = e.getMessage();
        }
        // A failed installer check always carries some error text, even when the lookup itself did
        // not throw.
        if (!v.installerValid && v.installerError == null) v.installerError = "Not installed from the store";
        String hash = signatureHash(context);
        // A missing hash or an empty expected hash both fail the check. The comparison ignores hex
        // letter case.
        v.playStoreKeyValid = hash != null && !playStoreKeyHash.isEmpty() && playStoreKeyHash.equalsIgnoreCase(hash);
    }

    /** SHA-256 of the first signing certificate as hex, or null when it cannot be read. */
    public static String signatureHash(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signatures;
            // From API 28, getApkContentsSigners gives the current signers rather than earlier
            // rotated ones.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatures == null || signatures.length == 0) return null;
            StringBuilder sb = new StringBuilder();
            // Only the first signer is hashed. Each byte becomes two uppercase hex digits, so a
            // SHA-256 hash gives 64 characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray())) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any lookup or digest failure reads as no hash, which then fails the key check.
            return null;
        }
    }
}
