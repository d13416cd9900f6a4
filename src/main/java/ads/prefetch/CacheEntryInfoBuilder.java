/*
 * Collects a cache type and stats through chained setters; build copies them into a new
 * CacheEntryInfo, and any field left unset stays null.
 */
package ads.prefetch;

public final class CacheEntryInfoBuilder {
    private CacheType type;
    private CacheStats stats;

    CacheEntryInfoBuilder() {
    }

    public CacheEntryInfoBuilder setType(CacheType type) {
        this.type = type;
        return this;
    }

    public CacheEntryInfoBuilder setStats(CacheStats stats) {
        this.stats = stats;
        return this;
    }

    public CacheEntryInfo build() {
        return new CacheEntryInfo(type, stats);
    }
}
