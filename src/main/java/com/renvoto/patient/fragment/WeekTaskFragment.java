/*
 * Shows up to four workout rows, each a name and a progress bar, from a list passed in through
 * setList, under a heading taken from the newInstance argument. The list is read only in onResume,
 * so setList has to be called before the fragment resumes for its data to appear. Calling it later
 * shows nothing new until the next resume. No data is requested here, and loadData and setListener
 * do nothing. A null or empty list shows the empty layout instead of the rows.
 */
package com.renvoto.patient.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.RehabilitateDetailBean;
import com.renvoto.patient.view.NumberProgressBar;

import java.util.List;

/*
* 首页 懂你体测 周数据统计
* */
public class WeekTaskFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;
    private LinearLayout progressLy;
    /**
     * Kept by reference from setList, and read only in onResume.
     */
    private List<RehabilitateDetailBean.ResultDataBean.TaskBean.DataBean> list;
    /**
     * Row containers for slots 1–4; each pairs with the name view and progress bar of the same
     * number.
     */
    private LinearLayout ly1,ly2,ly3,ly4;
    private TextView type_name,name1,name2,name3,name4;//训练名字
    private NumberProgressBar pb_update_progress1,pb_update_progress2,pb_update_progress3,pb_update_progress4;//进度条
    private LinearLayout progress_empty_ly;//无数据空布局



    public WeekTaskFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment WeekTaskFragment.
     */
    public static WeekTaskFragment newInstance(String param1) {
        // The argument becomes the heading text in initView, after onCreate has copied it into
        // mParam1.
        WeekTaskFragment fragment = new WeekTaskFragment();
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
    }

    @Override
    public int setViewID() {
        return R.layout.fragment_week_task;
    }

    @Override
    public void initView() {
        progressLy = rootView.findViewById(R.id.progressLy);
        ly1 = rootView.findViewById(R.id.ly1);
        ly2 = rootView.findViewById(R.id.ly2);
        ly3 = rootView.findViewById(R.id.ly3);
        ly4 = rootView.findViewById(R.id.ly4);
        type_name = rootView.findViewById(R.id.type_name);
        // mParam1 was read from the arguments in onCreate, which runs before the view is built.
        type_name.setText(mParam1);
        name1 = rootView.findViewById(R.id.name1);
        name2 = rootView.findViewById(R.id.name2);
        name3 = rootView.findViewById(R.id.name3);
        name4 = rootView.findViewById(R.id.name4);
        pb_update_progress1 = rootView.findViewById(R.id.pb_update_progress1);
        // The same setting is applied to all four bars right after each lookup.
        pb_update_progress1.isDrawDot(false);
        pb_update_progress2 = rootView.findViewById(R.id.pb_update_progress2);
        pb_update_progress2.isDrawDot(false);
        pb_update_progress3 = rootView.findViewById(R.id.pb_update_progress3);
        pb_update_progress3.isDrawDot(false);
        pb_update_progress4 = rootView.findViewById(R.id.pb_update_progress4);
        pb_update_progress4.isDrawDot(false);

        progress_empty_ly = rootView.findViewById(R.id.progress_empty_ly);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The rows are filled only when the list has at least one item; otherwise the else branch
        // shows the empty layout.
        if(list!=null && list.size()>0){
            progress_empty_ly.setVisibility(View.GONE);
            progressLy.setVisibility(View.VISIBLE);

            // The number of visible rows equals the list size, up to four; unused rows are set to
            // GONE so earlier content does not stay visible.
            if(list.size()==1){
                ly1.setVisibility(View.VISIBLE);
                ly2.setVisibility(View.GONE);
                ly3.setVisibility(View.GONE);
                ly4.setVisibility(View.GONE);
                name1.setText(list.get(0).getWorkoutName());
                // getTaskReachTarget is a string parsed as a float and rounded to the nearest int,
                // so "66.6" becomes 67 and "12.5" becomes 13.
                int progress = Math.round(Float.parseFloat(list.get(0).getTaskReachTarget()) );

                pb_update_progress1.setProgress(progress);
            }else if(list.size()==2){
                ly1.setVisibility(View.VISIBLE);
                ly2.setVisibility(View.VISIBLE);
                ly3.setVisibility(View.GONE);
                ly4.setVisibility(View.GONE);
                name1.setText(list.get(0).getWorkoutName());
                int progress = Math.round(Float.parseFloat(list.get(0).getTaskReachTarget()) );
                pb_update_progress1.setProgress(progress);
                name2.setText(list.get(1).getWorkoutName());
                int progress2 = Math.round(Float.parseFloat(list.get(1).getTaskReachTarget()) );
                pb_update_progress2.setProgress(progress2);
            }else if(list.size()==3){
                ly1.setVisibility(View.VISIBLE);
                ly2.setVisibility(View.VISIBLE);
                ly3.setVisibility(View.VISIBLE);
                ly4.setVisibility(View.GONE);
                name1.setText(list.get(0).getWorkoutName());
                int progress = Math.round(Float.parseFloat(list.get(0).getTaskReachTarget()) );
                pb_update_progress1.setProgress(progress);
                name2.setText(list.get(1).getWorkoutName());
                int progress2 = Math.round(Float.parseFloat(list.get(1).getTaskReachTarget()) );
                pb_update_progress2.setProgress(progress2);
                name3.setText(list.get(2).getWorkoutName());
                int progress3 = Math.round(Float.parseFloat(list.get(2).getTaskReachTarget()) );
                pb_update_progress3.setProgress(progress3);
            }else{
                ly1.setVisibility(View.VISIBLE);
                ly2.setVisibility(View.VISIBLE);
                ly3.setVisibility(View.VISIBLE);
                ly4.setVisibility(View.VISIBLE);
                name1.setText(list.get(0).getWorkoutName());
                int progress = Math.round(Float.parseFloat(list.get(0).getTaskReachTarget()) );
                pb_update_progress1.setProgress(progress);
                name2.setText(list.get(1).getWorkoutName());
                int progress2 = Math.round(Float.parseFloat(list.get(1).getTaskReachTarget()) );
                pb_update_progress2.setProgress(progress2);
                name3.setText(list.get(2).getWorkoutName());
                int progress3 = Math.round(Float.parseFloat(list.get(2).getTaskReachTarget()) );
                pb_update_progress3.setProgress(progress3);
                name4.setText(list.get(3).getWorkoutName());
                int progress4 = Math.round(Float.parseFloat(list.get(3).getTaskReachTarget()) );
                pb_update_progress4.setProgress(progress4);
            }
        }else{
            // The progress area is hidden so that only the empty-state layout is visible.
            progress_empty_ly.setVisibility(View.VISIBLE);
            progressLy.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the list; the views change at the next onResume.
     */
    public void setList(List<RehabilitateDetailBean.ResultDataBean.TaskBean.DataBean> dataBeanList){
        list=dataBeanList;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {

    }
}
