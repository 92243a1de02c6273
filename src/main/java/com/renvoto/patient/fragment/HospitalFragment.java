/*
 * Lets the user pick one of the body-part entries held by the hosting SettingActivity, then choose
 * a region, hospital and doctor for it, and post the chosen doctor back to the server. The
 * activity's bodyPartInfoBean is the shared source of entries: onRefresh copies the entry at index
 * into the four labels and the cached ids. Hospital and doctor lists come back from the presenter
 * through showView and are turned into name lists for a bottom wheel dialog. chooseFlag records
 * which of the two lists that dialog is showing, so its confirm button writes the right id. Click
 * handlers enforce an order of body part, then area, then hospital, then doctor, then save.
 */
package com.renvoto.patient.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.R;
import com.renvoto.patient.SettingActivity;
import com.renvoto.patient.adapter.AddressAdapter;
import com.renvoto.patient.base.AddressBean;
import com.renvoto.patient.base.BaseApp;
import com.renvoto.patient.bean.DoctorBean;
import com.renvoto.patient.bean.HospitalBean;
import com.renvoto.patient.bean.UserBodyPartInfoBean;
import com.renvoto.patient.enums.ResultEnums;
import com.renvoto.patient.interfaces.OnFragmentRefreshListener;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.ChangeAddressPopwindow;
import com.renvoto.patient.view.WheelView;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalFragment extends BaseFragment implements  View.OnClickListener,OnFragmentRefreshListener,LoadDataContract.View{
    private RelativeLayout bodyPartRe;
    private RelativeLayout areaRe;
    private RelativeLayout doctorRe;
    private RelativeLayout hosipitalRe;
    private RelativeLayout scanRe;
    private TextView bodyPartTv;
    private TextView areaTv;
    private TextView doctorTv;
    private TextView hosipitalTv;
    private Button saveBtn;
    /**
     * Coach id picked in the doctor dialog; 0 means none picked since the last refresh, and
     * postCoach refuses to send while it is 0.
     */
    private int doctorId;
    /**
     * Hospital id taken from the current body-part entry or from the hospital dialog; it is sent
     * as hospital_id when the doctor list is requested.
     */
    private int hospitalId;
    /**
     * Region code kept as a string, taken from the current entry or from the address picker;
     * loadHospital receives it parsed with Integer.valueOf, so it must hold a numeric value by
     * then.
     */
    private String local_code;
    /**
     * selectIndex and selectText are written by the wheel listener and read by the confirm handler
     * of the same dialog, so they always describe the most recently opened dialog.
     */
    private int selectIndex;
    private String selectText;
    private int bodypartId;
    /**
     * True when the current entry already has a doctor name, as computed in onRefresh.
     */
    private boolean isBindingDoctor;
    private HospitalBean hospitalBean;
    private DoctorBean doctorBean;
    /**
     * Position in the activity's body-part list that onRefresh displays; popListener sets it from
     * the tapped row's tag.
     */
    public int index = 0;
    private LoadDataContract.Presenter presenter;
    private LinearLayout addressLinear;
    private ListView pListView;
    private ListView cListView;
    private ListView cuListView;
    private AddressAdapter addressAdapter1;
    private AddressAdapter addressAdapter2;
    private AddressAdapter addressAdapter3;
    /**
     * Selects which of the three address adapters an AddressBean response fills: 1 province, 2
     * city, 3 county.
     */
    private int addressFlag=1;
    private AddressBean pBean;
    private AddressBean cBean;
    private AddressBean cuBean;
    /**
     * 1 while the wheel dialog lists hospitals, 2 while it lists doctors; set just before each
     * request so the later confirm knows which id to store.
     */
    private int chooseFlag=1;
    private SettingActivity activity;
    PopupWindow popupWindow;

    @Override
    public int setViewID() {
        // The presenter is created here together with returning the layout, so every load and post
        // call in this class goes through it and reports back to this fragment as the view.
        presenter = new LoadDataPresenter(HospitalFragment.this);
        return R.layout.fragment_hospital;
    }

    @Override
    public void initView() {
        bodyPartRe = (RelativeLayout) rootView.findViewById(R.id.body_part_re);
        areaRe = (RelativeLayout) rootView.findViewById(R.id.area_re);
        doctorRe = (RelativeLayout) rootView.findViewById(R.id.doctor_re);
        hosipitalRe = (RelativeLayout) rootView.findViewById(R.id.hosipital_re);
        scanRe = (RelativeLayout) rootView.findViewById(R.id.scan_re);
        bodyPartTv = (TextView) rootView.findViewById(R.id.body_part_tv);
        areaTv = (TextView) rootView.findViewById(R.id.area_tv);
        doctorTv = (TextView) rootView.findViewById(R.id.doctor_tv);
        hosipitalTv = (TextView) rootView.findViewById(R.id.hosipital_tv);
        saveBtn = (Button) rootView.findViewById(R.id.btn_save);
        addressLinear = (LinearLayout) rootView.findViewById(R.id.addressLinear);
        pListView = (ListView) rootView.findViewById(R.id.province);
        cListView = (ListView) rootView.findViewById(R.id.city);
        cuListView = (ListView) rootView.findViewById(R.id.county);
        addressAdapter1 = new AddressAdapter(getContext());
        addressAdapter2 = new AddressAdapter(getContext());
        addressAdapter3 = new AddressAdapter(getContext());
        pListView.setAdapter(addressAdapter1);
        cListView.setAdapter(addressAdapter2);
        cuListView.setAdapter(addressAdapter3);

    }

    /**
     * Posts area_code and expects a HospitalBean; the reply reaches showView, which opens the
     * hospital wheel dialog.
     */
    private void loadHospital(String url, int code){
        Map<String, String> map = new HashMap<>();
        map.put("area_code", String.valueOf(code));
        presenter.postData(url, map, HospitalBean.class);
        showProgress(activity);
    }
    /**
     * Posts hospital_id and expects a DoctorBean, which showView turns into the doctor wheel
     * dialog.
     */
    private void loadDoctor(String url,int hospital_id){
        Map<String, String> map = new HashMap<>();
        map.put("hospital_id", String.valueOf(hospital_id));
        presenter.postData(url, map, DoctorBean.class);
        showProgress(activity);
    }

    @Override
    public void setListener() {
        bodyPartRe.setOnClickListener(this);
        areaRe.setOnClickListener(this);
        doctorRe.setOnClickListener(this);
        hosipitalRe.setOnClickListener(this);
        scanRe.setOnClickListener(this);
        bodyPartTv.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        // Fetches the body-part entries with no parameters; when flag is not set the result only
        // replaces the activity's data and refreshes the labels.
        showProgressBar();
        presenter.getData(Url.BODYPART_INFO_URL, null,  UserBodyPartInfoBean.class);
    }
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.body_part_tv:
                // A new popup is built each time the list is opened; the arrow on the label is
                // switched to point up while it is open.
                if (popupWindow == null) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.up_gray);
                    bodyPartTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    bodyPartTv.setCompoundDrawablePadding(15);
                    createPopWindow();
                }else {
                    // A tap while the list is open only closes it.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }else {
                        Drawable drawable= getResources().getDrawable(R.mipmap.up_gray);
                        bodyPartTv.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                        bodyPartTv.setCompoundDrawablePadding(15);
                        createPopWindow();
                    }
                }

                break;
            case R.id.hosipital_re:
                // The hospital list depends on local_code, so an empty area label stops the
                // request and shows a toast asking for a region first.
                if (!areaTv.getText().toString().trim().equals("")){
                    chooseFlag=1;
                    loadHospital(Url.LOCAL_HOSPITAL_URL, Integer.valueOf(local_code));
                }else {
                    Toast.makeText(activity, "请先选择地区", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.doctor_re:
                // Proceeds when a hospital name is shown or when hospitalId equals -1; otherwise a
                // toast asks for a hospital first.
                if (! hosipitalTv.getText().toString().trim().equals("")|| hospitalId==-1){
                    chooseFlag=2;
                    loadDoctor(Url.LOCAL_DOCTOR_URL, hospitalId);
                }
                else {
                    Toast.makeText(activity, "请先选择医院", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.area_re:
                if (!bodyPartTv.getText().toString().trim().equals("")){
                    // The address picker is only offered once a body part is shown; its callback
                    // stores the region code and shows province, city and area joined without
                    // separators.
                    ChangeAddressPopwindow popwindow= new ChangeAddressPopwindow(activity, BaseApp.path);
                    popwindow.showAtLocation(rootView, Gravity.BOTTOM, 0,0);
                    popwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
                        @Override
                        public void onClick(String province, String city, String area,String code) {
                            local_code=code;
                            areaTv.setText(province+city+area);
                        }
                    });
                }
                else {
                    Toast.makeText(activity, "请先选择部位", Toast.LENGTH_SHORT).show();
                }



                break;
            case R.id.btn_save:
                postCoach();
                break;
            case R.id.scan_re:
                // Scanning needs a body part; the scan is started from the activity, so the result
                // with request code 0 arrives at the activity's onActivityResult rather than this
                // fragment's.
                if (bodypartId!=0) {
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    activity.startActivityForResult(intent, 0);
                }else {
                    Toast.makeText(activity, R.string.select_body_part, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.body_part_re:
                // With no body part shown, BodyPartFragment is added, otherwise
                // AddBodyPartFragment; each instance is created once, kept on the activity, and
                // added over R.id.content with a back-stack entry so Back removes it.
                FragmentManager fragmentManager= activity.fragmentManager;
                FragmentTransaction transaction= fragmentManager.beginTransaction();
                if (bodyPartTv.getText().equals("")) {
                    if (activity.bodyPartFragment==null){
                        activity.bodyPartFragment= new BodyPartFragment();
                        transaction.add(R.id.content,activity.bodyPartFragment,"bodyPartFragment");
                        transaction.addToBackStack("bodyPartFragment");
                    }else {
                        transaction.add(R.id.content,activity.bodyPartFragment,"bodyPartFragment");
                        transaction.addToBackStack("bodyPartFragment");
                    }
                }else {
                    if (activity.addBodyPartFragment==null){
                        activity.addBodyPartFragment= new AddBodyPartFragment();
                        transaction.add(R.id.content,activity.addBodyPartFragment,"addBodyPartFragment");
                        transaction.addToBackStack("addBodyPartFragment");
                    }else {
                        transaction.add(R.id.content,activity.addBodyPartFragment,"addBodyPartFragment");
                        transaction.addToBackStack("addBodyPartFragment");
                    }
                }
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
                break;
            case R.id.empty_view:
                // The empty view acts as a retry and repeats the initial body-part load.
                loadData();
                break;

        }

    }

    /**
     * Shows a bottom dialog with a wheel of names whose positions match the result_data list they
     * were built from. mList must not be empty, because its first item is read as the default
     * before any scrolling.
     */
    private void createDialog(final List<String> mList, int defaultSeletion, String text){
        View view= LayoutInflater.from(activity).inflate(R.layout.wheel_view,null);
        WheelView wheelView= (WheelView) view.findViewById(R.id.wheel_view_wv);
        TextView confirmTv= (TextView) view.findViewById(R.id.confirm);
        TextView cancleTv= (TextView) view.findViewById(R.id.cancle);
        TextView titleTv= (TextView) view.findViewById(R.id.title);
        titleTv.setText(text);
        // The wheel is given an offset of 2; the listener below subtracts the same 2 so
        // selectIndex lines up with positions in mList.
        wheelView.setOffset(2);
        wheelView.setItems(mList);
        wheelView.setSeletion(defaultSeletion);
        // Defaults to the first item so that confirming without scrolling still picks something,
        // as index 0.
        selectText=mList.get(0);
        selectIndex=0;
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex,String item) {
                selectText=item;
                // For example, the third name (list position 2) arrives as selectedIndex 4 and is
                // stored as 2, which confirm uses to read result_data.get(2).
                selectIndex=selectedIndex -2;
            }
        });
        final AlertDialog dialog= new AlertDialog.Builder(activity).create();
        dialog.setView(view);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (chooseFlag==1){
                    hosipitalTv.setText(selectText);
                    // Changing the hospital clears the doctor label and hides save, so a doctor
                    // from the previous hospital cannot be saved against the new one.
                    hospitalId=hospitalBean.getResult_data().get(selectIndex).getHospital_id();
                    doctorTv.setText("");
                    saveBtn.setVisibility(View.GONE);
                }else
                  if (chooseFlag==2){
                    doctorTv.setText(selectText);
                    // The coach id arrives as a string and is parsed here; save is shown only
                    // after a doctor is confirmed.
                    doctorId=Integer.parseInt(doctorBean.getResult_data().get(selectIndex).getCoach_id());
                    saveBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dialog.dismiss();
            }
        });

    }

    /**
     * Sends the current bodypart_id with the chosen coach_id; the reply is a UserBodyPartInfoBean
     * that showView stores on the activity before refreshing the labels.
     */
    private void postCoach(){
        if (doctorId!=0){
            Map<String, String> map = new HashMap<>();
            map.put("bodypart_id", String.valueOf(bodypartId));
            map.put("coach_id", String.valueOf(doctorId));
            presenter.postData(Url.CONNECTCOACH_URL, map,  UserBodyPartInfoBean.class);
            showProgress(activity);
        }else {
            Toast.makeText(activity, "请选择医院", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onAttach(Context context) {
        // The host must be a SettingActivity, since the cast fails otherwise; registering as its
        // refresh listener lets the activity call onRefresh when its body-part data changes.
        activity= (SettingActivity) context;
        activity.setOnFragmentRefreshListener(this);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Cleared on detach, so handlers that reach activity must run only while the fragment is
        // attached.
        activity=null;
        super.onDetach();
    }

    public boolean isBindingDoctor() {
        return isBindingDoctor;
    }

    public int getBodypartId() {
        return bodypartId;
    }

    /**
     * Builds a vertical list with one TextView per body-part entry; each row's tag is its list
     * position, which popListener copies into index.
     */
    public void createPopWindow(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.removeAllViews();
        for (int i=0;i<activity.bodyPartInfoBean.getResult_data().size();i++){
            TextView textView = new TextView(activity);
            textView.setTextSize(16);
            textView.setPadding((int)Util.dp2px(20,activity),(int)Util.dp2px(6,activity),(int)Util.dp2px(20,activity),(int)Util.dp2px(6,activity));
            textView.setBackground(getResources().getDrawable(R.drawable.popupwindow_bg));
            textView.setText(activity.bodyPartInfoBean.getResult_data().get(i).getBodypart());
            // The tag is boxed as an Integer, which is why popListener can cast it back to int.
            textView.setTag(i);
            textView.setOnClickListener(popListener);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams1);
            linearLayout.addView(textView);
        }
        popupWindow = new PopupWindow(linearLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable with a background and outside touch enabled makes a tap outside close
        // the popup.
        popupWindow.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#F8F8F8"));
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setOutsideTouchable(true);
        // Any touch reaching the popup resets the label arrow to point down; returning false
        // leaves normal touch handling, including row clicks, in place.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawable= getResources().getDrawable(R.mipmap.down_gray);
                bodyPartTv.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                bodyPartTv.setCompoundDrawablePadding(15);
                return false;
            }
        });
        popupWindow.showAsDropDown(bodyPartTv, (int)Util.dp2px(10,activity),(int)Util.dp2px(5,activity), Gravity.CENTER);
    }

    private View.OnClickListener popListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For example, tapping the second row sets index to 1, and onRefresh then shows
            // result_data.get(1).
            index= (int) v.getTag();
           onRefresh();
            Drawable drawable= getResources().getDrawable(R.mipmap.down_gray);
            bodyPartTv.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            bodyPartTv.setCompoundDrawablePadding(15);
            popupWindow.dismiss();
        }
    };

    @Override
    public void onRefresh() {
        // Copies the entry at index into labels and ids; index must be within the list, and with
        // an empty list the body-part label is simply hidden.
        if (activity.bodyPartInfoBean.getResult_data().size() > 0) {
            bodyPartTv.setVisibility(View.VISIBLE);
            Drawable drawable= getResources().getDrawable(R.mipmap.down_gray);
            bodyPartTv.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            bodyPartTv.setCompoundDrawablePadding(15);
            bodyPartTv.setText(activity.bodyPartInfoBean.getResult_data().get(index).getBodypart());
            areaTv.setText(activity.bodyPartInfoBean.getResult_data().get(index).getLocal());
            hosipitalTv.setText(activity.bodyPartInfoBean.getResult_data().get(index).getHospital());
            doctorTv.setText(activity.bodyPartInfoBean.getResult_data().get(index).getCoach());
            bodypartId=activity.bodyPartInfoBean.getResult_data().get(index).getBodypart_id();
            local_code=activity.bodyPartInfoBean.getResult_data().get(index).getLocal_code();
            hospitalId=activity.bodyPartInfoBean.getResult_data().get(index).getHospitalId();
            // doctorId is reset so save needs a fresh doctor choice; hospitalId and local_code
            // come from the entry, so hospital and doctor lists can be loaded without picking the
            // region again.
            doctorId=0;
            saveBtn.setVisibility(View.GONE);
            // A non-empty coach name means this entry already has a doctor bound.
            if (doctorTv.getText().equals("")){
                isBindingDoctor=false;
            }else {
                isBindingDoctor=true;
            }

        } else {
            bodyPartTv.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the runtime type of the reply. When flag is not set, only body-part data is
     * accepted.
     */
    @Override
    public <T> void showView(T t) {
        emptyView.setVisibility(View.GONE);
        if (flag){
            if (t instanceof UserBodyPartInfoBean) {
                Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                saveBtn.setVisibility(View.GONE);
                // A save reply carries the updated body-part list; it replaces the activity's copy
                // and the entry at the same index is redisplayed.
                activity.bodyPartInfoBean = (UserBodyPartInfoBean) t;
               onRefresh();
            } else if (t instanceof AddressBean){
                // AddressBean replies fill the adapter chosen by addressFlag, so the flag must be
                // set before the matching request.
                if (addressFlag==1){
                    pBean = (AddressBean) t;
                    addressAdapter1.setDataList(pBean.getResult_data());
                    addressAdapter1.notifyDataSetChanged();
                }else  if (addressFlag==2){
                    cBean= (AddressBean) t;
                    addressAdapter2.setDataList(cBean.getResult_data());
                    addressAdapter2.notifyDataSetChanged();
                } else  if (addressFlag==3){
                    cuBean= (AddressBean) t;
                    addressAdapter3.setDataList(cuBean.getResult_data());
                    addressAdapter3.notifyDataSetChanged();
                }
            }
            else if (t instanceof HospitalBean){
                hospitalBean= (HospitalBean) t;
                disposeHosData(hospitalBean.getResult_data());
            }
            else if (t instanceof DoctorBean){
                doctorBean= (DoctorBean) t;
                disposeDoctorData(doctorBean.getResult_data());
            }
        }else {
            if (t instanceof UserBodyPartInfoBean) {
                activity.bodyPartInfoBean = (UserBodyPartInfoBean) t;
               onRefresh();
            }
        }
    }

    /**
     * Keeps doctor names in the same order as result_data, so the wheel position chosen later
     * indexes the same DoctorBean entry.
     */
    private void disposeDoctorData(List<DoctorBean.ResultDataBean> list){
        List<String> textList= new ArrayList<>();
        for (int i=0;i<list.size();i++){
            textList.add(list.get(i).getCoach_name());
        }
        createDialog(textList,0,"医生");
    }

    /**
     * Same mapping for hospital names, which confirm resolves to a hospital_id by position.
     */
    private void disposeHosData(List<HospitalBean.ResultDataBean> list){
        List<String> textList= new ArrayList<>();
        for (int i=0;i<list.size();i++){
            textList.add(list.get(i).getName());
        }
        createDialog(textList,0,"医院");
    }

    /**
     * When flag is set, errors are shown as toasts: an empty result asks the user to choose again,
     * a failure shows the server message. When flag is not set, code 53 calls showTimeOut and any
     * other non-empty error goes to showErrorMsg; empty data is silent in that branch.
     */
    @Override
    public void showError(int code, String error) {
        emptyView.setVisibility(View.GONE);
        if (flag){
            if (code == ResultEnums.EMPTY_DATA.getCode()) {
                Toast.makeText(activity, "暂无数据,请重新选择", Toast.LENGTH_LONG).show();
            }else if (code == ResultEnums.FAILED.getCode()) {
                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
            }
        }
       else {
            if (code == 53) {
                showTimeOut();
            }else if (code != ResultEnums.EMPTY_DATA.getCode()){
                showErrorMsg( error);
            }
        }



    }

    @Override
    public void finishedLoad() {
        // Called when a request completes, to dismiss the progress dialog opened by showProgress.
        canleProgress();
    }
}
