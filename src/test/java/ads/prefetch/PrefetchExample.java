/*
 * Walks PrefetchAdLoader.load through four lookup states and prints each result. Between calls it
 * changes the lookup and pending fields of one fake. That same fake is passed as both sources to
 * the constructor and as the source given to load. Each case therefore depends on the fields the
 * previous step left set. The output ends with the TTC signals spec and the default theme level.
 */
package ads.prefetch;

import com.google.android.gms.internal.ads.zzbxd;
import com.google.common.util.concurrent.Futures;

import org.junit.Test;
import runtime.ThemeStyle;

/** A caller's walk through PrefetchAdLoader; run with mvn -q test -Dtest=PrefetchExample. */
public class PrefetchExample {
    @Test
    public void run() throws Exception {
        PrefetchAdLoaderTest.Fake loader = new PrefetchAdLoaderTest.Fake(), source = new PrefetchAdLoaderTest.Fake();
        PrefetchAdLoader prefetch = new PrefetchAdLoader(loader, source, source, "unit", Runnable::run);
        LoadParams request = new LoadParams(new RequestInfo(), null);
        PrefetchSlot slot = new PrefetchSlot();
        CachedAd.ReadyAd ready = new CachedAd.ReadyAd();
        source.lookup = new PrefetchLookupResult(slot, new CachedAd(new AdComponent(null, "meta"), ready, null), null);
        // get blocks until the load completes. The printout compares by identity, so only the
        // exact ready ad instance reads as the ready ad.
        Object hit = prefetch.load(request, source, null).get();
        System.out.println("lookup hit -> " + (hit == ready ? "the ready ad" : hit));

        PrefetchKey key = new PrefetchKey(null, request, null, null, null, null, null);
        source.pending = Futures.immediateFuture(new CacheEntry(key, new CachedAd(new AdComponent(null, null), null, "response")));
        source.lookup = new PrefetchLookupResult(slot, null, null);
        System.out.println("pending prefetch -> " + prefetch.load(request, source, null).get());

        // Cleared so the next case does not see the completed future set in the previous step.
        source.pending = null;
        source.lookup = new PrefetchLookupResult(slot, null, new zzbxd());
        System.out.println("nothing pending -> " + prefetch.load(request, source, null).get() + " from the lookup's payload");

        source.lookup = null;
        System.out.println("no lookup -> " + prefetch.load(request, source, null).get());
        System.out.println("ttc spec: " + TtcSignalsProvider.getInstance().create());
        System.out.println("default theme level: " + ThemeStyle.DEFAULT.getLevel());
    }
}
