package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 30: linking a doctor to a patient from the doctor picker (a followed doctor, or one added
 * by scanning the doctor's code there): the patient applies to that doctor for a plan.
 * The screen is tall, so that every row of the lists is laid out.
 */
@Config(qualifiers = "h1200dp")
public class LinkDoctorTest extends DoctorsTestBase {

    private static final int PATIENT = 5;
    private AddPatientActivity activity;

    /** The training tab's "connect a hospital" opens this screen; a chosen patient leads to the picker. */
    private View openPicker() {
        logIn(PHONE);
        activity = Robolectric.buildActivity(AddPatientActivity.class).setup().get();
        activity.patientId = PATIENT;
        activity.gotoSelectDoctor();
        waitUntil("the doctors", () -> findText(activity, "王医生") != null);
        return activity.getSupportFragmentManager().findFragmentByTag("selectDoctorFragment").getView();
    }

    @Test
    public void choosingADoctorAppliesToThatDoctor() {
        View picker = openPicker();
        ViewGroup list = picker.findViewById(R.id.recycler_view);
        View row = rowOf(findText(picker, "王医生"), list);
        row.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.selected_tv).getVisibility());

        picker.findViewById(R.id.submit_btn).performClick();
        // A progress dialog shows while the choice is sent; the confirmation comes with the answer.
        waitUntil("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "提交成功！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Integer.valueOf(8), backend.doctors.appliedDoctor(PATIENT));

        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submittingWithoutADoctorIsRefused() {
        View picker = openPicker();
        picker.findViewById(R.id.submit_btn).performClick();

        assertEquals("请选择医生！", latestToast());
        assertNull(backend.doctors.appliedDoctor(PATIENT));
    }

    @Test
    public void aDoctorScannedInThePickerJoinsTheList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View picker = openPicker();
        picker.findViewById(R.id.add_coach_img_btn).performClick();

        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_url", backend.doctors.qrLink(9)));

        waitUntil("the scanned doctor", () -> findText(picker, "张医生") != null);
        assertTrue(backend.doctors.followed(1).contains(9));
    }
}
