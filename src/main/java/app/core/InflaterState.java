/*
 * Mutable holder with public fields and no behaviour; pending starts as an empty list, and table
 * starts as null with index and length at zero.
 */
package app.core;

import java.util.ArrayList;

public final class InflaterState {

    public int state;
    public int tableSize;

    public int bitBuffer;
    public int bitCount;
    public HuffmanTable window;

    public boolean finished;
    public int[] table = null;
    public int tableIndex = 0;
    public int tableLength = 0;
    public int outPos;
    public final ArrayList pending = new ArrayList();
}
