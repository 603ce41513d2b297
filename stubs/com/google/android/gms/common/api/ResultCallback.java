// Stand-in for Google Play Games services (not the real library): no Play services app here.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
