package ads.prefetch;

import futures.PendingResult;

public final class ChainedResult {
    private ChainedResult() {
    }

    /** A lookup already returns a PendingResult, which chains as it is. */
    public static PendingResult from(PendingResult result) {
        return result;
    }
}
