/*
 * Caches one schema per message class. The schema is built on first request from the class's
 * message info, and one instance is shared across threads.
 */
package app.core;

import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {

    /**
     * Process-wide shared registry.
     */
    public static final SchemaRegistry DEFAULT = new SchemaRegistry();

    public final ConcurrentHashMap cache;
    public final MemoryCalculator factory;

    public SchemaRegistry() {
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        this.cache = concurrentHashMap;
        this.factory = new MemoryCalculator(2);
    }

    public final Schema getSchema(Class cls) {
        Charset charset = ProtoCharsets.DEFAULT;
        // A null class is rejected with a NullPointerException named messageType before the cache
        // is touched.
        if (cls == null) {
            throw new NullPointerException("messageType");
        }
        ConcurrentHashMap concurrentHashMap = this.cache;
        Schema schema = (Schema) concurrentHashMap.get(cls);
        if (schema == null) {
            MemoryCalculator memoryCalculator = this.factory;
            memoryCalculator.getClass();
            EventListener defaultListener = SchemaDefaults.DEFAULT_LISTENER;
            if (!GeneratedMessage.class.isAssignableFrom(cls)) {
                int runtimeFlag = RuntimeFlags.VALUE;
            }
            MessageInfo messageInfo = ((MessageInfoSource) memoryCalculator.delegate).infoFor(cls);
            // When bit 2 of the info flags is set, a MessageSchema is built from the raw info; for
            // example, flags 3 gives 3 & 2 = 2. Otherwise the field-based factory is used.
            if ((messageInfo.flags & 2) == 2) {
                int runtimeFlag = RuntimeFlags.VALUE;
                EventListener listener = SchemaDefaults.DEFAULT_LISTENER;
                MediaSourceFactory extensionFactory = ExtensionDefaults.DEFAULT_FACTORY;
                schema = new MessageSchema(listener, messageInfo.info);
            } else {
                int runtimeFlag = RuntimeFlags.VALUE;
                int instanceFlag = InstanceDefaults.VALUE;
                int listFlag = ListDefaults.VALUE;
                EventListener listener2 = SchemaDefaults.DEFAULT_LISTENER;
                // The extension factory is passed only when getFieldType() is not 2. For 2 the
                // expression equals 1, and null is passed instead.
                MediaSourceFactory mediaSourceFactory = messageInfo.getFieldType() - 1 != 1 ? ExtensionDefaults.DEFAULT_FACTORY : null;
                int mapFlag = MapDefaults.VALUE;
                schema = FieldSchemaFactory.create(messageInfo, listener2, mediaSourceFactory);
            }
            // Two threads can build a schema for the same class at once. putIfAbsent keeps
            // whichever was stored first, and the other thread returns that stored one, so every
            // caller gets the same instance.
            Schema existing = (Schema) concurrentHashMap.putIfAbsent(cls, schema);
            if (existing != null) {
                return existing;
            }
        }
        return schema;
    }
}
