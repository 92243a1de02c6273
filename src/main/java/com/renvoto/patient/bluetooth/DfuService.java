package com.renvoto.patient.bluetooth;

import android.app.Activity;

import com.renvoto.patient.BuildConfig;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The firmware-update service that MainActivity starts through DfuServiceInitiator. The update
 * itself is the library's; a tap on its progress notification opens NotificationActivity, which
 * rebuilds HomeActivity and MainActivity with the notification's extras.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }

    @Override
    protected boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
