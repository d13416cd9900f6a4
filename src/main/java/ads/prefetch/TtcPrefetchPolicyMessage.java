package ads.prefetch;

public final class TtcPrefetchPolicyMessage {
    public static final TtcPrefetchPolicyMessage DEFAULT_INSTANCE = new TtcPrefetchPolicyMessage();

    private TtcPrefetchPolicyMessage() {
    }
}
