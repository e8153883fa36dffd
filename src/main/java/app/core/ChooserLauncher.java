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
   public static final DescriptorBase[] emptyArray = new DescriptorBase[0];
   public static final ObjectPool objectPool = new ObjectPool(9);
   public static boolean enabled;

   /**
    * Lenient formatter. Only "%s" placeholders are replaced, and each argument is first turned
    * into a string that overwrites the caller's args array. For "a%sb" with args 1 and 2 the
    * result is "a1b [2]". Surplus "%s" are left as they are when arguments run out.
    */
   public static String formatTemplate(String template, Object... args) {
      int argIndex;
      String text;
      for(argIndex = 0; argIndex < args.length; ++argIndex) {
         Object arg = args[argIndex];
         if (arg == null) {
            text = "null";
         } else {
            try {
               text = arg.toString();
            } catch (Exception e) {
               // A failing toString never propagates. It is logged as a warning and rendered as
               // "<ClassName@hexIdentityHash threw ExceptionClass>".
               StringBuilder failure = new StringBuilder("<");
               String className = arg.getClass().getName();
               String hash = Integer.toHexString(System.identityHashCode(arg));
               StringBuilder identity = new StringBuilder();
               identity.append(className);
               identity.append("@");
               identity.append(hash);
               String description = identity.toString();
               Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(description), (Throwable)e);
               failure.append(description);
               failure.append(" threw ");
               failure.append(e.getClass().getName());
               failure.append(">");
               text = failure.toString();
            }
         }

         args[argIndex] = text;
      }

      // Reserves 16 characters per argument up front, so a 10-character template with 3 args
      // starts at capacity 58.
      int capacity = template.length() + args.length * 16;
      StringBuilder result = new StringBuilder(capacity);
      int start = 0;

      for(argIndex = 0; argIndex < args.length; ++argIndex) {
         int found = template.indexOf("%s", start);
         if (found == -1) {
            break;
         }

         result.append(template, start, found);
         result.append(args[argIndex]);
         // Skips the two characters of "%s".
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
    * Reads the presence flag written by writeParcelable. 0 means null, and any other value means a
    * payload for the creator follows.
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
    * Writes 1 then the payload, or 0 alone for null. This must stay in step with readParcelable.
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
    * A SetBackedItems returns its own set directly. Anything else is copied element by element, so
    * duplicates collapse.
    */
   public static final Set toSet(DescriptorBase descriptor) {
      Preconditions.checkNotNull(descriptor, "<this>");
      if (descriptor instanceof SetBackedItems) {
         return ((SetBackedItems)descriptor).asSet();
      }

      HashSet set = new HashSet(descriptor.size());
      int size = descriptor.size();

      for(int i = 0; i < size; ++i) {
         set.add(descriptor.get(i));
      }

      return set;
   }

   /**
    * Null and empty lists both yield the shared zero-length emptyArray.
    */
   public static final DescriptorBase[] toArray(List list) {
      DescriptorBase[] result;
      if (list != null) {
         result = emptyArray;
         if (!list.isEmpty()) {
            Object[] array = list.toArray(new DescriptorBase[0]);
            if (array == null) {
               array = emptyArray;
            }

            result = (DescriptorBase[])array;
         }
      } else {
         result = emptyArray;
      }

      return result;
   }

   public static final EnumEntries createEntries(Enum[] entries) {
      Preconditions.checkNotNull(entries, "entries");
      return new EnumEntries(entries);
   }

   /**
    * Returns the element only when its key equals the given key, otherwise null.
    */
   public static ContextElement getOrNullByKey(ContextElement element, ContextKey key) {
      Preconditions.checkNotNull(key, "key");
      if (Preconditions.equal(element.getKey(), key)) {
         return element;
      } else {
         return null;
      }
   }

   /**
    * Reuses a CancellableContinuation3 cached on a ResumableTask when one can be claimed, and
    * otherwise builds a new one.
    */
   public static final CancellableContinuation3 claimCancellable(Continuation continuation) {
      CancellableContinuation3 result;
      if (!(continuation instanceof ResumableTask)) {
         result = new CancellableContinuation3(1, continuation);
      } else {
         ResumableTask task = (ResumableTask)continuation;
         CancellableContinuation3 claimed;
         Object state;
         claimLoop:
         while(true) {
            // A null state means nothing is cached, so the state is marked PENDING and a new
            // instance is created. PENDING or a Throwable makes the loop spin until the state
            // changes. Any other type breaks the invariant.
            state = ResumableTask.stateUpdater.get(task);
            if (state == null) {
               ResumableTask.stateUpdater.set(task, Preconditions.PENDING);
               claimed = null;
               break;
            }

            if (!(state instanceof CancellableContinuation3)) {
               if (state == Preconditions.PENDING || state instanceof Throwable) {
                  continue;
               }

               throw new IllegalStateException(("Inconsistent state " + state).toString());
            }

            do {
               // Only the thread whose compareAndSet swaps the cached instance for PENDING owns
               // it. If the state changed meanwhile, the outer loop re-reads it.
               if (ResumableTask.stateUpdater.compareAndSet(task, state, Preconditions.PENDING)) {
                  claimed = (CancellableContinuation3)state;
                  break claimLoop;
               }
            } while(ResumableTask.stateUpdater.get(task) == state);
         }

         if (claimed != null) {
            AtomicReferenceFieldUpdater resultUpdater = CancellableContinuation3.resultUpdater;
            state = resultUpdater.get(claimed);
            // A result holding a cause means the claimed instance was cancelled, so it is released
            // and a fresh one is created instead.
            if (state instanceof ResultHolder2 && ((ResultHolder2)state).cause != null) {
               claimed.handleCancelledResult();
               claimed = null;
            } else {
               // Resets the state bits and the result so the reused instance starts out like a new
               // one.
               CancellableContinuation3.stateBits.set(claimed, 536870911);
               resultUpdater.set(claimed, EmptyHolder.EMPTY);
            }

            if (claimed != null) {
               return claimed;
            }
         }

         result = new CancellableContinuation3(2, continuation);
      }

      return result;
   }

   /**
    * Only the built-in CancellableContinuation3 can be resumed here. Any other implementation
    * throws.
    */
   public static final void resumeCancellable(CancellableContinuation2 continuation, ResumeCallback callback) {
      if (continuation instanceof CancellableContinuation3) {
         ((CancellableContinuation3)continuation).resume(callback);
      } else {
         throw new UnsupportedOperationException("third-party implementation of CancellableContinuation is not supported");
      }
   }

   public static final boolean isInterfaceClass(ClassRef classRef) {
      Preconditions.checkNotNull(classRef, "<this>");
      return Preconditions.toJavaClass(classRef).isInterface();
   }

   /**
    * Removing the element's own key leaves the empty context. Any other key leaves the element
    * unchanged.
    */
   public static CoroutineContext minusKey(ContextElement element, ContextKey key) {
      Preconditions.checkNotNull(key, "key");
      CoroutineContext result;
      if (Preconditions.equal(element.getKey(), key)) {
         result = EmptyContext.INSTANCE;
      } else {
         result = element;
      }

      return result;
   }

   /**
    * Tries each URL in order and returns true at the first activity that starts. A null context
    * returns false without a toast. If nothing starts, including for an empty url list, a toast is
    * shown and false is returned.
    */
   public static boolean openLink(Context context, String packageName, String... urls) {
      int index = 0;
      boolean opened = false;
      if (context == null) {
         return false;
      } else {
         int count;
         for(count = urls.length; index < count; ++index) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(urls[index]));
            // The preferred package is only tried for the first link
            if (index == 0 && packageName != null) {
               Intent packageIntent = (new Intent(intent)).setPackage(packageName);
               if (!(context instanceof Activity)) {
                  // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is required when starting an
                  // activity from a non-Activity context.
                  packageIntent.addFlags(268435456);
               }

               try {
                  context.startActivity(packageIntent);
                  return true;
               } catch (ActivityNotFoundException | SecurityException e) {
               }
            }

            if (!(context instanceof Activity)) {
               intent.addFlags(268435456);
            }

            try {
               context.startActivity(intent);
               return true;
            } catch (ActivityNotFoundException | SecurityException e) {
            }
         }

         Toast.makeText(context.getApplicationContext(), R.string.no_app_for_link, Toast.LENGTH_SHORT).show();
         return opened;
      }
   }

   /**
    * Clears indexes from inclusive up to to exclusive. Nothing happens when from >= to.
    */
   public static final void fillWithNulls(Object[] array, int from, int to) {
      Preconditions.checkNotNull(array, "<this>");

      while(from < to) {
         array[from] = null;
         ++from;
      }

   }

   /**
    * Always throws a SerializationException. baseClass must be a PolymorphicDescriptor or the cast
    * fails. A null serialName means no class discriminator was present.
    */
   public static final void throwSubclassNotFound(String serialName, ClassRef baseClass) {
      Preconditions.checkNotNull(baseClass, "baseClass");
      PolymorphicDescriptor descriptor = (PolymorphicDescriptor)baseClass;
      StringBuilder scopeBuilder = new StringBuilder("in the polymorphic scope of '");
      scopeBuilder.append(descriptor.serialName());
      scopeBuilder.append('\'');
      String scope = scopeBuilder.toString();
      String message;
      if (serialName == null) {
         message = "Class discriminator was missing and no default serializers were registered " + scope + '.';
      } else {
         StringBuilder builder = new StringBuilder("Serializer for subclass '");
         builder.append(serialName);
         builder.append("' is not found ");
         builder.append(scope);
         builder.append(".\n");
         builder.append("Check if class with serial name '");
         ExceptionsH.appendInterleaved(builder, serialName, "' exists and serializer is registered in a corresponding SerializersModule.\nTo be registered automatically, class '", serialName, "' has to be '@Serializable', and the base class '");
         builder.append(descriptor.serialName());
         builder.append("' has to be sealed and '@Serializable'.");
         message = builder.toString();
      }

      throw new SerializationException(message, 0);
   }
}
