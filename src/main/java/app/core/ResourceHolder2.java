/*
 * Abstract ResourceBase constructed with null that holds one shared static MediaSourceFactory.
 */
package app.core;

public abstract class ResourceHolder2 extends ResourceBase {

    public static final MediaSourceFactory CACHE = new MediaSourceFactory(20);

    protected ResourceHolder2() {
        super(null);
    }
}
