/*
 * Checks the doctors tab, a doctor's profile, clinic schedule, articles and column, and following
 * a doctor by QR code, all against doctors 7 and 8, whom the seeded user 1 follows. openDoctorsTab
 * binds a real BlueToothService by hand before building HomeActivity, switches to the doctors tab
 * and polls until its fragment has a view; closeHome destroys that activity after each test. The
 * schedule checks count white day cells and compare them with clinicDaysWithin, which works out
 * the Mondays and Wednesdays from today's date, so they hold on any day the tests run. Other tests
 * build DoctorActivity directly through openProfile.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvoto.patient.bluetooth.BlueToothService;
import com.renvoto.patient.fragment.CyclopediaFragment;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Job 29: the doctors tab lists the doctors the user follows; a doctor's profile, clinic
 * schedule, articles and column. Job 30 (scanned code): scanning a doctor's QR code in the tab
 * follows that doctor.
 * The screen is tall, so that every row of the lists is laid out.
 */
@Config(qualifiers = "h1200dp")
public class DoctorsTabTest extends DoctorsTestBase {

    /**
     * Kept so closeHome can destroy the activity; it stays null in tests that never open the tab.
     */
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;

    /** Closes the home screen, which lets its strap service go. */
    @After
    public void closeHome() {
        if (homeController != null) {
            homeController.destroy();
        }
    }

    private View openDoctorsTab() {
        logIn(PHONE);
        // The system runs the strap service the home screen binds.
        Application app = RuntimeEnvironment.getApplication();
        BlueToothService service = Robolectric.buildService(BlueToothService.class).create().get();
        // Robolectric starts no service on bindService; registering this service's binder under
        // its component name lets the home screen's bind connect.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BlueToothService.class), service.onBind(new Intent()));
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        // Selecting the menu item at index TAB_DOCTOR switches the bottom navigation as a tap
        // would.
        navigation.setSelectedItemId(navigation.getMenu().getItem(HomeActivity.TAB_DOCTOR).getItemId());
        waitUntil("the doctors tab", () -> doctorsTab() != null);
        return doctorsTab();
    }

    /**
     * Returns the view of the first CyclopediaFragment among the home screen's fragments, or null
     * while none is attached, which is what the polling in openDoctorsTab relies on.
     */
    private View doctorsTab() {
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CyclopediaFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Builds the profile directly by doctor_id and waits until the hospital text from the backend
     * appears.
     */
    private DoctorActivity openProfile(int coachId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorActivity.class).putExtra("doctor_id", coachId);
        DoctorActivity doctor = Robolectric.buildActivity(DoctorActivity.class, intent).setup().get();
        waitUntil("the profile", () -> findText(doctor, "市第一人民医院") != null);
        return doctor;
    }

    /** Clinic days of the doctor 7 (Mondays and Wednesdays) among the given number of days from today. */
    private static int clinicDaysWithin(int days) {
        int count = 0;
        Calendar day = Calendar.getInstance();
        // Counts day by day starting with today. For example, if today is a Tuesday and days is 7,
        // the days run Tuesday to Monday, which holds one Wednesday and one Monday, so the result
        // is 2.
        for (int i = 0; i < days; i++) {
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            if (weekday == Calendar.MONDAY || weekday == Calendar.WEDNESDAY) {
                count++;
            }
            day.add(Calendar.DATE, 1);
        }
        return count;
    }

    @Test
    public void theTabListsTheFollowedDoctorsAndOpensAProfile() {
        View tab = openDoctorsTab();
        waitUntil("the doctors", () -> findText(tab, "李医生") != null && findText(tab, "王医生") != null);

        ViewGroup list = tab.findViewById(R.id.coach_list_view);
        rowOf(findText(tab, "李医生"), list).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DoctorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("doctor_id", -1));
        DoctorActivity doctor = Robolectric.buildActivity(DoctorActivity.class, next).setup().get();
        waitUntil("the profile", () -> findText(doctor, "李医生") != null);
        assertEquals("主任医师", ((TextView) doctor.findViewById(R.id.doctor_title_tv)).getText().toString());
        // Doctor 7 has two seeded articles.
        assertEquals(2, ((ListView) doctor.findViewById(R.id.doctor_a_listview)).getAdapter().getCount());
        LinearLayout dates = doctor.findViewById(R.id.linear_date);
        int highlighted = 0;
        // The first seven children of the date strip are compared with the clinic days among the
        // seven days from today, a white text color marking a clinic day.
        for (int i = 0; i < 7; i++) {
            if (((TextView) dates.getChildAt(i)).getCurrentTextColor() == Color.WHITE) {
                highlighted++;
            }
        }
        assertEquals(clinicDaysWithin(7), highlighted);
    }

    @Test
    public void theScheduleMarksTheClinicDays() {
        logIn(PHONE);
        DoctorActivity doctor = openProfile(7);
        // ask_question3 is the profile's schedule entry, which starts CalendarActivity.
        doctor.findViewById(R.id.ask_question3).performClick();

        Intent next = shadowOf(doctor).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, next).setup().get();
        GridView grid = calendar.findViewById(R.id.date_grid_view);
        waitUntil("the schedule", () -> grid.getAdapter() != null);
        assertEquals("李医生", ((TextView) calendar.findViewById(R.id.name_tv)).getText().toString());
        int marked = 0;
        // Each cell is built fresh from the adapter with no view to reuse, and its day text's
        // color is read.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView day = grid.getAdapter().getView(i, null, grid).findViewById(R.id.date_tv);
            if (day.getCurrentTextColor() == Color.WHITE) {
                marked++;
            }
        }
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 and Saturday 7, so the span is 35 days when today is a Sunday
        // and 29 when it is a Saturday.
        assertEquals(clinicDaysWithin(35 - today + 1), marked);
    }

    @Test
    public void anArticleShowsTheDoctorsCommentsAndCountsTheRead() {
        logIn(PHONE);
        DoctorActivity doctor = openProfile(7);
        ListView articles = doctor.findViewById(R.id.doctor_a_listview);
        // Clicking the first row opens the article with id 201.
        articles.performItemClick(articles.getAdapter().getView(0, null, articles), 0, 0);

        Intent next = shadowOf(doctor).getNextStartedActivity();
        assertEquals(201, next.getIntExtra(ArticleActivity.ARTICLE_ID, -1));
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, next).setup().get();
        waitUntil("the article", () -> findText(article, "膝关节术后康复的三个阶段") != null);
        LinearLayout comments = article.findViewById(R.id.recommend_linear);
        // The article has one comment row, holding the commenting doctor's name and comment text.
        assertEquals(1, comments.getChildCount());
        assertNotNull(findText(comments, "王医生"));
        assertNotNull(findText(comments, "很实用"));
        // The backend counts the read, leaving the first seeded article's view count at 13.
        assertEquals(13, backend.doctors.articles.get(0).views);
    }

    @Test
    public void theColumnListsTheDoctorsArticlesAndOpensOne() {
        logIn(PHONE);
        DoctorActivity doctor = openProfile(7);
        doctor.findViewById(R.id.more_a_tv).performClick();

        Intent next = shadowOf(doctor).getNextStartedActivity();
        // The column receives the doctor id under expert_list, as from the discover page.
        assertEquals(7, next.getIntExtra("expert_list", -1));
        ExpertArticleActivity column = Robolectric.buildActivity(ExpertArticleActivity.class, next).setup().get();
        ListView list = column.findViewById(R.id.expert_article_list);
        waitUntil("the articles", () -> list.getAdapter().getCount() == 2);
        assertEquals("骨科", ((TextView) column.findViewById(R.id.item_expert_tv_department)).getText().toString());
        // The pinned article comes first.
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.item_discover_recomend_tv_detail);
        assertEquals("膝关节术后康复的三个阶段", first.getText().toString());

        // Row 1 holds the other article, which opens in DiscoverWebActivity.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent web = shadowOf(column).getNextStartedActivity();
        DiscoverWebActivity page = Robolectric.buildActivity(DiscoverWebActivity.class, web).setup().get();
        ShadowWebView webView = shadowOf((android.webkit.WebView) page.findViewById(R.id.discover_webView_content));
        // ShadowWebView records the last URL loaded, and article 202's link shows that the second
        // row's article was opened.
        assertEquals("https://wx.rehab-platform.example/article/202.html", webView.getLastLoadedUrl());
    }

    @Test
    public void scanningADoctorsCodeFollowsTheDoctor() {
        View tab = openDoctorsTab();
        waitUntil("the doctors", () -> findText(tab, "李医生") != null);

        tab.findViewById(R.id.top_add_img).performClick();
        // Without the camera permission the tap asks for it with request code CAMERA_OK.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(CyclopediaFragment.CAMERA_OK, asked.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered to the home activity's onRequestPermissionsResult by hand, with
        // the permissions that were asked for.
        home.onRequestPermissionsResult(CyclopediaFragment.CAMERA_OK, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult scanner = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals(CyclopediaFragment.REQUEST_CODE, scanner.requestCode);
        // The scanner's answer carries the scanned link under result_url, and qrLink(9) is doctor
        // 9's code.
        shadowOf(home).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_url", backend.doctors.qrLink(9)));

        waitUntil("the new doctor", () -> findText(tab, "张医生") != null);
        // User 1 then follows 7, 8 and 9, in that order.
        assertEquals(Arrays.asList(7, 8, 9), backend.doctors.followed(1));
    }

    @Test
    public void anUnknownCodeIsRefused() {
        // The permission is granted before the tab opens, so the tap below starts the scanner at
        // once, with no permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View tab = openDoctorsTab();
        waitUntil("the doctors", () -> findText(tab, "李医生") != null);

        tab.findViewById(R.id.top_add_img).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(home).getNextStartedActivityForResult();
        // qrLink(99) names a doctor the backend does not know.
        shadowOf(home).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_url", backend.doctors.qrLink(99)));

        waitUntil("the refusal", () -> "无效的二维码".equals(latestToast()));
        // The refusal leaves user 1's follows at 7 and 8.
        assertEquals(Arrays.asList(7, 8), backend.doctors.followed(1));
    }

    @Test
    public void withNoDoctorsTheTabOffersToAddOne() {
        // Clearing the follows before the tab loads makes the doctors list come back empty.
        backend.doctors.follows.clear();
        View tab = openDoctorsTab();

        View prompt = tab.findViewById(R.id.add_coach_relative);
        // The add prompt is waited for, since it shows once the empty list has arrived, and no
        // followed doctor is listed.
        waitUntil("the prompt", () -> prompt.getVisibility() == View.VISIBLE);
        assertNull(findText(tab, "李医生"));
    }
}
