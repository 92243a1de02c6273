/*
 * Drives the About screen, opened from the me tab, under Robolectric. One test checks the version
 * text, then opens and closes the product introduction along with its title change. The other
 * sends feedback after a first attempt with an empty message is refused. Each step runs the main
 * looper until the next view or dialog appears, and the feedback test reads what the backend
 * received.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Shop;

/**
 * Job: about the app, the product introduction, and sending feedback (me tab, about).
 */
public class AboutTest extends MeTabTest {

    /**
     * Opens home on the me tab, taps the about entry and returns the AboutApp activity it started.
     */
    private AboutApp about() {
        HomeActivity home = homeOnMeTab();
        home.rootView.findViewById(R.id.about_to).performClick();
        return open(AboutApp.class);
    }

    @Test
    public void aboutShowsTheVersionAndTheProductIntroduction() {
        logIn(PHONE);
        AboutApp about = about();
        assertEquals(BuildConfig.VERSION_NAME, text(about, R.id.version_tv));

        about.findViewById(R.id.about_product_re).performClick();
        // The introduction is a fragment inside the same activity; the wait runs the looper until
        // its text view exists.
        waitUntil(() -> about.findViewById(R.id.product_intro_tv) != null);
        assertEquals("产品介绍", about.baseTitleBar.getTextView().getText().toString());
        assertEquals(about.getString(R.string.product_intro), text(about, R.id.product_intro_tv));

        // Removing the fragment restores the activity's own title and takes the introduction view
        // out.
        about.removeFragment();
        assertEquals("关于", about.baseTitleBar.getTextView().getText().toString());
        assertNull(about.findViewById(R.id.product_intro_tv));
    }

    @Test
    public void feedbackIsCheckedThenSent() {
        logIn(PHONE);
        AboutApp about = about();
        about.findViewById(R.id.question_re).performClick();
        waitUntil(() -> about.findViewById(R.id.send_btn) != null);

        // Sending with nothing filled in is refused with a toast.
        about.findViewById(R.id.send_btn).performClick();
        waitForToast("请写入意见");
        ((TextView) about.findViewById(R.id.message_edit)).setText("训练视频能否加上字幕？");
        ((TextView) about.findViewById(R.id.phone_edit)).setText("13700000010");
        ((TextView) about.findViewById(R.id.email_edit)).setText("zhangsan@example.com");
        about.findViewById(R.id.send_btn).performClick();
        // A progress dialog shows while the request is out; the wait ends once a different alert
        // dialog, the result, is the latest.
        waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog() != null);

        Shop.Feedback sent = backend.shop.feedback.get(0);
        assertEquals("训练视频能否加上字幕？", sent.content);
        assertEquals("zhangsan@example.com", sent.email);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提交成功", shadowOf(done).getMessage().toString());
        // Confirming the result closes the feedback form, so its send button is gone after the
        // looper runs.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(about.findViewById(R.id.send_btn));
    }
}
