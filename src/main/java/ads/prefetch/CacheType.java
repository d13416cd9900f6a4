/*
 * Kinds of cache storage a CacheEntryInfo can name; in-memory is the only one.
 */
package ads.prefetch;

public enum CacheType {
    IN_MEMORY
}
