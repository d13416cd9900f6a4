package futures;

import java.util.concurrent.CompletableFuture;

/**
 * A result that may not be ready yet, backed by a JDK future.
 */
public final class PendingResult {
    private final CompletableFuture<Object> future;

    public PendingResult(CompletableFuture<Object> future) {
        this.future = future;
    }

    public CompletableFuture<Object> future() {
        return future;
    }
}
