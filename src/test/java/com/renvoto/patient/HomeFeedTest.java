/*
 * Opens the home tab for a chosen patient and checks the doctor line, the banner of unfinished
 * training tasks and the pending reminders, tapping each to see which activity it starts and with
 * which extras. openHome logs in, stores the patient id and waits until the reminders header reads
 * the expected count; row and clicked then read the list and the started Intents. A patient
 * without a doctor gets a scan button that asks for camera permission before opening the code
 * scanner, and the course page keeps links on its own site while sending others to the browser.
 */
package com.renvoto.patient;

import static com.renvoto.patient.HomeTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.fragment.CyclopediaFragment;
import com.renvoto.patient.utils.SPUtils;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.youth.banner.Banner;

import backend.Patients;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * Job 45: the home tab. The patient's doctor, today's unfinished training tasks in the banner and
 * the pending reminders, each kind opening its screen; a tapped task goes to the training tab.
 */
public class HomeFeedTest extends AppTest {

    /**
     * Kept in a field so the After method closes the home screen even when a test fails.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    /** Logs in, chooses the patient as the patients screen stores it, and opens the home screen. */
    private HomeActivity openHome(String patientId, String tipsTitle) {
        logIn("13800000001");
        SPUtils.putString(RuntimeEnvironment.getApplication(), "patientId", patientId);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = home.get();
        // The header shows the reminder count, so waiting on the exact title waits for the
        // reminders to load.
        waitUntil("the reminders", () -> activity.findViewById(R.id.tipTv) != null
                && tipsTitle.equals(text(activity.findViewById(R.id.tipTv).getRootView(), R.id.tipTv)));
        return activity;
    }

    /**
     * Waits until the row at position is bound, then returns its section view; each kind of
     * reminder uses its own section in the row.
     */
    private static View row(RecyclerView list, int position, int section) {
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(section);
    }

    private static Intent clicked(HomeActivity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theFeedShowsTheDoctorTasksAndPendingRemindersAndOpensEach() {
        HomeActivity activity = openHome("1", "康复提醒(4)");
        View root = activity.getWindow().getDecorView();
        assertEquals("李医生", text(root, R.id.doctor_name));
        // Unfinished tasks only (the third is done), the first one titled.
        waitUntil("the task banner", () -> "[右膝] 直腿抬高(初级)".equals(text(root, R.id.banner_title)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.bannerLy).getVisibility());

        // Pending reminders, newest first: a message, a scale, a follow-up, a withdrawn article.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View message = row(list, 0, R.id.liuyan_ly);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("留言｜术后第二周请坚持每天训练", text(message, R.id.ly_content));
        Intent details = clicked(activity, message);
        assertEquals(HomeItemMessageDetailsActivity.class.getName(), details.getComponent().getClassName());
        HomeItemMessageDetailsActivity shown = Robolectric.buildActivity(HomeItemMessageDetailsActivity.class, details).setup().get();
        assertEquals("术后第二周请坚持每天训练", text(shown.getWindow().getDecorView(), R.id.contentTv));
        assertEquals("2025-01-20 09:30:00", text(shown.getWindow().getDecorView(), R.id.timeTv));

        View scale = row(list, 1, R.id.liangbiao_ly);
        assertEquals("量表｜膝关节功能评分", text(scale, R.id.lb_content));
        Intent form = clicked(activity, scale);
        assertEquals(QuestionActivity.class.getName(), form.getComponent().getClassName());
        // The scale row passes its scale id 3 and its task id 503 as int extras.
        assertEquals(3, form.getIntExtra("scale_id", 0));
        assertEquals(503, form.getIntExtra("task_id", 0));

        Intent followUp = clicked(activity, row(list, 2, R.id.shuifang_ly));
        assertEquals(RandomCallActivity.class.getName(), followUp.getComponent().getClassName());
        // The follow-up row passes its id as a String, not an int.
        assertEquals("504", followUp.getStringExtra("id"));

        View article = row(list, 3, R.id.huanjiao_ly);
        assertEquals("抱歉，该患教文章已下架", text(article, R.id.hj_content));
        Intent page = clicked(activity, article);
        assertEquals(DiscoverWebActivity.class.getName(), page.getComponent().getClassName());
        // A withdrawn article still opens DiscoverWebActivity, with its id 506.
        assertEquals("506", page.getStringExtra("id"));

        root.findViewById(R.id.moreTiptv).performClick();
        assertEquals(RecoveryTipAllActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A tapped task opens the training tab on the home tab's patient.
        Banner banner = activity.findViewById(R.id.banner);
        // The banner's ViewPager2 keeps its pages in a RecyclerView as child 0, which is how a
        // page can be tapped.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        waitUntil("the banner's pages", () -> pages.findViewHolderForAdapterPosition(1) != null);
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap changes the tab in place and keeps patient 1.
        assertEquals(HomeActivity.TAB_TRAIN, activity.currentPosition);
        assertEquals("1", activity.patientId);
    }

    @Test
    public void aPatientWithoutDoctorScansTheDoctorsCode() {
        // Patient 99 is added without a doctor, so the home tab shows no doctor and no reminders.
        Patients.Patient added = new Patients.Patient();
        added.patientId = 99;
        added.userId = 1;
        added.name = "张小三";
        backend.patients.patients.add(added);
        HomeActivity activity = openHome("99", "康复提醒(0)");
        View root = activity.getWindow().getDecorView();
        // The reminders' header reads 康复提醒(0) before they come: their empty view is the sign.
        waitUntil("the doctor line and the reminders", () -> "暂无康复计划".equals(text(root, R.id.banner_title))
                && root.findViewById(R.id.noListDataLy).getVisibility() == View.VISIBLE);
        assertEquals("暂无", text(root, R.id.doctor_name));
        View scan = root.findViewById(R.id.scanCodeTv);
        assertEquals(View.VISIBLE, scan.getVisibility());

        scan.performClick();
        // The first tap only requests the camera permission, with CAMERA_OK as its request code.
        assertEquals(CyclopediaFragment.CAMERA_OK, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission granted, the second tap opens CaptureActivity for a result with
        // REQUEST_CODE.
        scan.performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(scanner);
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals(CyclopediaFragment.REQUEST_CODE, scanner.requestCode);
    }

    @Test
    public void theCourseIntroductionKeepsItsOwnLinksAndSendsOtherSitesToTheBrowser() {
        HomeActivity activity = openHome("1", "康复提醒(4)");
        Intent course = clicked(activity, activity.findViewById(R.id.introduceTv));
        PublicWebViewActivity page = Robolectric.buildActivity(PublicWebViewActivity.class, course).setup().get();
        WebView web = page.findViewById(R.id.discover_webView_content);
        ShadowWebView shown = shadowOf(web);
        assertEquals("http://courses.example/courseDetails?source=app", shown.getLastLoadedUrl());

        // A link on the course site is loaded in the WebView itself.
        shown.getWebViewClient().shouldOverrideUrlLoading(web, "http://courses.example/goods?id=3");
        assertEquals("http://courses.example/goods?id=3", shown.getLastLoadedUrl());
        // A link to another site leaves the last loaded URL unchanged and starts an ACTION_VIEW
        // Intent for it instead.
        shown.getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page");
        assertEquals("http://courses.example/goods?id=3", shown.getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/page", browser.getDataString());
    }
}
