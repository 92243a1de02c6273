/*
 * Exercises PatientsNewActivity and PatientsInfoActivity with their change screens, all started
 * directly from Intents. The test object registers itself on the default EventBus only inside the
 * test that counts refreshTrain events, and always unregisters in finally. listOf waits for the
 * account's two patients and forces a measure and layout so rows can be read by index. The edit
 * test goes from the list through the row dialog to the detail screen and each change screen, then
 * pauses and resumes the detail screen so it reloads. The last test opens the detail for an
 * unknown id.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.utils.SPUtils;
import com.renvoto.patient.utils.SharedPreUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Job: the other version's patient screens, started by an Intent (no caller reaches them): choose
 * the current patient, and edit a patient's name, phone, address and relation.
 */
public class PatientsNewTest extends MeTabTest {

    /**
     * Filled by onRefresh; each test runs on a new instance, so it starts empty every time.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onRefresh(EventCenter.refreshTrain event) {
        events.add(event);
    }

    private RecyclerView listOf(PatientsNewActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The logged-in account has two patients, so the adapter is complete once it counts 2.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Without a measure and layout the RecyclerView attaches no child views, and getChildAt
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void choosingAPatientMakesItTheCurrentOne() {
        logIn(PHONE);
        // Patient 2 is stored as the current one before the screen loads, which is why only the
        // first row shows the current marker.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "patientId", "2");
        // Registered before the activity is built so no event posted while it opens is missed; the
        // finally block unregisters even when an assertion fails, because the default bus outlives
        // the test.
        EventBus.getDefault().register(this);
        try {
            PatientsNewActivity activity = Robolectric.buildActivity(PatientsNewActivity.class).setup().get();
            RecyclerView list = listOf(activity);
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.current_Patient).getVisibility());
            assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.current_Patient).getVisibility());
            assertEquals("13900000012", text(list.getChildAt(1), R.id.phone_number));

            list.getChildAt(1).findViewById(R.id.onclicl_ly).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            // setP makes the chosen row's patient current: it stores patientId 3 and the name,
            // posts one refreshTrain and finishes the list screen.
            sheet.findViewById(R.id.setP).performClick();
            assertEquals("3", SPUtils.getString(activity, "patientId"));
            assertEquals("王秀英", SharedPreUtil.getInstance().getPatientName());
            assertEquals(1, events.size());
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aPatientsNamePhoneAddressAndRelationAreEdited() {
        logIn(PHONE);
        PatientsNewActivity list = Robolectric.buildActivity(PatientsNewActivity.class).setup().get();
        // Row 0's dialog with lookP starts the detail screen, which is then built from the intent
        // that started fetches.
        listOf(list).getChildAt(0).findViewById(R.id.onclicl_ly).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lookP).performClick();
        // The controller is kept so the detail screen can be paused and resumed after the change
        // screens close.
        ActivityController<PatientsInfoActivity> screen =
                Robolectric.buildActivity(PatientsInfoActivity.class, started(PatientsInfoActivity.class)).setup();
        PatientsInfoActivity info = screen.get();
        waitForText(info.rootView, R.id.p_name, "张建国");
        assertEquals("江苏省南京市玄武区", text(info, R.id.p_adress));
        assertEquals("北京东路1号", text(info, R.id.p_detail));

        info.findViewById(R.id.nameLy).performClick();
        ChangePatientsNameActivity name = open(ChangePatientsNameActivity.class);
        assertEquals("张建国", text(name, R.id.user_name_edit));
        ((TextView) name.findViewById(R.id.user_name_edit)).setText("张建华");
        // The title bar's right text saves; the wait for finishing shows the save went through.
        name.baseTitleBar.rightTv.performClick();
        waitUntil(name::isFinishing);

        // A number the server can't accept: the screen says so and stays.
        info.findViewById(R.id.phoneLy).performClick();
        // A seven-digit number is refused with a toast and the screen stays open; the eleven-digit
        // one is saved and the screen closes.
        ChangePatientsMoblle phone = open(ChangePatientsMoblle.class);
        ((TextView) phone.findViewById(R.id.inputPhone)).setText("1390000");
        phone.findViewById(R.id.save).performClick();
        waitForToast("手机号格式不正确");
        ((TextView) phone.findViewById(R.id.inputPhone)).setText("13900000099");
        phone.findViewById(R.id.save).performClick();
        waitUntil(phone::isFinishing);

        info.findViewById(R.id.detailLy).performClick();
        ChangePatientsDetailLyAdressActivity detail = open(ChangePatientsDetailLyAdressActivity.class);
        ((TextView) detail.findViewById(R.id.address_info_edv)).setText("中山路2号");
        detail.baseTitleBar.rightTv.performClick();
        waitUntil(detail::isFinishing);

        info.findViewById(R.id.drelationLy).performClick();
        // The relation is picked in a dialog on the detail screen itself; select_tv3 stores 朋友, as
        // the backend check below confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_tv3).performClick();

        // Back on the detail screen, which reloads on resume.
        screen.pause().resume();
        // The reload after resume is asynchronous, so the changed name and relation are waited for
        // before the other fields are read.
        waitForText(info.rootView, R.id.p_name, "张建华");
        waitForText(info.rootView, R.id.p_relation, "朋友");
        assertEquals("13900000099", text(info, R.id.p_phone));
        assertEquals("中山路2号", text(info, R.id.p_detail));
        // Checking the backend shows the relation reached the server, not only the screen.
        assertEquals("朋友", backend.patients.byId(2).relation);
    }

    @Test
    public void aDetailThatCannotBeLoadedClosesTheLoadingDialog() {
        logIn(PHONE);
        // No patient has id 999, so the detail load fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientsInfoActivity.class)
                .putExtra("patientId", "999");
        Robolectric.buildActivity(PatientsInfoActivity.class, intent).setup();
        waitForToast("暂无数据");
        // Even when the load fails, the loading dialog must be dismissed and not left over the
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
