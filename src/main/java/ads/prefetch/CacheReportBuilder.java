/*
 * Builds a CacheReport; setEntry builds the given entry builder at once, so later changes to that
 * builder are not seen.
 */
package ads.prefetch;

public final class CacheReportBuilder {
    private CacheEntryInfo entry;

    CacheReportBuilder() {
    }

    public CacheReportBuilder setEntry(CacheEntryInfoBuilder entry) {
        this.entry = entry.build();
        return this;
    }

    public CacheReport build() {
        return new CacheReport(entry);
    }
}
