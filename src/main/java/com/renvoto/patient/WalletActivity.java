/*
 * Shows a list of consumption records. onCreate inflates the layout, injects the views, then wires
 * the back button and the presenter before asking it for the order list. The presenter answers
 * through showView, showError and finishedLoad. The record list and adapter are created once and
 * refilled on each successful load.
 */
package com.renvoto.patient;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.renvoto.patient.adapter.WalletAdapter;
import com.renvoto.patient.bean.WalletListBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends Activity implements View.OnClickListener, LoadDataContract.View {


    BaseTitleBar walletTitlebar;
    TextView walletListHead;
    ListView walletList;
    LinearLayout activityWallet;

    private LoadDataContract.Presenter presenter;
    private WalletAdapter adapter;
    private List<WalletListBean.ResultDataBean> result_data;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        // Injection must come before initListener and initData, because both dereference
        // walletTitlebar and walletList.
        ButterKnife.inject(this);

        initListener();
        initData();
    }

    private void initListener() {
        walletTitlebar.setLeftImageListener(this, R.mipmap.top_back);

        // The presenter is created here because initData, called right after, uses it to request
        // data.
        presenter = new LoadDataPresenter(this);
    }

    private void initData() {
        walletTitlebar.setTitleName("消费记录");
        adapter = new WalletAdapter(this);
        walletList.setAdapter(adapter);

        result_data = new ArrayList<>();
        // No request parameters are sent; the response is parsed into WalletListBean and delivered
        // to showView.
        presenter.getData(Url.WALLET_ORDER_LIST, null, WalletListBean.class);

        walletList.setOnItemClickListener((parent, view, position, id) -> {

        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_image:
                finish();
                break;
        }
    }

    @Override
    public void finishedLoad() {

    }

    @Override
    public <T> void showView(T obj) {
        // Any other result type is ignored. An empty record list only shows a toast and returns,
        // so rows already in the adapter stay; otherwise the held list is cleared and refilled
        // before the adapter is refreshed with it.
        if (obj instanceof WalletListBean) {
            WalletListBean bean = (WalletListBean) obj;
            if (bean.getResult_data().size() == 0) {
                Toast.makeText(this, "暂无记录", Toast.LENGTH_SHORT).show();
                return;
            }
            result_data.clear();
            result_data.addAll(bean.getResult_data());
            adapter.refreshData(result_data);
        }
    }

    @Override
    public void showError(int code, String errorMsg) {

    }
}
