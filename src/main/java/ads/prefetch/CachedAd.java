package ads.prefetch;

/**
 * A cached component with its ad when the ad is ready, or the prefetch response to load it from.
 */
public final class CachedAd {
    public final AdComponent component;
    public final ReadyAd ad;
    public final Object response;

    public CachedAd(AdComponent component, ReadyAd ad, Object response) {
        this.component = component;
        this.ad = ad;
        this.response = response;
    }

    public static final class ReadyAd {
        private final Delegate delegate = new Delegate();

        public Delegate getDelegate() {
            return delegate;
        }
    }

    public static final class Delegate {
        public Object metadata;

        public void setMetadata(Object metadata) {
            this.metadata = metadata;
        }
    }
}
