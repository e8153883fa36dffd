/*
 * Element serializer that builds decoded lists in an ArrayList. Existing collections are read
 * through their iterator and size. For decoding, a builder is created or copied from an existing
 * collection, sized, filled by index and then returned as the result. The descriptor wraps the
 * element serializer's descriptor, so a list describes itself in terms of its elements.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ListSerializer extends CollectionSerializerBase {

    public final ListClassDescriptor descriptor;

    public ListSerializer(Serializer serializer) {
        super(serializer);
        // Both the element serializer and its descriptor must be non-null. Construction fails with
        // the given label otherwise.
        Preconditions.checkNotNull(serializer, "element");
        DescriptorBase descriptor = serializer.getDescriptor();
        Preconditions.checkNotNull(descriptor, "elementDesc");
        this.descriptor = new ListClassDescriptor(descriptor, 1);
    }

    public final Object createBuilder() {
        return new ArrayList();
    }

    public final int builderSize(Object obj) {
        ArrayList arrayList = (ArrayList) obj;
        Preconditions.checkNotNull(arrayList, "<this>");
        return arrayList.size();
    }

    /**
     * Pre-sizes the builder for an expected element count. This only avoids regrowth and does not
     * change the list's size.
     */
    public final void checkCapacity(int i, Object obj) {
        ArrayList arrayList = (ArrayList) obj;
        Preconditions.checkNotNull(arrayList, "<this>");
        arrayList.ensureCapacity(i);
    }

    public final Iterator collectionIterator(Object obj) {
        Preconditions.checkNotNull((Collection) obj, "<this>");
        return ((Collection) obj).iterator();
    }

    public final int collectionSize(Object obj) {
        Preconditions.checkNotNull((Collection) obj, "<this>");
        return ((Collection) obj).size();
    }

    /**
     * Inserts at position i and shifts any later elements right. i must be between 0 and the
     * current size, or ArrayList throws IndexOutOfBoundsException.
     */
    public final void insert(int i, Object obj, Object obj2) {
        ArrayList arrayList = (ArrayList) obj;
        Preconditions.checkNotNull(arrayList, "<this>");
        arrayList.add(i, obj2);
    }

    public final DescriptorBase getDescriptor() {
        return this.descriptor;
    }

    public final Object toBuilder(Object obj) {
        Preconditions.checkNotNull(obj, "<this>");
        // Builds a new ArrayList from the collection's elements, so later inserts into the builder
        // do not modify the original collection.
        return new ArrayList((Collection) obj);
    }

    public final Object toResult(Object obj) {
        ArrayList arrayList = (ArrayList) obj;
        Preconditions.checkNotNull(arrayList, "<this>");
        // The builder itself becomes the result, with no copy and no wrapping in an unmodifiable
        // view.
        return arrayList;
    }
}
