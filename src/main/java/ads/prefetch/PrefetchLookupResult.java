/*
 * What PrefetchSource.lookup resolves with: a slot, a cached ad that may be null, and a payload.
 */
package ads.prefetch;

import com.google.android.gms.internal.ads.zzbxd;

public final class PrefetchLookupResult {
    public final PrefetchSlot slot;
    public final CachedAd cachedAd;
    public final zzbxd payload;

    public PrefetchLookupResult(PrefetchSlot slot, CachedAd cachedAd, zzbxd payload) {
        this.slot = slot;
        this.cachedAd = cachedAd;
        this.payload = payload;
    }
}
