/*
 * Wraps a base ad loader so each load first asks a prefetch source for an ad already fetched for
 * this slot, and falls back to a normal load if none is found. loadWithPrefetch builds the
 * component and, when it qualifies, chains the asynchronous lookup into handlePrefetchResult on
 * the executor. That step returns a cached ad directly, waits on a pending cache entry through
 * loadPrefetched, or loads normally. Every prefetch hit ends in resolveResult, and cachedResult
 * holds the component that getCachedResult reports.
 */
package ads.prefetch;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.common.util.concurrent.FluentFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class PrefetchAdLoader implements AdLoader {
    private final AdLoader loader;
    private final AdLoader prefetchLoader;
    private final PrefetchCache cache;
    private final String slotId;
    private final Executor executor;
    /**
     * Set to the component chosen by the latest load; cleared when a cache entry is taken, then
     * set again in resolveResult.
     */
    private AdComponent cachedResult;

    public PrefetchAdLoader(AdLoader loader, AdLoader prefetchLoader, PrefetchCache cache, String slotId, Executor executor) {
        this.loader = loader;
        this.prefetchLoader = prefetchLoader;
        this.cache = cache;
        this.slotId = slotId;
        this.executor = executor;
    }

    /**
     * Finishes a prefetch hit. If the entry already holds a built ad, that ad gets the component's
     * metadata and is returned at once. Otherwise the prefetched response is stored in the
     * component state and the base loader runs with that component.
     */
    private final ListenableFuture resolveResult(CachedAd input, LoadParams request) {
        AdComponent result = input.component;
        cachedResult = result;
        if (input.ad != null) {
            if (result.getMetadata() != null) {
                input.ad.getDelegate().setMetadata(input.component.getMetadata());
            }
            return Futures.immediateFuture(input.ad);
        }
        result.getState().setPrefetchResponse(input.response);
        return ((BaseAdLoader) this.loader).loadAd(request, null, input.component);
    }

    @Override
    public final ListenableFuture load(LoadParams request, ComponentFactory source, Object o) {
        return loadWithPrefetch(request, source, null);
    }

    @Override
    public final synchronized AdComponent getCachedResult() {
        return cachedResult;
    }

    /**
     * A null lookup means no prefetch applies, so the base load runs with the original request and
     * component.
     */
    final ListenableFuture handlePrefetchResult(LoadParams request, PrefetchKey key, ComponentFactory source, AdComponent cached, PrefetchLookupResult lookup) {
        if (lookup != null) {
            // Copies the caller's key but binds it to the slot from the lookup, so refill and take
            // act on that slot.
            PrefetchKey slotKey = new PrefetchKey(key.factory, key.params, key.request, key.adUnit, key.executor, key.config, lookup.slot);
            if (lookup.cachedAd != null) {
                this.cachedResult = null;
                this.cache.refill(slotKey);
                return resolveResult(lookup.cachedAd, request);
            }
            // A non-null future here means a prefetch for the slot is still in flight; its entry
            // is resolved once it completes. refill is skipped on this path.
            ListenableFuture pending = this.cache.take(slotKey);
            if (pending != null) {
                this.cachedResult = null;
                return Futures.transformAsync(pending, entry -> loadPrefetched((CacheEntry) entry), this.executor);
            }
            this.cache.refill(slotKey);
            // On a miss the request keeps its info but carries the lookup's payload into the
            // normal load.
            request = new LoadParams(request.info, lookup.payload);
        }
        ListenableFuture result = ((BaseAdLoader) this.loader).loadAd(request, source, cached);
        this.cachedResult = cached;
        return result;
    }

    // Records an in-memory cache hit before resolving the prefetched ad.
    final ListenableFuture loadPrefetched(CacheEntry prefetch) throws AdLoadException {
        // A null entry, cached ad or key all end in AdLoadException with code 1, which fails the
        // chained future.
        if (prefetch != null && prefetch.cachedAd != null) {
            CacheKey data = prefetch.key;
            if (data != null) {
                PrefetchKey key = (PrefetchKey) data;
                CacheReportBuilder builder = CacheReport.newBuilder();
                CacheEntryInfoBuilder item = CacheEntryInfo.newBuilder();
                item.setType(CacheType.IN_MEMORY);
                item.setStats(CacheStats.empty());
                builder.setEntry(item);
                CacheReport built = builder.build();
                prefetch.cachedAd.component.getState().getReporter().setCacheReport(built);
                return resolveResult(prefetch.cachedAd, key.params);
            }
        }
        throw new AdLoadException(1, "Empty prefetch");
    }

    public final synchronized ListenableFuture loadWithPrefetch(LoadParams request, ComponentFactory source, AdComponent cached) {
        ComponentBuilder builder = source.newBuilder(request.info);
        builder.withModule(new AdUnitModule(this.slotId));
        AdComponent loaded = (AdComponent) builder.build();
        zzl config = loaded.getConfig().request;
        // The prefetch path is tried only when both w and B of the request config are null;
        // otherwise the component is loaded directly.
        if (config.w == null && config.B == null) {
            AdConfig adConfig = loaded.getConfig();
            // The slot is left null here and filled in from each lookup result in
            // handlePrefetchResult.
            PrefetchKey key = new PrefetchKey(source, request, adConfig.request, adConfig.adUnit, this.executor, adConfig.params, null);
            return Futures.transformAsync(FluentFuture.from(((PrefetchSource) prefetchLoader).lookup(request, source, loaded)), lookup -> handlePrefetchResult(request, key, source, loaded, (PrefetchLookupResult) lookup), this.executor);
        }
        cachedResult = loaded;
        return ((BaseAdLoader) loader).loadAd(request, source, loaded);
    }
}
