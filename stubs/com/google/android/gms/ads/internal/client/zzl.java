// Stand-in for the ad SDK's internal ad request type, written for this project.
package com.google.android.gms.ads.internal.client;

public final class zzl {
    public Object w;
    public Object B;
}
