// Stand-in for Google Play services' tasks API (not served by any reachable registry): called
// when a task completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
