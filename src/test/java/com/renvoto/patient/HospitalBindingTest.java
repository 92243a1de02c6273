package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 31 (older screens): binding a hospital's doctor to one of the user's body parts, by area,
 * hospital and doctor or by scanning the doctor's code. No caller passes tag 1, so the screen is
 * started by an Intent.
 */
public class HospitalBindingTest extends DoctorsTestBase {

    private SettingActivity activity;

    private void openBinding() {
        logIn(PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("tag", 1);
        activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        waitUntil("the body part", () -> "右膝".equals(text(R.id.body_part_tv)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Confirms the wheel dialog that the click opens, on its first entry. */
    private void chooseFirstOf(int row) {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(row).performClick();
        // A progress dialog shows while the list loads; the wheel comes with the answer.
        waitUntil("the choice", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void aDoctorChosenByAreaAndHospitalIsBound() {
        openBinding();
        activity.findViewById(R.id.area_re).performClick();
        PopupWindow areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        areas.getContentView().findViewById(R.id.tv_address_sure).performClick();
        assertEquals("江苏省南京市玄武区", text(R.id.area_tv));

        chooseFirstOf(R.id.hosipital_re);
        assertEquals("市第一人民医院", text(R.id.hosipital_tv));
        chooseFirstOf(R.id.doctor_re);
        assertEquals("李医生", text(R.id.doctor_tv));

        activity.findViewById(R.id.btn_save).performClick();
        waitUntil("the save", () -> "保存成功".equals(latestToast()));
        assertEquals(7, backend.doctors.boundDoctor(31));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_save).getVisibility());
    }

    @Test
    public void aScannedDoctorIsBound() {
        openBinding();
        activity.findViewById(R.id.scan_re).performClick();

        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        // This screen reads the scanned text from the extra "result": the doctor's id.
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result", "8"));

        waitUntil("the binding", () -> "绑定成功".equals(latestToast()));
        assertEquals(8, backend.doctors.boundDoctor(31));
        assertEquals("王医生", text(R.id.doctor_tv));
        assertEquals("骨科医院", text(R.id.hosipital_tv));
    }

    @Test
    public void aHospitalNeedsAnAreaFirst() {
        openBinding();
        activity.findViewById(R.id.hosipital_re).performClick();

        assertEquals("请先选择地区", latestToast());
    }
}
