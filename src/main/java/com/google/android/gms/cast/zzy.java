/*
 * Runnable that captures a CastRemoteDisplayLocalService and its NotificationSettings when built
 * and, when run, passes both unchanged to access$2100, keeping no other state.
 */
package com.google.android.gms.cast;

final class zzy implements Runnable {
    private CastRemoteDisplayLocalService zzekd;
    private CastRemoteDisplayLocalService.NotificationSettings zzekg;

    zzy(CastRemoteDisplayLocalService castRemoteDisplayLocalService, CastRemoteDisplayLocalService.NotificationSettings notificationSettings) {
        this.zzekd = castRemoteDisplayLocalService;
        this.zzekg = notificationSettings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$2100(this.zzekd, this.zzekg);
    }
}
