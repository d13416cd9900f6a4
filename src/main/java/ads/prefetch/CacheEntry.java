/*
 * Pairs a cache key with the cached ad stored under it.
 */
package ads.prefetch;

public final class CacheEntry {
    public final CacheKey key;
    public final CachedAd cachedAd;

    public CacheEntry(CacheKey key, CachedAd cachedAd) {
        this.key = key;
        this.cachedAd = cachedAd;
    }
}
