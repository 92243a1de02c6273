/*
 * Follows the follow-up from its row on the home tab through RandomCallActivity, where disease
 * sites are chosen, to RandomCallNextActivity, where the surgery plan is answered and sent. The
 * answers are then read from reminder 504 in backend.home.reminders, and the home tab must reload
 * with one pending reminder fewer. Submitting the same follow-up again must be refused. All
 * controllers are destroyed at the end in reverse order of creation.
 */
package com.renvoto.patient;

import static com.renvoto.patient.HomeTestSupport.text;
import static com.renvoto.patient.HomeTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.utils.SPUtils;

import backend.Home;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 47: the smart follow-up, from its reminder on the home tab. The answers are stored, the
 * follow-up is done and leaves the pending reminders.
 */
public class FollowUpTest extends AppTest {

    @Test
    public void answeringTheFollowUpStoresItAndTheHomeTabDropsIt() {
        logIn("13800000001");
        // Stored under patientId as the patients screen does, so HomeActivity loads the reminders
        // of patient 1.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "patientId", "1");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View homeRoot = home.get().getWindow().getDecorView();
        waitUntil("the reminders", () -> homeRoot.findViewById(R.id.tipTv) != null
                && "康复提醒(4)".equals(text(homeRoot, R.id.tipTv)));
        RecyclerView reminders = home.get().findViewById(R.id.recyclerView);
        // Position 2 of the reminder list is the follow-up, whose shuifang_ly section opens
        // RandomCallActivity.
        waitUntil("the follow-up row", () -> reminders.findViewHolderForAdapterPosition(2) != null);
        reminders.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.shuifang_ly).performClick();
        Intent open = shadowOf(home.get()).getNextStartedActivity();

        ActivityController<RandomCallActivity> sites = Robolectric.buildActivity(RandomCallActivity.class, open).setup();
        View sitesRoot = sites.get().getWindow().getDecorView();
        // Going on without a disease site is refused.
        sitesRoot.findViewById(R.id.next_btn).performClick();
        assertEquals("请选择您的疾病部位", ShadowToast.getTextOfLatestToast());
        waitUntil("the sites", () -> withText(sitesRoot, "膝") != null);
        ((View) withText(sitesRoot, "膝").getParent()).performClick();
        ((View) withText(sitesRoot, "髋").getParent()).performClick();
        sitesRoot.findViewById(R.id.next_btn).performClick();
        Intent next = shadowOf(sites.get()).getNextStartedActivity();
        // selectStr is not in click order: knee then hip are clicked, yet the extra reads hip
        // first.
        assertEquals("髋,膝", next.getStringExtra("selectStr"));

        ActivityController<RandomCallNextActivity> plan = Robolectric.buildActivity(RandomCallNextActivity.class, next).setup();
        plan.get().findViewById(R.id.submit_btn).performClick();
        // Submitting with no radio button checked is refused with a toast and sends nothing.
        assertEquals("请选择近期是否有做手术的计划", ShadowToast.getTextOfLatestToast());
        ((RadioButton) plan.get().findViewById(R.id.radiobutton4)).setChecked(true);
        plan.get().findViewById(R.id.submit_btn).performClick();
        // The plan screen finishes only once the answers are sent, so this wait also waits for the
        // backend.
        waitUntil("the answers to be sent", () -> plan.get().isFinishing());

        assertTrue(sites.get().isFinishing());
        Home.Reminder followUp = null;
        // The loop keeps the last reminder whose id is 504; followUp stays null if none matches.
        for (Home.Reminder r : backend.home.reminders) {
            if (r.id.equals("504")) {
                followUp = r;
            }
        }
        assertEquals("髋,膝", followUp.diseaseSite);
        // radiobutton4 is stored as operationStatus 4, and readStatus 2 marks the follow-up as
        // done.
        assertEquals(Integer.valueOf(4), followUp.operationStatus);
        assertEquals("2", followUp.readStatus);
        // The header count drops from 4 to 3 once the home tab reloads its reminders.
        waitUntil("the home tab to reload", () -> "康复提醒(3)".equals(text(homeRoot, R.id.tipTv)));

        // The same follow-up can't be answered twice.
        ActivityController<RandomCallNextActivity> again = Robolectric.buildActivity(RandomCallNextActivity.class, next).setup();
        ((RadioButton) again.get().findViewById(R.id.radiobutton1)).setChecked(true);
        // Built again from the same Intent, with a different answer checked, the backend refuses
        // the second submit with a toast.
        again.get().findViewById(R.id.submit_btn).performClick();
        waitUntil("the refusal", () -> "该随访已填写".equals(ShadowToast.getTextOfLatestToast()));

        again.destroy();
        plan.destroy();
        sites.destroy();
        // The home controller is paused and stopped before destroy so it runs the full end of its
        // lifecycle.
        home.pause().stop().destroy();
    }
}
