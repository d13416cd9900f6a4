/*
 * Bundles the request, ad unit string and params that a component is built with; all three are
 * final and set only by the constructor.
 */
package ads.prefetch;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzw;

public final class AdConfig {
    public final zzl request;
    public final String adUnit;
    public final zzw params;

    public AdConfig(zzl request, String adUnit, zzw params) {
        this.request = request;
        this.adUnit = adUnit;
        this.params = params;
    }
}
