/*
 * An ArrayList that sets its owning request's cache to null before each mutating call it
 * overrides, so the owner has to rebuild anything it derived from the list. Mutations that reach
 * ArrayList through paths not overridden here, such as iterators or sublists, go through
 * ArrayList's own code.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Clears the owner's cache whenever the list gets changed in any way.
 */
public final class InvalidatingList extends ArrayList<Object> {
    public final Request owner;
    /**
     * The capacity only presizes the backing array, and the owner is stored without a null check.
     */
    public InvalidatingList(Request owner, int initialCapacity) {
        super(initialCapacity);
        this.owner = owner;
    }
    /**
     * Invalidation runs before the change, so a call that then throws has already cleared the
     * cache.
     */
    public final void invalidate() { owner.cache = null; }
    
    @Override public final void add(int index, Object element) { invalidate(); super.add(index, element); }
    @Override public final boolean addAll(int index, Collection<? extends Object> collection) { invalidate(); return super.addAll(index, collection); }
    @Override public final void clear() { invalidate(); super.clear(); }
    @Override public final Object remove(int index) { invalidate(); return super.remove(index); }
    @Override public final boolean removeAll(Collection<?> collection) { invalidate(); return super.removeAll(collection); }
    @Override public final void removeRange(int fromIndex, int toIndex) { invalidate(); super.removeRange(fromIndex, toIndex); }
    @Override public final boolean retainAll(Collection<?> collection) { invalidate(); return super.retainAll(collection); }
    @Override public final Object set(int index, Object element) { invalidate(); return super.set(index, element); }
    @Override public final boolean add(Object element) { invalidate(); return super.add(element); }
    @Override public final boolean addAll(Collection<? extends Object> collection) { invalidate(); return super.addAll(collection); }
    /**
     * This clears the cache even when the object is absent and the list does not change.
     */
    @Override public final boolean remove(Object o) { invalidate(); return super.remove(o); }
}
