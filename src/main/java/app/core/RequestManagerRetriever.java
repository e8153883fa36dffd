/*
 * Resolves a RequestBuilder for a Context. On the main thread, a FragmentActivity gets an
 * activity-scoped builder from fragmentRetriever, and a ContextWrapper is unwrapped to its base
 * context and tried again. An Application, any other context, or any call off the main thread gets
 * one shared builder, created lazily. A live activity is registered with lifecycleTracker before
 * its builder is fetched, and addFragmentViews maps the views of a fragment tree to their
 * fragments.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;

import java.util.Iterator;
import java.util.List;

public final class RequestManagerRetriever implements Handler.Callback {
   public final ArrayMap pendingFragments;
   public final ActivityTracker lifecycleTracker;
   public final ActivityHolder fragmentRetriever;
   public final MediaSourceFactory factory;
   public volatile RequestBuilder applicationManager;
   public final static MediaSourceFactory defaultFactory = new MediaSourceFactory(5);

   /**
    * A null factory is replaced by defaultFactory, which is then also handed to fragmentRetriever.
    */
   public RequestManagerRetriever(MediaSourceFactory factory) {
      if (factory == null) {
         factory = defaultFactory;
      }

      this.pendingFragments = new ArrayMap();
      this.factory = factory;
      this.fragmentRetriever = new ActivityHolder(factory);
      // The tracker kind is fixed here: ViewOwner only when HardwareConfig is both supported and
      // enabled, else ObjectPool(4).
      this.lifecycleTracker = HardwareConfig.supported && HardwareConfig.enabled ? new ViewOwner() : new ObjectPool(4);
   }

   /**
    * Follows base contexts recursively until an Activity is found, and returns null when the chain
    * ends at a non-wrapper, as it does for an Application context.
    */
   public static Activity findActivity(Context context) {
      if (context instanceof Activity) {
         return (Activity)context;
      } else {
         Activity activity;
         if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper)context;
            activity = findActivity(contextWrapper.getBaseContext());
         } else {
            activity = null;
         }

         return activity;
      }
   }

   public final RequestBuilder getRetriever(Context context) {
      if (context != null) {
         char[] chars = Constants.chars;
         // Only main-thread calls with a non-Application context can get an activity-scoped
         // builder; every other call drops to the shared builder below.
         if (Looper.myLooper() == Looper.getMainLooper() && !(context instanceof Application)) {
            if (context instanceof FragmentActivity) {
               RequestBuilder activityManager = this.getRetrieverForActivity((FragmentActivity)context);
               return activityManager;
            }

            if (context instanceof ContextWrapper) {
               ContextWrapper contextWrapper = (ContextWrapper)context;
               // A wrapper is unwrapped only when its base context has an application context;
               // otherwise the call gets the shared builder.
               if (contextWrapper.getBaseContext().getApplicationContext() != null) {
                  RequestBuilder baseManager = this.getRetriever(contextWrapper.getBaseContext());
                  return baseManager;
               }
            }
         }

         // Double-checked locking: applicationManager is volatile, so a thread that sees it
         // non-null sees a fully built builder, and the lock lets only one builder be created.
         if (this.applicationManager == null) {
            synchronized(this) {
               if (this.applicationManager == null) {
                  // Built from the application context rather than the passed one, so the shared
                  // builder does not keep an activity or wrapper reachable.
                  Glide glide = Glide.get(context.getApplicationContext());
                  EventListener listener = new EventListener(19);
                  ObjectPool pool = new ObjectPool(6);
                  Context applicationContext = context.getApplicationContext();
                  this.applicationManager = new RequestBuilder(glide, listener, pool, applicationContext);
               }
            }
         }

         return this.applicationManager;
      } else {
         throw new IllegalArgumentException("You cannot start a load on a null Context");
      }
   }

   public final RequestBuilder getRetrieverForActivity(FragmentActivity activity) {
      char[] chars = Constants.chars;
      boolean offMainThread;
      if (Looper.myLooper() != Looper.getMainLooper()) {
         offMainThread = true;
      } else {
         offMainThread = false;
      }

      // Off the main thread an activity is treated like its application and gets the shared
      // builder.
      if (offMainThread) {
         return this.getRetriever(activity.getApplicationContext());
      } else if (!activity.isDestroyed()) {
         // Registration happens on every main-thread call for an activity that is not destroyed.
         this.lifecycleTracker.register(activity);
         Activity hostActivity = findActivity(activity);
         // isActivityVisible is false only when findActivity finds a host that is finishing; a
         // null host counts as visible.
         boolean visible = true;
         boolean isActivityVisible;
         if (hostActivity != null) {
            isActivityVisible = visible;
            if (hostActivity.isFinishing()) {
               isActivityVisible = false;
            }
         } else {
            isActivityVisible = visible;
         }

         return this.fragmentRetriever.getOrCreate(activity, Glide.get(activity.getApplicationContext()), activity.getLifecycle(), activity.getSupportFragmentManager(), isActivityVisible);
      } else {
         throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
      }
   }

   @Override
   public final boolean handleMessage(Message msg) {
      // No messages are handled here; returning false leaves each message to the Handler's own
      // handleMessage.
      return false;
   }

   /**
    * Depth-first: each fragment with a non-null view is put into outResultViews keyed by that
    * view, then its child fragments are added. A fragment without a view is skipped together with
    * its children, and a null list adds nothing.
    */
   public static void addFragmentViews(List fragments, ArrayMap outResultViews) {
      if (fragments != null) {
         Iterator iterator = fragments.iterator();

         while(iterator.hasNext()) {
            Fragment fragment = (Fragment)iterator.next();
            if (fragment != null && fragment.getView() != null) {
               outResultViews.put(fragment.getView(), fragment);
               FragmentManager childManager = fragment.getChildFragmentManager();
               addFragmentViews(childManager.getFragments(), outResultViews);
            }
         }
      }

   }
}
