// Stand-in for Play services measurement's zzfr: just the zzay().zzk().zza(message) chain that
// Utils.logMessage calls, writing the message to the Android log.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zzfr {
    public zzfr zzay() {
        return this;
    }

    public zzfr zzk() {
        return this;
    }

    public void zza(String message) {
        Log.w("zzfr", message);
    }
}
