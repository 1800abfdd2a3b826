/*
 * Completion callback for a Void task: it passes one of two status strings to the service's zzdo,
 * chosen by whether the task succeeded, then calls access$3000 with the service and null in both
 * cases.
 */
package com.google.android.gms.cast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService zzekd;

    zzaa(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.zzekd = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            this.zzekd.zzdo("remote display stopped");
        } else {
            this.zzekd.zzdo("Unable to stop the remote display, result unsuccessful");
        }
        CastRemoteDisplayLocalService.access$3000(this.zzekd, null);
    }
}
