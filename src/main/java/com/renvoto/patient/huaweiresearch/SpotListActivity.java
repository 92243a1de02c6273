/*
 * Builds the blood-oxygen history list: it reads every stored date string, groups the strings by
 * their first eight characters, and loads the averaged readings stored under each full string. The
 * groups, together with the distinct strings, go to SpotListAdapter. The distinct strings are kept
 * in the alldates field, which onCreate fills and onDestroy later uses to trim the stored data.
 */
package com.renvoto.patient.huaweiresearch;

import android.os.Bundle;
import android.view.View;

import android.support.v7.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.huaweiresearch.adapter.SpotListAdapter;
import com.renvoto.patient.huaweiresearch.litebeans.BoolDateStrs;
import com.renvoto.patient.huaweiresearch.litebeans.SpoH2HistoryFilterAvgData;
import com.renvoto.patient.huaweiresearch.litebeans.SpoTodayDataBean;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class SpotListActivity extends AppCompatActivity {

    private BaseTitleBar titleBar;
    private SpotListAdapter adapter;
    private RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_list);
        Util.setWindowStatusBarColor(this, R.color.main_bottom_text_s);
        titleBar = findViewById(R.id.base_actionar);
        titleBar.setTitleName("血氧");
        titleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpotListActivity.this.finish();
            }
        }, R.mipmap.top_back);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        List<SpoTodayDataBean>  retlist = new ArrayList<>();
        List<BoolDateStrs> datelists = LitePal.findAll(BoolDateStrs.class);
        // Reversing the findAll result sets the order of both the groups and each group's days. A
        // value of eight characters or fewer adds no group key, but it still enters alldates.
        Collections.reverse(datelists);
        List<String> dates = new ArrayList<>();
        for (int i =0;i<datelists.size();i++){
            if (datelists.get(i).getDateStrTi().length()>8){
                dates.add(datelists.get(i).getDateStrTi().substring(0, 8));
            }
            if (!alldates.contains(datelists.get(i).getDateStrTi())){
                alldates.add(datelists.get(i).getDateStrTi());
            }
        }
        Util.removeDuplicateWithOrder(dates);
        // Each group key gathers every row whose full string starts with it and runs one query per
        // such row. So mapList gets one single-entry map per matching row, repeated strings
        // included, while days is passed through Util.removeDuplicateWithOrder.
        for (int i = 0; i < dates.size(); i++) {
            SpoTodayDataBean spotodaydata = new SpoTodayDataBean();
            List<String> days = new ArrayList<>();
            List<Map<String,List<SpoH2HistoryFilterAvgData>>> mapList = new ArrayList<>();
            spotodaydata.setTime(dates.get(i));
            for (int j=0;j<datelists.size();j++){
                if (datelists.get(j).getDateStrTi().startsWith(dates.get(i))){
                    Map<String, List<SpoH2HistoryFilterAvgData>> mapList2 = new HashMap<>();
                    List<SpoH2HistoryFilterAvgData> d = LitePal.where("startTimeStampStr = ?",datelists.get(j).getDateStrTi()).find(SpoH2HistoryFilterAvgData.class);
                    mapList2.put(datelists.get(j).getDateStrTi(),d);
                    days.add(datelists.get(j).getDateStrTi());
                    mapList.add(mapList2);
                }
            }
            Util.removeDuplicateWithOrder(days);
            spotodaydata.setDays(days);
            spotodaydata.setMapList(mapList);
            retlist.add(spotodaydata);
        }
        adapter = new SpotListAdapter(SpotListActivity.this,retlist,alldates);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Filled during onCreate in first-seen order, with one entry per distinct dateStrTi value.
     */
    private List<String> alldates = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once more than ten distinct strings exist, each exit deletes the date row and the
        // averaged readings of the last string in alldates. So at most one string's data is
        // removed per visit.
        if (alldates.size()>10){
            LitePal.deleteAll(BoolDateStrs.class,"dateStrTi = ?",alldates.get(alldates.size()-1));
            LitePal.deleteAll(SpoH2HistoryFilterAvgData.class,"startTimeStampStr = ?",alldates.get(alldates.size()-1));
        }
    }
}
