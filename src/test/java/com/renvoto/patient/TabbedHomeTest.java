/*
 * Hosts HomeFragment in a bare FragmentActivity and checks its reminder bar, the reminder cards of
 * the first tab, the recommendations of the second and one doctor's profile. commitNow adds the
 * fragment at once, so its root view exists immediately. The child tab fragments and their data
 * arrive later, so each step waits with waitUntil before reading. Started activities are read from
 * the host's shadow, and the controller is destroyed at the end.
 */
package com.renvoto.patient;

import static com.renvoto.patient.HomeTestSupport.text;
import static com.renvoto.patient.HomeTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.fragment.HomeFragment;
import com.renvoto.patient.fragment.HomeTab1Fragment;
import com.renvoto.patient.fragment.HomeTab2Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 46: the tabbed home page (no screen hosts it in this version, so a plain activity does):
 * the unfinished reminder bar, the doctors' reminder cards, and the recommended doctors and
 * articles by disease stage.
 */
public class TabbedHomeTest extends AppTest {

    /**
     * Returns the first child fragment of the given type from the fragment's child manager, or
     * null while none is there yet, which lets the test poll until both tabs exist.
     */
    private static <T extends Fragment> T child(HomeFragment home, Class<T> type) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void remindersByDoctorAndRecommendations() {
        logIn("13800000001");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        HomeFragment home = HomeFragment.newInstance("");
        // commitNow runs the transaction synchronously, so rootView can be read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View root = home.rootView;

        // The newest pending reminder waits in the bottom bar.
        waitUntil("the unfinished reminder", () -> "【留言】 术后第二周请坚持每天训练".equals(text(root, R.id.bottom_content)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.bottom_ly).getVisibility());
        // The bar's action opens the reminder's detail screen, with the doctor's name passed as
        // coachName.
        root.findViewById(R.id.execute).performClick();
        Intent message = shadowOf(host).getNextStartedActivity();
        assertEquals(HomeItemMessageDetailsActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("李医生", message.getStringExtra("coachName"));

        // One card per doctor, newest first; the follow-up assistant's has no doctor.
        waitUntil("the tabs", () -> child(home, HomeTab1Fragment.class) != null && child(home, HomeTab2Fragment.class) != null);
        RecyclerView cards = child(home, HomeTab1Fragment.class).rootView.findViewById(R.id.recyclerView);
        // Three cards are expected, and the first view holder is awaited too, since the adapter
        // can report items before the list lays them out.
        waitUntil("the cards", () -> cards.getAdapter().getItemCount() == 3 && cards.findViewHolderForAdapterPosition(0) != null);
        View first = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("李医生 医生的提醒", text(first, R.id.tipName));
        assertEquals("【患者:张三】", text(first, R.id.patientName));
        RecyclerView records = first.findViewById(R.id.itemRecycerView);
        // The first card holds four reminder records.
        assertEquals(4, records.getAdapter().getItemCount());
        waitUntil("the card's records", () -> withText(first, "2025-01-12 12:00:00") != null);
        // Scrolling lays out the second card so that its holder can be found.
        cards.scrollToPosition(1);
        waitUntil("the second card", () -> cards.findViewHolderForAdapterPosition(1) != null);
        assertEquals("随访助手的提醒", text(cards.findViewHolderForAdapterPosition(1).itemView, R.id.tipName));

        // Recommendations: the doctors, and the articles of one stage.
        ((ViewPager) root.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals(View.GONE, root.findViewById(R.id.bottom_ly).getVisibility());
        View tab2 = child(home, HomeTab2Fragment.class).rootView;
        RecyclerView articles = tab2.findViewById(R.id.cnRecyclerView);
        // Four articles and the doctor list must be loaded before a stage is chosen.
        waitUntil("the articles", () -> articles.getAdapter().getItemCount() == 4 && withText(tab2, "王医生") != null);
        ((View) withText(tab2, "术后").getParent()).performClick();
        waitUntil("the stage's articles", () -> articles.getAdapter().getItemCount() == 2
                && withText(tab2, "术后消肿小窍门") != null);
        ((View) withText(tab2, "李医生").getParent()).performClick();
        Intent doctor = shadowOf(host).getNextStartedActivity();
        assertEquals(DoctorDetailsActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("7", doctor.getStringExtra("coachId"));
        DoctorDetailsActivity profile = Robolectric.buildActivity(DoctorDetailsActivity.class, doctor).setup().get();
        // The name arrives after the profile's start-up, and the title and hospital are read once
        // it has.
        waitUntil("the doctor's profile", () -> "李医生".equals(text(profile.getWindow().getDecorView(), R.id.nameTv)));
        assertEquals("主任医师", text(profile.getWindow().getDecorView(), R.id.titleTv));
        assertEquals("市第一人民医院", text(profile.getWindow().getDecorView(), R.id.hospitalTv));
        controller.destroy();
    }
}
