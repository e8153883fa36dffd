/*
 * Holds two decode options for GIF resources, each an Option with a default value
 * (DecodeFormats.DEFAULT and false) and a string key.
 */
package app.core;

public abstract class GifOptions {

    public static final Option DECODE_FORMAT = Option.of(DecodeFormats.DEFAULT, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
    public static final Option DISABLE_ANIMATION = Option.of(Boolean.FALSE, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");

}
