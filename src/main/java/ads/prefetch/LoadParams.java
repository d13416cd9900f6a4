/*
 * Immutable pair of request info and payload that a load is given; the payload may be null.
 */
package ads.prefetch;

import com.google.android.gms.internal.ads.zzbxd;

public final class LoadParams {
    public final RequestInfo info;
    public final zzbxd payload;

    public LoadParams(RequestInfo info, zzbxd payload) {
        this.info = info;
        this.payload = payload;
    }
}
