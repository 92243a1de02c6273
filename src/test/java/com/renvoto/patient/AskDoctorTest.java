/*
 * Drives the asking of a doctor end to end: each test logs in the seeded phone and builds
 * ConsultActivity from an intent shaped like the one a real entry point sends. It fills the title
 * and description through write, presses the ask button, and then checks both what the screen does
 * and what the fake backend stored. waitUntil polls for the asynchronous answers, so the
 * assertions only run once the screen has reacted. Free questions end in a success dialog. Priced
 * ones finish the screen and start PaymentActivity with the price and the new record's id. A blank
 * title is refused, and a photo that fails to upload is dropped while the question still goes.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvoto.patient.bean.MyQuestionBean;
import com.renvoto.patient.fragment.QuestionInfoFragment;
import com.renvoto.patient.utils.AliOssManager;
import com.renvoto.patient.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import backend.Consult;

/**
 * Job 26: writing a question to a doctor.
 */
public class AskDoctorTest extends ConsultTestBase {

    /**
     * Title and description shared by the tests, so the stored question and the list row can be
     * compared with the exact strings that were typed.
     */
    private static final String TITLE = "膝盖术后肿胀";
    private static final String TEXT = "术后第三周，走路多了膝盖就肿，晚上也有些疼，需要怎么处理？";

    /** My questions of a body part, opened as the training tab's consult entry opens it. */
    private MyQuestionsActivity openMyQuestions() {
        // The extras are my_question set to 1 and the seeded body part, the pair the list screen
        // is opened with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyQuestionsActivity.class);
        intent.putExtra("my_question", 1);
        intent.putExtra("bodypartId", BODYPART);
        MyQuestionsActivity list = Robolectric.buildActivity(MyQuestionsActivity.class, intent).setup().get();
        // Rows are counted only after the list has an adapter; counting earlier could read a list
        // that has not loaded yet.
        waitUntil("the list", () -> ((ListView) list.findViewById(R.id.list_questions_view)).getAdapter() != null);
        return list;
    }

    /**
     * Fills the two fields the ask button reads; passing an empty title gives the case the screen
     * refuses.
     */
    private static void write(Activity screen, String title, String text) {
        ((EditText) screen.findViewById(R.id.illness_edit)).setText(title);
        ((EditText) screen.findViewById(R.id.illness_desc_edt)).setText(text);
    }

    @Test
    public void aQuestionIsListedInMyQuestions() {
        logIn(PHONE);
        MyQuestionsActivity list = openMyQuestions();
        // The list first shows the seeded patient's name and no questions, so the single row found
        // later can only be the question this test sends.
        assertEquals("张三", ((TextView) list.findViewById(R.id.patient_tv)).getText().toString());
        assertEquals(0, ((ListView) list.findViewById(R.id.list_questions_view)).getAdapter().getCount());

        list.findViewById(R.id.create_btn).performClick();
        // The create button starts ConsultActivity for a result, and the test builds that activity
        // from the very intent it sent, so the extras are the list's own.
        Intent ask = shadowOf(list).getNextStartedActivityForResult().intent;
        ConsultActivity screen = Robolectric.buildActivity(ConsultActivity.class, ask).setup().get();
        TextView coach = screen.findViewById(R.id.coach_name);
        // The doctor's name comes from the backend; waiting for it means the screen has loaded its
        // doctor before the question is sent.
        waitUntil("the doctor", () -> "李医生".equals(coach.getText().toString()));

        write(screen, TITLE, TEXT);
        screen.findViewById(R.id.ask_btn).performClick();
        // The progress dialog shows while the question is sent; the answer comes in another.
        waitUntil("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "提问成功！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The latest dialog is now the success one, not the progress dialog shown while sending.
        AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Pressing the positive button is what closes the screen, so the test then waits for
        // isFinishing instead of asserting at once.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the screen to close", screen::isFinishing);

        // The backend keeps the first question as it was posted, so title and content must match
        // exactly.
        Consult.Question stored = backend.consult.questions.get(0);
        assertEquals(TITLE, stored.title);
        assertEquals(TEXT, stored.content);

        // Back in the list, which reloads.
        shadowOf(list).receiveResult(ask, 0, null);
        // The result is handed back with code 0, and the list reloads on it; it must then hold
        // exactly one row, titled as sent.
        ListView rows = list.findViewById(R.id.list_questions_view);
        waitUntil("the new question", () -> rows.getAdapter().getCount() == 1);
        assertEquals(TITLE, ((MyQuestionBean.QuestionBean) rows.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void aQuestionWithoutATitleIsNotSent() {
        logIn(PHONE);
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), ConsultActivity.class);
        ask.putExtra(ConsultActivity.TYPE, ConsultActivity.MY_QUESTION);
        ask.putExtra(ConsultActivity.BODYPART_ID, BODYPART);
        // The screen is built directly, without waiting for the doctor.
        ConsultActivity screen = Robolectric.buildActivity(ConsultActivity.class, ask).setup().get();
        write(screen, "", TEXT);

        screen.findViewById(R.id.ask_btn).performClick();

        // The toast and the empty store are asserted without any wait, so the empty-title check
        // acts synchronously on the click, and no question reaches the backend.
        assertEquals("问题标题不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.consult.questions.isEmpty());
    }

    @Test
    public void aPhotoThatFailsToUploadIsLeftOutAndTheQuestionStillGoes() {
        logIn(PHONE);
        // The camera permissions are granted up front, and the picture button then starts the
        // picker for a result with no permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.CAMERA_PERMISSIONS);
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), ConsultActivity.class);
        ask.putExtra(ConsultActivity.TYPE, ConsultActivity.MY_QUESTION);
        ask.putExtra(ConsultActivity.BODYPART_ID, BODYPART);
        ConsultActivity screen = Robolectric.buildActivity(ConsultActivity.class, ask).setup().get();
        TextView coach = screen.findViewById(R.id.coach_name);
        waitUntil("the doctor", () -> "李医生".equals(coach.getText().toString()));
        // Waiting for the upload client means it already holds its credentials before the next
        // step withdraws them on the backend.
        waitUntil("the upload client", () -> AliOssManager.getInstance().getOss() != null);
        // The storage no longer takes the credentials that the client holds.
        backend.media.issued.clear();
        screen.findViewById(R.id.select_pic_img).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker's answer is built in PictureSelector's own intent format, carrying one local
        // picture file taken from PatientsTest.
        LocalMedia picture = new LocalMedia();
        picture.setPath(PatientsTest.picture().getPath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picture))));
        // The failure toast must appear before the question is written, so the failed photo is
        // already dropped when the ask button is pressed.
        waitUntil("the failure", () -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));

        write(screen, TITLE, TEXT);
        screen.findViewById(R.id.ask_btn).performClick();
        waitUntil("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "提问成功！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The question is still stored, with an empty photo list rather than a broken entry.
        assertTrue(backend.consult.questions.get(0).photos.isEmpty());
    }

    @Test
    public void askingAPricedDoctorHandsOnToPayment() {
        logIn(PHONE);
        // The doctor page's ask button: choose a patient for doctor 8 (30 yuan a question).
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), AddPatientActivity.class);
        // coach_id 8 and TAG 1 are the extras the doctor page's ask button sends to the patient
        // chooser.
        choose.putExtra("coach_id", 8);
        choose.putExtra(AddPatientActivity.TAG, 1);
        AddPatientActivity patients = Robolectric.buildActivity(AddPatientActivity.class, choose).setup().get();
        RecyclerView grid = patients.findViewById(R.id.recycler_view);
        // Two seeded patients are expected before any row is touched.
        waitUntil("the patients", () -> grid.getAdapter().getItemCount() == 2);
        // measure and layout are called by hand so row 0 gets a view holder;
        // findViewHolderForAdapterPosition returns null for a position that was never laid out.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relative).performClick();
        patients.findViewById(R.id.next_btn).performClick();

        Intent ask = shadowOf(patients).getNextStartedActivityForResult().intent;
        // Choosing the first row hands patient id 1 on to ConsultActivity.
        assertEquals(1, ask.getIntExtra(ConsultActivity.PATIENTID, -1));
        ConsultActivity screen = Robolectric.buildActivity(ConsultActivity.class, ask).setup().get();
        write(screen, TITLE, TEXT);
        screen.findViewById(R.id.ask_btn).performClick();

        // For a priced doctor no success dialog is awaited; the screen finishes and starts
        // PaymentActivity instead.
        waitUntil("the payment screen", () -> screen.isFinishing());
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The price is doctor 8's price for a question, 30, passed as a float under pay_price.
        assertEquals(30f, pay.getFloatExtra("pay_price", 0), 0);
        // The backend has created a record for doctor 8, left unpaid, and the payment intent
        // carries that record's id under QUESTION_ID.
        Consult.Record record = backend.consult.records.get(0);
        assertEquals(record.id, pay.getIntExtra(QuestionInfoFragment.QUESTION_ID, -1));
        assertEquals(8, record.coachId);
        assertTrue(!record.paid);
    }

    @Test
    public void aPhoneQuestionCostsTheDoctorsPhonePrice() {
        logIn(PHONE);
        // As the doctor page's phone button hands on, for doctor 7 (20 yuan a call, 10 a question).
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), ConsultActivity.class)
                .putExtra("coach_id", 7).putExtra(ConsultActivity.PATIENTID, 1).putExtra(ConsultActivity.TYPE, 2);
        // TYPE 2 together with coach_id and PATIENTID are the extras the phone button sends; the
        // phone field is filled as well.
        ConsultActivity screen = Robolectric.buildActivity(ConsultActivity.class, ask).setup().get();
        write(screen, TITLE, TEXT);
        ((EditText) screen.findViewById(R.id.phone_edit)).setText(PHONE);
        screen.findViewById(R.id.ask_btn).performClick();

        waitUntil("the payment screen", screen::isFinishing);
        // The price is 20, doctor 7's price for a call, not its question price of 10, and the
        // record is stored with type 3 although the screen was opened with type 2.
        assertEquals(20f, shadowOf(screen).getNextStartedActivity().getFloatExtra("pay_price", 0), 0);
        assertEquals(3, backend.consult.records.get(0).type);
    }
}
