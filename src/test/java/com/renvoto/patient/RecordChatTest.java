/*
 * Tests the screen opened for a record put to a chosen doctor. Its question fragment's view holds
 * the pay button, the dialog layout, the input and the ended marker. askDoctor8 creates the
 * record, and open builds the activity, waits for the doctor's name and returns the fragment's
 * root view. Since open reads record and sets screen, askDoctor8 must run first. Backend calls
 * such as markPaid, recordReply and close change the record before or while the page is open. The
 * tests then check the page's views, the socket count and the record's entries.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.renvoto.patient.utils.AliOssManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import backend.Consult;

/**
 * Job 27 on a question put to a chosen doctor (a record), whose chat runs over the record's
 * socket: the states a record goes through and the follow-up messages a paid one allows.
 */
public class RecordChatTest extends ConsultTestBase {

    /**
     * Created by askDoctor8. Its entries and closed flag are the backend's live state, read after
     * actions on the page.
     */
    private Consult.Record record;
    /**
     * Set by open, and used to read started intents and reach the question fragment.
     */
    private DoctorActivity screen;

    /** Doctor 8 charges 30 yuan a question and allows 2 follow-up messages. */
    private void askDoctor8() {
        logIn(PHONE);
        record = backend.consult.addRecord(1, 8, 1, "膝盖术后肿胀", "术后第三周，走路多了膝盖就肿，晚上也有些疼，需要怎么处理？");
    }

    /** As my questions opens a record. */
    private View open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorActivity.class);
        intent.putExtra("flag", 1);
        intent.putExtra("record_id", record.id);
        screen = Robolectric.buildActivity(DoctorActivity.class, intent).setup().get();
        TextView doctor = screen.findViewById(R.id.doctor_top_name);
        waitUntil("the record", () -> "王医生".equals(doctor.getText().toString()));
        // The fragment's root view is returned, so lookups run within the fragment rather than the
        // whole activity.
        return screen.questionInfoFragment.getView();
    }

    @Test
    public void aRecordIsShownOncePaidAndTheDoctorsReplyArrives() {
        askDoctor8();
        View page = open();
        Button pay = page.findViewById(R.id.pay_for_money_btn);
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals("支付30.00元提问", pay.getText().toString());
        // Before payment the dialog layout is gone and the pay button shows the 30 yuan price with
        // two decimals.
        assertEquals(View.GONE, page.findViewById(R.id.report_linear).getVisibility());

        pay.performClick();
        Intent payment = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The price travels as a float extra, and the delta of 0 demands exactly 30.
        assertEquals(30f, payment.getFloatExtra("pay_price", 0), 0);

        // The payment is confirmed, and the payment screen tells the page.
        backend.consult.markPaid(record.id, 1);
        // The record is marked paid on the backend first, then the payment broadcast is sent. The
        // page is then waited on for its waiting section and one open socket.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("WXPAY_SUCCESS"));
        waitUntil("the waiting record", () -> page.findViewById(R.id.worning_linear).getVisibility() == View.VISIBLE);
        waitUntil("the socket", () -> backend.consult.openSockets(record.id) == 1);

        backend.consult.recordReply(record.id, "先抬高患肢，减少行走");
        LinearLayout dialog = page.findViewById(R.id.report_linear);
        // The reply arrives over the record's socket and adds one child to the dialog layout.
        waitUntil("the reply", () -> dialog.getChildCount() == 1);
        assertEquals("先抬高患肢，减少行走",
                ((TextView) dialog.getChildAt(0).findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void aPaidRecordTakesAsManyFollowUpsAsItAllows() {
        askDoctor8();
        backend.consult.markPaid(record.id, 1);
        backend.consult.recordReply(record.id, "先抬高患肢，减少行走");
        View page = open();
        EditText input = page.findViewById(R.id.ask_edit);
        // With the record paid and one reply already there, the hint shows both allowed follow-ups
        // before any is used.
        assertEquals("追加包剩余2条...", input.getHint().toString());
        waitUntil("the socket", () -> backend.consult.openSockets(record.id) == 1);

        input.setText("要吃消炎药吗");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Each send lowers the hint's count by one, from 2 to 1 after the first. Once none are
        // left the input is disabled.
        waitUntil("one follow-up used", () -> "追加包剩余1条...".equals(input.getHint().toString()));
        input.setText("可以热敷吗");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil("the last follow-up used", () -> !input.isEnabled());

        assertEquals("请购买追加包，然后继续提问", input.getHint().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.add_linear).getVisibility());
        // Three entries: the doctor's reply plus the two follow-ups, the last holding the second
        // text. The dialog layout shows three children to match.
        assertEquals(3, record.entries.size());
        assertEquals("可以热敷吗", record.entries.get(2).reply);
        assertEquals(3, ((LinearLayout) page.findViewById(R.id.report_linear)).getChildCount());
    }

    @Test
    public void aDoctorsReplyThatComesWhileAPictureUploadsIsShown() {
        askDoctor8();
        backend.consult.markPaid(record.id, 1);
        View page = open();
        waitUntil("the socket", () -> backend.consult.openSockets(record.id) == 1);
        waitUntil("the upload client", () -> AliOssManager.getInstance().getOss() != null);
        LinearLayout dialog = page.findViewById(R.id.report_linear);
        LocalMedia picture = new LocalMedia();
        picture.setPath(PatientsTest.picture().getPath());
        // The storage holds the picture back until the doctor's reply is shown.
        synchronized (backend.media) {
            screen.questionInfoFragment.mResults = new ArrayList<>(Collections.singletonList(picture));
            screen.questionInfoFragment.showAskImg();
            backend.consult.recordReply(record.id, "请再拍一张侧面的");
            waitUntil("the reply", () -> dialog.getChildCount() == 2);
        }
        assertEquals("请再拍一张侧面的",
                ((TextView) dialog.getChildAt(1).findViewById(R.id.content_tv)).getText().toString());
        EditText input = page.findViewById(R.id.ask_edit);
        // After the lock is released the picture counts as a follow-up and the hint drops to 1.
        // The dialog stays at two children and the record at two entries, so nothing is added
        // twice.
        waitUntil("the picture counted", () -> "追加包剩余1条...".equals(String.valueOf(input.getHint())));
        assertEquals(2, dialog.getChildCount());
        assertEquals(2, record.entries.size());
    }

    @Test
    public void anEndedRecordShowsItsDialogButTakesNoMessages() {
        askDoctor8();
        backend.consult.markPaid(record.id, 1);
        backend.consult.recordReply(record.id, "先抬高患肢，减少行走");
        backend.consult.close(record.id);

        View page = open();

        // An ended record still shows its one entry, the doctor's reply. It hides the input bar
        // and opens no socket.
        assertEquals(View.VISIBLE, page.findViewById(R.id.past_due).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ask_relative_botm).getVisibility());
        assertEquals(1, ((LinearLayout) page.findViewById(R.id.report_linear)).getChildCount());
        assertEquals(0, backend.consult.openSockets(record.id));
        assertFalse(record.entries.get(0).user);
        assertTrue(record.closed);
    }
}
