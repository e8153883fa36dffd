/*
 * Fixed-size, random-access list over an Element array, with a parallel indices array stored
 * alongside. Size and get read straight from the array. contains, indexOf and lastIndexOf first
 * turn away non-Element arguments, returning false or -1, then defer to BaseList.
 */
package app.core;

import java.util.RandomAccess;

public final class ElementList extends BaseList implements RandomAccess {
    public final Element[] elements;
    public final int[] indices;

    public ElementList(Element[] elements, int[] indices) {
        this.elements = elements;
        this.indices = indices;
    }

    @Override
    public final int getSize() {
        return this.elements.length;
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Element) {
            return super.contains((Element) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof Element) {
            return super.indexOf((Element) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof Element) {
            return super.lastIndexOf((Element) obj);
        }
        return -1;
    }

    @Override
    public final Object get(int i) {
        // No bounds check here; an out-of-range i throws ArrayIndexOutOfBoundsException from the
        // array.
        return this.elements[i];
    }
}
