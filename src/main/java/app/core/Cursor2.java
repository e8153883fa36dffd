package app.core;

/**
 * Growable primitive-array builder: getPosition is the element count, setPosition grows the
 * backing array to at least the given capacity, and current returns a copy of the filled part.
 */
public abstract class Cursor2 {
    /**
     * Makes room for one more element past the current count.
     */
    public static void increment(Cursor2 cursor) {
        cursor.setPosition(cursor.getPosition() + 1);
    }

    public abstract Object current();

    public abstract void setPosition(int capacity);

    public abstract int getPosition();
}
