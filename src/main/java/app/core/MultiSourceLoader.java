/*
 * One class serves several unrelated roles, chosen by the kind fixed in each constructor. The
 * three Object slots primary, secondary and tertiary hold different types per kind, and each
 * method casts them to the types its role expects. Kind 0 holds a context and two executors and
 * schedules a daily retry task. Kind 6 routes drawable transcoding. Kinds 7, 8 and 9 read image
 * type, orientation and bitmaps from a byte buffer, a buffered stream or a file descriptor. Kind
 * 13 builds a name-and-values string. Call a method only on an object whose kind matches, since
 * its casts assume that kind's slot types.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class MultiSourceLoader implements AppSetIdSource, ItemActionListener, Transcoder, Producer {

    public static MultiSourceLoader instance;
    public Object primary;
    public Object secondary;
    public Object tertiary;
    /**
     * Selects the role. It is set once by a constructor and read by the switch in decodeBitmap,
     * parseOrientation, getImageType, rewindStream and toString.
     */
    public final int kind;

    public MultiSourceLoader() {
        // Kind 4 leaves all three slots null.
        this.kind = 4;
    }

    /**
     * Kind 6 holds the bitmap pool and the two transcoders that transcode chooses between.
     */
    public MultiSourceLoader(GifTranscoder tertiary, BitmapTranscoder secondary, SizedBitmapPool primary) {
        this.kind = 6;
        this.tertiary = tertiary;
        this.secondary = secondary;
        this.primary = primary;
    }

    private void reset() {
    }

    private void release() {
    }

    /**
     * All app set ID data lives in one preferences file; mode 0 is Context.MODE_PRIVATE.
     */
    public static final SharedPreferences getAppSetPreferences(Context context) {
        return context.getSharedPreferences("app_set_id_storage", 0);
    }

    public static final void storeLastUsedTime(Context context) throws AppSetException {
        long currentTimeMillis;
        String str;
        SharedPreferences appSetPreferences = getAppSetPreferences(context);
        currentTimeMillis = System.currentTimeMillis();
        // commit writes synchronously and returns whether it succeeded. That result lets a failed
        // write be logged and turned into an AppSetException rather than being lost.
        boolean stored = appSetPreferences.edit().putLong("app_set_id_last_used_time", currentTimeMillis).commit();
        if (!stored) {
            str = String.valueOf(context.getPackageName());
            // Both branches produce the same message prefix; the package name is appended only
            // when its string form is non-empty.
            Log.e("AppSet", str.length() != 0 ? "Failed to store app set ID last used time for App ".concat(str) : new String("Failed to store app set ID last used time for App "));
            throw new AppSetException("Failed to store the app set ID last used time.");
        }
    }

    @Override
    public PendingResult provide() {
        // Only meaningful for kind 0, where tertiary is the single-thread executor. The pending
        // result is returned at once, without waiting for the task queued with code 22 on that
        // executor.
        ResultSource objectWrapper = new ResultSource();
        TaskRunner2 taskRunner2 = new TaskRunner2(22, this, objectWrapper);
        ((ExecutorService) tertiary).execute(taskRunner2);
        return objectWrapper.result;
    }

    @Override
    public Resource transcode(Resource toConvert, Options2 options) {
        // A BitmapDrawable is rewrapped as a pooled bitmap resource and sent to the secondary
        // transcoder. A DrawableWrapper goes unchanged to the tertiary transcoder. Any other
        // drawable yields null. With the kind 6 constructor, these are the bitmap and GIF
        // transcoders.
        Resource resource = toConvert;
        Drawable drawable = (Drawable) toConvert.get();
        Transcoder transcoder;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            BitmapPool bitmapPool = (BitmapPool) primary;
            resource = BitmapResources.obtain(bitmapPool, bitmap);
            transcoder = (Transcoder) secondary;
        } else {
            if (!(drawable instanceof DrawableWrapper)) {
                // Unsupported drawable type.
                return null;
            }
            transcoder = (Transcoder) tertiary;
        }
        return transcoder.transcode(resource, options);
    }

    public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
        // Kind 8 resets the buffered stream and decodes from it. Kind 7 rewinds the byte buffer
        // and decodes through a stream view of it. Any other kind, including 9, rewinds the file
        // descriptor and decodes from that. Rewinding first means the decoder does not start where
        // an earlier header read, such as getImageType, left off.
        switch (this.kind) {
            case 8:
                MemoryCalculator adaptiveItemSizeCalc = (MemoryCalculator) primary;
                RewindableInputStream rewindableInputStream = (RewindableInputStream) adaptiveItemSizeCalc.delegate;
                rewindableInputStream.reset();
                return BitmapFactory.decodeStream(rewindableInputStream, null, options);
            case 7:
                ByteBuffer byteBuffer = ArrayPoolHolder.rewind((ByteBuffer) primary);
                return BitmapFactory.decodeStream(new ByteBufferStream(byteBuffer), null, options);
            default:
                ParcelFileDescriptorRewinder parcelFileDescriptorHolder = (ParcelFileDescriptorRewinder) tertiary;
                ParcelFileDescriptor parcelFileDescriptor = parcelFileDescriptorHolder.rewindAndGet();
                return BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
        }
    }


    public void encode(DataRecord key, ByteArrayOutputStream out) throws IOException {
        // Builds the encoder context from the three slots, then looks up the encoder registered
        // for DataRecord in the primary map. With no entry, it throws DataException naming the
        // class instead of encoding anything.
        EncoderContext encoderContext = new EncoderContext(out, (Map) primary, (Map) secondary, (Subscribable) tertiary);
        Subscribable encoder = (Subscribable) ((Map) primary).get(DataRecord.class);
        if (encoder == null) {
            throw new DataException("No encoder for " + String.valueOf(DataRecord.class));
        }
        encoder.encode(key, encoderContext);
    }


    public int parseOrientation() throws IOException {
        switch (this.kind) {
            // Kind 8 delegates to a helper, with the parser list in tertiary and the pool in
            // secondary, after resetting the stream so parsing starts from its mark.
            case 8: {
                MemoryCalculator memoryCalculator = (MemoryCalculator) primary;
                RewindableInputStream rewindableInputStream = (RewindableInputStream) memoryCalculator.delegate;
                rewindableInputStream.reset();
                return ArrayIteratorKt.getOrientation((List) tertiary, rewindableInputStream, (ArrayPool) secondary);
            }
            case 7: {
                ByteBuffer byteBuffer = ArrayPoolHolder.rewind((ByteBuffer) primary);
                ArrayPool arrayPool = (ArrayPool) tertiary;
                // -1 means no parser found an orientation. It is returned unchanged when the
                // buffer is null or the parser list is empty.
                int rotation = -1;
                if (byteBuffer != null) {
                    List list = (List) secondary;
                    for (int i = 0; i < list.size(); i++) {
                        ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
                        try {
                            // Parsers are tried in list order, and the first result other than -1
                            // wins. For example, with results -1 then 6, the loop breaks with 6
                            // and later parsers are never asked.
                            rotation = imageHeaderParser.getBufferOrientation(byteBuffer, arrayPool);
                            if (rotation == -1) {
                                continue;
                            } else {
                                break;
                            }
                        } finally {
                            // The finally rewinds the buffer after every attempt, including the
                            // winning one and one that throws, so the next parser and any later
                            // reader get the rewound buffer.
                            ArrayPoolHolder.rewind(byteBuffer);
                        }
                    }
                }
                return rotation;
            }
            default: {
                // Any kind other than 7 or 8 lands here. It expects the pool in primary, the
                // parser list in secondary and the descriptor rewinder in tertiary, as the kind 9
                // constructor sets them.
                ParcelFileDescriptorRewinder parcelFileDescriptorHolder = (ParcelFileDescriptorRewinder) tertiary;
                ArrayPool pool = (ArrayPool) primary;
                List parsers2 = (List) secondary;
                int length2 = parsers2.size();
                for (int j2 = 0; j2 < length2; j2 = j2 + 1) {
                    ImageHeaderParser parser = (ImageHeaderParser) parsers2.get(j2);
                    RewindableInputStream rewindableInputStream = null;
                    int orientation;
                    try {
                        // Each parser gets a fresh stream over the descriptor, rewound first so
                        // that it reads from the start of the file.
                        FileInputStream fIS = new FileInputStream(parcelFileDescriptorHolder.rewindAndGet().getFileDescriptor());
                        rewindableInputStream = new RewindableInputStream(fIS, pool);
                        orientation = parser.getStreamOrientation(rewindableInputStream, pool);
                    } catch (Throwable th) {
                        // On failure, the wrapper is released if it was created and the descriptor
                        // is rewound before the exception propagates, matching the cleanup on the
                        // success path below.
                        if (rewindableInputStream != null) {
                            rewindableInputStream.release();
                        }
                        parcelFileDescriptorHolder.rewindAndGet();
                        throw th;
                    }
                    rewindableInputStream.release();
                    parcelFileDescriptorHolder.rewindAndGet();
                    // Returns the first orientation any parser reports; if every parser gives -1,
                    // the loop ends and -1 is returned.
                    if (orientation != -1) {
                        return orientation;
                    }
                }
                return -1;
            }
        }
    }

    public ImageHeaderParser$ImageType getImageType() throws IOException {
        switch (this.kind) {
            case 8: {
                // Uses the same slot layout as parseOrientation for kind 8: parsers in tertiary
                // and the pool in secondary.
                RewindableInputStream rewindableInputStream = (RewindableInputStream) ((MemoryCalculator) primary).delegate;
                rewindableInputStream.reset();
                return ArrayIteratorKt.getType((List) tertiary, rewindableInputStream, (ArrayPool) secondary);
            }
            case 7:
                // Kind 7 keeps the parser list in secondary, unlike kind 8, and passes the rewound
                // buffer.
                return ArrayIteratorKt.getBufferType((List) secondary, ArrayPoolHolder.rewind((ByteBuffer) primary));
            default: {
                ParcelFileDescriptorRewinder parcelFileDescriptorHolder = (ParcelFileDescriptorRewinder) tertiary;
                List parsers2 = (List) secondary;
                int length2 = parsers2.size();
                for (int j2 = 0; j2 < length2; j2 = j2 + 1) {
                    ImageHeaderParser parser = (ImageHeaderParser) parsers2.get(j2);
                    RewindableInputStream rewindableInputStream = null;
                    ImageHeaderParser$ImageType type;
                    try {
                        FileInputStream fIS = new FileInputStream(parcelFileDescriptorHolder.rewindAndGet().getFileDescriptor());
                        rewindableInputStream = new RewindableInputStream(fIS, (ArrayPool) primary);
                        type = parser.getType(rewindableInputStream);
                    } catch (Throwable th) {
                        if (rewindableInputStream != null) {
                            rewindableInputStream.release();
                        }
                        parcelFileDescriptorHolder.rewindAndGet();
                        throw th;
                    }
                    rewindableInputStream.release();
                    parcelFileDescriptorHolder.rewindAndGet();
                    // UNKNOWN plays the role that -1 plays in parseOrientation. The loop moves on,
                    // and UNKNOWN is returned only when every parser gives it or the list is
                    // empty.
                    if (type != ImageHeaderParser$ImageType.UNKNOWN) {
                        return type;
                    }
                }
                return ImageHeaderParser$ImageType.UNKNOWN;
            }
        }
    }

    public void rewindStream() {
        switch (this.kind) {
            case 8:
                RewindableInputStream rewindableInputStream = (RewindableInputStream) ((MemoryCalculator) primary).delegate;
                // Only kind 8 does work here: it sets the mark limit to the current buffer length
                // while holding the stream's monitor. All other kinds return with no change.
                synchronized (rewindableInputStream) {
                    rewindableInputStream.markLimit = rewindableInputStream.buffer.length;
                }
                return;
            case 7:
                return;
            default:
        }
    }



    public MultiSourceLoader(ValueSource source) {
        this.kind = 10;
        // Kind 10 keeps the source in primary and, in tertiary, the snapshot taken once here.
        this.primary = source;
        this.tertiary = source.snapshot();
    }

    @Override
    public void onItemClick(RecyclerItem o, int p) {
        return;
    }

    @Override
    public void onItemLongClick(RecyclerItem o, int p) {
        // Only Request items are considered. The item is added to the set in secondary when the
        // matcher in tertiary accepts it against the request held in primary. Other items and
        // non-matches are ignored.
        if (o instanceof Request) {
            Request sRequest = (Request)o;
            RequestMatcher sGroupFilterer = (RequestMatcher) tertiary;
            Request requestToSearch = (Request)primary;
            if (sGroupFilterer.matches(requestToSearch, sRequest)) {
                RequestSet sRequestPicker = (RequestSet)secondary;
                sRequestPicker.add(sRequest);
            }
        }
    }



    /**
     * Stores the three slots and the kind exactly as given, with no checks. It is the only
     * constructor that can produce kind 7.
     */
    public MultiSourceLoader (Object o2, Object o3, Object o4, int p) {
        this.primary = o2;
        this.secondary = o3;
        this.tertiary = o4;
        this.kind = p;
    }

    @Override
    public Object produce() {
        // Produces a component source and an adapter holder from the first two producers, and
        // takes the context from the tertiary producer's module. A null context throws
        // NullPointerException before the factory is built.
        Object objectObj = ((Producer) primary).produce();
        AdapterHolder adapterHolder = (AdapterHolder) ((Producer) secondary).produce();
        Context holderRequest = ((ContextProducer) (Producer) tertiary).module.context;
        if (holderRequest == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        DefaultExecutorSupplier_Factory objectDefaultExecutorSupplier = new DefaultExecutorSupplier_Factory((ComponentSource) objectObj, adapterHolder, holderRequest);
        return objectDefaultExecutorSupplier;
    }

    public MultiSourceLoader(LimitedInputStream sRequestRecycle, List list, ArrayPool arrayPool) {
        this.kind = 8;
        // Kind 8 rejects a null pool or list and wraps the stream with the pool in primary. The
        // kind 8 branches read the stream back through the delegate field of that wrapper.
        JavaNames.checkNotNull(arrayPool, "Argument must not be null");
        this.secondary = arrayPool;
        JavaNames.checkNotNull(list, "Argument must not be null");
        this.tertiary = list;
        this.primary = new MemoryCalculator(sRequestRecycle, arrayPool);
        return;
    }

    public MultiSourceLoader(Context context) {
        this.kind = 0;
        // Kind 0 puts the context in primary, a scheduled executor that drives the retry task in
        // secondary, and a separate single-thread executor used by provide in tertiary.
        ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        this.secondary = scheduledExecutorService;
        this.tertiary = Executors.newSingleThreadExecutor();
        this.primary = context;
        // The retry task runs immediately, then again every 86400 seconds, which is once a day.
        scheduledExecutorService.scheduleAtFixedRate(new ConnectionRetryTask(this, 13), 0L, 86400L, TimeUnit.SECONDS);
    }

    public MultiSourceLoader(ParcelFileDescriptor parcelFileDescriptorCallback, List list, ArrayPool arrayPool) {
        this.kind = 9;
        // Kind 9 requires a non-null pool and parser list. The descriptor is wrapped in a rewinder
        // so that each read can restart from the beginning.
        JavaNames.checkNotNull(arrayPool, "Argument must not be null");
        this.primary = arrayPool;
        JavaNames.checkNotNull(list, "Argument must not be null");
        this.secondary = list;
        this.tertiary = new ParcelFileDescriptorRewinder(parcelFileDescriptorCallback);
        return;
    }


    @Override
    public String toString() {

        switch (this.kind) {
            case 13:
                StringBuilder listItem = new StringBuilder(32);
                listItem.append((String) primary);
                listItem.append('{');
                String s = "";
                // secondary is the head node and is never printed itself; output starts at its
                // next node. The separator is empty before the first value and ", " after it.
                ActivityHolder holder = (ActivityHolder) ((ActivityHolder) secondary).next;
                while (holder != null) {
                    Object value = holder.value;
                    listItem.append(s);
                    // Arrays are printed by their contents: wrapping the array in a one-element
                    // array and trimming the outer brackets turns int[]{2, 3} into [2, 3]. With
                    // name Foo and values 1 and that array, the result is Foo{1, [2, 3]}. With no
                    // values, it is Foo{}. A null value prints as null.
                    if (value != null && value.getClass().isArray()) {
                        String text = Arrays.deepToString(new Object[]{value});
                        listItem.append(text, 1, text.length() - 1);
                    } else {
                        listItem.append(value);
                    }
                    holder = (ActivityHolder) holder.next;
                    s = ", ";
                }
                listItem.append('}');
                return listItem.toString();
            default:
                // Any other kind falls back to Object's class-name-and-hash form.
                String supplyString = super.toString();
                return supplyString;
        }

    }

    public MultiSourceLoader(String name) {
        this.kind = 13;
        // Kind 13 starts with a single node stored in both secondary and tertiary; toString begins
        // printing from that node's next.
        ActivityHolder suLinkedList = new ActivityHolder(29, false);
        this.secondary = suLinkedList;
        this.tertiary = suLinkedList;
        this.primary = name;
    }
}
