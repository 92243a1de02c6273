/*
 * Lists heart-rate records stored with LitePal, grouped by the first eight characters of their
 * dateStrTi. It loads every HeartDateStrs row in descending dateStrTi order and collects those
 * prefixes. Then it removes repeats while keeping that order, and hands both the prefixes and the
 * full rows to HeartListAdapter.
 */
package com.renvoto.patient.huaweiresearch;

import android.os.Bundle;
import android.view.View;

import android.support.v7.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.huaweiresearch.adapter.HeartListAdapter;
import com.renvoto.patient.huaweiresearch.litebeans.HeartDateStrs;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.litepal.LitePal;

public class HeartListActivity extends AppCompatActivity {

    private HeartListAdapter adapter;
    private RecyclerView recyclerView;
    private BaseTitleBar titleBar;
    private List<String> mons;
    private List<String> alldates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_list);
        Util.setWindowStatusBarColor(HeartListActivity.this,R.color.main_bottom_text_s);
        mons=new ArrayList<>();
        titleBar = findViewById(R.id.base_actionar);
        titleBar.setTitleName("心率");
        titleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.top_back);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        // The descending sort fixes the order of the groups, since the dedup step keeps first
        // occurrences.
        List<HeartDateStrs> all = LitePal.order("dateStrTi desc").find(HeartDateStrs.class);
        for (int i=0;i<all.size();i++){
            // Only values longer than eight characters give a prefix; for example, "abcdefghij"
            // gives "abcdefgh". Values of eight characters or fewer add no group but still reach
            // the adapter in all.
            if(all.get(i).getDateStrTi().length()>8){
                String substring = all.get(i).getDateStrTi().substring(0, 8);
                mons.add(substring);
            }
            if(!alldates.contains(all.get(i).getDateStrTi())){
                alldates.add(all.get(i).getDateStrTi());
            }
        }
        removeDuplicateWithOrder(mons);
        adapter = new HeartListAdapter(HeartListActivity.this,mons,all);
        recyclerView.setAdapter(adapter);
    }

    // 删除ArrayList中重复元素，保持顺序
    private void removeDuplicateWithOrder(List list) {
        // HashSet.add returns false for an element already seen, so only first occurrences are
        // kept: [A, B, A, C] becomes [A, B, C]. The list is refilled in place, so the caller's
        // reference sees the result.
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
    }

}
