/*
 * A resource decoder whose sourceType picks the input form: 0 means the source is a ByteBuffer,
 * any other value means an InputStream. Both forms build an ImageDecoder.Source and leave decoding
 * to ActivityHolder.decode. isAnimated reads the image type through the held parsers and reports
 * animated WebP, or animated AVIF from API 31 on.
 */
package app.core;

import android.graphics.ImageDecoder;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageDecoderModel implements ResourceDecoder {
   public final int sourceType;
   public final ActivityHolder resources;

   public ImageDecoderModel(ActivityHolder downsampler, int sourceType) {
      this.sourceType = sourceType;
      this.resources = downsampler;
   }

   @Override
   public final Resource decode(Object source, int width, int height, Options2 options) throws IOException {
      // Any sourceType other than 0 casts the source to InputStream, so a source of the wrong form
      // fails with ClassCastException.
      switch(this.sourceType) {
      case 0: {
         ImageDecoder.Source imageSource = ImageDecoder.createSource((ByteBuffer)source);
         return ActivityHolder.decode(imageSource, width, height, options);
      }
      default: {
         ImageDecoder.Source imageSource = ImageDecoder.createSource(ArrayPoolHolder.fromStream((InputStream)source));
         return ActivityHolder.decode(imageSource, width, height, options);
      }
      }
   }

   @Override
   public final boolean isAnimated(Object source, Options2 options) throws IOException {
      switch(this.sourceType) {
      case 0: {
         ByteBuffer buffer = (ByteBuffer)source;
         ImageHeaderParser.ImageType type = ArrayIteratorKt.getType((List)this.resources.parsers, buffer);
         // Animated AVIF counts only on API 31 and above; on older devices it reports false.
         return type == ImageHeaderParser.ImageType.ANIMATED_WEBP
               || Build.VERSION.SDK_INT >= 31 && type == ImageHeaderParser.ImageType.ANIMATED_AVIF;
      }
      default: {
         InputStream stream = (InputStream)source;
         ActivityHolder holder = this.resources;
         // Unlike the buffer path, the stream path also passes the holder's pool to the type
         // lookup.
         ImageHeaderParser.ImageType type = ArrayIteratorKt.getType((List)holder.parsers, stream, (ArrayPool)holder.pool);
         return type == ImageHeaderParser.ImageType.ANIMATED_WEBP
               || Build.VERSION.SDK_INT >= 31 && type == ImageHeaderParser.ImageType.ANIMATED_AVIF;
      }
      }
   }
}
