/*
 * Acts as a data-fetch task whose behaviour depends on kind. With kind 0, source is a Context and
 * argument a content Uri: execute queries the resolver for the file-path column and reports either
 * a File or a FileNotFoundException through the callback. With any other kind, source is a byte
 * array converted by the BytesConverter in argument, and that converter's data class is what
 * getType reports. Priority is 1 for every kind, and start and cancel do nothing, so all work
 * happens synchronously inside execute.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Retrieves a File for a content Uri (kind 0), or converts a byte array with a {@link BytesConverter}.
 */
public final class FileFetcher implements RequestTask2 {
    // Content Resolver projection for looking up the file path of a MediaStore Uri.
    public static final String[] PROJECTION = new String[]{MediaStore.Images.ImageColumns.DATA};

    public final int kind;
    public final Object source;
    public final Object argument;

    public FileFetcher(int kind, Object source, Object argument) {
        this.kind = kind;
        this.source = source;
        this.argument = argument;
    }

    private void prime() {
        /* Nothing to do */
    }

    private void drain() {
        /* Nothing to do */
    }

    private void flush() {
        /* Nothing to do */
    }

    private void reset() {
        /* Nothing to do */
    }

    @Override
    public final int getPriority() {
        switch (kind) {
            case 0:
            default:
                return 1;
        }
    }

    @Override
    public final void start() {
        switch (kind) {
            case 0:
            default:
        }
    }

    @Override
    public final void cancel() {
        switch (kind) {
            case 0:
            default:
        }
    }

    @Override
    public final Class<?> getType() {
        switch (kind) {
            case 0:
                return File.class;
            default:
                return ((BytesConverter) argument).getDataClass();
        }
    }

    @Override
    public final void execute(DataSink sink, LoadCallback callback) {
        switch (kind) {
            case 0: {
                final String filePath;
                ContentResolver contentResolver = ((Context) source).getContentResolver();

                // A null cursor means the query could not be answered, and it is handled the same
                // way as a cursor with no rows.
                Cursor cursor = contentResolver.query(((Uri) argument), PROJECTION, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            // getColumnIndexOrThrow throws IllegalArgumentException if the
                            // provider does not return the requested column.
                            filePath = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[0]));
                        } else {
                            filePath = null;
                        }
                    } finally {
                        // Closing in finally releases the cursor even when reading the column
                        // throws.
                        cursor.close();
                    }
                } else {
                    filePath = null;
                }

                // isEmpty covers both a null and an empty path, so either case fails the load with
                // the Uri in the message.
                if (TextUtils.isEmpty(filePath)) {
                    callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + argument));
                } else {
                    callback.onDataReady(new File(filePath));
                }
                break;
            }
            default:
                callback.onDataReady(((BytesConverter) argument).convert((byte[]) source));
        }
    }
}
