// Stand-in for the ad SDK's internal ad size parameters type, written for this project.
package com.google.android.gms.ads.internal.client;

public final class zzw {
}
