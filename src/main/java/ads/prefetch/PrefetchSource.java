package ads.prefetch;

import futures.PendingResult;

public interface PrefetchSource {
    /** Resolves with a PrefetchLookupResult, or null when there is nothing to look up. */
    PendingResult lookup(LoadParams request, ComponentFactory source, AdComponent component);
}
