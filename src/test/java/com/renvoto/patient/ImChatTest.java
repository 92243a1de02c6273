/*
 * Drives the question chat screen end to end against a backend that also stores the chat. The
 * patient asks a question through the backend, and a second IM client logs in as the doctor and
 * records every message it receives. The screen opens on the question through an Intent, sends a
 * message, and then receives the doctor's reply, which the backend has already saved. Reopening
 * the screen must rebuild the same three-item history, and the SDK singleton is uninitialised
 * after each test.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.adapter.ImChatAdapter;
import com.renvoto.patient.bean.QuestionMsgBean;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.Consult;

/**
 * Job 28: the chat of a question over Tencent IM (its stand-in relay), the newer app's screen,
 * started by an Intent.
 */
public class ImChatTest extends ConsultTestBase {

    /**
     * The doctor client's listener fills this list with one "sender:text" entry per received
     * message. Delivery is asynchronous, so the test polls its size instead of reading it once.
     */
    private final List<String> doctorGot = new ArrayList<>();

    @After
    public void endTheRelay() {
        V2TIMManager.getInstance().unInitSDK();
    }

    /**
     * Turns the adapter's items into strings. Item type 0 is the question itself. A message with a
     * null or empty user id counts as the doctor's, and any other message as the patient's own.
     * The test expects the doctor's saved reply to come out as "doctor:...".
     */
    private static List<String> shown(MyQuestionImActivity screen) {
        RecyclerView list = screen.findViewById(R.id.imRecyclerView);
        List<String> texts = new ArrayList<>();
        for (QuestionMsgBean.ResultDataBean.ApplysBean item : ((ImChatAdapter) list.getAdapter()).getApplys()) {
            texts.add(item.getItemType() == 0 ? "question:" + item.getContent()
                    : (item.getUserId() == null || item.getUserId().isEmpty() ? "doctor:" : "me:") + item.getContent());
        }
        return texts;
    }

    /**
     * Passes the question's id under the "record_id" extra, then waits until the list holds at
     * least one item, so callers can read a loaded list straight away.
     */
    private ActivityController<MyQuestionImActivity> open(Consult.Question question) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyQuestionImActivity.class);
        intent.putExtra("record_id", question.id);
        ActivityController<MyQuestionImActivity> controller =
                Robolectric.buildActivity(MyQuestionImActivity.class, intent).setup();
        waitUntil("the question", () -> !shown(controller.get()).isEmpty());
        return controller;
    }

    @Test
    public void messagesGoBothWaysAndStayInTheHistory() {
        logIn(PHONE);
        Consult.Question question = backend.consult.ask(BODYPART, "膝盖术后肿胀", "术后第三周，走路多了膝盖就肿，需要怎么处理？");
        // The doctor's app, logged in to IM.
        V2TIMManager doctor = V2TIMManager.newClient();
        doctor.login(Consult.coachIdentifier(7), backend.consult.userSig(Consult.coachIdentifier(7)), new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        doctor.messages().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                doctorGot.add(msg.getUserID() + ":" + msg.getTextElem().getText());
            }
        });
        ActivityController<MyQuestionImActivity> controller = open(question);
        MyQuestionImActivity screen = controller.get();
        assertEquals("[question:术后第三周，走路多了膝盖就肿，需要怎么处理？]", shown(screen).toString());
        // The message below goes out through the app's own IM client, so the test first waits
        // until that client is logged in as patient 1. The doctor then sees the sender as
        // "patient_1".
        waitUntil("the log-in", () -> Consult.patientIdentifier(1).equals(V2TIMManager.getInstance().getLoginUser()));

        EditText input = screen.findViewById(R.id.send_text_view);
        input.setText("需要冰敷吗");
        screen.findViewById(R.id.send_button).performClick();
        // Delivery to the doctor and storage on the backend complete independently, so each one
        // has its own wait.
        waitUntil("the doctor's copy", () -> doctorGot.size() == 1);
        assertEquals("patient_1:需要冰敷吗", doctorGot.get(0));
        waitUntil("the stored copy", () -> question.messages.size() == 1);
        assertTrue(question.messages.get(0).fromPatient);

        // The doctor answers: the doctor's app keeps the message on the server and sends it.
        backend.consult.saveDoctorMessage(question.id, 1, "每次冰敷15分钟");
        doctor.sendC2CTextMessage("每次冰敷15分钟", Consult.patientIdentifier(1), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        // Three items means the question, the patient's message and the reply, so the reply sits
        // at index 2.
        waitUntil("the reply", () -> shown(screen).size() == 3);
        assertEquals("doctor:每次冰敷15分钟", shown(screen).get(2));
        // Showing the reply must also, some time afterwards, clear the question's unread flag on
        // the backend.
        waitUntil("the read mark", () -> !question.unread);

        // The new activity gets a new adapter, so its three items must come from the stored
        // history and not from the destroyed screen.
        controller.destroy();
        MyQuestionImActivity again = open(question).get();
        waitUntil("the history", () -> shown(again).size() == 3);
        assertEquals("[question:术后第三周，走路多了膝盖就肿，需要怎么处理？, me:需要冰敷吗, doctor:每次冰敷15分钟]",
                shown(again).toString());
        // Reopening the screen must not resend the patient's message: the doctor still holds only
        // the first copy.
        assertFalse(doctorGot.size() > 1);
    }
}
