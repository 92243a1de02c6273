package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.renvoto.patient.bluetooth.BlueToothService;
import com.renvoto.patient.utils.SharedPreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 8: log out from the "me" tab.
 */
public class LogOutTest extends AccountTestBase {

    @Test
    public void logOutFromTheMeTab() {
        logIn("13800000001");
        // The system runs the strap service the home screen binds.
        Application app = RuntimeEnvironment.getApplication();
        BlueToothService service = Robolectric.buildService(BlueToothService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BlueToothService.class), service.onBind(new Intent()));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.navigation_mine).performClick();
        waitUntil(() -> home.findViewById(R.id.quit) != null && home.findViewById(R.id.quit).isShown());

        home.findViewById(R.id.quit).performClick();

        assertEquals("", SharedPreUtil.getInstance().getUser().getToken());
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextScreen(home).getComponent().getClassName());
        controller.destroy();
    }
}
