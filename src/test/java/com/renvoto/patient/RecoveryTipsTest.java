/*
 * Opens the all-tips screen for patient 1 and checks the first five rows: which kind's section
 * each shows and whether its state marker is visible. section scrolls a row into view, waits for
 * its holder and asserts that the section is visible before returning it. Clicking the filled
 * scale row starts the answers screen. That screen is built from the started intent and checked
 * for the URL its web view last loaded, which carries the account's token.
 */
package com.renvoto.patient;

import static com.renvoto.patient.HomeTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.utils.SPUtils;

import backend.Accounts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * All recovery tips (the home tab's "全部"): every reminder of the patient, done ones included,
 * each kind in its own section with its read / done marker; a filled-in scale opens its answers.
 */
public class RecoveryTipsTest extends AppTest {

    /**
     * A RecyclerView binds holders only for positions on screen, and
     * findViewHolderForAdapterPosition returns null for the others. So the list is scrolled first
     * and then waited on.
     */
    private static View section(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        View section = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        assertEquals(View.VISIBLE, section.getVisibility());
        return section;
    }

    @Test
    public void allTipsShowEachKindWithItsStateAndAFilledScaleOpensItsAnswers() {
        Accounts.Account account = logIn("13800000001");
        // The patient id is put into shared preferences before the screen is built.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "patientId", "1");
        ActivityController<RecoveryTipAllActivity> controller = Robolectric.buildActivity(RecoveryTipAllActivity.class).setup();
        RecoveryTipAllActivity screen = controller.get();
        View root = screen.getWindow().getDecorView();
        // The count in the title is what signals that the tips have loaded, here 6.
        waitUntil("the tips", () -> "康复提醒 (6)".equals(text(root, R.id.tipTv)));
        RecyclerView list = screen.findViewById(R.id.recyclerView);

        assertEquals(View.VISIBLE, section(list, 0, R.id.liuyan_ly).findViewById(R.id.ly_unread).getVisibility());
        View readArticle = section(list, 1, R.id.huanjiao_ly);
        assertEquals("患教｜膝关节置换术后须知", text(readArticle, R.id.hj_content));
        assertEquals(View.VISIBLE, readArticle.findViewById(R.id.hj_read).getVisibility());
        assertEquals(View.VISIBLE, section(list, 2, R.id.liangbiao_ly).findViewById(R.id.lb_fill_empty).getVisibility());
        assertEquals(View.VISIBLE, section(list, 3, R.id.shuifang_ly).findViewById(R.id.sf_fill_empty).getVisibility());
        View filledScale = section(list, 4, R.id.liangbiao_ly);
        assertEquals("量表｜疼痛评分", text(filledScale, R.id.lb_content));
        assertEquals(View.VISIBLE, filledScale.findViewById(R.id.lb_fill_complete).getVisibility());
        // Each row shows one kind's section, so on the scale row the message section stays gone.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.liuyan_ly).getVisibility());

        filledScale.performClick();
        Intent answers = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), answers.getComponent().getClassName());
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, answers).setup().get();
        assertEquals("https://api.patientapp.example/liangbiaoDetail/505/1?userId=1&token=" + account.token + "&mobile=1",
                shadowOf((WebView) detail.findViewById(R.id.discover_webView_content)).getLastLoadedUrl());
        controller.destroy();
    }
}
