/*
 * Protocol buffer message holding two ints, a string, an int list, an object list, a nested
 * ConfigDetails and two flags. The static block registers one shared default instance with
 * ProtoMessageBase so the runtime can find it by class. dispatch then answers the runtime's
 * requests for the initialization flag, the field layout, a new message, a builder or that shared
 * instance.
 */
package app.core;

public final class ConfigMessage extends ProtoMessageBase {
    private static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();
    private int zzd;
    private int zzf;
    private ConfigDetails zzi;
    private boolean zzj;
    private boolean zzk;
    private String zze = "";
    private IntSequence zzg = IntArraySequence.EMPTY;
    private ObjectSequence zzh = ObjectArraySequence.EMPTY;

    static {
        ProtoMessageBase.registerDefaultInstance(ConfigMessage.class, DEFAULT_INSTANCE);
    }

    // Operation codes start at 1; the field names above are resolved by name from the message info.
    @Override
    public final Object dispatch(int method) {
        // Codes 1, 3, 4, 5 and 6 reach the cases below; any other code falls through to the
        // NullPointerException.
        switch (method - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = {"", "", "", EnumVerifiers.VALUE_VERIFIER, "", EnumVerifiers.LIST_VERIFIER, "", ConfigItem.class, "", "", ""};
                // The layout info is tied to DEFAULT_INSTANCE, so every message of this class
                // shares one description.
                return new ProtoMessageInfo(
                        DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new ConfigMessage();
            }
            case 4: {
                // Builders start from the shared default instance.
                return new ProtoBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                // Hands back the registered shared instance itself, not a new message.
                return DEFAULT_INSTANCE;
            }
        }
        throw new NullPointerException();
    }
}
