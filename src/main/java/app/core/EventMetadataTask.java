package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.preference.Preference;
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;

import inc.trilokia.pubgfxtool.activities.AboutFragment;
import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.free.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * A single class serves several callbacks. The interface method called, and taskType for execute,
 * decide how source and payload are cast.
 */
public final class EventMetadataTask implements Preference.OnPreferenceClickListener, CallbackToFutureAdapter.Resolver, ResultHandler, Transformer, ResultCallback, ResultSupplier {
    public final int taskType;
    public final Object source;
    public final Object payload;

    public EventMetadataTask(int type, Object source, Object payload) {
        this.taskType = type;
        this.source = source;
        this.payload = payload;
    }

    /**
     * Loads up to loadBatchSize events for the context's own priority. It then fills any remaining
     * room from the other priorities in KeyOptions order and attaches each event's stored
     * metadata.
     */
    @Override
    public Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase) input;
        Sink2 store = (Sink2) source;

        EventStoreConfig storeConfig = store.config;
        int defaultEventLimit = storeConfig.loadBatchSize;

        TransportContextBase inContext = (TransportContextBase) payload;
        ArrayList<EventRecord> batch = store.loadEvents(db, inContext, defaultEventLimit);

        for (KeyOptions priority : KeyOptions.values()) {
            if (priority == ((ResourceKey) inContext).priority) {
                continue;
            }

            // Example: a limit of 200 with 150 already loaded leaves 50 for the next priority. At
            // 0 or less the loop stops.
            int currentSize = batch.size();
            int remainingLimit = defaultEventLimit - currentSize;

            if (remainingLimit <= 0) {
                break;
            }

            EventBuilder builder = TransportContextBase.newBuilder();
            builder.setName(((ResourceKey) inContext).name);
            builder.setPriority(priority);

            builder.data = ((ResourceKey) inContext).data;
            TransportContextBase subContext = builder.build();

            ArrayList<EventRecord> nextBatch = store.loadEvents(db, subContext, remainingLimit);

            batch.addAll(nextBatch);
        }

        HashMap<Long, Set<KeyValue>> metadataIndex = new HashMap<>();

        StringBuilder sb = new StringBuilder();
        sb.append("event_id IN (");
        // Builds a clause like "event_id IN (3,7,9)" from the ids, in batch order.
        for (int i = 0; i < batch.size(); i++) {
            sb.append(((EventRecord) batch.get(i)).id);
            if (i < batch.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');

        String whereClause = sb.toString();
        String[] projection = {"event_id", "name", "value"};

        try (final Cursor cursor = db.query("event_metadata", projection, whereClause, null, null, null, null)) {

            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);

                // Groups the metadata rows by event id so each event gets all its name/value
                // pairs.
                Set<KeyValue> eventMetadata = metadataIndex.get(eventId);
                if (eventMetadata == null) {
                    eventMetadata = new HashSet<>();
                    metadataIndex.put(eventId, eventMetadata);
                }

                eventMetadata.add(new KeyValue(cursor.getString(1), cursor.getString(2)));
            }
        }

        ListIterator<EventRecord> iterator = batch.listIterator();

        // Events without metadata stay as loaded. The others are replaced in place, which keeps
        // the batch order.
        while (iterator.hasNext()) {
            EventRecord current = (EventRecord) iterator.next();
            if (!metadataIndex.containsKey(current.id)) {
                continue;
            }

            MetadataBuilder metaBuilder = current.event.toBuilder();
            long currentId = current.id;

            Set<KeyValue> currentMetadata = metadataIndex.get(currentId);
            Iterator<KeyValue> iterator2 = currentMetadata.iterator();

            while (iterator2.hasNext()) {
                KeyValue nextMetadata = iterator2.next();
                metaBuilder.addMetadata(nextMetadata.key, nextMetadata.value);
            }

            MetadataResult pendingResult = metaBuilder.build();

            EventRecord updatedRecord = new EventRecord(currentId, current.transportContext, pendingResult);
            iterator.set(updatedRecord);
        }
        return batch;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return CoroutineAdapterKt.a((CoroutineBlock) this.source, this.payload, completer);
    }

    @Override
    public Object execute() {
        switch (this.taskType) {
            case 5:
                SinkHolder sinkHolder = (SinkHolder) this.source;

                Sink2 sink = (Sink2) sinkHolder.store;
                sink.getClass();
                Iterable iterableIds = (Iterable) this.payload;

                // An empty id list skips the delete statement entirely.
                if (iterableIds.iterator().hasNext()) {
                    String query = "DELETE FROM events WHERE _id in " + Sink2.formatIds(iterableIds);
                    sink.getDatabase().compileStatement(query).execute();
                }

                return null;
            default:
                sinkHolder = (SinkHolder) this.source;
                sinkHolder.getClass();

                Map droppedCounters = (Map) this.payload;
                Set entrySet = droppedCounters.entrySet();

                // Each entry maps a backend name to an Integer count, recorded as dropped events
                // with reason INVALID_PAYLOD.
                for (Iterator i = entrySet.iterator(); i.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) i.next();
                    long count = (long) ((Integer) entry.getValue()).intValue();
                    EventReason reason = EventReason.INVALID_PAYLOD;
                    String backend = (String) entry.getKey();
                    ((Sink2) sinkHolder.sink).recordDroppedEvent(count, reason, backend);
                }

                return null;
        }
    }

    @Override
    public void onComplete(Completion result) {
        HashSet hashSet = HeaderFragment.grantedUris;
        SharedPreferences.Editor editor = (SharedPreferences.Editor) source;

        // The first-launch value is reset to 0 only when an editor was supplied.
        if (editor != null) {
            editor.putLong(((Context) payload).getString(R.string.gkey_date_firstlaunch), 0);
            editor.apply();
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Activity act = ((AboutFragment) source).requireActivity();
        PromoItem info = (PromoItem) payload;

        AdConfigManager.openPromo(act, info, "about");
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public void onResult(boolean containsInvalid, String message) {
        IntegrityChecker.notifyDebugComplete(
                (InstallVerification) source, (DebugCheckCallback) payload,
                containsInvalid, message);
    }
}
