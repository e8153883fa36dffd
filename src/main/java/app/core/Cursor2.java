package app.core;

/**
 * Random access interface for cursor
 */
public abstract class Cursor2 {
    /**
     * Moves the cursor forward by one; any bounds check is left to setPosition.
     */
    public static void increment(Cursor2 cursor) {
        cursor.setPosition(cursor.getPosition() + 1);
    }

    public abstract Object current();

    public abstract void setPosition(int idx);

    public abstract int getPosition();
}
