/*
 * Shows the patient's profile and lets the patient edit it, with the host MineSettingActivity
 * holding the shared UserInfoBean and a Handler. On attach the fragment registers itself as the
 * activity's refresh listener. loadData asks the presenter for the user info; showView stores the
 * reply on the activity and onRefresh copies it into the text views. Name, relation, relative
 * phone and address open a UserInfoFragment overlay. Age, gender, height and weight use a wheel
 * dialog whose confirmed value goes to the activity handler as a JSON message. The avatar opens a
 * camera or gallery picker after permission checks, and the save button posts the whole profile as
 * JSON.
 */
package com.renvoto.patient.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvoto.patient.utils.GlideEngine;
import com.renvoto.patient.MineSettingActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.PostUserInfoBean;
import com.renvoto.patient.bean.UserInfoBean;
import com.renvoto.patient.interfaces.OnFragmentRefreshListener;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.AliOssManager;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.WheelView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：我的设置</p>
 */

public class MineSettingFragment extends BaseFragment implements View.OnClickListener, OnFragmentRefreshListener, LoadDataContract.View {


    /**
     * The text shown in these views is what the save button reads back, including the "cm" and
     * "kg" suffixes that onRefresh appends and the save step strips again.
     */
    public TextView mineName;
    public TextView mineAge;
    public TextView mineGender;
    public TextView mineWeight;
    public TextView mineHeight;
    public TextView minePhone;
    public TextView mineFriends;
    public TextView mineFriendsPhone;
    public TextView mineAddress;
    public static String path;

    public static final int TAKE_PICTURE = 0;
    public static final int CHOOSE_PICTURE = 1;
    public static final int CROP_SMALL_PICTURE = 2;
    /**
     * Request code for the storage permission request; onRequestPermissionsResult matches it,
     * while the camera request uses the literal 100.
     */
    public static final int SD_OK = 22;

    //权限
    public static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private RelativeLayout nameRe;
    private RelativeLayout ageRe;
    private RelativeLayout genderRe;
    private RelativeLayout statureRe;
    private RelativeLayout weightRe;
    private RelativeLayout phoneRe;
    private RelativeLayout frendsRe;
    private RelativeLayout frendsPhoneRe;
    private RelativeLayout addressRe;
    private ImageView userIcon;

    /**
     * Set in onAttach, together with manager and handler; every later call assumes the fragment is
     * attached to a MineSettingActivity.
     */
    private MineSettingActivity activity;
    private FragmentManager manager;
    private Handler handler;
    private UserInfoFragment userInfoFragment;
    /**
     * View id of the row whose wheel dialog is open; sendMsg switches on it to decide which field
     * the chosen value belongs to.
     */
    private int currentPosition;

    /**
     * Item currently chosen in the wheel dialog. onClick presets it to the dialog's default item,
     * and the wheel listener updates it as the user scrolls.
     */
    private String currentSelect;


    private Context context;
    private LoadDataContract.Presenter presenter;


    private Uri mCutUri;

    /**
     * Returns null until gotoFragment has run once.
     */
    public UserInfoFragment getUserInfoFragment() {
        return userInfoFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException if the fragment is hosted by any other activity. The
        // handler taken below is where sendMsg delivers single-field edits.
        activity = (MineSettingActivity) context;
        activity.setOnFragmentRefreshListener(this);
        manager = activity.getSupportFragmentManager();
        handler = activity.handler;
    }

    @Override
    public int setViewID() {
        return R.layout.fragment_mine_setting;
    }

    @Override
    public void initView() {
        nameRe = (RelativeLayout) rootView.findViewById(R.id.mine_name_re);
        ageRe = (RelativeLayout) rootView.findViewById(R.id.mine_age_re);
        genderRe = (RelativeLayout) rootView.findViewById(R.id.mine_gender_re);
        statureRe = (RelativeLayout) rootView.findViewById(R.id.mine_stature_re);
        weightRe = (RelativeLayout) rootView.findViewById(R.id.mine_weight_re);
        phoneRe = (RelativeLayout) rootView.findViewById(R.id.mine_phone_re);
        frendsRe = (RelativeLayout) rootView.findViewById(R.id.mine_friends_re);
        frendsPhoneRe = (RelativeLayout) rootView.findViewById(R.id.mine_friends_phone_re);
        addressRe = (RelativeLayout) rootView.findViewById(R.id.mine_address_re);

        mineName = (TextView) rootView.findViewById(R.id.mine_name);
        mineAge = (TextView) rootView.findViewById(R.id.mine_age);
        mineGender = (TextView) rootView.findViewById(R.id.mine_gender);
        mineWeight = (TextView) rootView.findViewById(R.id.mine_weight);
        mineHeight = (TextView) rootView.findViewById(R.id.mine_stature);
        minePhone = (TextView) rootView.findViewById(R.id.mine_phone);
        mineFriends = (TextView) rootView.findViewById(R.id.mine_friends);
        mineFriendsPhone = (TextView) rootView.findViewById(R.id.mine_friends_phone);
        mineAddress = (TextView) rootView.findViewById(R.id.mine_address);
        userIcon = (ImageView) rootView.findViewById(R.id.user_icon);
        // The default picture stays until onRefresh loads a non-empty avatar URL.
        userIcon.setImageResource(R.mipmap.user_default_icon);
    }


    @Override
    public void setListener() {
        nameRe.setOnClickListener(this);
        ageRe.setOnClickListener(this);
        genderRe.setOnClickListener(this);
        statureRe.setOnClickListener(this);
        weightRe.setOnClickListener(this);
        phoneRe.setOnClickListener(this);
        frendsRe.setOnClickListener(this);
        frendsPhoneRe.setOnClickListener(this);
        addressRe.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        // loadData and the save button both call this presenter, so loadData works only after this
        // method has run.
        presenter = new LoadDataPresenter(this);

        // Tapping the empty view reruns loadData, which serves as the retry after a failed fetch.
        emptyView.setOnClickListener(this);
        rootView.findViewById(R.id.btn_save).setOnClickListener(this);
    }


    @Override
    public void loadData() {

        //初始化阿里OSS
        AliOssManager.getInstance().initOss(activity);

        showProgressBar();
        // The fetch sends an empty parameter map. The reply arrives in showView or showError, and
        // then finishedLoad cancels the progress indicator.
        presenter.postData(Url.GET_USERINFO_URL, new HashMap<String, String>(), UserInfoBean.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_name_re://名称
                gotoFragment("2", "姓名");
                break;
            case R.id.mine_age_re://年龄
                currentPosition = R.id.mine_age_re;
                // The age dialog preselects index 55 of the ages array. currentSelect is set to
                // that same item, so confirming without scrolling sends the default that was
                // shown.
                createDialog(context.getResources().getStringArray(R.array.ages), 55, "年龄");
                currentSelect = context.getResources().getStringArray(R.array.ages)[55];
                break;
            case R.id.mine_gender_re://性别
                currentPosition = R.id.mine_gender_re;
                createDialog(context.getResources().getStringArray(R.array.gender), 0, "性别");
                currentSelect = context.getResources().getStringArray(R.array.gender)[0];

                break;
            case R.id.mine_stature_re://身高
                currentPosition = R.id.mine_stature_re;
                // The same pattern applies to the other wheels: height starts at index 65, weight
                // at index 15 and gender at index 0.
                createDialog(context.getResources().getStringArray(R.array.height), 65, "身高");
                currentSelect = context.getResources().getStringArray(R.array.height)[65];


                break;
            case R.id.mine_weight_re://体重
                currentPosition = R.id.mine_weight_re;
                createDialog(context.getResources().getStringArray(R.array.weight), 15, "体重");
                currentSelect = context.getResources().getStringArray(R.array.weight)[15];

                break;
            case R.id.mine_friends_re://亲友关系
                gotoFragment("1", "亲友关系");
                break;
            case R.id.mine_friends_phone_re://亲友电话
                gotoFragment("3", "亲友电话");
                break;
            case R.id.mine_address_re://地址
                gotoFragment("4", "地址");
                break;

            case R.id.user_icon:
                showChoosePicDialog();
                break;
            case R.id.btn_save:
                // Required fields are checked in the order name, gender, age, relation. The first
                // empty one shows a toast and returns without posting anything.
                if (mineName.getText().toString().equals("") || mineName.getText().toString() == null) {
                    Toast.makeText(context, "请填写姓名", Toast.LENGTH_SHORT).show();
                    return;
                } else if ((mineGender.getText().toString().equals("") || mineGender.getText().toString() == null)) {
                    Toast.makeText(context, "请填写性别", Toast.LENGTH_SHORT).show();
                    return;
                } else if ((mineAge.getText().toString().equals("") || mineAge.getText().toString() == null)) {
                    Toast.makeText(context, "请填写年龄", Toast.LENGTH_SHORT).show();
                    return;
                } else if ((mineFriends.getText().toString().equals("") || mineFriends.getText().toString() == null)) {
                    Toast.makeText(context, "请填写亲友关系", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    PostUserInfoBean postUserInfoBean = new PostUserInfoBean();
                    postUserInfoBean.setName(mineName.getText().toString());
                    // Any gender text other than "男" is sent as "2".
                    if (mineGender.getText().toString().equals("男")) {
                        postUserInfoBean.setGender("1");
                    } else {
                        postUserInfoBean.setGender("2");
                    }

                    postUserInfoBean.setAge(mineAge.getText().toString());
                    postUserInfoBean.setRelation(mineFriends.getText().toString());
                    if (mineHeight.getText().toString().trim().length() != 0) {
                        // The text is cut before its first "c", so "170cm" becomes "170". This
                        // relies on the "cm" suffix that onRefresh adds.
                        postUserInfoBean.setHeight(mineHeight.getText().toString().substring(0, mineHeight.getText().toString().indexOf("c")));
                    }
                    if (mineWeight.getText().toString().trim().length() != 0) {
                        // The text is cut before its first "k", so "65kg" becomes "65".
                        postUserInfoBean.setWeight(mineWeight.getText().toString().substring(0, mineWeight.getText().toString().indexOf("k")));
                    }
                    // Unlike the other optional fields, the relative's phone is tested without
                    // trimming, so a value made only of spaces is still sent.
                    if (mineFriendsPhone.getText().toString().length() > 0) {
                        postUserInfoBean.setPhone_back(mineFriendsPhone.getText().toString());
                    }
                    if (mineAddress.getText().toString().trim().length() != 0) {
                        // Keeps the text after the first "-". For example, "X-Y road" gives "Y
                        // road". With no "-", indexOf gives -1, the start index becomes 0, and the
                        // whole text is kept.
                        postUserInfoBean.setAddress(mineAddress.getText().toString().substring(mineAddress.getText().toString().indexOf("-") + 1, mineAddress.getText().toString().trim().length()));
                    }
                    // The area code comes from the address view's tag, not its text. The cast
                    // fails if the tag holds anything other than a String.
                    postUserInfoBean.setLocal_code((String) mineAddress.getTag());

                    Map<String, String> map = new HashMap<>();
                    // The whole bean is sent as JSON under the single key "profile". The reply is
                    // parsed as a UserInfoBean and goes to showView, which redraws every field.
                    map.put("profile", new Gson().toJson(postUserInfoBean));
                    presenter.postData(Url.UPDATE_USERINFO_URL, map, UserInfoBean.class);
                    LogUtil.log("第一次上传的修改参数" + new Gson().toJson(postUserInfoBean));
                    showProgress(activity);
                }


                break;
            case R.id.empty_view:
                loadData();
                break;

        }
    }

    /**
     * 选择照片对话框
     */
    private void showChoosePicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String[] items = new String[]{"拍照", "选择本地照片"};
        builder.setNegativeButton("取消", null);
        // Item order fixes the meaning of which: 0 is the camera and 1 is the gallery.
        builder.setItems(items, (dialog, which) -> {
            switch (which) {
                case 0://拍照
                    // The runtime camera permission check runs from API 23; below it the camera
                    // opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Request code 100 is matched in onRequestPermissionsResult, which
                            // calls takePic once the permission is granted.
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                        } else {//调用相机
                            takePic();
                        }
                    } else {
                        takePic();
                    }
                    break;
                case 1://本地相册
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only the write permission is checked, but both storage permissions are
                        // requested. The grant of the first entry, READ_EXTERNAL_STORAGE, decides
                        // the outcome in onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            //申请WRITE_EXTERNAL_STORAGE权限
                            requestPermissions(PERMISSIONS_STORAGE, SD_OK);
                        } else {//调用相册

                            selectPic();
                        }
                    } else {
                        selectPic();
                    }
                    break;
            }
        });


        AlertDialog dialog = builder.create();

        // Gravity is set on the window before show, so the dialog opens at the bottom of the
        // screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);//dialog底部弹出
        dialog.show();


    }

    private void selectPic() {
        // The picker takes an Activity or an androidx Fragment, so it is started from the host;
        // its result reaches MineSettingActivity.onActivityResult, which uploads the picture.
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1).previewImage(true)
                .enableCrop(true)
                .forResult(2);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 (camera, from takePic) and request code 2 (gallery, from selectPic)
        // are handled. A null intent means nothing was returned, and it is ignored.
        if (data == null || (requestCode != 2 && requestCode != 1)) {
            return;
        }
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList != null && selectList.size() > 0) {
            // Only the first selected item is used, which matches maxSelectNum(1). An empty list
            // shows a cancellation toast instead.
            String pathName = selectList.get(0).getPath();
            LogUtil.logw("图片地址  " + pathName);
            activity.uploadImageToService(pathName);
        } else {
            Toast.makeText(context, "已取消", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.logi("requestCode " + requestCode);
        switch (requestCode) {
            case SD_OK:
                // Each case looks only at the first grant result and either starts the picker or
                // asks the user to enable the permission by hand.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPic();
                } else {
                    Toast.makeText(activity, "请手动打开存储权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 100:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePic();
                } else {
                    // Permission Denied
                    Toast.makeText(activity, "请手动打开相机权限", Toast.LENGTH_SHORT).show();
                }

                break;
        }

    }

    public void takePic() {

        // Opens the camera with cropping enabled. It uses request code 1, which onActivityResult
        // accepts next to the gallery's 2.
        PictureSelector.create(getActivity())
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .enableCrop(true)
                .forResult(1);
    }

    /**
     * 跳转详情界面
     *
     * @param tag
     */
    private void gotoFragment(String tag, String title) {
        // The title bar text and activity.tag tell the activity which field is being edited: "1"
        // is relation, "2" is name, "3" is relative phone and "4" is address.
        activity.baseTitleBar.setTitleName(title);
        activity.baseTitleBar.setRightTv(getString(R.string.confirm));
        activity.tag = tag;
        FragmentTransaction transaction = manager.beginTransaction();
        // One UserInfoFragment instance is created lazily and then reused; a reused instance has
        // isAddressShow reset to false. In both branches it is added over R.id.content and pushed
        // on the back stack, so Back returns to this screen.
        if (userInfoFragment == null) {
            userInfoFragment = new UserInfoFragment();
            transaction.add(R.id.content, userInfoFragment, "userInfoFragment");
            transaction.addToBackStack("userInfoFragment");
        } else {
            userInfoFragment.isAddressShow = false;
            transaction.add(R.id.content, userInfoFragment, "userInfoFragment");
            transaction.addToBackStack("userInfoFragment");
        }
        //设置Fragment过渡
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }


    /**
     * 编辑框
     *
     * @param type
     */
    private void createDialog(String[] texts, int i, String type) {
        //自定义布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wheel_view, null);
        WheelView wheel = (WheelView) view.findViewById(R.id.wheel_view_wv);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);


        final TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(type);
        wheel.setOffset(2);
        wheel.setItems(Arrays.asList(texts));
        // Preselects index i, the default index that onClick passed in.
        wheel.setSeletion(i);
        wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Keeps the last item scrolled to, so confirm sends that value rather than the
                // preset one.
                currentSelect = item;
            }
        });

        //造构器
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //设置内容
        AlertDialog dialog = builder.create();
        dialog.setView(view);
        dialog.show();
        // Gravity is applied after show(); the window already exists at that point.
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        //确定
        confirm.setOnClickListener(view1 -> {

            dialog.dismiss();
            // Confirm closes the dialog and then sends the value. Cancel only closes it, so
            // nothing is changed on screen and nothing is sent.
            sendMsg();

        });

        //取消
        cancle.setOnClickListener(view1 -> dialog.dismiss());

    }

    /**
     * 给Activity传消息
     */
    private void sendMsg() {
        // Each case updates its view right away and sends a message with what = 2. The message
        // carries JSON of a bean with only the one changed field, for the activity handler to act
        // on. If currentPosition matches none of the cases, the message is obtained but never
        // sent.
        Message message = handler.obtainMessage();


        PostUserInfoBean postUserInfoBean = new PostUserInfoBean();

        switch (currentPosition) {
            case R.id.mine_age_re://年龄
                postUserInfoBean.setAge(currentSelect);
                mineAge.setText(currentSelect);
                message.what = 2;
                message.obj = new Gson().toJson(postUserInfoBean);
                handler.sendMessage(message);
                break;
            case R.id.mine_gender_re://性别
                // Gender is stored as "1" for "男" and "2" for anything else, the same mapping the
                // save button uses.
                if (currentSelect.equals("男")) {
                    postUserInfoBean.setGender("1");
                    mineGender.setText("男");
                } else {
                    postUserInfoBean.setGender("2");
                    mineGender.setText("女");
                }
                message.what = 2;
                message.obj = new Gson().toJson(postUserInfoBean);
                handler.sendMessage(message);
                break;
            case R.id.mine_stature_re://身高
                // Height is cut before the first "c", so a wheel item "165cm" is sent as "165"
                // while the view keeps the full text.
                String height = currentSelect.substring(0, currentSelect.indexOf("c"));
                mineHeight.setText(currentSelect);
                postUserInfoBean.setHeight(height);
                message.what = 2;
                message.obj = new Gson().toJson(postUserInfoBean);
                handler.sendMessage(message);
                break;
            case R.id.mine_weight_re://体重
                // Weight is cut before the first "k", so "60kg" is sent as "60".
                String weight = currentSelect.substring(0, currentSelect.indexOf("k"));
                mineWeight.setText(currentSelect);
                postUserInfoBean.setWeight(weight);
                message.what = 2;
                message.obj = new Gson().toJson(postUserInfoBean);
                handler.sendMessage(message);
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Reads the shared activity.userInfoBean, which must already hold result_data; this is
        // called from showView and through the refresh listener registered in onAttach. The avatar
        // loads only when its URL is not empty.
        if (!activity.userInfoBean.getResult_data().getAvatar().equals(""))
            Util.loadRangleImage(userIcon, activity.userInfoBean.getResult_data().getAvatar(), ContextCompat.getDrawable(context, R.mipmap.user_default_icon));
        mineName.setText(activity.userInfoBean.getResult_data().getName());
        mineAge.setText(activity.userInfoBean.getResult_data().getAge());
        // Gender "1" is shown as "男", and any other value as "女".
        if (activity.userInfoBean.getResult_data().getGender().equals("1")) {
            mineGender.setText("男");
        } else {
            mineGender.setText("女");
        }
        // The "kg" and "cm" suffixes are added only to non-empty values, so an empty height or
        // weight leaves the view blank, and the save button then skips it.
        if (!activity.userInfoBean.getResult_data().getWeight().equals("")) {
            mineWeight.setText(activity.userInfoBean.getResult_data().getWeight() + "kg");
        }
        if (!activity.userInfoBean.getResult_data().getHeight().equals("")) {
            mineHeight.setText(activity.userInfoBean.getResult_data().getHeight() + "cm");
        }
        minePhone.setText(activity.userInfoBean.getResult_data().getPhone());
        mineFriends.setText(activity.userInfoBean.getResult_data().getRelation());
        mineFriendsPhone.setText(activity.userInfoBean.getResult_data().getPhone_back());
        // The address view shows local_name; the area code sent on save comes from the view's tag
        // instead.
        mineAddress.setText(activity.userInfoBean.getResult_data().getLocal_name());

    }

    @Override
    public <T> void showView(T dataBean) {
        emptyView.setVisibility(View.GONE);
        // Both the first fetch and the save reply arrive here. The bean is stored on the activity
        // before onRefresh reads it back from there.
        activity.userInfoBean = (UserInfoBean) dataBean;
        onRefresh();

        // The save toast and hiding the save button depend on the flag inherited from
        // BaseFragment.
        if (flag) {
            //隐藏保存按钮
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            rootView.findViewById(R.id.btn_save).setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(int code, String e) {
        // When flag is set, the server message is shown in a long toast. Otherwise, code 53 shows
        // the timeout view and any other code shows the error message.
        if (flag) {//上传修改信息都的错误信息
            Toast.makeText(activity, e, Toast.LENGTH_LONG).show();
        } else {
            if (code == 53) {
                showTimeOut();
            } else {
                showErrorMsg(e);
            }
        }
    }

    @Override
    public void finishedLoad() {
        // Called after each presenter request, whether it succeeded or failed, to cancel the
        // progress indicator.
        canleProgress();
    }
}
