package ads.prefetch;

import futures.PendingResult;

public interface AdLoader {
    PendingResult load(LoadParams request, ComponentFactory source, Object o);

    AdComponent getCachedResult();
}
