/*
 * Tests the privacy popup that LauncherActivity shows on a first launch. launchAndGetPopup sets
 * the activity up, drains the main looper and takes the latest popup Robolectric recorded.
 * Agreeing must clear the first-launch flag in SharedPreUtil, start HomeActivity and finish.
 * Declining must finish with no next activity and leave the flag set. Each test's second launch
 * reads what the first one stored, and the policy link in the popup text is reached by a real
 * touch at a laid-out point.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvoto.patient.utils.SharedPreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 1: the privacy popup on first launch, and the launches after it.
 */
public class LauncherActivityTest extends AppTest {

    private PopupWindow launchAndGetPopup(ActivityController<LauncherActivity> controller) {
        controller.setup();
        // Idling runs whatever setup posted to the main thread before the latest popup is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void agreeingStoresTheFlagAndOpensHome() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class);
        PopupWindow popup = launchAndGetPopup(controller);
        assertNotNull(popup);
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.yes).performClick();

        LauncherActivity activity = controller.get();
        assertFalse(popup.isShowing());
        // Once the flag is false, the launch below skips the popup.
        assertFalse(SharedPreUtil.getInstance().getFirst());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A later launch goes straight to the home screen, without the popup.
        ActivityController<LauncherActivity> again = Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.get().isFinishing());
        // Building HomeActivity from the very intent the launcher started checks that this intent
        // can bring up the home screen.
        Robolectric.buildActivity(HomeActivity.class, next).setup();
    }

    @Test
    public void decliningClosesTheAppAndAsksAgainNextTime() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class);
        PopupWindow popup = launchAndGetPopup(controller);

        popup.getContentView().findViewById(R.id.no).performClick();

        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(SharedPreUtil.getInstance().getFirst());
        // The flag stayed true, so a new launch must build and show a popup again, and it must be
        // a different instance from the first one.
        PopupWindow second = launchAndGetPopup(Robolectric.buildActivity(LauncherActivity.class));
        assertTrue(second != popup && second.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePolicyLinkOpensThePolicyScreen() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class);
        PopupWindow popup = launchAndGetPopup(controller);
        TextView content = popup.getContentView().findViewById(R.id.content);
        // Measuring at an exact width of 1000 px with an unspecified height, then laying out,
        // gives the view a width and a Layout to query.
        content.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        Spanned text = (Spanned) content.getText();
        // The test takes the first clickable span as the policy link.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        // A point of the text that the layout maps into the link.
        Layout layout = content.getLayout();
        // A value of -1 means no point has been found yet. The outer loop stops as soon as x is
        // set, and the inner loop breaks on the first hit.
        float x = -1;
        float y = -1;
        for (int line = 0; line < layout.getLineCount() && x < 0; line++) {
            for (int px = 0; px < content.getWidth(); px++) {
                int offset = layout.getOffsetForHorizontal(line, px);
                // The strict bounds skip the span's first and last offsets, so the chosen point
                // lies inside the link and not on an edge shared with neighbouring text.
                if (offset > text.getSpanStart(link) && offset < text.getSpanEnd(link)) {
                    x = px + content.getTotalPaddingLeft();
                    // Layout coordinates exclude padding, while touch coordinates are relative to
                    // the view, so both axes add the padding. The extra 1 px puts y inside the
                    // line, not on its top edge.
                    y = layout.getLineTop(line) + 1 + content.getTotalPaddingTop();
                    break;
                }
            }
        }
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart form a tap that the TextView routes to
        // the span under that point.
        content.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        content.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent policy = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), policy.getComponent().getClassName());
        // The policy screen is built from the intent the link started, and its WebView must have
        // loaded the policy page.
        PolicyActivity screen = Robolectric.buildActivity(PolicyActivity.class, policy).setup().get();
        assertEquals("https://app.clinic-portal.example/gst_protocol.html",
                shadowOf((android.webkit.WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The back button must finish the policy screen.
        screen.findViewById(R.id.left_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
