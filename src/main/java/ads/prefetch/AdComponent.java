/*
 * Holds an ad's config and metadata together with one mutable State made with it. The State
 * carries a prefetch response set on it and a Reporter that keeps the cache report set on it, so
 * whoever holds the component can record both.
 */
package ads.prefetch;

public final class AdComponent {
    private final AdConfig config;
    private final Object metadata;
    /**
     * Created once per component and handed out by getState, so every caller reads and changes the
     * same state.
     */
    private final State state = new State();

    public AdComponent(AdConfig config, Object metadata) {
        this.config = config;
        this.metadata = metadata;
    }

    public AdConfig getConfig() {
        return config;
    }

    public Object getMetadata() {
        return metadata;
    }

    public State getState() {
        return state;
    }

    public static final class State {
        public Object prefetchResponse;
        private final Reporter reporter = new Reporter();

        public void setPrefetchResponse(Object response) {
            this.prefetchResponse = response;
        }

        public Reporter getReporter() {
            return reporter;
        }
    }

    public static final class Reporter {
        public CacheReport cacheReport;

        public void setCacheReport(CacheReport report) {
            this.cacheReport = report;
        }
    }
}
