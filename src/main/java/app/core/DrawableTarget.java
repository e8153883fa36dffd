package app.core;

import android.graphics.drawable.Drawable;

// Target of a load: takes the result and the drawables shown along the way,
// and holds the request listener.
public interface DrawableTarget extends LifecycleListener {
    /**
     * attach and detach take the same marker. The three drawable setters each receive the drawable
     * for one stage of a load.
     */
    void attach(TargetCallback marker);

    void setTag(Object tag);

    void setListener(ImageListener requestListener);

    void setPlaceholder(Drawable placeholderDrawable);

    void detach(TargetCallback marker);

    void setError(Drawable errorDrawable);

    ImageListener getListener();

    void setDrawable(Drawable loadedDrawable);
}
