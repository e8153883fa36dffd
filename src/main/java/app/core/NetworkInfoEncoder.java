/*
 * Encodes a NetworkConnectionInfo by adding its network type and mobile subtype to an
 * EncoderContext under the field names networkType and mobileSubtype.
 */
package app.core;

import java.io.IOException;

public final class NetworkInfoEncoder implements Subscribable {
    /**
     * One shared instance; encode keeps no state between calls.
     */
    public static final NetworkInfoEncoder instance = new NetworkInfoEncoder();
    public static final FieldKey networkTypeKey = FieldKey.of("networkType");
    public static final FieldKey mobileSubtypeKey = FieldKey.of("mobileSubtype");

    @Override
    public final void encode(Object value, Object target) throws IOException {
        // value must be a NetworkConnectionInfo and target an EncoderContext, or the casts throw
        // ClassCastException.
        AbstractMarker abstractMarker = (AbstractMarker) value;
        EncoderContext encoderContext = (EncoderContext) target;
        NetworkConnectionInfo networkConnectionInfo = (NetworkConnectionInfo) abstractMarker;
        NetworkType networkType = networkConnectionInfo.networkType;
        encoderContext.add(networkTypeKey, networkType);
        encoderContext.add(mobileSubtypeKey, networkConnectionInfo.mobileSubtype);
    }
}
