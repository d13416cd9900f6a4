/*
 * Type-and-stats record whose constructor is package-private, so outside code builds it through
 * CacheEntryInfoBuilder; either field is null if never set.
 */
package ads.prefetch;

public final class CacheEntryInfo {
    public final CacheType type;
    public final CacheStats stats;

    CacheEntryInfo(CacheType type, CacheStats stats) {
        this.type = type;
        this.stats = stats;
    }

    public static CacheEntryInfoBuilder newBuilder() {
        return new CacheEntryInfoBuilder();
    }
}
