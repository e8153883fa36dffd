package app.core;

import java.security.MessageDigest;

/**
 * Always returns the given resource unchanged.
 */
public final class IdentityTransformation implements Transformation {

    /**
     * Stateless, so this single shared instance can serve every caller.
     */
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // Do nothing, this instance doesn't affect the key.
    }

    /**
     * The requested size is ignored, and the same resource object is returned.
     */
    @Override
    public final Resource transform(ResourceContext c, Resource resource, int outWidth, int outHeight) {
        return resource;
    }

}
