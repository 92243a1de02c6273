/*
 * Lists stored sleep history grouped by month. onCreate loads every statistic and sample record
 * from LitePal and stamps each sample with its end day as yyyy年MM月dd日. It also collects each
 * sample's month as yyyy年MM月, drops repeated months while keeping the order in which they first
 * appear, and hands the month list and both record lists to SleepListAdapter for the RecyclerView.
 */
package com.renvoto.patient.huaweiresearch;

import android.os.Bundle;
import android.view.View;

import android.support.v7.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.huaweiresearch.adapter.SleepListAdapter;
import com.renvoto.patient.huaweiresearch.litebeans.SleepHistoryAlgSampleData;
import com.renvoto.patient.huaweiresearch.litebeans.SleepHistoryAlgStatisticData;
import com.renvoto.patient.utils.DateUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.litepal.LitePal;

public class SleepListActivity extends AppCompatActivity {
    private BaseTitleBar titleBar;
    private RecyclerView recyclerView;
    private SleepListAdapter adapter;
    /**
     * Holds one month label per sample until it is deduplicated. The adapter receives this same
     * list object.
     */
    private List<String> Dates;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_list);
        Util.setWindowStatusBarColor(this, R.color.main_bottom_text_s);
        Dates=new ArrayList<String>();
        titleBar = findViewById(R.id.base_actionar);
        titleBar.setTitleName("睡眠");
        titleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, R.mipmap.top_back);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        List<SleepHistoryAlgStatisticData> sleepHistoryAlgStatisticDatas= LitePal.findAll(SleepHistoryAlgStatisticData.class);
        List<SleepHistoryAlgSampleData> sleepHistoryAlgSampleDatas=LitePal.findAll(SleepHistoryAlgSampleData.class);
        // Month order follows the order in which findAll returns the samples. Samples from the
        // same month add the same label again, and the call below collapses these repeats.
        for(int i=0;i<sleepHistoryAlgSampleDatas.size();i++){
            long endtime=sleepHistoryAlgSampleDatas.get(i).getEndTime();
            String endtimeStr= DateUtil.getDateToString(endtime,"yyyy年MM月dd日");
            // endTimeStr is set only on the objects in memory, which are then passed to the
            // adapter.
            sleepHistoryAlgSampleDatas.get(i).setEndTimeStr(endtimeStr);
            String date= DateUtil.getDateToString(endtime,"yyyy年MM月");
            Dates.add(date);
        }
        removeDuplicateWithOrder(Dates);
        adapter=new SleepListAdapter(this,Dates,sleepHistoryAlgStatisticDatas,sleepHistoryAlgSampleDatas);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps only the first occurrence of each string, because set.add returns false for a repeat.
     * For example, [A, B, A, C, B] becomes [A, B, C], and an empty list stays empty.
     */
    private void removeDuplicateWithOrder(List<String> list) {
        Set<String> set = new HashSet<String>();
        List<String> newList = new ArrayList<String>();
        for (Iterator<String> iter = list.iterator(); iter.hasNext(); ) {
            String element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        // The list is rewritten in place instead of being returned, so the caller's Dates
        // reference sees the deduplicated result.
        list.clear();
        list.addAll(newList);
    }
}
