/*
 * Builds one TtcSignalsProvider when the class loads and returns that same instance from every
 * get.
 */
package ads.prefetch;

public final class TtcSignalsProviderHolder {
    private static final TtcSignalsProvider INSTANCE = new TtcSignalsProvider();

    private TtcSignalsProviderHolder() {
    }

    public static TtcSignalsProvider get() {
        return INSTANCE;
    }
}
