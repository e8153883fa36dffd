/*
 * Opens an asset either as a file descriptor or as a stream, as chosen by the kind field, and
 * types and closes the result to match. The superclass gets the path, the AssetManager and a fixed
 * 0. The three overrides have to agree on kind, so that the object opened is the same type that is
 * later cast when closed.
 */
package app.core;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public final class AssetLoader extends AssetPathLoader {
    // 0 opens a file descriptor, otherwise a stream
    public final int kind;

    public AssetLoader(AssetManager assetManager, String path, int kind) {
        super(0, path, assetManager);
        this.kind = kind;
    }

    @Override
    public final void close2(Object data) throws IOException {
        // Any kind other than 0 is treated as a stream here, as it is in openAsset and
        // getDataClass.
        switch (this.kind) {
            case 0:
                ((AssetFileDescriptor) data).close();
                return;
            default:
                ((InputStream) data).close();
                return;
        }
    }

    @Override
    public final Class getDataClass() {
        switch (this.kind) {
            case 0:
                return AssetFileDescriptor.class;
            default:
                return InputStream.class;
        }
    }

    @Override
    public final Object openAsset(AssetManager manager, String path) throws IOException {
        switch (this.kind) {
            case 0:
                return manager.openFd(path);
            default:
                return manager.open(path);
        }
    }
}
