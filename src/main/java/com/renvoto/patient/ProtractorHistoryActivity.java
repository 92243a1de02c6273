/*
 * Lists a patient's past angle measurements page by page and starts a new measurement from a
 * gallery photo. loadData asks the server for page currPage with 10 rows per page. showView
 * appends each returned page to applysBeans, which the adapter shows. Pull-to-refresh empties the
 * list and goes back to page 1, load-more moves to the next page, and showError steps the page
 * back after a failure. The picked photo's path goes with the patient id to ProtractorActivity,
 * and a successful save there returns as a saveProtractorImgSuss event that reloads the list from
 * page 1.
 */
package com.renvoto.patient;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvoto.patient.adapter.HistoryProtractorAdapter;
import com.renvoto.patient.bean.ProtractorHistoryBean;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.GlideEngine;
import com.renvoto.patient.utils.MyConstant;
import com.renvoto.patient.utils.SPUtils;
import com.renvoto.patient.view.BaseTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProtractorHistoryActivity extends BaseFragmentActivity implements LoadDataContract.View{
    private BaseTitleBar titleBar;
    private RelativeLayout takephotosly;
    private LoadDataContract.Presenter presenter;
    private String patientId;
    private RecyclerView historyRecycleView;
    SmartRefreshLayout refreshLayout;
    /**
     * Page number sent to the server, counting from 1.
     */
    private int currPage = 1;
    /**
     * The same list instance is handed to the adapter in initView, so it is cleared and appended
     * in place and never replaced.
     */
    private List<ProtractorHistoryBean.ResultDataBean.ApplysBean> applysBeans;
    private HistoryProtractorAdapter adapter;
    /**
     * Request code for the storage and camera permission request.
     */
    public static final int SD_OK=0x0016;

    @Override
    public void initView() {
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        applysBeans = new ArrayList<>();
        patientId = getIntent().getStringExtra("patientId");
        presenter = new LoadDataPresenter(this);
        titleBar = (BaseTitleBar) findViewById(R.id.base_actionar);
        titleBar.setLeftImageIsShow(true);
        titleBar.setTitleName("测角度");
        takephotosly = (RelativeLayout) findViewById(R.id.takephotosly);
        historyRecycleView = (RecyclerView) findViewById(R.id.historyRecycleView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        adapter = new HistoryProtractorAdapter(this,applysBeans);
        historyRecycleView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        titleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        },R.mipmap.top_back);
        takephotosly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API level 23 the gallery opens directly. When the permission is
                // missing, only the request is made, and the gallery opens on a later tap.
                if (Build.VERSION.SDK_INT >= 23) {
                if ((ContextCompat.checkSelfPermission(ProtractorHistoryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(MyConstant.PERMISSIONS_STORAGE_CAMERA, SD_OK);
                } else {
                    selectPic();
                }
            } else {
                selectPic();
            }
        }});

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moving from page 2 requests page 3; if that request fails, showError sets
                // currPage back to 2 so the next load-more asks for page 3 again.
                currPage += 1;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currPage = 1;
                // The list is emptied before reloading, so the new page 1 does not land after the
                // old rows.
                applysBeans.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });

    }
    /*
     * 从相册选择一张图片
     */
    private void selectPic() {
        // At most one image can be picked, under request code 2. The served picker refuses to
        // open without an image engine.
        PictureSelector.create(ProtractorHistoryActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .previewImage(true)
                .forResult(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        Map<String,String> map = new HashMap<>();
        map.put("patientId",patientId);
        map.put("currPage",String.valueOf(currPage));
        map.put("pageSize",String.valueOf(10));
        presenter.getData(Url.GEY_ANGLE_LIST,map,ProtractorHistoryBean.class);
    }

    @Override
    public void finishedLoad() {

    }

    @Override
    public int setViewID() {
        return R.layout.activity_protractor_history;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result without looking at requestCode or resultCode, and only the first
        // picked item's path is used.
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList.size() > 0){
            String path = selectList.get(0).getPath();
            if (!TextUtils.isEmpty(path)){
                // The path is kept in preferences under "path" and is also passed as an extra,
                // which ProtractorActivity reads in initView.
                SPUtils.put(ProtractorHistoryActivity.this, "path", path);
                Intent intent = new Intent(this, ProtractorActivity.class);
                intent.putExtra("path",path);
                intent.putExtra("patientId",patientId);
                startActivity(intent);
            }
        }
    }

    @Override
    public <T> void showView(T data) {
        // Only list replies are handled here; any other data type is ignored without ending the
        // refresh or load-more.
        if (data instanceof ProtractorHistoryBean){
            ProtractorHistoryBean protractorHistoryBean = (ProtractorHistoryBean) data;
            // Only code 1 with result_data present is treated as a page; any other reply shows the
            // server's message instead.
            if (protractorHistoryBean != null && protractorHistoryBean.getResult_data() != null && protractorHistoryBean.getCode() == 1){
                List<ProtractorHistoryBean.ResultDataBean.ApplysBean> applys = protractorHistoryBean.getResult_data().getApplys();
                // An empty page leaves the list untouched, but the refresh and load-more
                // indicators still stop below.
                if (applys.size() > 0){
                    applysBeans.addAll(applys);
                    adapter.notifyDataSetChanged();
                }
            }else {
                Toast.makeText(getApplicationContext(),protractorHistoryBean.getMessage(),Toast.LENGTH_SHORT).show();
            }
            // Both are ended because this one callback serves both refresh and load-more.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showError(int error, String msg) {
        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
        // Rolls back the load-more step so the failed page is asked for again, but currPage never
        // goes below 1.
        if (currPage > 1) {
            currPage -= 1;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Runs on the main thread because it changes the adapter's list, and it does the same reset as
     * onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeAccount(EventCenter.saveProtractorImgSuss msg) {
        //更新
        currPage = 1;
        applysBeans.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
