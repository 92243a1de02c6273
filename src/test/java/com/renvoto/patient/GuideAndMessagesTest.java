/*
 * Shows the first-launch guide pages by adding GuidePageFragment to a bare FragmentActivity and
 * checking that the first page shows its text while the last shows the enter button. Tapping that
 * button clears the first-launch flag, starts HomeActivity and finishes the host. The second test
 * opens MessageActivity, checks its title and closes it with the back image.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.renvoto.patient.fragment.GuidePageFragment;
import com.renvoto.patient.utils.SharedPreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 2, the first-launch guide pages (no pager hosts them in this version, so a plain activity
 * does), and job 56, the conversation list screen (started by an Intent: nothing starts it).
 */
public class GuideAndMessagesTest extends AppTest {

    private GuidePageFragment showPage(FragmentActivity host, int page) {
        GuidePageFragment fragment = GuidePageFragment.newInstance(page);
        // commitNow runs the transaction at once, so the fragment's rootView exists when showPage
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void theLastGuidePageEntersTheApp() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The flag is set to true first, so the assertion after the tap shows the button cleared
        // it.
        SharedPreUtil.getInstance().putFirst(true);

        GuidePageFragment first = showPage(host, 1);
        assertEquals("连接硬件\n指导康复训练", ((TextView) first.rootView.findViewById(R.id.center_tv)).getText().toString());
        assertEquals(View.GONE, first.rootView.findViewById(R.id.button_iv).getVisibility());

        GuidePageFragment last = showPage(host, 5);
        View enter = last.rootView.findViewById(R.id.button_iv);
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(View.GONE, last.rootView.findViewById(R.id.center_tv).getVisibility());
        enter.performClick();

        assertFalse(SharedPreUtil.getInstance().getFirst());
        assertEquals(HomeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void theConversationListShowsItsTitleAndGoesBack() {
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals("会话列表", ((TextView) screen.findViewById(R.id.base_actionbar_title_name)).getText().toString());
        // left_image is the action bar's back control, and tapping it finishes the screen.
        screen.findViewById(R.id.left_image).performClick();
        assertTrue(screen.isFinishing());
    }
}
