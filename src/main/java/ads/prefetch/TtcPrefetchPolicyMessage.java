package ads.prefetch;

import com.google.protobuf.GeneratedMessageLite;

/**
 * The prefetch-policy message, which has no fields, written the way protobuf-lite generates a
 * message; TtcPrefetchPolicy is its builder.
 */
public final class TtcPrefetchPolicyMessage extends GeneratedMessageLite<TtcPrefetchPolicyMessage, TtcPrefetchPolicy> {
    public static final TtcPrefetchPolicyMessage DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new TtcPrefetchPolicyMessage();
        registerDefaultInstance(TtcPrefetchPolicyMessage.class, DEFAULT_INSTANCE);
    }

    private TtcPrefetchPolicyMessage() {
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TtcPrefetchPolicyMessage();
            case NEW_BUILDER:
                return new TtcPrefetchPolicy();
            case BUILD_MESSAGE_INFO:
                // The message-info string of a message with no fields.
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException(method.name());
        }
    }
}
