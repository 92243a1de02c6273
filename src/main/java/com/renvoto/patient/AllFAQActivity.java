/*
 * Lists the FAQ entries of one category and opens the detail screen for a tapped entry. The
 * category id and title come from intent extras read in setViewID, and loadData requests that
 * category's list through the presenter. showView stores the result and attaches an adapter that
 * reads rows straight from it. A tap maps the list position to the same result_data entry and
 * passes its publicrecord_id to FAQDetailActivity.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.bean.CategroyFAQBean;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.HashMap;
import java.util.Map;

public class AllFAQActivity extends BaseFragmentActivity implements LoadDataContract.View,View.OnClickListener,AdapterView.OnItemClickListener {

    /**
     * Intent extra keys that callers use to pass the category id and the title bar text.
     */
    public final static String CATEGROY_ID="categroy_id";
    public final static String TITLE="title";
    private BaseTitleBar baseTitleBar;
    private ListView askListView;
    private CategroyFAQBean categroyFAQBean;
    /**
     * Main-thread handler. Message 1000 asks the shared Bluetooth service to run its next task,
     * and message 1001 shows a failure toast.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1000:
                    BluetoothServiceSingleton.getInstance().blueToothService.nextTask();
                    break;
                case 1001:
                    Toast.makeText(AllFAQActivity.this, R.string.failed_to_handle_bluetooth, Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };
    private LoadDataContract.Presenter presenter;
    private int c_id;
    private String title;
    private TextView faqTv;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int setViewID() {
        presenter=new LoadDataPresenter(this);
        // Defaults to -1 when the extra is missing, and that value is sent as c_id unchanged.
        c_id=getIntent().getIntExtra(CATEGROY_ID,-1);
        title=getIntent().getStringExtra(TITLE);
        return R.layout.activity_all_faq;
    }

    @Override
    public void initView() {
        baseTitleBar=rootView.findViewById(R.id.base_actionar);
        baseTitleBar.setTitleName(title);
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);
        askListView=rootView.findViewById(R.id.list_ask);
        faqTv=rootView.findViewById(R.id.connect_manual_service);
    }

    @Override
    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("c_id", String.valueOf(c_id));
        presenter.getData(Url.GET_CATEGORY_FAQ_URL, params, CategroyFAQBean.class);
    }

    @Override
    public void setListener() {
        askListView.setOnItemClickListener(this);
        faqTv.setOnClickListener(this);
    }

    @Override
    public void finishedLoad() {

    }

    @Override
    public <T> void showView(T data) {
        // categroyFAQBean stays null until this runs, and both the adapter and item clicks depend
        // on it. The list has no rows before an adapter is set.
        categroyFAQBean=(CategroyFAQBean)data;
        MyAdapter myAdapter=new MyAdapter();
        askListView.setAdapter(myAdapter);
    }

    @Override
    public void showError(int errorCode, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_image:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes result_data directly, matching the order the adapter's getItem uses.
        int faqId=categroyFAQBean.getResult_data().get(position).getPublicrecord_id();
        Intent intent=new Intent(this,FAQDetailActivity.class);
        intent.putExtra("publicrecord_id",faqId);
        startActivity(intent);
    }

    /**
     * Reads the current categroyFAQBean on every call, so it must be created only after data has
     * arrived.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return categroyFAQBean.getResult_data().size();
        }

        @Override
        public Object getItem(int position) {
            return categroyFAQBean.getResult_data().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh without reusing convertView and shows only the entry
            // title.
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.text_view,null);
            TextView titleTv=view.findViewById(R.id.text_name);
            titleTv.setText(categroyFAQBean.getResult_data().get(position).getTitle());
            return view;
        }
    }
}
