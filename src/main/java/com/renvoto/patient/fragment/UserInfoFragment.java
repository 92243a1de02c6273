/*
 * Edits one profile field of the hosting MineSettingActivity, chosen by its tag: "1" a
 * relationship from radio buttons or free text, "2" a name, "3" a phone number, "4" a region from
 * a popup plus a detail line. onAttach stores the activity and its saved area code. initView shows
 * only that mode's widgets and fills them from activity.userInfoBean, and the radio and click
 * listeners keep relation and areaCode current. getUserInfo reads the edits back, copies them into
 * mineSettingFragment's views and returns them as JSON.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvoto.patient.MineSettingActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.base.AddressBean;
import com.renvoto.patient.base.BaseApp;
import com.renvoto.patient.bean.PostUserInfoBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.view.ChangeAddressPopwindow;

public class UserInfoFragment extends BaseFragment implements
        RadioGroup.OnCheckedChangeListener, View.OnTouchListener,
        LoadDataContract.View, View.OnClickListener {

    private RadioGroup relativeRadio;
    private EditText relativeElse;
    private EditText userName;
    private TextView userAddress;
    /**
     * Set in onAttach; initView and getUserInfo read its tag, userInfoBean and
     * mineSettingFragment, so both need the fragment attached to this activity.
     */
    private MineSettingActivity activity;
    public boolean isAddressShow;
    private EditText addressInfo;
    /**
     * Relationship for mode "1": loaded from the saved profile and replaced by onCheckedChanged;
     * when empty, the typed-in field supplies the value.
     */
    String relation;
    /**
     * Region code sent in mode "4"; it stays 0 unless onAttach parses a saved code or the address
     * popup reports one.
     */
    private int areaCode;

    @Override
    public void loadData() {
    }

    @Override
    public void showError(int code, String msg) {

    }

    public UserInfoFragment() {
    }

    @Override
    public int setViewID() {
        return R.layout.fragment_user_info;
    }

    @Override
    public void initView() {
        relativeRadio = (RadioGroup) rootView
                .findViewById(R.id.frends_radio_group);
        relativeElse = (EditText)
                rootView.findViewById(R.id.frends_else);
        userName = (EditText) rootView.findViewById(R.id.user_name_edit);
        RelativeLayout addressLayout = (RelativeLayout) rootView.findViewById(R.id.user_address_re);
        userAddress = (TextView) rootView.findViewById(R.id.user_address);
        addressInfo = (EditText) rootView.findViewById(R.id.address_info_edv);
        LoadDataContract.Presenter presenter = new LoadDataPresenter(this);
        if (activity.tag.equals("1")) {
            relativeRadio.setVisibility(View.VISIBLE);
            userName.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            relation = activity.userInfoBean.getResult_data().getRelation();
            // With no saved relation no button is checked, so getUserInfo falls back to the
            // typed-in field unless the user picks a button.
            if (relation != null && !relation.equals("")) {
                if (relation.equals("儿子")) {
                    ((RadioButton) relativeRadio.getChildAt(0)).setChecked(true);
                    relativeRadio.check(R.id.son);
                } else if (relation.equals("女儿")) {
                    relativeRadio.check(R.id.daughter);
                } else if (relation.equals("丈夫")) {
                    relativeRadio.check(R.id.husband);
                } else if (relation.equals("妻子")) {
                    relativeRadio.check(R.id.wife);
                } else if (relation.equals("父亲")) {
                    relativeRadio.check(R.id.father);
                } else if (relation.equals("母亲")) {
                    relativeRadio.check(R.id.mother);
                } else {
                    relativeRadio.check(R.id.friend_else);
                    relativeElse.setVisibility(View.VISIBLE);
                    relativeElse.setText(relation);
                }
            }
        } else if (activity.tag.equals("2")) {
            relativeRadio.setVisibility(View.GONE);
            userName.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            // userName serves both mode "2" and mode "3", so the hint and input type are set for
            // each mode before the saved value is filled in.
            userName.setHint("姓名");
            userName.setInputType(InputType.TYPE_CLASS_TEXT);
            userName.setText(activity.userInfoBean.getResult_data().getName());
        } else if (activity.tag.equals("3")) {
            relativeRadio.setVisibility(View.GONE);
            userName.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            userName.setHint("亲友电话");
            userName.setInputType(InputType.TYPE_CLASS_PHONE);
            userName.setText(activity.userInfoBean.getResult_data().getPhone_back());
        } else if (activity.tag.equals("4")) {
            relativeRadio.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            userAddress.setText(activity.userInfoBean.getResult_data().getLocal_name());
            addressInfo.setText(activity.userInfoBean.getResult_data().getAddress());
            // Requests address data; the result arrives later through showView, showError and
            // finishedLoad.
            presenter.postData(Url.ADDRESS_P_URL, null, AddressBean.class);
        }
    }

    @Override
    public void setListener() {
        // The framework neither saves nor restores the text of these fields, so their content
        // comes only from initView and the user.
        userName.setSaveEnabled(false);
        relativeElse.setSaveEnabled(false);
        addressInfo.setSaveEnabled(false);
        relativeRadio.setOnCheckedChangeListener(this);
        userAddress.setOnClickListener(this);
        rootView.setOnTouchListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment can only be hosted by MineSettingActivity; any other host fails this cast.
        activity = (MineSettingActivity) context;
        // A null or empty saved code leaves areaCode at 0; a code such as "42" becomes 42.
        if (activity.userInfoBean.getResult_data().getLocal_code() != null &&
                !activity.userInfoBean.getResult_data().getLocal_code().equals("")) {
            areaCode = Integer.valueOf(activity.userInfoBean.getResult_data().getLocal_code());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hiding first means the free-text field is visible only while the other button is
        // checked.
        relativeElse.setVisibility(View.GONE);
        switch (checkedId) {
            case R.id.son:
                relation = "儿子";
                break;
            case R.id.daughter:
                relation = "女儿";
                break;
            case R.id.father:
                relation = "父亲";
                break;
            case R.id.mother:
                relation = "母亲";
                break;
            case R.id.husband:
                relation = "丈夫";
                break;
            case R.id.wife:
                relation = "妻子";
                break;
            case R.id.friend_else:
                // Clearing relation makes getUserInfo take the typed-in text instead.
                relation = "";
                relativeElse.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the field for the current mode, shows it in the matching mineSettingFragment view and
     * returns it as JSON; only the bean fields for that mode are set.
     */
    public String getUserInfo() {
        PostUserInfoBean bean = new PostUserInfoBean();
        if (activity.tag.equals("1")) {
            // Typed-in text is used when the other button is checked or no label is set, e.g.
            // other plus typed X gives relation X.
            if (relation == null || relation.equals("")
                    || relativeRadio.getCheckedRadioButtonId() == R.id.friend_else) {
                relation = relativeElse.getText().toString();
            }
            bean.setRelation(relation);
            activity.mineSettingFragment.mineFriends.setText(relation);
        } else if (activity.tag.equals("2")) {
            bean.setName(userName.getText().toString());
            activity.mineSettingFragment.mineName.setText(userName.getText().toString());
        } else if (activity.tag.equals("3")) {
            activity.mineSettingFragment.mineFriendsPhone.setText(userName.getText().toString());
            bean.setPhone_back(userName.getText().toString());
        } else if (activity.tag.equals("4")) {
            // Display form is region, a dash, then the trimmed detail: region AB and detail " 12 "
            // show as AB-12.
            activity.mineSettingFragment.mineAddress.setText(userAddress.getText().toString() + "-" + addressInfo.getText().toString().trim());
            // The view's tag keeps the code as a string, "0" if none was ever set.
            activity.mineSettingFragment.mineAddress.setTag(String.valueOf(areaCode));
            bean.setLocal_code(String.valueOf(areaCode));
            bean.setAddress(addressInfo.getText().toString().trim());
        }
        return new Gson().toJson(bean);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

    @Override
    public void finishedLoad() {

    }

    @Override
    public <T> void showView(T object) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_address:
                // Region picker built from BaseApp.path and shown at the bottom of the fragment's
                // root.
                ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(activity, BaseApp.path);
                mChangeAddressPopwindow.showAtLocation(rootView, Gravity.BOTTOM,0,0);
                mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {

                    @Override
                    public void onClick(String province, String city, String area, String strAreaCode) {
                        // The picker reports its code as text; the parsed number is the areaCode
                        // that getUserInfo sends.
                        areaCode = Integer.parseInt(strAreaCode);
                        // Names are joined with no separator, e.g. P, C and A show as PCA.
                        userAddress.setText(province + city + area);
                    }
                });
                break;
        }
    }
}
