/*
 * Tests the question chat screen against the backend's consultation socket. ask logs in and posts
 * a question, and open starts the screen as the question list does, returning only once the
 * doctor's name has loaded. shown reads the adapter's messages as "usermark:content" strings. The
 * tests cover sending and receiving over an open socket, paging the history backwards ten at a
 * time, and an ended question that opens no socket and refuses replies. Every test calls ask
 * before open, since open reads the question's id.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.renvoto.patient.adapter.ChatListAdapter;
import com.renvoto.patient.bean.NewMsgBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Consult;

/**
 * Job 27: the chat of a question over the consultation socket.
 */
public class QuestionChatTest extends ConsultTestBase {

    /**
     * Set by ask and read by open; it stays null until ask has run.
     */
    private Consult.Question question;

    private ActivityController<MyQuestionInfoActivity> open() {
        // As my questions opens a row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyQuestionInfoActivity.class);
        intent.putExtra("flag", 1);
        intent.putExtra(MyQuestionInfoActivity.QUESTION_ID, question.id);
        ActivityController<MyQuestionInfoActivity> controller =
                Robolectric.buildActivity(MyQuestionInfoActivity.class, intent).setup();
        // The doctor's name is filled in only once the question has loaded, so open hands back a
        // screen that already shows the question.
        TextView doctor = controller.get().findViewById(R.id.doctor_top_name);
        waitUntil("the question", () -> "李医生".equals(doctor.getText().toString()));
        return controller;
    }

    private static List<String> shown(MyQuestionInfoActivity screen) {
        RecyclerView list = screen.findViewById(R.id.report_list);
        List<String> texts = new ArrayList<>();
        // Reads the adapter's whole data list rather than laid-out views, so rows scrolled off
        // screen still count.
        for (NewMsgBean msg : ((ChatListAdapter) list.getAdapter()).getAllDataList()) {
            texts.add(msg.usermark + ":" + msg.content);
        }
        return texts;
    }

    private void ask() {
        logIn(PHONE);
        question = backend.consult.ask(BODYPART, "膝盖术后肿胀", "术后第三周，走路多了膝盖就肿，晚上也有些疼，需要怎么处理？");
    }

    @Test
    public void aMessageReachesTheDoctorAndTheReplyComesBack() {
        ask();
        ActivityController<MyQuestionInfoActivity> controller = open();
        MyQuestionInfoActivity screen = controller.get();
        // Once connected, the screen clears its list and asks for the history: a message is typed after that.
        waitUntil("the socket", () -> backend.consult.openSockets(question.id) == 1 && backend.consult.historyServed > 0);

        EditText input = screen.findViewById(R.id.ask_edit);
        input.setText("需要冰敷吗");
        // The message is sent through the keyboard's send action on the input, not through a
        // button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView list = screen.findViewById(R.id.report_list);
        ChatListAdapter adapter = (ChatListAdapter) list.getAdapter();
        // The wait ends only when the single item no longer has isShowingProgress set. The
        // backend's copy of the message is then checked, along with the input having been cleared.
        waitUntil("the server's copy", () -> adapter.getItemCount() == 1 && !adapter.getAllDataList().get(0).isShowingProgress);
        assertEquals("需要冰敷吗", question.messages.get(0).content);
        assertEquals("", input.getText().toString());

        backend.consult.doctorReply(question.id, "每次冰敷15分钟");
        waitUntil("the reply", () -> adapter.getItemCount() == 2);
        assertEquals("每次冰敷15分钟", ((TextView) list.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.content_tv)).getText().toString());
        // The doctor's reply leaves the question marked unread on the backend while the screen is
        // still open.
        assertTrue(question.unread);

        // Leaving marks the reply read; coming back shows the chat from the server.
        screen.findViewById(R.id.left_image).performClick();
        waitUntil("the read mark", () -> !question.unread);
        controller.destroy();
        MyQuestionInfoActivity again = open().get();
        waitUntil("the history", () -> shown(again).size() == 2);
        assertEquals("[user:需要冰敷吗, coach:每次冰敷15分钟]", shown(again).toString());
    }

    @Test
    public void historyComesOldestFirstAPageAtATime() {
        ask();
        // Twelve replies, m1 to m12, are stored. The first page of ten holds m3 to m12, and the
        // older page brings m1 and m2 above them, for 12 in all.
        for (int i = 1; i <= 12; i++) {
            backend.consult.doctorReply(question.id, "m" + i);
        }
        MyQuestionInfoActivity screen = open().get();
        waitUntil("the first page", () -> shown(screen).size() == 10);
        assertEquals("coach:m3", shown(screen).get(0));
        assertEquals("coach:m12", shown(screen).get(9));

        // Pulling down fetches the older page above.
        screen.onRefreshListener();
        waitUntil("the second page", () -> shown(screen).size() == 12);
        assertEquals("coach:m1", shown(screen).get(0));
        assertEquals("coach:m3", shown(screen).get(2));

        // A third fetch finds nothing older. The count stays at 12 and only the end-of-history
        // toast appears.
        screen.onRefreshListener();
        waitUntil("the end of the history", () -> "已无更多数据！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, shown(screen).size());
    }

    @Test
    public void anEndedQuestionTakesNoMoreMessages() {
        ask();
        backend.consult.close(question.id);

        MyQuestionInfoActivity screen = open().get();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.past_due).getVisibility());
        // Zero open sockets shows that the screen did not connect for an ended question, and
        // doctorReply returns false for it.
        assertEquals(0, backend.consult.openSockets(question.id));
        assertFalse(backend.consult.doctorReply(question.id, "还在吗"));
    }
}
