/*
 * Adds loadAd, which also takes an already cached component, to the AdLoader contract.
 */
package ads.prefetch;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class BaseAdLoader implements AdLoader {
    public abstract ListenableFuture loadAd(LoadParams request, ComponentFactory source, AdComponent cached);
}
