package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for Android's external-storage documents provider (authority
 * com.android.externalstorage.documents), a part of the device: a plain provider over the
 * external-storage folder, so that DocumentFile trees over a storage grant work off a device.
 * Document ids are "primary:" plus the path under that folder, as on a device. It serves what
 * DocumentFile uses: query (a document, or the children of one), create and delete (call), and
 * openFile.
 */
public class ExternalStorageProvider extends ContentProvider {
    public static final String DIR = DocumentsContract.Document.MIME_TYPE_DIR;
    public static final String[] COLUMNS = {
            DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_MIME_TYPE,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_FLAGS,
            DocumentsContract.Document.COLUMN_LAST_MODIFIED, DocumentsContract.Document.COLUMN_SIZE};

    @Override
    public boolean onCreate() {
        return true;
    }

    public static File fileOf(String docId) {
        String path = docId.substring(docId.indexOf(':') + 1);
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    public static String docIdOf(Uri uri) {
        return uri.getPathSegments().contains("document")
                ? DocumentsContract.getDocumentId(uri) : DocumentsContract.getTreeDocumentId(uri);
    }

    public static String childId(String parentId, String name) {
        return parentId.endsWith(":") ? parentId + name : parentId + "/" + name;
    }

    public static void addRow(MatrixCursor cursor, String[] projection, String docId, File file) {
        MatrixCursor.RowBuilder row = cursor.newRow();
        for (String column : projection) {
            switch (column) {
                case DocumentsContract.Document.COLUMN_DOCUMENT_ID: row.add(docId); break;
                case DocumentsContract.Document.COLUMN_MIME_TYPE: row.add(file.isDirectory() ? DIR : "application/octet-stream"); break;
                case DocumentsContract.Document.COLUMN_DISPLAY_NAME: row.add(file.getName()); break;
                case DocumentsContract.Document.COLUMN_FLAGS:
                    row.add(DocumentsContract.Document.FLAG_SUPPORTS_WRITE | DocumentsContract.Document.FLAG_SUPPORTS_DELETE
                            | (file.isDirectory() ? DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE : 0));
                    break;
                case DocumentsContract.Document.COLUMN_LAST_MODIFIED: row.add(file.lastModified()); break;
                case DocumentsContract.Document.COLUMN_SIZE: row.add(file.length()); break;
                default: row.add(null);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        String docId = docIdOf(uri);
        File file = fileOf(docId);
        if ("children".equals(uri.getLastPathSegment())) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addRow(cursor, columns, childId(docId, child.getName()), child);
                }
            }
        } else if (file.exists()) {
            addRow(cursor, columns, docId, file);
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (extras == null) return null;
        Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
        if (uri == null) return null;
        String docId = docIdOf(uri);
        Bundle out = new Bundle();
        if ("android:createDocument".equals(method)) {
            String name = extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
            String mime = extras.getString(DocumentsContract.Document.COLUMN_MIME_TYPE);
            String id = childId(docId, name);
            File file = fileOf(id);
            try {
                boolean made = DIR.equals(mime) ? file.mkdirs() : file.createNewFile();
                if (!made && !file.exists()) return null;
            } catch (IOException e) {
                return null;
            }
            Uri created = DocumentsContract.isTreeUri(uri)
                    ? DocumentsContract.buildDocumentUriUsingTree(uri, id)
                    : DocumentsContract.buildDocumentUri(uri.getAuthority(), id);
            out.putParcelable(DocumentsContract.EXTRA_URI, created);
        } else if ("android:deleteDocument".equals(method)) {
            delete(fileOf(docId));
        }
        return out;
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileOf(docIdOf(uri));
        if (!mode.contains("w") && !file.exists()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return fileOf(docIdOf(uri)).isDirectory() ? DIR : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
