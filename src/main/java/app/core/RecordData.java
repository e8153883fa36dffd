/*
 * Mutable record of boxed optional values, a byte array and a marker entry; each field starts as
 * null.
 */
package app.core;

public final class RecordData {
    public Long offset;
    public Long timestamp;
    public Integer rank;
    public String label;
    public byte[] data;
    public Long size;
    public AbstractMarker entry;
}
