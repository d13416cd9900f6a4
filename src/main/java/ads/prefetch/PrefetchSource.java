package ads.prefetch;

import com.google.common.util.concurrent.ListenableFuture;

public interface PrefetchSource {
    /** Resolves with a PrefetchLookupResult, or null when there is nothing to look up. */
    ListenableFuture lookup(LoadParams request, ComponentFactory source, AdComponent component);
}
