/*
 * Checks how the research screen responds to Huawei ID sign-in: which of the sign-in button and
 * the data scroll view is shown, and what BridgeManager2 records for the project. The Huawei ID
 * page is built from the intent the home screen started and must finish during create. Its result
 * is then handed back with receiveResult. Success depends only on whether signInOnPhone put an
 * account on the phone beforehand, which the base class clears before each test.
 */
package com.renvoto.patient.huaweiresearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hms.support.hwid.HuaweiIdAccounts;
import com.huawei.hms.support.hwid.ui.HuaweiIdSignInActivity;
import com.renvoto.patient.HomeActivity;
import com.renvoto.patient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 48: signing in with Huawei ID and joining the research project, and a refused sign-in.
 */
public class ResearchSignInTest extends ResearchTestBase {

    /** Taps the sign-in button and lets the Huawei ID page answer. */
    private static void signIn(HomeActivity home) {
        home.findViewById(R.id.huaweiBt).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(HuaweiIdSignInActivity.class.getName(), request.intent.getComponent().getClassName());
        // Only create() runs, so the page must answer and finish at once; a page that waited for
        // input would fail the next assertion.
        Activity page = Robolectric.buildActivity(HuaweiIdSignInActivity.class, request.intent).create().get();
        assertTrue(page.isFinishing());
        // Passes the page's result code and data into the home activity's result handling, which
        // Robolectric would not do by itself.
        shadowOf(home).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // With a condition that is already true, waitUntil skips its loop and just idles the main
        // looper once, running the work the result posted.
        waitUntil(() -> true);
    }

    @Test
    public void signingInWithHuaweiIdJoinsTheStudyAndShowsTheData() {
        // An account is on the phone before the screen opens, so the Huawei ID page answers with a
        // successful sign-in.
        HuaweiIdAccounts.signInOnPhone(OPEN_ID);
        HomeActivity home = openResearch();
        assertEquals(View.VISIBLE, home.findViewById(R.id.huaweiBt).getVisibility());
        assertTrue(gone(home.findViewById(R.id.srcrollView)));

        signIn(home);

        assertTrue(gone(home.findViewById(R.id.huaweiBt)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.srcrollView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.toply).getVisibility());
        BridgeManager2 bridge = BridgeManager2.getInstance(PROJECT);
        assertTrue(bridge.getAuthenticationProvider().isSignedIn());
        // Signing in through the button is expected to also join the study, so consent is asserted
        // alongside the signed-in state.
        assertTrue(bridge.getStudyProjectProvider().isConsented());
    }

    @Test
    public void aRefusedSignInShowsItsCodeAndKeepsTheButton() {
        // No account was put on the phone, so the page refuses and the screen must keep offering
        // sign-in.
        HomeActivity home = openResearch();

        signIn(home);

        // The toast carries the code the refusing page returned.
        assertEquals("sign in failed:2001", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.huaweiBt).getVisibility());
        assertFalse(BridgeManager2.getInstance(PROJECT).getAuthenticationProvider().isSignedIn());
    }

    @Test
    public void aParticipantSeesTheDataAtOnce() {
        // The sign-in and join happen before the screen opens, so the data shows without any tap.
        participant();
        HomeActivity home = openResearch();

        assertTrue(gone(home.findViewById(R.id.huaweiBt)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.srcrollView).getVisibility());
        // No band was paired, so the connect label shows the not-connected text.
        assertEquals("未连接", ((android.widget.TextView) home.findViewById(R.id.connect)).getText().toString());
    }
}
