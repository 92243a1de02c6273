/*
 * Drives a doctor's profile from its more-answers list to the question page and on to payment,
 * against the test backend. A question from another account, already marked paid and given a
 * reply, is seeded for doctor 8 before anything opens. The test then logs in as PHONE, opens
 * DoctorActivity for that doctor and waits for the profile to load. Clicking the link shows
 * coachMoreAnswersFragment, whose only row is that question with its price. Clicking the row opens
 * questionInfoFragment, which offers a pay button in place of the reply. The button starts
 * PaymentActivity carrying the record's id.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Consult;

/**
 * A doctor's more answers: other patients' answered questions, whose replies a patient sees once
 * paid for.
 */
public class MoreAnswersTest extends ConsultTestBase {

    @Test
    public void anotherPatientsAnsweredQuestionIsListedAndItsRepliesArePaidFor() {
        // Another account's patient asked doctor 8, who answered.
        Consult.Record other = backend.consult.addRecord(2, 8, 1, "肩袖修补术后能游泳吗", "术后两个月，肩膀活动还有些受限，想恢复游泳锻炼。");
        // The paid mark and the reply are set on the backend first, so both are in place when the
        // screens load the record.
        backend.consult.markPaid(other.id, 2);
        backend.consult.recordReply(other.id, "三个月后再开始");
        logIn(PHONE);
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), DoctorActivity.class).putExtra("doctor_id", 8);
        DoctorActivity doctor = Robolectric.buildActivity(DoctorActivity.class, profile).setup().get();
        TextView more = doctor.findViewById(R.id.more_question_tv);
        // Waiting for the doctor's name shows that the profile request has finished before the
        // more-answers link is clicked.
        waitUntil("the profile", () -> "王医生".equals(((TextView) doctor.findViewById(R.id.doctor_name)).getText().toString()));

        more.performClick();
        // The fragment's view and its list adapter both appear asynchronously; waiting for the
        // adapter, not just the view, keeps the test from reading a list that is not filled yet.
        waitUntil("the answers", () -> doctor.coachMoreAnswersFragment.getView() != null
                && ((ListView) doctor.coachMoreAnswersFragment.getView().findViewById(R.id.answer_listview)).getAdapter() != null);
        ListView answers = doctor.coachMoreAnswersFragment.getView().findViewById(R.id.answer_listview);
        assertEquals(1, answers.getAdapter().getCount());
        // Asking the adapter for row 0 builds that row's view directly, so no layout pass of the
        // ListView is needed.
        View row = answers.getAdapter().getView(0, null, answers);
        assertEquals("肩袖修补术后能游泳吗", ((TextView) row.findViewById(R.id.item_title_tv)).getText().toString());
        // This ¥30.00 matches the 30.00 that the question page's pay button names below.
        assertEquals("¥30.00", ((TextView) row.findViewById(R.id.price_tv)).getText().toString());

        answers.performItemClick(row, 0, 0);
        // questionInfoFragment is null until the row click creates it, so it is checked before its
        // view is read.
        waitUntil("the question", () -> doctor.questionInfoFragment != null && doctor.questionInfoFragment.getView() != null
                && ((Button) doctor.questionInfoFragment.getView().findViewById(R.id.pay_for_money_btn)).getVisibility() == View.VISIBLE);
        View page = doctor.questionInfoFragment.getView();
        assertEquals("支付30.00元查看医生回复", ((Button) page.findViewById(R.id.pay_for_money_btn)).getText().toString());
        // While the reply is unpaid, the report section stays hidden and only the pay button is
        // shown.
        assertEquals(View.GONE, page.findViewById(R.id.report_linear).getVisibility());

        page.findViewById(R.id.pay_for_money_btn).performClick();
        // getNextStartedActivity hands back the intent the pay button started; the -1 default
        // makes a missing record_id fail the comparison with other.id.
        Intent pay = shadowOf(doctor).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(other.id, pay.getIntExtra("record_id", -1));
    }
}
