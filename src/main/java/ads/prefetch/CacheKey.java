/*
 * Marker type for cache keys, declaring no methods; PrefetchKey implements it.
 */
package ads.prefetch;

public interface CacheKey {
}
