/*
 * Starts an ad load as a future and hands back a cached AdComponent on request.
 */
package ads.prefetch;

import com.google.common.util.concurrent.ListenableFuture;

public interface AdLoader {
    ListenableFuture load(LoadParams request, ComponentFactory source, Object o);

    AdComponent getCachedResult();
}
