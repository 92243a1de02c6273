/*
 * Lists the patient's consultation records in one of two modes chosen by the MY_QUESTION extra.
 * MY_FREE loads questions for bodypartId into MyQuestionAdapter and opens MyQuestionInfoActivity
 * on a tap; MY_NOFREE loads records into OwnAdapter, hides the create button and opens
 * DoctorActivity. Pull-to-refresh and a return from ConsultActivity both reload through loadData,
 * and finishedLoad stops the refresh spinner.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.adapter.MyQuestionAdapter;
import com.renvoto.patient.adapter.OwnAdapter;
import com.renvoto.patient.bean.MyQuestionBean;
import com.renvoto.patient.bean.OwnQuesionBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的咨询列表
 */
public class MyQuestionsActivity extends BaseFragmentActivity implements LoadDataContract.View,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public static final String MY_QUESTION = "my_question";
    public static final int MY_NOFREE = 2;//自由咨询
    public static final int MYQ_REQUEST = 11;
    public static final String BODYPART_ID = "bodypartId";
    public static final int MY_FREE = 1;//单病种咨询
    private ListView ownListView;
    private LoadDataContract.Presenter presenter;
    private OwnAdapter ownAdapter;
    private MyQuestionAdapter myQuestionAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BaseTitleBar titleBar;
    private int flag;
    private int bodypartId;

    @Override
    public int setViewID() {
        // The presenter is built here, before initView. A missing flag defaults to -1, matching
        // neither mode, so loadData then sends nothing; a missing bodypartId defaults to 0 and is
        // sent as "0".
        presenter = new LoadDataPresenter(this);
        flag = getIntent().getIntExtra(MY_QUESTION, -1);
        bodypartId = getIntent().getIntExtra(BODYPART_ID, 0);
        return R.layout.activity_my_questions;
    }

    @Override
    public void initView() {
        titleBar = rootView.findViewById(R.id.base_action_bar);
        titleBar.setTitleName("咨询记录");
        ownListView = rootView.findViewById(R.id.list_questions_view);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_layout);
        // Created once and reused across reloads; MyQuestionAdapter is instead rebuilt on each
        // reply because it takes the patient name in its constructor.
        ownAdapter = new OwnAdapter();

    }

    @Override
    public void setListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        titleBar.setLeftImageIsShow(true);
        titleBar.setLeftImageListener(this, R.drawable.top_back);
        rootView.findViewById(R.id.create_btn).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        if (flag == MY_FREE) {
            Map<String, String> map = new HashMap<>();
            map.put("bodypartId", String.valueOf(bodypartId));
            presenter.getData(Url.GET_PATIENTS_QUESTIONS, map, MyQuestionBean.class);
            // The item click handler is set on every load, matching the adapter this mode fills.
            ownListView.setOnItemClickListener(this::onMyQuestionClick);

        } else if (flag == MY_NOFREE) {
            presenter.getData(Url.MY_QUESIONS, null, OwnQuesionBean.class);
            ownListView.setOnItemClickListener(this::onItemClick);
            rootView.findViewById(R.id.create_btn).setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads whatever the result code, so the list updates after any return from the create
        // screen.
        if (requestCode == MYQ_REQUEST) {
            loadData();
        }
    }

    @Override
    public <T> void showView(T obj) {
        // Hides the inherited empty view for any successful reply, including an empty list.
        emptyView.setVisibility(View.GONE);
        if (obj instanceof OwnQuesionBean) {
            OwnQuesionBean ownQuesionBean = (OwnQuesionBean) obj;
            // An empty list still gets set on the adapter, so old rows are cleared while the toast
            // tells the user there are none.
            if (ownQuesionBean.getData().size() == 0) {
                Toast.makeText(MyQuestionsActivity.this, "暂无咨询记录", Toast.LENGTH_LONG).show();
            }
            ownAdapter.setDataList(ownQuesionBean.getData());
            ownListView.setAdapter(ownAdapter);
            ((TextView) rootView.findViewById(R.id.patient_tv)).setText(SharedPreUtil.getInstance().getPatientName());
        } else if (obj instanceof MyQuestionBean) {
            MyQuestionBean myQuestionBean = (MyQuestionBean) obj;
            if (myQuestionBean.getResult_data().getQuestionList().size() == 0) {
                Toast.makeText(MyQuestionsActivity.this, "暂无咨询记录", Toast.LENGTH_LONG).show();
            }
            ((TextView) rootView.findViewById(R.id.patient_tv)).setText(myQuestionBean.getResult_data().getPatientName());
            myQuestionAdapter = new MyQuestionAdapter(myQuestionBean.getResult_data().getPatientName());
            myQuestionAdapter.setDataList(myQuestionBean.getResult_data().getQuestionList());
            ownListView.setAdapter(myQuestionAdapter);
        }


    }

    @Override
    public void showError(int errorNo, String strMsg) {
        showErrorMsg(strMsg);
    }

    @Override
    public void finishedLoad() {
        swipeRefreshLayout.setRefreshing(false);

    }

    /**
     * 进入咨询进行页
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the record id from the adapter's list at the tapped position. The badge is cleared
        // and the adapter is notified before DoctorActivity opens, so the row looks read on
        // return.
        int int_extra = ownAdapter.getAllQuestionList().get(position).getRecord().getRecordId();
        ownAdapter.getAllQuestionList().get(position).getRecord().setRecordBadge(false);
        ownAdapter.notifyDataSetChanged();
        Intent intent = new Intent(MyQuestionsActivity.this, DoctorActivity.class);
        intent.putExtra("flag", 1);
        intent.putExtra("record_id", int_extra);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.create_btn:
                Intent intent = new Intent(this, ConsultActivity.class);
                intent.putExtra("TYPE", 9);
                intent.putExtra("bodypart_id", bodypartId);
                // Started for a result so that coming back triggers onActivityResult with
                // MYQ_REQUEST and reloads the list.
                startActivityForResult(intent, MYQ_REQUEST);

                break;
        }
    }

    public void onMyQuestionClick(AdapterView<?> parent, View view, int position, long id) {
        // The question is marked read (1) only in the local list, and the adapter is notified so
        // the row redraws.
        int int_extra = myQuestionAdapter.getAllQuestionList().get(position).getQuestionId();
        myQuestionAdapter.getAllQuestionList().get(position).setRead(1);
        myQuestionAdapter.notifyDataSetChanged();
        Intent intent = new Intent(MyQuestionsActivity.this, MyQuestionInfoActivity.class);
        intent.putExtra("flag", 1);
        intent.putExtra(MyQuestionInfoActivity.QUESTION_ID, int_extra);
        startActivity(intent);
    }
}
