package ads.prefetch;

import com.google.common.util.concurrent.ListenableFuture;

public interface PrefetchCache {
    void refill(PrefetchKey key);

    /** Returns the pending CacheEntry for the key's slot, or null when none is pending. */
    ListenableFuture take(PrefetchKey key);
}
