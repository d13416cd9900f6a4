package ads.prefetch;

import futures.PendingResult;

public abstract class BaseAdLoader implements AdLoader {
    public abstract PendingResult loadAd(LoadParams request, ComponentFactory source, AdComponent cached);
}
