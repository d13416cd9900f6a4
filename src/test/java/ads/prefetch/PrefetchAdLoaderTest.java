/*
 * Drives PrefetchAdLoader through one fake that plays loader, prefetch source, cache and component
 * factory, with an executor that runs each task on the calling thread. Each test sets what lookup
 * and take return, calls load, and reads the fake's recorded arguments to see which path ran: a
 * ready cached ad, a cached ad that still needs loading, a pending prefetch, an empty prefetch,
 * nothing pending, and a skipped lookup. Three more tests pin the ttc signals spec, the
 * prefetch-policy builder and the default theme level.
 */
package ads.prefetch;

import static org.junit.Assert.*;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzw;
import com.google.android.gms.internal.ads.zzbxd;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import providers.ProviderFactory;
import runtime.ThemeStyle;

public class PrefetchAdLoaderTest {
    /** Loader, prefetch source, cache and component factory in one, recording its calls. */
    static final class Fake extends BaseAdLoader implements PrefetchSource, PrefetchCache, ComponentFactory, ComponentBuilder {
        /**
         * build puts this request into every component the fake makes; the skipped-lookup test
         * sets its w and B.
         */
        final zzl request = new zzl();
        PrefetchLookupResult lookup;
        ListenableFuture pending;
        /**
         * Call counters; JUnit makes a fresh test instance for each test, so both start at zero
         * every time.
         */
        int loads, lookups;
        String adUnit;
        LoadParams params;
        ComponentFactory factory;
        AdComponent component;
        /**
         * Slots last passed to refill and take; null means that call never happened.
         */
        PrefetchSlot refilled, taken;

        /**
         * Forwards with no cached component, so a plain load leaves component null.
         */
        public ListenableFuture load(LoadParams request, ComponentFactory source, Object o) {
            return loadAd(request, source, null);
        }

        public AdComponent getCachedResult() {
            return component;
        }

        public ListenableFuture loadAd(LoadParams request, ComponentFactory source, AdComponent cached) {
            params = request;
            factory = source;
            component = cached;
            // Pre-increment numbers results from one: the first load resolves to "ad #1", the
            // second to "ad #2".
            return Futures.immediateFuture("ad #" + ++loads);
        }

        public ListenableFuture lookup(LoadParams request, ComponentFactory source, AdComponent component) {
            lookups++;
            return Futures.immediateFuture(lookup);
        }

        public void refill(PrefetchKey key) {
            refilled = key.slot;
        }

        public ListenableFuture take(PrefetchKey key) {
            taken = key.slot;
            return pending;
        }

        public ComponentBuilder newBuilder(RequestInfo info) {
            return this;
        }

        public void withModule(AdUnitModule module) {
            adUnit = module.slotId;
        }

        public Object build() {
            // Uses the ad unit from the last withModule call, so a test can see which unit the
            // loader built with.
            return new AdComponent(new AdConfig(request, adUnit, new zzw()), null);
        }
    }

    private final Fake loader = new Fake();
    private final Fake source = new Fake();
    /**
     * One fake serves as both source and cache; Runnable::run runs each task inline, and "unit" is
     * the ad unit that built components are expected to carry.
     */
    private final PrefetchAdLoader prefetch = new PrefetchAdLoader(loader, source, source, "unit", Runnable::run);
    private final LoadParams request = new LoadParams(new RequestInfo(), null);
    private final PrefetchSlot slot = new PrefetchSlot();
    /**
     * Metadata "meta" lets tests see it copied onto a ready ad's delegate.
     */
    private final AdComponent hit = new AdComponent(null, "meta");

    @Test
    public void readyHitIsReturnedAsIsAndCopiesMetadataOnlyWhenPresent() throws Exception {
        CachedAd.ReadyAd ad = new CachedAd.ReadyAd();
        source.lookup = new PrefetchLookupResult(slot, new CachedAd(hit, ad, null), null);
        // A ready cached ad comes back itself rather than a loaded result, and its slot is
        // refilled.
        assertSame(ad, prefetch.load(request, source, null).get());
        assertEquals("meta", ad.getDelegate().metadata);
        assertSame(hit, prefetch.getCachedResult());
        assertSame(slot, source.refilled);

        // A component with null metadata must leave the delegate's earlier "meta" in place.
        AdComponent bare = new AdComponent(null, null);
        source.lookup = new PrefetchLookupResult(slot, new CachedAd(bare, ad, null), null);
        assertSame(ad, prefetch.load(request, source, null).get());
        assertEquals("meta", ad.getDelegate().metadata);
        assertSame(bare, prefetch.getCachedResult());
        // Neither ready hit reaches the real loader.
        assertEquals(0, loader.loads);
    }

    @Test
    public void nonReadyHitSetsResponseAndLoadsWithNoFactory() throws Exception {
        source.lookup = new PrefetchLookupResult(slot, new CachedAd(hit, null, "response"), null);
        assertEquals("ad #1", prefetch.load(request, source, null).get());
        // A hit that is not ready stores its response on the component's state before loading.
        assertEquals("response", hit.getState().prefetchResponse);
        assertSame(request, loader.params);
        // That load gets no component factory, only the cached component.
        assertNull(loader.factory);
        assertSame(hit, loader.component);
        assertSame(hit, prefetch.getCachedResult());
    }

    @Test
    public void pendingPrefetchResolvesWithKeyParamsAndReportsInMemoryHit() throws Exception {
        LoadParams keyParams = new LoadParams(new RequestInfo(), null);
        PrefetchKey key = new PrefetchKey(null, keyParams, null, null, null, null, null);
        // A lookup with no cached ad sends the loader to take the slot's pending entry.
        source.lookup = new PrefetchLookupResult(slot, null, null);
        source.pending = Futures.immediateFuture(new CacheEntry(key, new CachedAd(hit, null, null)));
        assertEquals("ad #1", prefetch.load(request, source, null).get());
        assertSame(slot, source.taken);
        // The load uses the params stored in the pending entry's key, not the caller's.
        assertSame(keyParams, loader.params);
        assertSame(hit, loader.component);
        // The hit is reported on the component as an in-memory cache entry.
        assertEquals(CacheType.IN_MEMORY, hit.getState().getReporter().cacheReport.entry.type);
        assertSame(hit, prefetch.getCachedResult());
    }

    @Test
    public void emptyPrefetchFailsWithCodeOne() throws Exception {
        PrefetchKey key = new PrefetchKey(null, request, null, null, null, null, null);
        source.lookup = new PrefetchLookupResult(slot, null, null);
        CachedAd ad = new CachedAd(hit, null, null);
        // Three empty shapes: no entry, an entry without a cached ad, and one without a key; each
        // must fail with code 1.
        for (CacheEntry entry : new CacheEntry[] {null, new CacheEntry(key, null), new CacheEntry(null, ad)}) {
            source.pending = Futures.immediateFuture(entry);
            try {
                prefetch.load(request, source, null).get();
                fail("expected AdLoadException");
            } catch (ExecutionException e) {
                assertEquals(1, ((AdLoadException) e.getCause()).code);
            }
            // A failed prefetch leaves no cached component behind.
            assertNull(prefetch.getCachedResult());
        }
        assertEquals(0, loader.loads);
    }

    @Test
    public void nothingPendingRefillsThenLoadsWithLookupPayload() throws Exception {
        zzbxd payload = new zzbxd();
        // pending is still null here, so take reports nothing pending.
        source.lookup = new PrefetchLookupResult(slot, null, payload);
        assertEquals("ad #1", prefetch.load(request, source, null).get());
        assertSame(slot, source.taken);
        assertSame(slot, source.refilled);
        // The load gets a new LoadParams joining the lookup's payload with the caller's request
        // info.
        assertSame(payload, loader.params.payload);
        assertSame(request.info, loader.params.info);
        assertSame(source, loader.factory);
        // The component comes from the factory, built with the ad unit given to PrefetchAdLoader.
        assertEquals("unit", loader.component.getConfig().adUnit);
        assertSame(loader.component, prefetch.getCachedResult());
    }

    @Test
    public void nullLookupOrRequestWithWOrBLoadsWithCallersRequest() throws Exception {
        // Row one leaves lookup null; rows two and three set w or B and expect the lookup to be
        // skipped.
        Object[][] wb = {{null, null}, {"w", null}, {null, "B"}};
        for (int i = 0; i < wb.length; i++) {
            source.request.w = wb[i][0];
            source.request.B = wb[i][1];
            // Loads count up across the rows, so row i expects "ad #" followed by i + 1.
            assertEquals("ad #" + (i + 1), prefetch.load(request, source, null).get());
            assertEquals(1, source.lookups); // only the null lookup asks
            assertSame(request, loader.params);
            assertSame(source, loader.factory);
            assertSame(loader.component, prefetch.getCachedResult());
            // None of these paths calls take or refill.
            assertNull(source.taken);
            assertNull(source.refilled);
        }
    }

    @Test
    public void ttcSignalsProviderCreatesNewSpecEachCall() {
        // create is typed Object, so the result is cast.
        StageSpec spec = (StageSpec) TtcSignalsProvider.getInstance().create();
        // Each call must build a new spec.
        assertNotSame(spec, TtcSignalsProvider.getInstance().create());
        assertEquals("ttc", spec.name);
        assertEquals(List.of(Stage.SIGNALS, Stage.RENDERER), spec.stages);
    }

    @Test
    public void ttcPrefetchPolicyBuildsFromTheDefaultInstance() {
        TtcPrefetchPolicy policy = new TtcPrefetchPolicy();
        // The builder must be based on the message's shared default instance, and building it
        // unchanged must give an equal message.
        assertSame(TtcPrefetchPolicyMessage.DEFAULT_INSTANCE, policy.getDefaultInstanceForType());
        assertEquals(TtcPrefetchPolicyMessage.DEFAULT_INSTANCE, policy.build());
    }

    @Test
    public void defaultThemeStyleUsesFactoryLevel() {
        // ThemeStyle.DEFAULT must report the same level as a fresh default style from
        // ProviderFactory, which fixes it at 1.
        assertEquals(ProviderFactory.instance.createDefault().getLevel(), ThemeStyle.DEFAULT.getLevel());
    }
}
