package ads.prefetch;

import futures.PendingResult;

public interface PrefetchCache {
    void refill(PrefetchKey key);

    /** Returns the pending CacheEntry for the key's slot, or null when none is pending. */
    PendingResult take(PrefetchKey key);
}
