/*
 * Lists the body parts already chosen in the host SettingActivity and opens BodyPartFragment to
 * add or change them. loadData builds one LocalPartView per result entry, each followed by a thin
 * grey divider, and records each entry's side-and-type code. The add button passes every recorded
 * code with false, while a row tap passes only that row's code with true. Both go through the
 * host's fragment manager into the content container with a back-stack entry. Deleting a part only
 * shows a toast.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.R;
import com.renvoto.patient.SettingActivity;
import com.renvoto.patient.interfaces.OnSideSkipListener;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.LocalPartView;

import java.util.ArrayList;
import java.util.List;

public class AddBodyPartFragment extends BaseFragment implements View.OnClickListener,OnSideSkipListener, LoadDataContract.View {
    private SettingActivity activity;
    private LinearLayout bodyPartLinear;
    private Button add;
    /**
     * Holds the single code of a tapped row and is cleared before each use.
     */
    private List<String> bodyPartList;
    /**
     * Side-and-type codes of all listed parts; rebuilt by loadData and sent as a whole by the add
     * button.
     */
    private List<String> bodyPartList2;
    private LoadDataContract.Presenter presenter;

    @Override
    public void onAttach(Context context) {
        activity= (SettingActivity) context;
        super.onAttach(context);
    }
    @Override
    public int setViewID() {
        // BaseFragment calls setViewID first in onCreateView, so the title is set and the
        // presenter built before any view exists.
        activity.titleBar.setTitleName("部位添加");
        presenter=new LoadDataPresenter(this);
        return R.layout.fragment_add_body_part;
    }
    @Override
    public void initView() {
        bodyPartList=new ArrayList<>();
        bodyPartList2=new ArrayList<>();
        add= (Button) rootView.findViewById(R.id.addbody_part_btn);
        bodyPartLinear= (LinearLayout) rootView.findViewById(R.id.body_part_linear);
    }

    @Override
    public void setListener() {
        add.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        // Clearing both the views and the codes first makes repeated calls rebuild the list
        // instead of appending duplicates.
        bodyPartLinear.removeAllViews();
        bodyPartList2.clear();
        // With no body-part data the list stays empty, and the add button then sends an empty code
        // list.
        if (activity.bodyPartInfoBean==null){
            return;
        }
        for (int i=0;i<activity.bodyPartInfoBean.getResult_data().size();i++){
            LocalPartView bodyPartView=new LocalPartView(activity);
            bodyPartView.setDeviceName("已选部位"+(i+1),activity.bodyPartInfoBean.getResult_data().get(i).getBodypart());
            bodyPartView.setOnSideSkipListener(this);
            // The leading empty string forces text concatenation rather than integer addition. For
            // example, side 1 and type 2 give "12", not 3.
            bodyPartView.setSideAndType(""+activity.bodyPartInfoBean.getResult_data().get(i).getSide()+activity.bodyPartInfoBean.getResult_data().get(i).getType());
            bodyPartView.setBodyPartid(String.valueOf(activity.bodyPartInfoBean.getResult_data().get(i).getBodypart_id()));
            bodyPartLinear.addView(bodyPartView);
            TextView textView=new TextView(activity);
            // A 1-pixel-high TextView with a dark grey background and 10dp side margins serves as
            // the divider under each row.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setBackgroundColor(Color.DKGRAY);
            params.setMargins((int) Util.dp2px(10,activity),0, (int) Util.dp2px(10,activity),0);
            params.height=1;
            textView.setLayoutParams(params);
            bodyPartLinear.addView(textView);
            String devide=""+activity.bodyPartInfoBean.getResult_data().get(i).getSide()+activity.bodyPartInfoBean.getResult_data().get(i).getType();
            bodyPartList2.add(devide);
        }

    }

    @Override
    public void onClick(View view) {
            // Runs the host's removeFragment before building the transaction. Whether
            // BodyPartFragment is new or reused, it is added under the same tag and back-stack
            // name.
            activity.removeFragment();
            FragmentTransaction transaction =activity.fragmentManager.beginTransaction();
            if (null==activity.bodyPartFragment){
                activity.bodyPartFragment=new BodyPartFragment();
                transaction.add(R.id.content,activity.bodyPartFragment,"bodyPartFragment");
                transaction.addToBackStack("bodyPartFragment");
            }else {
                transaction.add(R.id.content,activity.bodyPartFragment,"bodyPartFragment");
                transaction.addToBackStack("bodyPartFragment");
            }
        // setBodyCodes is called before commit, so the codes are set on the fragment before the
        // add is carried out.
        activity.bodyPartFragment.setBodyCodes(bodyPartList2,false);
        transaction.commit();

    }

    @Override
    public void connectDevice(String deviceCode) {
        // Called by a LocalPartView row with its code. The list is reset so that BodyPartFragment
        // receives only this one code, together with true.
        LogUtil.log("点击事件"+deviceCode);
        bodyPartList.clear();
        FragmentTransaction transaction =activity.fragmentManager.beginTransaction();
        if (null==activity.bodyPartFragment){
            activity.bodyPartFragment=new BodyPartFragment();
            transaction.add(R.id.content,activity.bodyPartFragment,"bodyPartFragment");
            transaction.addToBackStack("bodyPartFragment");
        }else {
            transaction.add(R.id.content,activity.bodyPartFragment,"bodyPartFragment");
            transaction.addToBackStack("bodyPartFragment");
        }
        bodyPartList.add(deviceCode);
        activity.bodyPartFragment.setBodyCodes(bodyPartList, true);
        transaction.commit();
    }

    @Override
    public void deleteDevice(String deviceCode) {
        Toast.makeText(activity,"请联系自己的主治医师删除",Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the same single-code request from the clicked view's side and type tags. For example,
     * tags 2 and 1 give "21". The int casts fail if either tag is missing or is not an Integer.
     */
    private View.OnClickListener textOnclickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            activity.removeFragment();
            bodyPartList.clear();
            String mCheckedCode;
            mCheckedCode = "" + (int)view.getTag(R.id.side)+ (int)view.getTag(R.id.type);
            FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
            if (activity.bodyPartFragment == null) {
                activity.bodyPartFragment = new BodyPartFragment();
                transaction.add(R.id.content, activity.bodyPartFragment, "bodyPartFragment");
                transaction.addToBackStack("bodyPartFragment");
            } else {
                transaction.add(R.id.content, activity.bodyPartFragment, "bodyPartFragment");
                transaction.addToBackStack("bodyPartFragment");
            }
            bodyPartList.add(mCheckedCode);
            activity.bodyPartFragment.setBodyCodes(bodyPartList, true);
            transaction.commit();
        }
    };

    @Override
    public void setDailyDevice(String deviceCode) {

    }

    @Override
    public <T> void showView(T data) {

    }

    @Override
    public void showError(int code, String msg) {

    }

    /**
     * Closes the dialog opened by BaseFragment.showProgress.
     */
    @Override
    public void finishedLoad() {
        canleProgress();
    }
}
