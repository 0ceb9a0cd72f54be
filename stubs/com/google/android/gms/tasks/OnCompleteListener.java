// Stand-in for Google Play services location (not served for this host): the completion callback
// of a stand-in Task.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
