package app.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.internal.publicsuffix.PublicSuffixDatabase;

import org.json.JSONObject;

/**
 * One class fills several roles, and `type` picks the behaviour in each switch below. The String
 * constructor fixes type 7, the JSONObject one type 2.
 */
public final class MediaSourceFactory implements Producer, LoaderFactory, InstanceSupplier, ContextKey, MessageInfoFactory {
   public static RemoteProcess shellProcess;
   public static String shellCommand;
   public final int type;

   public MediaSourceFactory(int type) {
      this.type = type;
   }

   /**
    * shellCommand is static, so the most recent instance built this way decides what
    * execShellCommand runs for every caller.
    */
   public MediaSourceFactory(String shellCommand) {
      this.type = 7;
      MediaSourceFactory.shellCommand = shellCommand;
   }

   /**
    * Binary search over ibNameBytes, a sorted run of newline-terminated entries, for the entry
    * equal to the labels of ibRulesBytes from uciBindex onward joined with dots. Returns that
    * entry, or null if none matches.
    */
   public static final String findDomainSuffix(byte[] ibNameBytes, byte[][] ibRulesBytes, int uciBindex) {
      byte[] wildcardLabel = PublicSuffixDatabase.WILDCARD_LABEL;
      int high = ibNameBytes.length;
      int low = 0;

      while(low < high) {
         int mid;
         // Step back to the start of the line that holds the midpoint.
         for(mid = (low + high) / 2; mid > -1 && ibNameBytes[mid] != 10; mid--) {
         }

         int start = mid + 1;
         // Offset starts at 1, so every entry is taken to be at least one byte long. The last
         // entry must also end in a newline.
         int offset = 1;
         int end;
         while(true) {
            end = start + offset;
            if (ibNameBytes[end] == 10) {
               break;
            }

            offset++;
         }

         int entryLength = end - start;
         int labelIndex = uciBindex;
         boolean expectDot = false;
         int labelByteIndex = 0;
         int entryByteIndex = 0;
         int compareResult;

         // Compares the labels against the entry byte by byte, feeding a '.' (46) between labels.
         // For example, labels "b" and "c" compare as "b.c".
         while(true) {
            int labelByte;
            if (expectDot) {
               labelByte = 46;
               expectDot = false;
            } else {
               labelByte = ibRulesBytes[labelIndex][labelByteIndex] & 255;
            }

            compareResult = labelByte - (ibNameBytes[start + entryByteIndex] & 255);
            if (compareResult != 0) {
               break;
            }

            ++entryByteIndex;
            ++labelByteIndex;
            if (entryByteIndex == entryLength) {
               break;
            }

            if (ibRulesBytes[labelIndex].length != labelByteIndex) {
               continue;
            }

            if (labelIndex == ibRulesBytes.length - 1) {
               break;
            }

            ++labelIndex;
            expectDot = true;
            // Set to -1 because the next pass reads the dot without reading a label byte. The
            // increment after that comparison brings it back to 0.
            labelByteIndex = -1;
         }

         // A positive result means the name sorts after this entry, so the upper half is searched.
         // A negative result falls through to the lower half.
         if (compareResult >= 0) {
            if (compareResult > 0) {
               low = end + 1;
               continue;
            }

            // The shorter side matched as a prefix, so the remaining lengths decide. More name
            // bytes left sorts after the entry, fewer sorts before it, and equal is a full match.
            int entryBytesLeft = entryLength - entryByteIndex;
            int labelBytesLeft = ibRulesBytes[labelIndex].length - labelByteIndex;
            for(int i = labelIndex + 1; i < ibRulesBytes.length; i++) {
               labelBytesLeft += ibRulesBytes[i].length;
            }

            if (labelBytesLeft >= entryBytesLeft) {
               if (labelBytesLeft <= entryBytesLeft) {
                  return new String(ibNameBytes, start, entryLength, StandardCharsets.UTF_8);
               }

               low = end + 1;
               continue;
            }
         }

         high = mid;
      }

      return null;
   }

   /**
    * Drops HTTP/1.0 and returns the names of the remaining protocols in their original order. The
    * outer loop runs only once.
    */
   public static ArrayList toProtocolNames(List protocols) {
      ArrayList filtered = new ArrayList();
      Iterator iterator = protocols.iterator();

      while(true) {
         while(iterator.hasNext()) {
            Object element = iterator.next();
            HttpProtocol protocol = (HttpProtocol)element;
            if (protocol != HttpProtocol.HTTP_1_0) {
               filtered.add(element);
            }
         }

         ArrayList names = new ArrayList(CollectionUtils.sizeOrDefault(filtered, 10));
         Iterator filteredIterator = filtered.iterator();

         while(filteredIterator.hasNext()) {
            names.add(((HttpProtocol)filteredIterator.next()).protocolName);
         }

         return names;
      }
   }

   /**
    * Length-prefixed list: each name is preceded by one byte holding its length, so "h2" becomes
    * 0x02 'h' '2'.
    */
   public static byte[] encodeProtocols(List protocols) {
      Buffer2 buf = new Buffer2();
      Iterator iterator = toProtocolNames(protocols).iterator();

      while(iterator.hasNext()) {
         String name = (String)iterator.next();
         buf.writeByte(name.length());
         buf.writeUtf8(name);
      }

      return buf.readByteArray(buf.size);
   }

   /**
    * Uses the shell helper when the mode is "gltool", or when the mode is not "shizuku", Shizuku
    * is not granted and gltool is ready. Otherwise it starts a Shizuku process. Every exception is
    * swallowed.
    */
   public static void execShellCommand() {
      String mode = ShellAccess.getAccessMode();
      if ("gltool".equals(mode) || !"shizuku".equals(mode) && !ShellAccess.isShizukuGranted() && ShellAccess.isGltoolReady()) {
         ShellAccess.runShellCommand(shellCommand);
         return;
      }

      try {
         shellProcess = ShizukuBinder.newProcess("/", new String[]{"sh", "-c", shellCommand});
         String line = (new BufferedReader(new InputStreamReader(shellProcess.getInputStream()))).readLine();
         // `throw null` raises a NullPointerException that the catch absorbs. So a first output
         // line, or a command starting with "cd ", returns without waitFor.
         if (line != null) {
            throw null;
         }

         if (shellCommand.startsWith("cd ")) {
            throw null;
         }

         shellProcess.waitFor();
      } catch (Exception e) {
      }
   }

   public static boolean isDalvik() {
      return Preconditions.areEqual("Dalvik", System.getProperty("java.vm.name"));
   }

   /**
    * An empty source returns destination unchanged. An immutable destination is copied before
    * merging, so callers must use the returned map.
    */
   public static final MapField mergeMaps(Object destination, Object source) {
      MapField map = (MapField)destination;
      AbstractMap entries = (MapField)source;
      if (!entries.isEmpty()) {
         if (!map.isMutable) {
            map = map.mutableCopy();
         }

         map.ensureMutable();
         if (!entries.isEmpty()) {
            map.putAll(entries);
         }
      }

      return map;
   }

   /**
    * Types 8, 9 and 10 wrap Uri loaders for asset descriptors, parcel descriptors and streams.
    * Type 14 wraps an ImageUrl stream loader with flag 1. Any other type gets a StreamLoader.
    */
   @Override
   public ModelLoader buildLoader(ModelLoaderRegistry multiFactory) {
      switch(this.type) {
      case 8:
         ModelLoader fLoader = multiFactory.build(Uri.class, AssetFileDescriptor.class);
         return new DelegatingLoader(fLoader, 0);
      case 9:
         ModelLoader pfdLoader = multiFactory.build(Uri.class, ParcelFileDescriptor.class);
         return new DelegatingLoader(pfdLoader, 0);
      case 10:
         ModelLoader isLoader = multiFactory.build(Uri.class, InputStream.class);
         return new DelegatingLoader(isLoader, 0);
      case 14:
         ModelLoader imageLoader = multiFactory.build(ImageUrl.class, InputStream.class);
         return new DelegatingLoader(imageLoader, 1);
      default:
         ModelLoader glideUrlLoader = multiFactory.build(ImageUrl.class, InputStream.class);
         return new StreamLoader(glideUrlLoader);
      }
   }

   /**
    * Builds a fresh SHA-256 digest on every call. SHA-256 is required on every Java platform, so
    * the catch is not expected to run.
    */
   @Override
   public Object produce() {
      try {
         MessageDigest digest = MessageDigest.getInstance("SHA-256");
         return new DigestHolder(digest);
      } catch (NoSuchAlgorithmException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Type 16 expects an AssetFileDescriptor and passes its offset and length, so only that slice
    * is read. Type 17 expects a ByteBuffer, and any other type a ParcelFileDescriptor. A
    * mismatched object throws ClassCastException.
    */
   public void setExtractorSource(MediaExtractor extractor, Object dataSource) throws IOException {
      switch(this.type) {
      case 16:
         AssetFileDescriptor afd = (AssetFileDescriptor)dataSource;
         extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
         break;
      case 17:
         ByteBuffer buffer = (ByteBuffer)dataSource;
         extractor.setDataSource(new ByteBufferDataSource(buffer));
         break;
      default:
         ParcelFileDescriptor pfd = (ParcelFileDescriptor)dataSource;
         extractor.setDataSource(pfd.getFileDescriptor());
      }

   }

   /**
    * Type 12 yields mode 1; every other type yields mode 0.
    */
   @Override
   public Object get() {
      switch(this.type) {
      case 12:
         return new ModeValue(1);
      default:
         return new ModeValue(0);
      }
   }

   /**
    * Uses the same type-to-source mapping as setExtractorSource.
    */
   public void setRetrieverSource(MediaMetadataRetriever retriever, Object dataSource) {
      switch(this.type) {
      case 16:
         AssetFileDescriptor afd = (AssetFileDescriptor)dataSource;
         retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
         break;
      case 17:
         ByteBuffer buffer = (ByteBuffer)dataSource;
         retriever.setDataSource(new ByteBufferDataSource(buffer));
         break;
      default:
         ParcelFileDescriptor pfd = (ParcelFileDescriptor)dataSource;
         retriever.setDataSource(pfd.getFileDescriptor());
      }

   }

   /**
    * Sets result to 1 when the network state is nonzero. Otherwise it checks connectivity and sets
    * -1 when that is nonzero. Queries go to the passed factory, not to this.
    */
   public NetworkStatus computeNetworkStatus(Context context, MediaSourceFactory factory) {
      NetworkStatus status = new NetworkStatus();
      int value = factory.getNetworkState(context, true);
      status.networkState = value;
      if (value != 0) {
         status.result = 1;
         return status;
      } else {
         value = factory.getConnectivity(context);
         status.connectivity = value;
         if (value != 0) {
            status.result = -1;
         }

         return status;
      }
   }

   public int getNetworkState(Context context, boolean strict) {
      return NetworkChecks.networkState(context, strict);
   }

   public int getConnectivity(Context context) {
      return NetworkChecks.connectivity(context);
   }

   /**
    * getAdapter always throws. isAdapterSupported returns false, so well-behaved callers never
    * reach it.
    */
   @Override
   public MessageInfo getAdapter(Class unused) {
      throw new IllegalStateException("This should never be called.");
   }

   @Override
   public boolean isAdapterSupported(Class messageType) {
      return false;
   }

   public MediaSourceFactory(JSONObject obj) {
      this.type = 2;
      obj.optString("billingPeriod");
      obj.optString("priceCurrencyCode");
      obj.optString("formattedPrice");
      obj.optLong("priceAmountMicros");
      obj.optInt("recurrenceMode");
      obj.optInt("billingCycleCount");
   }
}
