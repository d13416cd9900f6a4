package ads.prefetch;

import futures.PendingResult;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

public final class FutureUtils {
    /** A step that may throw; the chained result then completes exceptionally with that exception. */
    public interface AsyncFunction {
        PendingResult apply(Object input) throws Exception;
    }

    private FutureUtils() {
    }

    public static PendingResult immediate(Object value) {
        return new PendingResult(CompletableFuture.completedFuture(value));
    }

    /** Runs the function on the executor once the input resolves, and resolves with its result. */
    public static PendingResult transformAsync(PendingResult input, AsyncFunction function, Executor executor) {
        return new PendingResult(input.future().thenComposeAsync(value -> {
            try {
                return function.apply(value).future();
            } catch (Exception e) {
                throw new CompletionException(e);
            }
        }, executor));
    }
}
