/*
 * Immutable key that PrefetchCache.refill and take are given; take looks up the pending entry by
 * the key's slot. It bundles the factory, params, request and config a load uses with the slot it
 * is cached under. The constructor stores each argument unchecked, so any field may be null.
 */
package ads.prefetch;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzw;

import java.util.concurrent.Executor;

public final class PrefetchKey implements CacheKey {
    public final ComponentFactory factory;
    public final LoadParams params;
    public final zzl request;
    public final String adUnit;
    public final Executor executor;
    public final zzw config;
    public final PrefetchSlot slot;

    public PrefetchKey(ComponentFactory factory, LoadParams params, zzl request, String adUnit, Executor executor, zzw config, PrefetchSlot slot) {
        this.factory = factory;
        this.params = params;
        this.request = request;
        this.adUnit = adUnit;
        this.executor = executor;
        this.config = config;
        this.slot = slot;
    }
}
