/*
 * Singleton encoder that writes one LogSourceMetrics record as two fields: logSource under tag 1
 * and logEventDropped under tag 2. Each key carries its ProtoTag in an unmodifiable map keyed by
 * ProtoField.class, and both keys are built once when the class loads.
 */
package app.core;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class LogEventEncoder implements Subscribable {

  public static final LogEventEncoder INSTANCE = new LogEventEncoder();

  public static final FieldKey logSourceKey;
  public static final FieldKey logEventDroppedKey;

  static {
    ProtoTag builder = new ProtoTag(1);
    HashMap builderMap = new HashMap();
    builderMap.put(ProtoField.class, builder);
    logSourceKey = new FieldKey("logSource", Collections.unmodifiableMap(new HashMap(builderMap)));

    ProtoTag builder2 = new ProtoTag(2);
    HashMap builderMap2 = new HashMap();
    builderMap2.put(ProtoField.class, builder2);
    logEventDroppedKey =
        new FieldKey("logEventDropped", Collections.unmodifiableMap(new HashMap(builderMap2)));
  }

  @Override
  public void encode(Object value, Object context) throws IOException {
    // The casts throw ClassCastException if the arguments are not LogSourceMetrics and
    // EncoderContext.
    LogSourceMetrics metrics = (LogSourceMetrics) value;
    EncoderContext encoderContext = (EncoderContext) context;
    encoderContext.add(logSourceKey, metrics.logSource);
    encoderContext.add(logEventDroppedKey, metrics.droppedEvents);
  }
}
