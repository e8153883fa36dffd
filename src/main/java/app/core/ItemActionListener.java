/*
 * Callback for taps and long presses on a RecyclerItem, each with an int.
 */
package app.core;

public interface ItemActionListener {
    void onItemClick(RecyclerItem recyclerItem, int i);

    void onItemLongClick(RecyclerItem recyclerItem, int i);
}
