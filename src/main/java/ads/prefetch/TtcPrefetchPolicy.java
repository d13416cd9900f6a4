package ads.prefetch;

public final class TtcPrefetchPolicy extends ProtoBuilder implements ProtoView {
    /**
     * Package-private; the builder starts from the message's default instance.
     */
    TtcPrefetchPolicy() {
        super(TtcPrefetchPolicyMessage.DEFAULT_INSTANCE);
    }
}
