/*
 * Static one-line forwards to newer platform APIs: system bar appearance, SDK extension versions,
 * resource loaders built from a table file descriptor, an in-memory file, and process exit
 * history. None checks the running API level, so callers must do so first.
 */
package app.core;

import android.app.ActivityManager;
import android.content.res.loader.ResourcesLoader;
import android.content.res.loader.ResourcesProvider;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.ext.SdkExtensions;
import android.system.ErrnoException;
import android.system.Os;
import android.view.WindowInsetsController;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;

public abstract class CompatApi {

   public static void setAppearance(WindowInsetsController window, int appearance) {
      // Mask 24 is light status bars (8) plus light navigation bars (16), so only those two
      // appearance bits change.
      window.setSystemBarsAppearance(appearance, 24);
   }

   public static int getExtensionVersion30() {
      return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
   }

   public static ResourcesLoader newResourcesLoader() {
      return new ResourcesLoader();
   }

   public static ResourcesProvider loadResourcesProvider(ParcelFileDescriptor fd) throws IOException {
      return ResourcesProvider.loadFromTable(fd, null);
   }

   public static FileDescriptor createMemfd() throws ErrnoException {
      // Flags 0 give an anonymous in-memory file named "temp.arsc".
      return Os.memfd_create("temp.arsc", 0);
   }

   public static List getProcessExitReasons(ActivityManager am) {
      // A null package name, pid 0 and max 0 request every recorded exit reason for the caller's
      // own package, with no limit on the count.
      return am.getHistoricalProcessExitReasons(null, 0, 0);
   }

   public static void noop() {
   }

   public static int getAdServicesExtensionVersion() {
      return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES);
   }
}
