package app.core;

import java.util.ArrayList;

// Node of an intrusive circular doubly-linked list; a new node links to itself.
public final class CacheNode {
    public final Object value;
    public CacheNode prev;
    public CacheNode next;
    public ArrayList children;

    public CacheNode(Object value) {
        this.value = value;
        // A new node links to itself, so it forms a one-element ring and prev and next start
        // non-null.
        this.prev = this;
        this.next = this;
    }
}
