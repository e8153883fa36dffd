/*
 * One class plays several roles, picked by the constructor and recorded in kind; target and
 * listener hold objects whose types depend on the role and are recovered by casts at each use. The
 * logging methods pack an event, response or error together with a LogContext into one LogRecord
 * and queue it on the MessageRelay in listener, rebuilding the context when a level or period must
 * change; they swallow every failure. The billing callbacks forward results to a SetupListener,
 * then run follow-up work on the main thread.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;

public final class BillingRelay
        implements BillingStateListener, RelayEndpoint, CompletionListener, ValueProvider, ValueSupplier {

    /**
     * Each constructor sets this to 0, 1, 2, 3 or 6, or to any value through the three-argument
     * one. Only onComplete branches on it: 4 means a PendingRequests target, and every other value
     * means an ActiveRequests target.
     */
    public final int kind;
    /**
     * Not final because sendWithLevel and sendWithOptions replace the stored LogContext with one
     * carrying the new level, so later sends reuse that level.
     */
    public Object target;
    /**
     * Holds the partner object for the role, such as a BillingClientHost, MessageRelay,
     * MultiSourceLoader, main-thread Handler, ErrorLevel, CompletionHandle or ValueSupplier.
     */
    public final Object listener;

    public BillingRelay(int kind, Object target, Object listener) {
        this.kind = kind;
        this.target = target;
        this.listener = listener;
    }

    /**
     * Kind 0: target receives setup results, and listener is the client whose connectionListener
     * and handler the billing callbacks check. A null client is rejected at once with
     * NullPointerException.
     */
    public BillingRelay(BillingClientHost client,
                        SetupListener listenerService) {
        kind = 0;
        this.target = listenerService;
        Objects.requireNonNull(client);
        listener = client;
    }

    /**
     * Expects target to be a PlayServiceClient, as the Context constructor sets it. A
     * RelayContinuation over this relay is queued on that client's task with the direct executor,
     * the queue is flushed, and the new PendingTask given to that listener is returned.
     */
    @Override
    public PendingTask provide() {
        PendingTask task = ((PlayServiceClient) target).requestTask();
        RelayContinuation cb = new RelayContinuation(this);
        DirectExecutor executor = TaskExecutors.DIRECT;
        PendingTask result = new PendingTask();
        ContinuationListener candidateNext = new ContinuationListener(executor, cb, result, 1);
        task.listenerQueue.add(candidateNext);
        task.flushListeners();
        return result;
    }

    /**
     * Sends with the stored context unchanged. Any failure, including a target that is not a
     * LogContext, is swallowed.
     */
    public void sendRequest(LogEvent request) {
        try {
            dispatch(request, (LogContext) target);
        } catch (Throwable ignored) {
            int level = BillingLog.level;
        }
    }

    /**
     * The level is written back into target and stays for later sends, while a non-zero period
     * goes only onto a copy used for this record. For example, level 3 with period 500 sends level
     * 3 plus period 500; a later sendRequest sends level 3 with no period.
     */
    public void sendWithLevel(LogEvent request, int level, long period) {
        try {
            Object context = ((LogContext) target).toBuilder();
            ((LogContextBuilder) context).ensureMutable();
            LogContext.setLevel((LogContext) ((LogContextBuilder) context).instance, level);
            LogContext updated = (LogContext) ((LogContextBuilder) context).build();
            target = updated;

            if (period != 0) {
                context = updated.toBuilder();
                ((LogContextBuilder) context).ensureMutable();
                LogContext.setPeriod((LogContext) ((LogContextBuilder) context).instance, period);
                updated = (LogContext) ((LogContextBuilder) context).build();
            }
            dispatch(request, updated);
        } catch (Throwable ignored) {
            int logLevel = BillingLog.level;
        }
    }

    /**
     * Rebuilds the event with its details' flag set. Unlike sendWithLevel, target is never
     * reassigned; a non-zero period again applies only to this record's copy of the context.
     */
    public void sendWithFlag(LogEvent request, long period, boolean flag) {
        try {
            Object reqBuilder = request.toBuilder();
            Object configBuilder = request.getDetails().toBuilder();
            ((ProtoBuilder) configBuilder).ensureMutable();
            EventDetails.setFlag((EventDetails) ((ProtoBuilder) configBuilder).instance, flag);
            ((LogEventBuilder) reqBuilder).ensureMutable();
            LogEvent.setDetails((LogEvent) ((LogEventBuilder) reqBuilder).instance,
                    (EventDetails) ((ProtoBuilder) configBuilder).build());
            LogEvent built = (LogEvent) ((LogEventBuilder) reqBuilder).build();

            LogContext updated;
            if (period == 0) {
                updated = (LogContext) target;
            } else {
                Object sessBuilder = ((LogContext) target).toBuilder();
                ((LogContextBuilder) sessBuilder).ensureMutable();
                LogContext.setPeriod((LogContext) ((LogContextBuilder) sessBuilder).instance, period);
                updated = (LogContext) ((LogContextBuilder) sessBuilder).build();
            }
            dispatch(built, updated);
        } catch (Throwable ignored) {
            int level = BillingLog.level;
        }
    }

    /**
     * Combines both: the level persists in target as in sendWithLevel, the flag goes into a
     * rebuilt event as in sendWithFlag, and a period of 0 leaves the context without a period.
     */
    public void sendWithOptions(LogEvent request, int level, long period, boolean flag) {
        try {
            Object sessBuilder = ((LogContext) target).toBuilder();
            ((LogContextBuilder) sessBuilder).ensureMutable();
            LogContext.setLevel((LogContext) ((LogContextBuilder) sessBuilder).instance, level);
            target = (LogContext) ((LogContextBuilder) sessBuilder).build();

            Object reqBuilder = request.toBuilder();
            Object configBuilder = request.getDetails().toBuilder();
            ((ProtoBuilder) configBuilder).ensureMutable();
            EventDetails.setFlag((EventDetails) ((ProtoBuilder) configBuilder).instance, flag);
            ((LogEventBuilder) reqBuilder).ensureMutable();
            LogEvent.setDetails((LogEvent) ((LogEventBuilder) reqBuilder).instance,
                    (EventDetails) ((ProtoBuilder) configBuilder).build());
            LogEvent built = (LogEvent) ((LogEventBuilder) reqBuilder).build();

            LogContext updated;
            if (period == 0) {
                updated = (LogContext) target;
            } else {
                Object sessBuilder2 = ((LogContext) target).toBuilder();
                ((LogContextBuilder) sessBuilder2).ensureMutable();
                LogContext.setPeriod((LogContext) ((LogContextBuilder) sessBuilder2).instance, period);
                updated = (LogContext) ((LogContextBuilder) sessBuilder2).build();
            }
            dispatch(built, updated);
        } catch (Throwable ignored) {
            int logLevel = BillingLog.level;
        }
    }

    /**
     * A response record always uses the current target context as it is.
     */
    public void sendResponse(ResponseEvent response) {
        try {
            MessageRelay relay = (MessageRelay) listener;
            LogRecordBuilder builder = LogRecord.newBuilder();
            builder.setContext((LogContext) target);
            builder.ensureMutable();
            LogRecord.setResponse((LogRecord) builder.instance, response);
            LogRecord queued = (LogRecord) builder.build();
            relay.enqueue(queued);
        } catch (Throwable ignored) {
            int level = BillingLog.level;
        }
    }

    /**
     * Shared end point of the request senders. A null event is dropped silently; otherwise the
     * context and event become one LogRecord queued on the listener's MessageRelay.
     */
    public void dispatch(LogEvent request, LogContext session) {
        if (request == null) return;
        try {
            LogRecordBuilder builder = LogRecord.newBuilder();
            builder.setContext(session);
            builder.ensureMutable();
            LogRecord.setEvent((LogRecord) builder.instance, request);
            LogRecord msg = (LogRecord) builder.build();
            ((MessageRelay) listener).enqueue(msg);
        } catch (Throwable ignored) {
            int level = BillingLog.level;
        }
    }

    /**
     * Same packing as dispatch, but with an error payload and no null check on the error.
     */
    public void dispatchError(ErrorEvent error, LogContext session) {
        try {
            LogRecordBuilder builder = LogRecord.newBuilder();
            builder.setContext(session);
            builder.ensureMutable();
            LogRecord.setError((LogRecord) builder.instance, error);
            ((MessageRelay) listener).enqueue((LogRecord) builder.build());
        } catch (Throwable ignored) {
            int level = BillingLog.level;
        }
    }

    /**
     * Reports serviceDisconnected to the SetupListener first. Then, only if the client has a
     * connectionListener, runs TaskRunner with code 9: inline when already on the main looper,
     * otherwise posted to the client's handler.
     */
    @Override
    public void onBillingServiceDisconnected() {
        BillingLog.warn("BillingClient", "Reconnection attempt failed.");
        try {
            ((SetupListener) target).onSetupFinished(ErrorLevels.serviceDisconnected);
        } catch (Throwable t) {
            int level = BillingLog.level;
        }

        final BillingClientHost client = (BillingClientHost) listener;
        if (client.connectionListener == null) return;

        Runnable task = new TaskRunner(this, 9);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            client.handler.post(task);
        }
    }

    /**
     * Same sequence as the disconnect callback, but it forwards the actual result and builds
     * TaskRunner2 with code 19, which carries that result.
     */
    @Override
    public void onBillingSetupFinished(final ErrorLevel result) {
        BillingLog.warn("BillingClient", "Reconnection finished with result: " + result.code);
        try {
            ((SetupListener) target).onSetupFinished(result);
        } catch (Throwable t) {
            int level = BillingLog.level;
        }

        final BillingClientHost client = (BillingClientHost) listener;
        if (client.connectionListener == null) return;

        Runnable task = new TaskRunner2(19, this, result);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            client.handler.post(task);
        }
    }

    /**
     * Removes the handle from the listener list while holding that list's lock, so the removal
     * cannot interleave with other code that locks the same object.
     */
    @Override
    public void onComplete(CompletedTask task) {
        switch (kind) {
            case 4: {
                PendingRequests requests = (PendingRequests) target;
                CompletionHandle handle = (CompletionHandle) listener;
                synchronized (requests.lock) {
                    requests.listeners.remove(handle);
                    return;
                }
            }
            default: {
                ActiveRequests requests = (ActiveRequests) target;
                CompletionHandle handle = (CompletionHandle) listener;
                synchronized (requests.lock) {
                    requests.listeners.remove(handle);
                    return;
                }
            }
        }
    }

    /**
     * Kind 2: the MessageRelay gets a Dispatcher only when the transport factory supports the
     * proto encoding. If it does not, or any setup step throws, the relay is marked recycling
     * instead, and the constructor still completes with target set to the session.
     */
    public BillingRelay(Context context,
                        LogContext session) {
        kind = 2;
        Object relay = new MessageRelay();
        try {
            LogTransport.initialize(context);
            Object factory = LogTransport.getInstance().newFactory(LogDestination.DEFAULT);
            Object encoding = new PayloadEncoding("proto");
            Object transformer = new MediaSourceFactory(21);
            MultiSourceLoader descriptor = (MultiSourceLoader) factory;
            // primary is used as the set of supported encodings. A miss throws, so the catch below
            // treats it like any other setup failure.
            if (((Set) descriptor.primary).contains(encoding)) {
                Dispatcher dispatcher = new Dispatcher((TransportContextBase) descriptor.secondary, (PayloadEncoding) encoding,
                        (MediaSourceFactory) transformer, (TransportSink) descriptor.tertiary);
                ((MessageRelay) relay).handler = dispatcher;
            } else {
                throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, descriptor.primary));
            }
        } catch (Throwable throwable) {
            ((MessageRelay) relay).recycling = true;
        }
        listener = relay;
        target = session;
    }

    /**
     * Kind 6: target is a new PlayServiceClient with the default config, and listener is the
     * single MultiSourceLoader, created on first use from the application context.
     */
    public BillingRelay(Context ctx) {
        kind = 6;
        ClientConfig clientConfig = ClientConfig.DEFAULT;
        target = new PlayServiceClient(ctx, clientConfig);
        MultiSourceLoader mPrefs;
        // Locking on the class makes the null check and the creation one step, so two of these
        // constructors running at once cannot create two loaders.
        synchronized (MultiSourceLoader.class) {
            if (MultiSourceLoader.instance == null) {
                MultiSourceLoader.instance = new MultiSourceLoader(ctx.getApplicationContext());
            }
            mPrefs = MultiSourceLoader.instance;
        }
        listener = mPrefs;
    }

    /**
     * Kind 1 pairs the LazyTask with a Handler bound to the main looper.
     */
    public BillingRelay(LazyTask lazyTask) {
        kind = 1;
        listener = new Handler(Looper.getMainLooper());
        target = lazyTask;
    }

    /**
     * Kind 3 keeps the list in target and the ErrorLevel in listener.
     */
    public BillingRelay(ErrorLevel errorLevel,
                        ArrayList localArrayList) {
        kind = 3;
        target = localArrayList;
        listener = errorLevel;
    }

    /**
     * Expects target to be a ContextModule and listener a ValueSupplier. A null context fails
     * before the supplier is asked for its value.
     */
    @Override
    public Object produce() {
        Context context = ((ContextModule) target).holder.context;
        if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }

        Object producer = ((ValueSupplier) listener).produce();

        return new BoundService(context, (ServiceBinding) producer);
    }

}
