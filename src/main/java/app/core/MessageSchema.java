/*
 * Schema for a message whose handled state is its unknownFields. Equality, hashing and size read
 * only those fields, and merging combines them. newInstance builds from the stored default
 * instance, and mapper is fixed to ExtensionSchemas.DEFAULT.
 */
package app.core;

public final class MessageSchema implements ProtoSchema {
    public final Http2Writer messageInfo;
    public final ProtoMessage defaultInstance;
    public final MediaSourceFactory mapper;

    public MessageSchema(Http2Writer messageInfo, ProtoMessage defaultInstance) {
        ProtoMessage message = defaultInstance;
        MediaSourceFactory mapper = ExtensionSchemas.DEFAULT;
        this.messageInfo = messageInfo;
        this.mapper = mapper;
        this.defaultInstance = message;
    }

    @Override
    public final void writeTo(Object message) {
        this.messageInfo.getClass();
        Http2Writer.makeImmutable(message);
        this.mapper.getClass();
        StringUtils.check(message);
        throw null;
    }

    @Override
    public final void readFrom(Object message, FieldWriter writer) {
        StringUtils.check(message);
        throw null;
    }

    @Override
    public final void mergeFields(Object message, Object other) {
        SchemaUtils.mergeUnknownFields(message, other);
    }

    @Override
    public final boolean isEqual(Object message, Object other) {
        // Two messages count as equal when their unknown fields are equal; no other field is
        // compared.
        if (!((GeneratedMessage) message).unknownFields.equals(((GeneratedMessage) other).unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public final void parseFrom(Object message, byte[] data, int position, int limit, ParseRegisters registers) {
        GeneratedMessage generatedMessage = (GeneratedMessage) message;
        // The shared EMPTY instance is replaced with a fresh one before parsing, so the shared
        // instance is not the one written to.
        if (generatedMessage.unknownFields == UnknownFields.EMPTY) {
            generatedMessage.unknownFields = UnknownFields.create();
        }
        StringUtils.check(message);
        throw null;
    }

    @Override
    public final int getSerializedSize(Object message) {
        UnknownFields fields = ((GeneratedMessage) message).unknownFields;
        // A memoizedSize of -1 marks a size not yet computed. After the first pass, the total is
        // cached on the fields object.
        int size = fields.memoizedSize;
        if (size == -1) {
            size = 0;
            for (int index = 0; index < fields.count; index++) {
                // Dropping the tag's low three bits gives the field number used as the type id;
                // for example, tag 42 gives 5.
                int typeId = fields.tags[index] >>> 3;
                IndexedCollection indexedCollection = (IndexedCollection) fields.objects[index];
                // Tags 8, 16 and 24 are each below 128, so each varint takes 1 byte. An entry with
                // type id 5 therefore adds 1 + 1 + (1 + 1), plus the addSizes term for its
                // collection length.
                int groupTagSize = CodedOutput.computeVarintSize(8);
                int typeIdTagSize = CodedOutput.computeVarintSize(16);
                int typeIdSize = CodedOutput.computeVarintSize(typeId) + typeIdTagSize;
                int messageTagSize = CodedOutput.computeVarintSize(24);
                int length = indexedCollection.size();
                size += groupTagSize + groupTagSize + typeIdSize + SizeMath.addSizes(length, length, messageTagSize);
            }
            fields.memoizedSize = size;
        }
        return size;
    }

    @Override
    public final int computeHash(Object message) {
        return ((GeneratedMessage) message).unknownFields.hashCode();
    }

    @Override
    public final GeneratedMessage newInstance() {
        ProtoMessage instance = this.defaultInstance;
        // A GeneratedMessage default yields a new mutable instance of the same type.
        if (instance instanceof GeneratedMessage) {
            return ((GeneratedMessage) instance).newMutableInstance();
        }
        return ((MessageBuilder) ((GeneratedMessage) instance).dynamicMethod(5)).buildPartial();
    }

    @Override
    public final boolean isInitialized(Object message) {
        StringUtils.check(message);
        throw null;
    }
}
