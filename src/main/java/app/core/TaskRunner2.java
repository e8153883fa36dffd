package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.IInterface;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Consumer;
import androidx.preference.Preference;

import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.material.chip.Chip;

import inc.trilokia.pubgfxtool.activities.CloudConfigFragment;
import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.PremiumFeaturesFragment;
import inc.trilokia.pubgfxtool.ads.AdFreeBilling;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

// Runs one of several deferred actions, selected by type.
public final class TaskRunner2 implements Runnable {
    public final int type;
    public final Object arg;
    public Object target;

    /**
     * Positional order is type, target, arg; the other constructor takes arg before target.
     */
    public TaskRunner2(int type, Object o, Object a){
        this.type = type;
        this.target = o;
        this.arg = a;
    }
    /**
     * Same fields as the other constructor in a different order; the boolean is ignored.
     */
    public TaskRunner2(Object arg, Object target, int type, boolean unused){
        this.type = type;
        this.arg = arg;
        this.target = target;
    }

    /**
     * Each case casts target and arg to its own types, so a runner built with one type and another
     * case's objects fails with ClassCastException. Any type above 26 falls to the default case.
     */
    @Override
    public final void run() {
        int i = 0;
        switch (this.type) {
            case 0:{
                Future future = (Future) this.target;
                // A future that can report its failure directly skips get() and the unwrapping
                // below.
                if (future instanceof FailureAccessFuture) {
                    Throwable e = ((FailureAccessFuture) future).tryGetFailure();
                    if (e != null) {
                        ((FailureCallback) this.arg).reportFailure(e);
                        return;
                    }
                }
                Object value;
                // Every failure, including the not-done check, reaches the callback; an
                // ExecutionException is unwrapped to its cause first.
                try {
                    // The future must already be complete, so get() below never waits for a
                    // result.
                    if (!future.isDone()) {
                        throw new IllegalStateException(Checks.format("Future was expected to be done: %s", future));
                    }
                    boolean interrupted = false;
                    while (true) {
                        try {
                            value = future.get();
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            break;
                        } catch (InterruptedException e) {
                            // An interrupt during get() is swallowed and get() retried; the flag
                            // is restored afterwards so the thread still reports the interrupt.
                            interrupted = true;
                        } catch (Throwable e) {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            throw e;
                        }
                    }
                } catch (ExecutionException e) {
                    ((FailureCallback) this.arg).reportFailure(e.getCause());
                    return;
                } catch (Throwable t){
                    ((FailureCallback) this.arg).reportFailure(t);
                    return;
                }
                FailureCallback callback = (FailureCallback) this.arg;
                Integer integer = (Integer) value;
                // Only a positive value counts as an override code; zero or negative runs the
                // fallback instead.
                if (integer.intValue() > 0) {
                    int overrideCode = integer;
                    BillingLogger logger = (BillingLogger) callback.logger;
                    ErrorLevel result = ErrorLevels.create(overrideCode, "Billing override value was set by a license tester.");
                    logger.logResult(93, callback.operation, result);
                    ((Consumer) callback.resultConsumer).accept(result);
                } else {
                    ((Runnable) callback.fallback).run();
                }
                return;
            }
            case 1:{
                GameLauncher gameLauncher = (GameLauncher) this.arg;
                // The dialog is shown only while the fragment is attached and its activity is not
                // finishing; otherwise it is dropped silently.
                if (gameLauncher.fragment.isAdded() && gameLauncher.fragment.getActivity() != null && !gameLauncher.fragment.getActivity().isFinishing()) {
                    gameLauncher.fragment.indicator.setVisible(false);
                    ((AlertDialog) this.target).show();
                }
                return;
            }
            case 2:{
                EditText editText = ((EditText) this.target);
                CloudConfigFragment cloudFragment = (CloudConfigFragment) this.arg;
                // An empty field fades out over 300 ms. Either way the runner reposts itself every
                // 2500 ms, so it stops only when its handler callbacks are removed.
                if (editText.getText().toString().isEmpty()) {
                    AlphaAnimation fadeAnim = new AlphaAnimation(1.0F, 0.0F);
                    fadeAnim.setDuration(300L);
                    fadeAnim.setAnimationListener(new FadeOutListener(cloudFragment, editText));
                    editText.startAnimation(fadeAnim);
                }
                cloudFragment.handler.postDelayed(this, 2500L);
                return;
            }
            case 3:{
                ((AdListener) this.target).onError((com.facebook.ads.Ad) this.arg, new AdError(-1, "Can't load Audience Network Dex. Please, check that audience_network folder is inside of assets folder."));
                return;
            }
            case 4:{
                AppStartState fc = AppStartState.getInstance();
                // This step must run on the main thread.
                Constants.checkMainThread();
                // Records the first draw before this listener is removed and the pending list is
                // cleared.
                fc.firstDrawn.set(true);
                ((DrawListener) this.arg).owner.drawn = true;
                ((DrawListener) this.arg).view.getViewTreeObserver().removeOnDrawListener((ViewTreeObserver.OnDrawListener) this.target);
                ((DrawListener) this.arg).owner.pending.clear();
                return;
            }
            case 5:{
                StrictTaskFactory rmmTasks = (StrictTaskFactory) this.arg;
                if (rmmTasks.detectNetwork) {
                    // With detection on, any network access by the task kills the thread instead
                    // of only logging.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                // Errors from the task go to the factory's handler rather than up the calling
                // thread.
                try {
                    ((Runnable) this.target).run();
                } catch (Throwable e) {
                    rmmTasks.errorHandler.onError(e);
                }
                return;
            }
            case 6:{
                ((EventProcessor) this.target).process((ParentContext) this.arg);
                return;
            }
            case 7:{
                HeaderFragment headerFragment = (HeaderFragment) this.arg;
                if (headerFragment.getActivity() != null && !headerFragment.getActivity().isFinishing() && !headerFragment.getActivity().isDestroyed()) {
                    // While offline it retries every 2000 ms; it stops once the activity is
                    // finishing or destroyed.
                    if (AppHelper.isNetworkConnected(headerFragment.requireContext())) {
                        if (headerFragment.accessDialog != null && headerFragment.accessDialog.isShowing()) {
                            headerFragment.accessDialog.dismiss();
                        }
                        // The handler and retry fields are cleared before the target runs, so a
                        // connected run is not repeated.
                        headerFragment.handler = null;
                        headerFragment.retryRunnable = null;
                        ((Runnable) this.target).run();
                    } else {
                        headerFragment.handler.postDelayed(this, 2000L);
                    }
                }
                return;
            }
            case 8:{
				// Drains queued tasks on the current thread. A throwing task is logged and does
				// not stop the queue.
				do {
					try {
						((Runnable) this.target).run();
					} catch (Throwable t) {
						LocaleUtil.handleException(EmptyContext.tag, t);
					}

					ThrottledDispatcher xg = (ThrottledDispatcher) this.arg;
					Runnable nextTask = xg.nextTask();
					if (nextTask == null) {
						return;
					}

					// The same runner is reused with the next task rather than allocating a new
					// one.
					this.target = nextTask;
					++i;
					// After 16 tasks run inline, the rest go back to the dispatcher when it asks
					// for dispatch, so one drain cannot hold the thread indefinitely.
					if (i >= 16 && xg.dispatcher.isDispatchNeeded(xg)) {
						xg.dispatcher.dispatch(xg, this);
						return;
					}
				} while (true);
            }
            case 9:{
                Chip chip = (Chip) this.target;
                // Rescheduling stops once the chip is hidden or the activity is finishing or
                // destroyed.
                if (chip.getVisibility() == View.VISIBLE) {
                    MainActivity a = (MainActivity) this.arg;
                    if (!a.isFinishing() && !a.isDestroyed()) {
                        // Fades the chip out over 350 ms and checks again 3000 ms later.
                        chip.animate().alpha(0.0F).setDuration(350L)
                                .withEndAction(new DispatchRunnable(8, this, chip)).start();
                        a.handler.postDelayed(this, 3000L);
                    }
                }
                return;
            }
            case 10:{
                PremiumFeaturesFragment pff = (PremiumFeaturesFragment) this.arg;
                if (pff.getActivity() != null && !pff.getActivity().isFinishing() && pff.isAdded()) {
                    Preference reference = (Preference) this.target;
                    // The text has 24 characters, so counts 0 to 24 reveal it one more character
                    // each 100 ms; retryCount 5 shows "Tap h".
                    if (pff.retryCount <= 24) {
                        String substring = "Tap here to upgrade now!".substring(0, pff.retryCount);
                        reference.setSummary(substring + (pff.adsEnabled ? "|" : ""));
                        pff.retryCount++;
                        pff.uiHandler.postDelayed(this, 100L);
                    } else {
                        // Once fully typed, a trailing "|" toggles every 500 ms. After 11 toggles
                        // (delayCount above 10) the counters reset and the typing restarts.
                        reference.setSummary("Tap here to upgrade now!" + (pff.adsEnabled ? "|" : ""));
                        pff.adsEnabled = !pff.adsEnabled;
                        pff.delayCount++;
                        if (pff.delayCount > 10) {
                            pff.retryCount = 0;
                            pff.delayCount = 0;
                            pff.adsEnabled = true;
                        }
                        pff.uiHandler.postDelayed(this, 500L);
                    }
                }
                return;
            }
            case 11:{
                ((EventProcessor) this.arg).process((WorkItem) this.target);
                return;
            }
            case 12:{
                ClientSignInHelper exchangeCodec = (ClientSignInHelper) this.arg;
                // With no callback registered for this key, the connection result is dropped.
                RequestCallback requestCallback = (RequestCallback) ((ApiManager) exchangeCodec.manager).requests.get((ClientKey) exchangeCodec.key);
                if (requestCallback != null) {
                    ConnectionStatus connectionResult = (ConnectionStatus)this.target;
                    // Error code 0 means connected; any other code goes straight to the request's
                    // failure handler.
                    if (connectionResult.errorCode == 0) {
                        exchangeCodec.started = true;
                        ServiceClient client = (ServiceClient) exchangeCodec.client;
                        if (client.requiresSignIn()) {
                            if (exchangeCodec.started) {
                                RemoteServiceInterface remoteService = (RemoteServiceInterface) exchangeCodec.remoteService;
                                if (remoteService != null) {
                                    client.getRemoteService(remoteService, (Set) exchangeCodec.scopes);
                                }
                            }
                        } else {
                            try {
                                client.getRemoteService(null, client.defaultScopes());
                            } catch (SecurityException securityException) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", (Throwable)securityException);
                                client.disconnect("Failed to get service from broker.");
                                // A broker SecurityException disconnects the client and reports
                                // status code 10.
                                requestCallback.handleFailure(new ConnectionStatus(null, null, 10), null);
                            }
                        }
                    } else {
                        requestCallback.handleFailure(connectionResult, null);
                    }
                }
                return;
            }
            case 13:{
                // Whatever the outcome, the client is disconnected after the response is handled.
                ClientOptions resolveAccountResponse = (ClientOptions) this.target;
                ConnectionStatus connectionResult = resolveAccountResponse.result;
                if (connectionResult.errorCode == 0) {
                    SignInSession signInCoordinator = (SignInSession) this.arg;
                    AccountResponse accountData = resolveAccountResponse.account;
                    Checks.checkNotNull(accountData);
                    connectionResult = accountData.result;
                    if (connectionResult.errorCode == 0) {
                        IBinder iBinder = accountData.accessorBinder;
                        ClientSignInHelper exchangeCodec = signInCoordinator.codec;
                        RemoteServiceInterface endpoint = null;
                        if (iBinder != null) {
                            int loaded = AccessorStub.LOADED;
                            // A binder in this process yields its local interface; otherwise calls
                            // go through a proxy.
                            IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            if (iInterface instanceof RemoteServiceInterface) {
                                endpoint = (RemoteServiceInterface)iInterface;
                            } else {
                                endpoint = new AccessorProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 2);
                            }
                        }
                        // A missing accessor or missing scopes fails the sign-in with status code
                        // 4.
                        if (endpoint != null && signInCoordinator.scopes != null) {
                            exchangeCodec.remoteService = endpoint;
                            exchangeCodec.scopes = signInCoordinator.scopes;
                            // The service is requested now only if the connection already started;
                            // otherwise the stored endpoint and scopes are used later.
                            if (exchangeCodec.started) {
                                ((ServiceClient) exchangeCodec.client).getRemoteService(endpoint, signInCoordinator.scopes);
                            }
                        } else {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            exchangeCodec.fail(new ConnectionStatus(null, null, 4));
                        }
                    } else {
                        String status = String.valueOf(connectionResult);
                        Exception exception = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: " + status, exception);
                        ((SignInSession) this.arg).codec.fail(connectionResult);
                    }
                } else {
                    ((SignInSession) this.arg).codec.fail(connectionResult);
                }
                ((SignInSession) this.arg).client.disconnect();
                return;
            }
			case 14:{
				// The timeout is recorded before the billing error is reported.
				ErrorLevel errorLevel = ErrorLevels.TIMEOUT;
				((BillingConnection) this.target).recordResult(24, 3, errorLevel);
				AdFreeBilling.onBillingError(errorLevel);
				return;
			}
			case 15:{
				BillingConnection billing = (BillingConnection) this.target;
				ErrorLevel errorLevel = (ErrorLevel) this.arg;
				// Without a purchases listener the result is not forwarded.
				if ((PurchasesListener) billing.callbacks.purchasesListener != null) {
					AdFreeBilling.onPurchasesResult(errorLevel, null, ((PurchasesListener) billing.callbacks.purchasesListener).source);
				} else {
					int level = LogConfig.level;
				}
				return;
			}
			case 16: {
				Future<?> future = (Future<?>) this.target;
				// Cancels only a future still pending, and only then runs the optional follow-up
				// in arg.
				if (!future.isDone() && !future.isCancelled()) {
					future.cancel(true);
					int level = LogConfig.level;
					if (this.arg != null) {
						((Runnable) this.arg).run();
					}
				}
				return;
			}
			case 17: {
				ErrorLevel errorLevel = ErrorLevels.TIMEOUT;
				((BillingConnection) this.target).recordResult(24, 7, errorLevel);
				ListMarker marker = ListMarkers.DEFAULT;
				((DetailsListener) this.arg).onResult(errorLevel, new ResultPair(ImmutableObjectList.EMPTY, ImmutableObjectList.EMPTY));
				return;
			}

			case 18: {
				ErrorLevel errorLevel = ErrorLevels.TIMEOUT;
				((BillingConnection) this.target).recordResult(24, 9, errorLevel);
				ListMarker marker = ListMarkers.DEFAULT;
				((PurchasesListener) this.arg).onResult(errorLevel, ImmutableObjectList.EMPTY);
				return;
			}

			case 19: {
				BillingRelay billingRelay = (BillingRelay) this.target;
				ErrorLevel errorLevel = (ErrorLevel) this.arg;
				try {
					((BillingConnection) billingRelay.listener).setupListener.onBillingSetupFinished(errorLevel);
				} catch (Throwable t) {
					int level = LogConfig.level;
				}
				return;
			}
			case 20:
				// A canceled source cancels the dependent task without calling the continuation.
				if (((TaskHandleImpl) (TaskHandle) this.target).canceled) {
					((ChainedContinuation) this.arg).task.cancel();
				} else {
					Object result;
					try {
						result = ((ChainedContinuation) this.arg).continuation.then((TaskHandle) this.target);
					} catch (WrappedTaskException e) {
						// A wrapped checked exception is unwrapped; a non-Exception cause leaves
						// the wrapper as the reported error.
						Exception exception = e;
						if (e.getCause() instanceof Exception) {
							exception = (Exception)e.getCause();
						}
						((ChainedContinuation) this.arg).task.setException((Exception) exception);
						return;
					} catch (Exception e) {
						((ChainedContinuation) this.arg).task.setException(e);
						return;
					}
					((ChainedContinuation) this.arg).task.setResult(result);
				}
				return;
			case 21:{
				ChainedContinuation successContinuation = (ChainedContinuation) this.arg;
				TaskHandle next;
				try {
					next = (TaskHandle) successContinuation.continuation.then((TaskHandle) this.target);
				} catch (WrappedTaskException e) {
					Exception exception = e;
					if (e.getCause() instanceof Exception) {
						exception = (Exception)e.getCause();
					}
					successContinuation.task.setException((Exception) exception);
					return;
				} catch (Exception exception) {
					successContinuation.task.setException(exception);
					return;
				}
				// A continuation must return a task; null fails the chain with a
				// NullPointerException.
				if (next == null) {
					successContinuation.onFailure(new NullPointerException("Continuation returned null"));
					return;
				}

				// Listeners run inline on the completing thread. Flushing afterwards covers a task
				// that had already finished before they were added.
				InlineExecutor executor = ExecutorHolder.DIRECT;
				next.addSuccessListener(executor, successContinuation);
				next.addFailureListener(executor, successContinuation);
				TaskHandleImpl nextImpl = (TaskHandleImpl) next;
				nextImpl.listeners.add(new ListenerRecord(executor, (CanceledListener) successContinuation));
				nextImpl.flushListeners();
				return;
			}
			case 22:{
				MultiSourceLoader multiSourceLoader = (MultiSourceLoader) this.target;
				Context appContext = (Context) multiSourceLoader.primary;
				String appSetId = MultiSourceLoader.getAppSetPreferences(appContext).getString("app_set_id", null);
				long lastUsedTime = MultiSourceLoader.getAppSetPreferences((Context) multiSourceLoader.primary).getLong("app_set_id_last_used_time", -1);
				// A never-used ID keeps -1, so any current time exceeds the expiry. A last use at
				// 1000 gives an expiry of 33696001000.
				long expirationTime = lastUsedTime != -1 ? lastUsedTime + 33696000000L : -1L;
				ResultSource resultHolder = (ResultSource) this.arg;
				String idToReturn;
				try {
					// A missing or expired ID is replaced with a fresh random UUID.
					if (appSetId == null || System.currentTimeMillis() > expirationTime) {

						idToReturn = UUID.randomUUID().toString();
						SharedPreferences.Editor editor = appContext.getSharedPreferences("app_set_id_storage", 0).edit();
						// commit() writes synchronously, so a failed write is known here and the
						// new ID is not returned.
						if (editor.putString("app_set_id", idToReturn).commit()) {
							MultiSourceLoader.storeLastUsedTime(appContext);
							SharedPreferences.Editor creationTimeEditor = appContext.getSharedPreferences("app_set_id_storage", 0).edit();
							editor = creationTimeEditor.putLong("app_set_id_creation_time", System.currentTimeMillis());
							// If the creation time cannot be stored, the call fails even though
							// the ID itself was saved.
							if (!editor.commit()) {
								appSetId = String.valueOf(appContext.getPackageName());
								if (appSetId.length() != 0) {
									appSetId = "Failed to store app set ID creation time for App ".concat(appSetId);
								} else {
									appSetId = new String("Failed to store app set ID creation time for App ");
								}
								Log.e("AppSet", appSetId);
								throw new AppSetStoreException("Failed to store the app set ID creation time.");
							}
						} else {
							String idError = String.valueOf(appContext.getPackageName());
							if (idError.length() != 0) {
								idError = "Failed to store app set ID generated for App ".concat(idError);
							} else {
								idError = new String("Failed to store app set ID generated for App ");
							}
							Log.e("AppSet", idError);
							throw new AppSetStoreException("Failed to store the app set ID.");
						}
					} else {
						// App set ID exists and is not expired
						MultiSourceLoader.storeLastUsedTime(appContext);
						idToReturn = appSetId;
					}
				} catch (AppSetStoreException e) {
					resultHolder.result.setException(e);
					return;
				}

				// Success is reported only after the ID and its last-used time are stored.
				AppSetResult result = new AppSetResult(idToReturn, 1);
				resultHolder.result.setResult(result);
				return;
			}
			case 23:{
                // Runs under the record's lock so the listener read and the call see one
                // consistent state. A null listener skips the call.
                synchronized (((ListenerRecord)this.arg).target) {
                    CompleteListener continuation1 = (CompleteListener)((ListenerRecord)this.arg).listener;
                    if (continuation1 != null) {
                        continuation1.onComplete((TaskHandle) this.target);
                    }
                    return;
                }
            }
            case 24:{
                synchronized (((ListenerRecord)this.arg).target) {
                    FailureListener continuation2 = (FailureListener)((ListenerRecord)this.arg).listener;
                    if (continuation2 != null) {
                        Exception exception = ((TaskHandle) this.target).getException();
                        // A failure notification requires the task to hold an exception.
                        Checks.checkNotNull(exception);
                        continuation2.onFailure(exception);
                    }
                    return;
                }
            }

            case 25:{
                synchronized (((ListenerRecord)this.arg).target) {
                    SuccessListener continuation3 = (SuccessListener)((ListenerRecord)this.arg).listener;
                    if (continuation3 != null) {
                        continuation3.onSuccess(((TaskHandle) this.target).getResult());
                    }
                    return;
                }
            }
            case 26:{
                ListenerRecord resultContinuation = (ListenerRecord) this.arg;
                TaskHandle next;
                try {
                    next = ((com.google.android.play.core.integrity.ay)resultContinuation.target).then((((TaskHandle) this.target).getResult()));
                } catch (WrappedTaskException e) {
                    Exception exception = e;
                    if (e.getCause() instanceof Exception) {
                        exception = (Exception)e.getCause();
                    }
                    resultContinuation.onFailure(exception);
                    return;
                } catch (CancellationException cancellationException) {
                    // Cancellation thrown by the continuation is reported as canceled, not as a
                    // failure.
                    resultContinuation.onCanceled();
                    return;
                } catch (Exception exception) {
                    resultContinuation.onFailure(exception);
                    return;
                }
                // A null task from the continuation fails the chain with a NullPointerException.
                if (next != null) {
                    InlineExecutor executor = ExecutorHolder.DIRECT;
                    next.addSuccessListener(executor, resultContinuation);
                    next.addFailureListener(executor, resultContinuation);
                    TaskHandleImpl nextImpl = (TaskHandleImpl) next;
                    nextImpl.listeners.add(new ListenerRecord(executor, (CanceledListener) resultContinuation));
                    nextImpl.flushListeners();
                    return;
                }
                resultContinuation.onFailure(new NullPointerException("Continuation returned null"));
                return;
            }
            default:{
                TaskHandleImpl delegate = (TaskHandleImpl) this.target;
                try {
                    delegate.setResult(((Callable)this.arg).call());
                } catch (Exception exception) {
                    delegate.setException(exception);
                } catch (Throwable throwable){
                    // setException takes only an Exception, so errors and other Throwables are
                    // wrapped in a RuntimeException.
                    delegate.setException(new RuntimeException(throwable));
                }
			}
        }
    }

    @Override 
    public String toString() {
		// Only type 0 has a custom description, listing its failure callback; other types use the
		// default.
		switch (type) {
			case 0: {
				MultiSourceLoader helper = new MultiSourceLoader(TaskRunner2.class.getSimpleName());
				ValueHolder holder = new ValueHolder(29, false);
				((ValueHolder) helper.tail).next = holder;
				helper.tail = holder;
				holder.value = (FailureCallback) arg;
				return helper.toString();
			}
			default: return super.toString();
		}
    }
}
