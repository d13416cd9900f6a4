/*
 * Wraps one CacheEntryInfo; outside the package it is made only through CacheReportBuilder.
 */
package ads.prefetch;

public final class CacheReport {
    public final CacheEntryInfo entry;

    CacheReport(CacheEntryInfo entry) {
        this.entry = entry;
    }

    public static CacheReportBuilder newBuilder() {
        return new CacheReportBuilder();
    }
}
