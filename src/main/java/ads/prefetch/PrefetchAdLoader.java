package ads.prefetch;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzw;
import com.google.android.gms.internal.ads.zzbxd;

import futures.PendingResult;

import java.util.concurrent.Executor;

public final class PrefetchAdLoader implements AdLoader {
    private final AdLoader loader;
    private final AdLoader prefetchLoader;
    private final PrefetchCache cache;
    private final String slotId;
    private final Executor executor;
    private AdComponent cachedResult;

    public PrefetchAdLoader(AdLoader loader, AdLoader prefetchLoader, PrefetchCache cache, String slotId, Executor executor) {
        this.loader = loader;
        this.prefetchLoader = prefetchLoader;
        this.cache = cache;
        this.slotId = slotId;
        this.executor = executor;
    }

    /**
     * Always records the component as the cached result. A ready ad is returned as is; otherwise
     * the prefetch response goes onto its state and the ad loads with no factory.
     */
    private final PendingResult resolveResult(CachedAd input, LoadParams request) {
        AdComponent result = input.component;
        cachedResult = result;
        if (input.ad != null) {
            // Metadata is copied onto the delegate only when the component has some.
            if (result.getMetadata() != null) {
                input.ad.getDelegate().setMetadata(input.component.getMetadata());
            }
            return FutureUtils.immediate(input.ad);
        }
        result.getState().setPrefetchResponse(input.response);
        AdLoader loaderRef = this.loader;
        AdComponent resultRef = input.component;
        return ((BaseAdLoader) loaderRef).loadAd(request, null, resultRef);
    }

    @Override
    public final PendingResult load(LoadParams request, ComponentFactory source, Object o) {
        // The third argument is ignored, and the load starts with no cached component.
        return loadWithPrefetch(request, source, null);
    }

    @Override
    public final synchronized AdComponent getCachedResult() {
        return cachedResult;
    }

    /**
     * A null lookup skips straight to a plain load with the caller's request.
     */
    final PendingResult handlePrefetchResult(LoadParams request, PrefetchKey key, ComponentFactory source, AdComponent cached, PrefetchLookupResult lookup) {
        if (lookup != null) {
            ComponentFactory factory = key.factory;
            LoadParams params = key.params;
            zzl adRequest = key.request;
            String adUnit = key.adUnit;
            Executor keyExecutor = key.executor;
            zzw config = key.config;
            PrefetchSlot slot = lookup.slot;
            // The key is rebuilt with the lookup's slot so that refill and take address that slot.
            PrefetchKey slotKey = new PrefetchKey(factory, params, adRequest, adUnit, keyExecutor, config, slot);
            if (lookup.cachedAd != null) {
                // Cleared here; resolveResult sets it again from the hit.
                this.cachedResult = null;
                this.cache.refill(slotKey);
                return resolveResult(lookup.cachedAd, request);
            }
            PendingResult pending = this.cache.take(slotKey);
            if (pending != null) {
                this.cachedResult = null;
                return FutureUtils.transformAsync(pending, entry -> loadPrefetched((CacheEntry) entry), this.executor);
            }
            // Nothing pending for this slot: refill it, then load with the lookup's payload
            // instead.
            this.cache.refill(slotKey);
            RequestInfo info = request.info;
            zzbxd payload = lookup.payload;
            request = new LoadParams(info, payload);
        }
        // cachedResult is set only after the load call returns.
        PendingResult result = ((BaseAdLoader) this.loader).loadAd(request, source, cached);
        this.cachedResult = cached;
        return result;
    }

    // Records an in-memory cache hit before resolving the prefetched ad.
    final PendingResult loadPrefetched(CacheEntry prefetch) throws AdLoadException {
        // Throws code 1 when the entry, its ad or its key is missing.
        if (prefetch != null && prefetch.cachedAd != null) {
            CacheKey data = prefetch.key;
            if (data != null) {
                PrefetchKey key = (PrefetchKey) data;
                CacheReportBuilder builder = CacheReport.newBuilder();
                CacheEntryInfoBuilder item = CacheEntryInfo.newBuilder();
                item.setType(CacheType.IN_MEMORY);
                item.setStats(CacheStats.empty());
                builder.setEntry(item);
                CacheReport built = (CacheReport) builder.build();
                prefetch.cachedAd.component.getState().getReporter().setCacheReport(built);
                // Resolves with the params stored in the key, not the caller's request.
                return resolveResult(prefetch.cachedAd, key.params);
            }
        }
        throw new AdLoadException(1, "Empty prefetch");
    }

    public final synchronized PendingResult loadWithPrefetch(LoadParams request, ComponentFactory source, AdComponent cached) {
        ComponentBuilder builder = source.newBuilder(request.info);
        builder.withModule(new AdUnitModule(this.slotId));
        AdComponent loaded = (AdComponent) builder.build();
        loaded.getConfig();
        loaded.getConfig();
        zzl config = loaded.getConfig().request;
        // The prefetch lookup is used only when both w and B are null.
        if (config.w == null && config.B == null) {
            AdConfig adConfig = loaded.getConfig();
            zzl adRequest = adConfig.request;
            String adUnit = adConfig.adUnit;
            zzw params = adConfig.params;
            Executor keyExecutor = this.executor;
            // The key starts with no slot; handlePrefetchResult fills it in from the lookup.
            PrefetchKey key = new PrefetchKey(source, request, adRequest, adUnit, keyExecutor, params, null);
            return FutureUtils.transformAsync(ChainedResult.from(((PrefetchSource) prefetchLoader).lookup(request, source, loaded)), lookup -> handlePrefetchResult(request, key, source, loaded, (PrefetchLookupResult) lookup), this.executor);
        }
        cachedResult = loaded;
        return ((BaseAdLoader) loader).loadAd(request, source, loaded);
    }
}
