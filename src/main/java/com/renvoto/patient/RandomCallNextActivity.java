/*
 * Second step of the follow-up form: the user picks one of five radio options about planned
 * surgery. Submit sends the record id, the comma-joined sites and the chosen option to
 * Url.ADD_FOLLOW_RECORD through the presenter, with a progress dialog shown. On success it posts
 * closeActivity and refresHome events and closes; on error it shows the message.
 */
package com.renvoto.patient;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class RandomCallNextActivity extends BaseFragmentActivity implements LoadDataContract.View {
    private RadioGroup radioGroup;
    private RadioButton radiobutton1,radiobutton2,radiobutton3,radiobutton4,radiobutton5;
    /**
     * 0 until a radio button is checked, then 1 to 5.
     */
    private int operationStatus;
    private Button submit_btn;
    private BaseTitleBar baseTitleBar;
    private String selectStr,id;
    /**
     * Presenter is given this view; results return through showView, showError and finishedLoad.
     */
    private LoadDataContract.Presenter presenter;

    @Override
    public void loadData() {

    }

    @Override
    public int setViewID() {
        return R.layout.activity_random_call_next;
    }


    @Override
    public void initView() {
        presenter=new LoadDataPresenter(this);
        id=getIntent().getStringExtra("id");
        selectStr=getIntent().getStringExtra("selectStr");
        baseTitleBar=findViewById(R.id.base_actionar);
        baseTitleBar.setTitleName("智能随访");
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setRightTv("");
        submit_btn=findViewById(R.id.submit_btn);
        radioGroup=findViewById(R.id.radiogroup);
        radiobutton1=findViewById(R.id.radiobutton1);
        radiobutton2=findViewById(R.id.radiobutton2);
        radiobutton3=findViewById(R.id.radiobutton3);
        radiobutton4=findViewById(R.id.radiobutton4);
        radiobutton5=findViewById(R.id.radiobutton5);
    }

    @Override
    public void setListener() {
        baseTitleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        },R.mipmap.top_back);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 means no option was chosen yet, so nothing is sent.
                if(operationStatus==0){
                    Toast.makeText(getApplicationContext(),"请选择近期是否有做手术的计划",Toast.LENGTH_SHORT).show();
                }else{
                    showProgressDialog(RandomCallNextActivity.this,"加载中...");
                    HashMap<String,Object> map=new HashMap<>();
                    // The "id" extra must be a numeric string, or parseInt throws.
                    map.put("id",Integer.parseInt(id));
                    map.put("diseaseSite",selectStr);
                    map.put("operationStatus",operationStatus);
                    // BaseBean.class is the type the reply is parsed into.
                    presenter.postRaw(Url.ADD_FOLLOW_RECORD,map, BaseBean.class);
                }

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Each button maps to its position, so radiobutton3 gives 3; ids match none of
                // these, so the last value stays.
                if(id==radiobutton1.getId()){
                    operationStatus=1;
                }else if(id==radiobutton2.getId()){
                    operationStatus=2;
                }else if(id==radiobutton3.getId()){
                    operationStatus=3;
                }else if(id==radiobutton4.getId()){
                    operationStatus=4;
                }else if(id==radiobutton5.getId()){
                    operationStatus=5;
                }
            }
        });
    }

    @Override
    public <T> void showView(T data) {
        disProgressDialog();
        // closeActivity finishes the site-picking screen, which subscribes to it, so that step is
        // closed along with this one.
        EventBus.getDefault().post(new EventCenter.closeActivity());
        EventBus.getDefault().post(new EventCenter.refresHome());
        finish();
    }

    @Override
    public void showError(int code, String msg) {
        // Dialog is dismissed on error too, so it never stays up.
        disProgressDialog();
        Toast.makeText(RandomCallNextActivity.this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {
        disProgressDialog();
    }
}
