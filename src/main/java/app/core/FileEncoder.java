/*
 * Single-method contract that encodes an object into a file under the given options and returns a
 * boolean result.
 */
package app.core;

import java.io.File;

public interface FileEncoder {
    boolean encode(Object obj, File file, Options options);
}
