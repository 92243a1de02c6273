/*
 * Hosts DiscoveryFragment in a plain FragmentActivity, waits for its article lists to load from
 * the fake backend, and checks that tapping an article or an expert starts the right screen with
 * the right extras. The second test builds ExpertListActivity from a list of experts made by hand
 * with Gson, without logging in, and checks that tapping an expert opens that expert's column.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.renvoto.patient.bean.DiscoverRecommendBean;
import com.renvoto.patient.fragment.DiscoveryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Job 41: the discover pages (selected and recommended articles, the experts above them). No
 * screen hosts DiscoveryFragment, so the test puts it in a plain activity.
 */
public class DiscoverTest extends DoctorsTestBase {

    @Test
    public void discoverListsTheArticlesAndTheirExperts() {
        logIn(PHONE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoveryFragment discovery = new DiscoveryFragment();
        // commitNow attaches the fragment at once, so getView already returns its view on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discovery).commitNow();
        View page = discovery.getView();

        // The selected page shows first; the recommended page sits beside it.
        waitUntil("the articles", () -> findText(page, "肩关节术后的睡姿") != null && findText(page, "术后如何消肿") != null);
        // The click goes to the row holding the article's title, searched for within the selected
        // list only.
        ViewGroup selected = page.findViewById(R.id.select_lv);
        rowOf(findText(selected, "膝关节术后康复的三个阶段"), selected).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(DiscoverWebActivity.class.getName(), web.getComponent().getClassName());
        // The article's web link travels unchanged under web_link.
        assertEquals("https://wx.rehab-platform.example/article/201.html", web.getStringExtra("web_link"));

        // The expert header holds an avatar beside each expert's name; the avatar next to doctor
        // 8's name is the one clicked.
        View header = page.findViewById(R.id.recommend_ll_doctor_pic);
        ((ViewGroup) findText(header, "王医生").getParent()).findViewById(R.id.item_recommend_iv_avatar).performClick();
        Intent column = shadowOf(host).getNextStartedActivity();
        assertEquals(ExpertArticleActivity.class.getName(), column.getComponent().getClassName());
        // The expert id travels under the key expert_list, the same key ExpertListActivity reads
        // its parcelable list of experts from.
        assertEquals(8, column.getIntExtra("expert_list", -1));
        assertEquals("王医生", column.getStringExtra("expert_name"));
    }

    @Test
    public void theExpertListOpensAnExpertsColumn() {
        ArrayList<DiscoverRecommendBean.DataBean.CoachsBean> experts = new ArrayList<>();
        // Gson fills only id and name; every other field of the bean keeps its default.
        experts.add(new Gson().fromJson("{\"id\":9,\"name\":\"张医生\"}", DiscoverRecommendBean.DataBean.CoachsBean.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpertListActivity.class)
                .putParcelableArrayListExtra("expert_list", experts);
        ExpertListActivity list = Robolectric.buildActivity(ExpertListActivity.class, intent).setup().get();

        ListView rows = list.findViewById(R.id.expert_list);
        // The row view is built from the adapter and passed to performItemClick, which runs the
        // list's item click listener for position 0.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent column = shadowOf(list).getNextStartedActivity();
        assertEquals(9, column.getIntExtra("expert_list", -1));
        assertEquals("张医生", column.getStringExtra("expert_name"));
    }
}
