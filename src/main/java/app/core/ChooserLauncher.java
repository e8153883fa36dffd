/*
 * Static helpers: a lenient "%s" formatter that never fails on a bad argument, a matched pair of
 * Parcel methods that store an optional Parcelable behind an int presence marker, and a link
 * opener that tries each URL in turn with a VIEW intent.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import inc.trilokia.pubgfxtool.free.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ChooserLauncher {
   public static boolean enabled;

   /**
    * Replaces each "%s" left to right with the next argument. Extra arguments are appended in
    * brackets and extra placeholders are kept as written, so ("a%sb", 1, 2) gives "a1b [2]".
    */
   public static String formatTemplate(String template, Object... args) {
      int argIndex;
      String text;
      // Each element of args is overwritten in place with its string form, so the caller's array
      // holds strings afterwards. A null becomes "null".
      for(argIndex = 0; argIndex < args.length; ++argIndex) {
         Object arg = args[argIndex];
         if (arg == null) {
            text = "null";
         } else {
            try {
               text = arg.toString();
            } catch (Exception e) {
               StringBuilder failure = new StringBuilder("<");
               String className = arg.getClass().getName();
               String hash = Integer.toHexString(System.identityHashCode(arg));
               StringBuilder identity = new StringBuilder();
               identity.append(className);
               identity.append("@");
               identity.append(hash);
               String description = identity.toString();
               Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(description), e);
               failure.append(description);
               failure.append(" threw ");
               failure.append(e.getClass().getName());
               failure.append(">");
               text = failure.toString();
            }
         }

         args[argIndex] = text;
      }

      int capacity = template.length() + args.length * 16;
      StringBuilder result = new StringBuilder(capacity);
      int start = 0;

      for(argIndex = 0; argIndex < args.length; ++argIndex) {
         int found = template.indexOf("%s", start);
         // With no placeholder left, argIndex stays at the first unused argument for the bracket
         // step below.
         if (found == -1) {
            break;
         }

         result.append(template, start, found);
         result.append(args[argIndex]);
         start = found + 2;
      }

      result.append(template, start, template.length());
      // Arguments without a placeholder are appended in square brackets
      if (argIndex < args.length) {
         result.append(" [");
         result.append(args[argIndex]);

         for(int rest = argIndex + 1; rest < args.length; ++rest) {
            result.append(", ");
            result.append(args[rest]);
         }

         result.append(']');
      }

      return result.toString();
   }

   /**
    * Reads the marker written by writeParcelable: nonzero means a value follows and the given
    * creator builds it; zero means null.
    */
   public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
      Object value;
      if (parcel.readInt() != 0) {
         value = creator.createFromParcel(parcel);
      } else {
         value = null;
      }

      return value;
   }

   /**
    * Writes 1 and then the object's fields, or only 0 for null, so readParcelable can tell the two
    * cases apart.
    */
   public static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
      if (parcelable != null) {
         parcel.writeInt(1);
         parcelable.writeToParcel(parcel, flags);
      } else {
         parcel.writeInt(0);
      }

   }









   /**
    * Returns true as soon as one intent starts. A null context returns false with no toast, and an
    * empty or all-failing list shows a short toast and returns false.
    */
   public static boolean openLink(Context context, String packageName, String... urls) {
      int index = 0;
      if (context == null) {
         return false;
      } else {
         int count;
         for(count = urls.length; index < count; ++index) {
            // Links are tried in the given order. A missing handler or a SecurityException moves
            // on without stopping the loop.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(urls[index]));
            // The preferred package is only tried for the first link
            if (index == 0 && packageName != null) {
               // Copying keeps the unrestricted intent intact as the fallback for this same link.
               Intent packageIntent = (new Intent(intent)).setPackage(packageName);
               if (!(context instanceof Activity)) {
                  // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                  // non-Activity context.
                  packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               }

               try {
                  context.startActivity(packageIntent);
                  return true;
               } catch (ActivityNotFoundException | SecurityException e) {
               }
            }

            // The flag above went only onto the copy, so the plain intent needs it too.
            if (!(context instanceof Activity)) {
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            try {
               context.startActivity(intent);
               return true;
            } catch (ActivityNotFoundException | SecurityException e) {
            }
         }

         Toast.makeText(context.getApplicationContext(), R.string.no_app_for_link, Toast.LENGTH_SHORT).show();
         return false;
      }
   }


}
