/*
 * Edits a delivery address. onCreate pre-fills the name, phone, region text, region code and
 * street address from intent extras, and tapping the region row opens a picker popup that replaces
 * the region code and text. Tapping the title bar's save text checks the fields in order, posts
 * them as one JSON "profile" form field through the presenter, and shows a progress dialog that
 * cannot be cancelled and that finishedLoad dismisses. When a PersonalModifyBean comes back, the
 * activity returns the saved name, the phone, and the server's region name joined to the typed
 * street as its result, then finishes.
 */
package com.renvoto.patient;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.renvoto.patient.base.BaseApp;
import com.renvoto.patient.bean.PersonalModifyBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;
import com.renvoto.patient.view.ChangeAddressPopwindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息编辑收货地址页面
 */
public class PersonalAddressActivity extends AppCompatActivity implements View.OnClickListener, LoadDataContract.View {

    BaseTitleBar personalAddressTitlebar;
    EditText personalAddressEdtName;
    EditText personalAddressEdtPhone;
    TextView personalAddressTvProvince;
    EditText personalAddressEdtAdress;
    LinearLayout activityPersonalAddress;
    private LoadDataContract.Presenter presenter;
    /**
     * Sent as local_code; it starts from the "code" extra and is replaced when the picker returns
     * a region.
     */
    private String select_area_code;
    private String address;//地址

    /**
     * Set in onClick when saving and read again in showView, so the result carries the values that
     * were sent.
     */
    private String name,phone,address_total;//名字，电话号码，地址全
    /**
     * Created only when a save request is posted.
     */
    ProgressDialog dialog;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_address);
        // Views must be bound before initListener and the pre-fill below use them.
        ButterKnife.inject(this);
        initListener();
        initData();

        String name = getIntent().getStringExtra("name");
        String phone = getIntent().getStringExtra("phone");
        String local_name = getIntent().getStringExtra("local_name");
        String code = getIntent().getStringExtra("code");
        String address = getIntent().getStringExtra("address");

        personalAddressEdtName.setText(name);
        personalAddressEdtPhone.setText(phone);
        personalAddressTvProvince.setText(local_name);
        // Save reads select_area_code, not this tag.
        personalAddressTvProvince.setTag(code);
        select_area_code=getIntent().getStringExtra("code");

        personalAddressEdtAdress.setText(address);
    }

    private void initListener() {
        personalAddressTitlebar.setLeftImageListener(this, R.mipmap.top_back);
        personalAddressTitlebar.setRightTvListener(this);
        presenter = new LoadDataPresenter(this);
        personalAddressTvProvince.setOnClickListener(this);
    }

    private void initData() {
        personalAddressTitlebar.setTitleName("编辑收货地址");
        personalAddressTitlebar.setRightTv(getString(R.string.save));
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
    public void finishedLoad() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.right_tv:
                // The checks run in order and stop at the first failure with a toast, e.g. an
                // empty name stops before the phone is checked.
                name = personalAddressEdtName.getText().toString().trim();
                phone = personalAddressEdtPhone.getText().toString().trim();
                address = personalAddressEdtAdress.getText().toString().trim();
                LogUtil.logi(name+"--"+phone+"--"+address+"--"+select_area_code);
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请填写电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Util.isMobileNO decides what counts as a valid phone number.
                if (!Util.isMobileNO(phone)) {
                    Toast.makeText(this, "请填写正确的电话号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Region and street share one message; a missing region code fails here even when
                // the street text is filled in.
                if (TextUtils.isEmpty(select_area_code)) {
                    Toast.makeText(this, "请填写收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    Toast.makeText(this, "请填写收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the typed street text is sent as address; the region goes separately as
                // local_code.
                address_total = address;
                LogUtil.log("PersonalAddressActivity--address_total--"+address_total);
                Map<String, String> map = new HashMap<>();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", name);
                    jsonObject.put("phone", phone);
                    jsonObject.put("local_code", select_area_code);
                    jsonObject.put("address", address_total);
                    // The four fields travel as a single JSON string under the "profile" key, not
                    // as separate form fields.
                    map.put("profile", jsonObject.toString());
                    presenter.postData(Url.DISCOVER_ORDER_MODIFY_INFO, map, PersonalModifyBean.class);
                    // Shown after postData is called; being non-cancellable, it blocks further
                    // taps until finishedLoad dismisses it.
                    dialog = new ProgressDialog(PersonalAddressActivity.this);
                    dialog.setCancelable(false);
                    dialog.show();
                } catch (JSONException e) {
                    LogUtil.log("PersonalAddressActivity--JSONException--"+e.getMessage());
                    Toast.makeText(this, "网络出错，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.personal_address_tv_province:
                // The keyboard is hidden first so it does not cover the popup shown at the bottom.
                Util.hideSoftInput(PersonalAddressActivity.this,activityPersonalAddress);
                ChangeAddressPopwindow popwindow = new ChangeAddressPopwindow(this, BaseApp.path);
                popwindow.showAtLocation(personalAddressTvProvince, Gravity.BOTTOM, 0, 0);
           //获取地区编码
                popwindow.setAddresskListener((province, city, country, code) -> {
                    select_area_code = code;
                    LogUtil.logi("select_area_code"+select_area_code);
                    personalAddressTvProvince.setText(province + city + country);

                });

                break;
        }
    }

    @Override
    public <T> void showView(T data) {
        if (data instanceof PersonalModifyBean) {
            PersonalModifyBean bean = (PersonalModifyBean) data;
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("personal_info_name", name);
            intent.putExtra("personal_info_phone", phone);
            // The returned address is the server's region name followed by the typed street, e.g.
            // "X省Y市" and "Z路1号" give "X省Y市Z路1号".
            intent.putExtra("personal_info_address", bean.getResult_data().getLocal_name()+address_total);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void showError(int code, String url) {
        LogUtil.log("PersonalAddressActivity--" + url);
        Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }
}
