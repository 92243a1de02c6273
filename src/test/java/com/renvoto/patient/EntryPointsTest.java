/*
 * Drives the app from its outside entry points under Robolectric: a Umeng click handed to
 * MipushActivity, a tap on the strap notification handled by NotificationActivity, the update
 * download that HomeActivity's version check starts, and the bound-device history list. Each test
 * uses AppTest's logIn, backend and waitUntil, and reads the Intents the shadows record instead of
 * following real navigation. Where the path goes on, the next activity or service is built again
 * from the recorded Intent, so its extras pass through onCreate or onStartCommand as in a real
 * launch.
 */
package com.renvoto.patient;

import static com.renvoto.patient.HomeTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.bluetooth.NotificationActivity;
import com.renvoto.patient.okhttp.CommonOkHttpClient;
import com.renvoto.patient.push.MipushActivity;
import com.renvoto.patient.utils.DownLoadService;
import com.renvoto.patient.utils.SharedPreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;

import no.nordicsemi.android.dfu.DfuBaseService;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Jobs 51, 52 and 54: the app opened by the system from a push message and from the strap's
 * notification, the app update from the home screen's version check, and the bound-hardware
 * history.
 */
public class EntryPointsTest extends AppTest {

    /** The Intent Umeng hands its click activity: the message JSON in "body", its ids beside. */
    private static Intent umengClick(String body) {
        // The two ids are fixed, and the body goes in unparsed, so a test can send text that is
        // not JSON.
        return new Intent().putExtra("body", body).putExtra("id", "uu-1").putExtra("task_id", "t-1");
    }

    /**
     * The activity gets an empty Intent so its own launch carries no message; the click is fed
     * straight to onMessage, and the result is the next activity it started, or null if it started
     * none.
     */
    private static Intent clicked(String body) {
        MipushActivity push = Robolectric.buildActivity(MipushActivity.class, new Intent()).setup().get();
        push.onMessage(umengClick(body));
        return shadowOf(push).getNextStartedActivity();
    }

    @Test
    public void pushMessageOpensHomeWithItsPatient() {
        logIn("13800000001");
        // The patientId under extra is the patient that the home screen must adopt, as the
        // assertions on patientId and TAB_HOME below check.
        Intent next = clicked("{\"display_type\":\"notification\",\"msg_id\":\"uu-1\","
                + "\"body\":{\"title\":\"训练提醒\",\"text\":\"今天的训练还没有完成\"},\"extra\":{\"patientId\":\"1\"}}");

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Building HomeActivity from the recorded Intent runs its extras through setup, which is
        // what sets patientId and currentPosition.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("1", home.patientId);
        assertEquals(HomeActivity.TAB_HOME, home.currentPosition);
    }

    @Test
    public void pushMessageThatDoesNotParseStillOpensHome() {
        // There is no logIn here: a body that is not JSON must still lead to HomeActivity, only
        // without a patient_id extra.
        Intent next = clicked("not json");

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("patient_id"));
    }

    @Test
    public void strapNotificationRebuildsHomeAndTraining() {
        // The device address is expected to come out unchanged as the extra of the MainActivity
        // Intent.
        Intent tap = new Intent().putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, "C4:7F:51:00:00:01");
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class, tap);
        // The task-root flag is set before setup() so the value is in place when the activity's
        // creation runs; with false, the next test shows nothing is started.
        shadowOf(controller.get()).setIsTaskRoot(true);
        NotificationActivity activity = controller.setup().get();

        // Robolectric hands back the started activities last first.
        Intent main = shadowOf(activity).getNextStartedActivity();
        // Because the shadow hands back the latest first, main is read before home, which means
        // HomeActivity was started before MainActivity.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("C4:7F:51:00:00:01", main.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void strapNotificationOverTheAppOnlyCloses() {
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class, new Intent());
        // Not being task root means the app is already open, and the only effect expected is that
        // the activity finishes.
        shadowOf(controller.get()).setIsTaskRoot(false);
        NotificationActivity activity = controller.setup().get();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateIsDownloadedButAnUnsignedApkIsNotInstalled() throws Exception {
        logIn("13800000001");
        // A newer release than the app's 1.6.0 is out.
        backend.device.appVersion = "1.7.0";
        backend.device.appFile = "patient-1.7.0.apk";
        Application app = RuntimeEnvironment.getApplication();
        // Opening the home screen runs the version check, whose answer makes the app start
        // DownLoadService.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // A one-slot array lets the lambda record the match, since a lambda can only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        waitUntil("the version check", () -> {
            // Each poll takes the next started service and skips any that is not DownLoadService,
            // until that one is seen.
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && DownLoadService.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        Intent start = started[0];
        assertEquals("patient-1.7.0.apk", start.getStringExtra(DownLoadService.FILE_NAME));

        // startCommand(0, 1) passes flags 0 and start id 1, which makes the service queue its
        // request with the download manager.
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        assertEquals(1, shadow.getRequestCount());
        // mTaskId holds the id that enqueue returned; it finds the request here and is the
        // EXTRA_DOWNLOAD_ID of the broadcast below, which must match for the service to react.
        long id = ReflectionHelpers.<Long>getField(service.get(), "mTaskId");
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadow.getRequest(id));

        // The download manager's part: fetch the APK to the destination, then announce it.
        try (Response response = CommonOkHttpClient.okHttpClient.newCall(
                new Request.Builder().url(request.getUri().toString()).build()).execute();
             OutputStream out = new FileOutputStream(new File(request.getDestination().getPath()))) {
            // The shadow download manager fetches nothing, so the app's own OkHttp client gets the
            // file from the request's URI and writes it to the request's destination path.
            assertEquals(200, response.code());
            out.write(response.body().bytes());
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling the main looper delivers the completion broadcast before the checks run.
        shadowOf(Looper.getMainLooper()).idle();

        // No installer, and the user stays signed in.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("13800000001", SharedPreUtil.getInstance().getUser().getPhone());
        // The service is expected to keep running, since it never called stopSelf.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void hardwareHistoryListsTheBindingsNewestFirst() {
        logIn("13800000001");
        BindDeviceHstoryActivity activity = Robolectric.buildActivity(BindDeviceHstoryActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // Both conditions are needed: the count shows the data came, and a bound holder at
        // position 0 shows the row was laid out.
        waitUntil("the history", () -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("短绑带设备", text(first, R.id.device_type));
        assertEquals("设备ID:NS-S-10587", text(first, R.id.device_id));
        // Dates are relative to today, 12 days back here and 40 days back on the last row, which
        // is what makes newest-first order checkable.
        assertEquals(LocalDate.now().minusDays(12) + " 绑定", text(first, R.id.time_tv));
        // RecyclerView binds only rows near the viewport, so row 3 gets a holder only after the
        // scroll.
        list.scrollToPosition(3);
        waitUntil("the last row", () -> list.findViewHolderForAdapterPosition(3) != null);
        View last = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("长绑带设备", text(last, R.id.device_type));
        assertEquals(LocalDate.now().minusDays(40) + " 绑定", text(last, R.id.time_tv));
    }
}
