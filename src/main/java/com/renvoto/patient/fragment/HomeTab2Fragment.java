/*
 * Shows a paged list of items fetched from Url.HOME_RECOMEND, with a horizontal row of doctors
 * above it and a horizontal row of filter tabs. A refresh, a load-more, a tab click or loadData
 * each go through getData, which sends the shared currPage and diseaseStage to the presenter.
 * Results come back through showView, showError or finishedLoad. Page 1 replaces the lists, and
 * later pages append to them. setListener uses the refresh layout and tab adapter created in
 * initView, so initView has to run first.
 */
package com.renvoto.patient.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.adapter.HomeTab2CnAdapter;
import com.renvoto.patient.adapter.HomeTable2HeaderAdapter;
import com.renvoto.patient.adapter.HomeTable2TypeAdapter;
import com.renvoto.patient.bean.HomeRecomendBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
* 首页 推荐
* */
public class HomeTab2Fragment extends BaseFragment implements LoadDataContract.View {
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;
    /**
     * Backing list for cnAdapter; it is cleared and refilled in place, so the adapter only needs
     * notifyDataSetChanged to show new rows.
     */
    private List<HomeRecomendBean.ResultData.Apply> applys;
    /**
     * Backing list for headerAdapter; showView replaces it only for page-1 responses, so loading
     * more pages leaves the doctor row unchanged.
     */
    private List<HomeRecomendBean.ResultData.Doctor> doctorList;
    private RecyclerView headerRecyclerView;
    private RecyclerView typeRecyclerView;
    private RecyclerView cnRecyclerView;
    /**
     * One map per tab, with keys "title", "select" ("1" for the chosen tab, "0" for the others)
     * and "diseaseStage" (the value sent to the server).
     */
    private ArrayList<HashMap<String,String>> types;
    private HomeTab2CnAdapter cnAdapter;
    private HomeTable2HeaderAdapter headerAdapter;
    private HomeTable2TypeAdapter typeAdapter;
    private LinearLayout none_ll_layout;
    private LoadDataContract.Presenter presenter;
    SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number sent with each request; showView reads it to choose between replacing
     * and appending.
     */
    private int currPage=1;
    private String[] typesStr={"全部","术前","术中","术后","手术阶段","保守治疗","康复教育"};
    /**
     * Filter of the selected tab; it starts empty, matching the first tab.
     */
    private String diseaseStage="";

    public HomeTab2Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment HomeTab2Fragment.
     */
    public static HomeTab2Fragment newInstance(String param1) {
        HomeTab2Fragment fragment = new HomeTab2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        // Created before initView so the adapters receive the same list instances that showView
        // later fills.
        applys=new ArrayList<>();
        doctorList=new ArrayList<>();
        types=new ArrayList<>();
    }

    @Override
    public int setViewID() {
        return R.layout.fragment_home_tab2;
    }

    @Override
    public void initView() {
        // The presenter reports back through this fragment's showView, showError and finishedLoad.
        presenter=new LoadDataPresenter(this);
        refreshLayout =rootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        headerRecyclerView =rootView.findViewById(R.id.headerRecyclerView);
        typeRecyclerView =rootView.findViewById(R.id.typeRecyclerView);

        headerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        cnRecyclerView=rootView.findViewById(R.id.cnRecyclerView);

        headerAdapter=new HomeTable2HeaderAdapter(getActivity(),doctorList);
        headerRecyclerView.setAdapter(headerAdapter);

        cnAdapter=new HomeTab2CnAdapter(getActivity(),applys);
        cnRecyclerView.setAdapter(cnAdapter);
        none_ll_layout=rootView.findViewById(R.id.none_ll_layout);

        // Index 0 starts selected with an empty diseaseStage; each later index i gets "0" and
        // String.valueOf(i), so the third entry sends "2".
        for(int i=0;i<typesStr.length;i++){
            HashMap<String,String> map=new HashMap<>();
            map.put("title",typesStr[i]);
            if(i==0){
                map.put("select","1");
                map.put("diseaseStage","");
            }else{
                map.put("select","0");
                map.put("diseaseStage",String.valueOf(i));
            }
            types.add(map);
        }
        typeAdapter=new HomeTable2TypeAdapter(getActivity(),types);
        typeRecyclerView.setAdapter(typeAdapter);
    }

    @Override
    public void setListener() {
        // Load-more bumps the page before requesting it, and showError rolls that bump back if the
        // request fails; refresh restarts at page 1.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currPage++;
                getData(diseaseStage);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currPage=1;
                getData(diseaseStage);
            }
        });
        typeAdapter.setListener(new HomeTable2TypeAdapter.OnItemClickListener() {
            @Override
            public void ItemClick(int position) {
                // Keeps exactly one tab marked "1", the clicked one.
                for(int i=0;i<types.size();i++){
                    if(position==i){
                        types.get(i).put("select","1");
                    }else{
                        types.get(i).put("select","0");
                    }
                }
                typeAdapter.notifyDataSetChanged();
                // The page is reset before the request so the response for the new filter replaces
                // the old list instead of appending to it.
                currPage=1;
                diseaseStage=types.get(position).get("diseaseStage");
                getData(diseaseStage);

            }
        });
    }

    @Override
    public void loadData() {
        getData(diseaseStage);
    }

    /**
     * The parameter shadows the field of the same name; every caller passes the field. Page size
     * is fixed at 10.
     */
    private void getData(String diseaseStage){
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("currPage",String.valueOf(currPage));
        hashMap.put("pageSize","10");
        hashMap.put("diseaseStage",diseaseStage);
        presenter.getData(Url.HOME_RECOMEND,hashMap,HomeRecomendBean.class);
    }

    @Override
    public <T> void showView(T t) {
        // Responses of another type, or with null result_data, change nothing here, so the
        // spinners are left for finishedLoad to stop.
        if(t instanceof HomeRecomendBean){
            HomeRecomendBean bean=(HomeRecomendBean)t;
            if(bean.getResult_data()!=null){
                // On page 1 both lists are emptied, and the doctors are refilled only in this
                // branch.
                if(currPage==1){
                    doctorList.clear();
                    applys.clear();
                    refreshLayout.finishRefresh();
                    doctorList.addAll(bean.getResult_data().getDoctorList());
                    headerAdapter.notifyDataSetChanged();
                }else{
                    // An empty later page switches the footer to its no-more-data state.
                    if(bean.getResult_data().getApplys().size()==0){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else
                        refreshLayout.finishLoadMore();
                }
                // Runs for both branches; on page 1 the list was just cleared, so the response
                // becomes the whole list.
                applys.addAll(bean.getResult_data().getApplys());
                cnAdapter.notifyDataSetChanged();
                // The empty-state layout depends on the merged total, not on this page: an empty
                // page 3 after full pages 1–2 still hides it.
                if(applys.size()==0){
                    none_ll_layout.setVisibility(View.VISIBLE);
                }else{
                    none_ll_layout.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void showError(int status_code, String message) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Undoes the load-more increment so the next attempt asks for the same page again; page 1
        // is never lowered to 0.
        if(currPage>1){
            currPage--;
        }
        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {
        // Stops both indicators, whichever of them started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
