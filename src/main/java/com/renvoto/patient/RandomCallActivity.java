/*
 * First step of a follow-up form: the user picks one or more body sites from a fixed list shown in
 * a RecyclerView. Each tap toggles an item between "1" (not picked) and "2" (picked). Next joins
 * the picked titles with commas and opens RandomCallNextActivity with them and the "id" extra.
 * This screen closes itself when a closeActivity event arrives, which that next screen posts after
 * a successful submit.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.adapter.RandomCallAdapter;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RandomCallActivity extends BaseFragmentActivity{
    private BaseTitleBar baseTitleBar;
    private RecyclerView recyclerView;
    private RandomCallAdapter adapter;
    /**
     * One map per site, with keys "title" and "select". The adapter is built over it, so toggles
     * show after notifyDataSetChanged.
     */
    private List<HashMap<String,String>> lists;
    /**
     * Fixed sites in display order.
     */
    private String [] datas={"髋","膝","踝","肩","肘","腕","颈椎","胸椎","腰椎","其他","上肢","下肢","骨盆"};
    private String id;
    private Button next_btn;
    @Override
    public void loadData() {
//        循环加载固定的数据
        for(int i=0;i<datas.length;i++){
            HashMap<String,String> map=new HashMap<>();
            map.put("title",datas[i]);
            map.put("select","1");
            lists.add(map);
        }
        // Adapter is attached only after the list is filled.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int setViewID() {
        return R.layout.activity_random_call;
    }


    @Override
    public void initView() {
        // Registration pairs with unregister in onDestroy, so closeActivity can finish this
        // screen.
        EventBus.getDefault().register(this);
        id=getIntent().getStringExtra("id");
        lists=new ArrayList<>();
        baseTitleBar=findViewById(R.id.base_actionar);
        baseTitleBar.setTitleName("智能随访");
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setRightTv("");
        recyclerView=findViewById(R.id.recyclerView);
        next_btn=findViewById(R.id.next_btn);
        adapter=new RandomCallAdapter(this,lists);
    }

    @Override
    public void setListener() {
        baseTitleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        },R.mipmap.top_back);

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                判断是否有选择疾病
                List<String> selectList=new ArrayList<>();
                // Collects picked titles in list order.
                for(int i=0;i<lists.size();i++){
                    if(lists.get(i).get("select").equals("2")){
                        selectList.add(lists.get(i).get("title"));
                    }
                }
                // With nothing picked, a toast asks for a site and nothing is opened.
                if(selectList.size()==0){
                    Toast.makeText(getApplicationContext(),"请选择您的疾病部位",Toast.LENGTH_SHORT).show();
                }else {
//                    转换成String类型展示
                    StringBuilder b=new StringBuilder();
                    for(int i=0;i<selectList.size();i++){
                        // Comma goes only between items: picking 膝 and 肩 gives "膝,肩".
                        if(i==selectList.size()-1){
                            b.append(selectList.get(i));
                        }else{
                            b.append(selectList.get(i));
                            b.append(",");
                        }
                    }
                    Intent intent=new Intent(RandomCallActivity.this,RandomCallNextActivity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("selectStr",b.toString());
                    startActivity(intent);
                }
            }
        });
        adapter.setListener(new RandomCallAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Any value other than "1" counts as picked, so a tap resets it to "1".
                if(lists.get(position).get("select").equals("1")){
                    lists.get(position).put("select","2");
                }else{
                    lists.get(position).put("select","1");
                }
                // Full refresh redraws every row's picked state.
                adapter.notifyDataSetChanged();
            }
        });
    }

    //接收EventBus事件，关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(EventCenter.closeActivity closeActivity){
        // Posted by the next step after a successful submit.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
