/*
 * Logs in, opens HomeActivity on the me tab and presses quit. Logging out must clear the stored
 * token, finish the home screen and start LoginActivity.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.utils.SharedPreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 8: log out from the "me" tab.
 */
public class LogOutTest extends AccountTestBase {

    @Test
    public void logOutFromTheMeTab() {
        logIn("13800000001");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.navigation_mine).performClick();
        // The quit view exists only after the tab switch has run on the looper, so the test waits
        // until it is found and shown.
        waitUntil(() -> home.findViewById(R.id.quit) != null && home.findViewById(R.id.quit).isShown());

        // The home screen has bound the strap service, which the log-out disconnects.
        assertNotNull(BluetoothServiceSingleton.getInstance().blueToothService);
        home.findViewById(R.id.quit).performClick();

        assertEquals("", SharedPreUtil.getInstance().getUser().getToken());
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextScreen(home).getComponent().getClassName());
        // Destroying the controller ends the home screen's lifecycle after the checks.
        controller.destroy();
    }
}
