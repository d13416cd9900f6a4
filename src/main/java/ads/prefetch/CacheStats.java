/*
 * Stateless singleton: empty() returns the same shared instance on every call.
 */
package ads.prefetch;

public final class CacheStats {
    private static final CacheStats EMPTY = new CacheStats();

    private CacheStats() {
    }

    public static CacheStats empty() {
        return EMPTY;
    }
}
