// Stand-in for the ad SDK's internal request payload type, written for this project.
package com.google.android.gms.internal.ads;

public final class zzbxd {
}
