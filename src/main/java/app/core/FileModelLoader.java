/*
 * A model loader whose kind chooses between two variants. Each variant wraps the model in an
 * ObjectKey and a DataFetcher. Kind 0, used by the shared INSTANCE, takes any model. Kind 1
 * expects a File, so passing another model type throws ClassCastException.
 */
package app.core;

import java.io.File;

public final class FileModelLoader implements ModelLoader {

    public static final FileModelLoader INSTANCE = new FileModelLoader(0);
    public final int kind;

    public FileModelLoader(int kind) {
        this.kind = kind;
    }

    public final boolean handles(Object model) {
        switch (this.kind) {
            case 0:
                // Kind 0 claims every model without looking at it.
                return true;
            case 1:
                File file = (File) model;
                return true;
            default:
                return false;
        }
    }

    public final LoadData buildLoadData(Object model, int width, int height, Options options) {
        switch (this.kind) {
            case 0:
                ObjectKey sourceKey = new ObjectKey(model);
                // The two kinds differ only in the mode number given to DataFetcher: 1 for kind 0
                // and 0 for kind 1.
                DataFetcher dataFetcher = new DataFetcher(model, 1);
                return new LoadData(sourceKey, dataFetcher);
            case 1:
                File file = (File) model;
                sourceKey = new ObjectKey(file);
                dataFetcher = new DataFetcher(file, 0);
                return new LoadData(sourceKey, dataFetcher);
            // Any other kind returns null rather than load data, matching handles returning false
            // for it.
            default:
                return null;
        }
    }
}
