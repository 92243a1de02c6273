/*
 * Shows a settings fragment under a title bar and sends profile changes to the server through the
 * presenter. An avatar picked in the image selector arrives in onActivityResult and is uploaded to
 * OSS by uploadImageToService; on success its URL is posted as a "profile" JSON. The right title
 * text posts the JSON the fragment builds, and the handler can post JSON it receives in a message.
 * Server replies come back through showView, which refreshes the fragment through the registered
 * listener and closes the progress dialog that each post opens. The back key, the back image and
 * the right text all leave through removeFragment, which pops the fragment stack or finishes the
 * activity.
 */
package com.renvoto.patient;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.CursorLoader;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvoto.patient.bean.PostUserInfoBean;
import com.renvoto.patient.bean.UserIconBean;
import com.renvoto.patient.bean.UserInfoBean;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.fragment.MineSettingFragment;
import com.renvoto.patient.interfaces.OnFragmentRefreshListener;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.AliOssManager;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineSettingActivity extends BaseFragmentActivity implements View.OnClickListener, LoadDataContract.View {

    public BaseTitleBar baseTitleBar;
    public UserInfoBean userInfoBean;
    public MineSettingFragment mineSettingFragment;
    public String fragmentTag;
    public String tag;
    public OSS oss;
    public UserIconBean userIconBean;
    private LoadDataContract.Presenter presenter;
    private String userInfoJson;
    /**
     * Must be set through setOnFragmentRefreshListener before a UserInfoBean reply reaches
     * showView, which calls it there.
     */
    private OnFragmentRefreshListener onFragmentRefreshListener;

    public void setOnFragmentRefreshListener(OnFragmentRefreshListener onFragmentRefreshListener) {
        this.onFragmentRefreshListener = onFragmentRefreshListener;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Code 2 carries a profile JSON string in obj and posts it at once; code 1000 moves
            // the Bluetooth service to its next queued task; code 1001 only shows a Bluetooth
            // failure toast; other codes are ignored.
            switch (msg.what) {
                case 2:
                    userInfoJson = (String) msg.obj;
                    uploadUserInfo();
                    break;
                case 1000:
                    BluetoothServiceSingleton.getInstance().blueToothService.nextTask();//发送下一个
                    break;
                case 1001:
                    Toast.makeText(MineSettingActivity.this, R.string.failed_to_handle_bluetooth, Toast.LENGTH_SHORT).show();
                    break;


            }

            super.handleMessage(msg);
        }
    };


    @Override
    public int setViewID() {
        // Assigned here as well as in initView, so it is set before any other method uses it.
        fragmentManager = getSupportFragmentManager();
        return R.layout.activity_mine_setting;
    }

    @Override
    public void initView() {

        baseTitleBar = rootView.findViewById(R.id.base_tital);
        baseTitleBar.setTitleName("我的个人设置");
        baseTitleBar.setRightTvListener(this);
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Both branches add the fragment under the same tag and back-stack name. Because it is
        // pushed onto the back stack, a stack count of one means only this screen is left, and
        // removeFragment then finishes the activity.
        if (mineSettingFragment == null) {
            mineSettingFragment = new MineSettingFragment();
            fragmentTransaction.add(R.id.content, mineSettingFragment, "mineSettingFragment");
            fragmentTransaction.addToBackStack("mineSettingFragment");
        } else {
            fragmentTransaction.add(R.id.content, mineSettingFragment, "mineSettingFragment");
            fragmentTransaction.addToBackStack("mineSettingFragment");
        }
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    @Override
    public void setListener() {

        baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);
        // The presenter exists only after this runs; uploadImageToService, uploadUserInfo and
        // showView all post through it.
        presenter = new LoadDataPresenter(this);
    }


    @Override
    public void loadData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Every result, whatever its request or result code, is read as a picture-selector result.
        // Only the first chosen item is uploaded, and an empty list shows the cancelled toast.
        List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
        if (localMedias.size() > 0) {
            uploadImageToService(localMedias.get(0).getPath());
        } else {
            Toast.makeText(this, "已取消", Toast.LENGTH_SHORT).show();
        }

    }

    @SuppressLint("NewApi")
    private String getRealPathFromURI(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, uri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        return path;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                removeFragment();

                break;
            case R.id.right_tv:
                //上传账户信息 和用户信息
                if (mineSettingFragment != null) {
                    // The fragment's JSON replaces userInfoJson. If the fragment is null, the JSON
                    // left from an earlier post is what gets checked and sent.
                    userInfoJson = mineSettingFragment.getUserInfoFragment().getUserInfo();

                }

                // Only non-empty JSON is posted, and the fragment is removed in either case.
                if (userInfoJson != null && !userInfoJson.equals("")) {
                    uploadUserInfo();
                }
                removeFragment();
                break;

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:  //监控/拦截/屏蔽返回键
                removeFragment();

                break;
        }
        // Returning true for every key means no key reaches the default handling, so back always
        // goes through removeFragment.
        return true;
    }

    private void removeFragment() {
        // Hides the keyboard for the fragment's view and clears the right title text before the
        // screen changes.
        Util.hideSoftInput(this, mineSettingFragment.getView());
        baseTitleBar.setRightTv("");
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStackImmediate();
            // After the pop, fragmentTag holds the name of the entry now on top of the stack.
            fragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            baseTitleBar.setTitleName("我的个人设置");
        } else {
            finish();
        }
    }

    /**
     * 上传头像
     *
     * @param uri
     */
    public void uploadImageToService(String uri) {

        // A null client means no upload is started and no dialog is opened; the else branch only
        // shows the failure toast.
        oss = AliOssManager.getInstance().getOss();
        if (oss != null) {
            // The object key is the day string, "/gushitong", the seconds value and ".jpg". The
            // avatar URL later posted is ENDPOINT, "/" and this same key.
            final String iconPath = Constant.todays() + "/gushitong" + Constant.secondTime() + ".jpg";
            LogUtil.log("图片地址地址  " + Constant.ENDPOINT + "/" + iconPath);
            // Puts the local file at the given path into the configured bucket under that key.
            PutObjectRequest put = new PutObjectRequest(Constant.bucketName, iconPath, uri);
            // The upload is asynchronous. On success, the avatar URL built from the endpoint and
            // object key is posted as the profile. On failure, the dialog closes with a toast.
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    LogUtil.logi("图片上传成功");
                    PostUserInfoBean userInfo = new PostUserInfoBean();
                    userInfo.setAvatar(Constant.ENDPOINT + "/" + iconPath);
                    // userInfoJson is overwritten with a JSON holding only the avatar, and the
                    // post is made from the SDK's callback thread.
                    userInfoJson = new Gson().toJson(userInfo);
                    Map<String, String> map = new HashMap<>();
                    map.put("profile", userInfoJson);
                    presenter.postData(Url.UPDATE_USERINFO_URL, map, UserInfoBean.class);

                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

                    LogUtil.log("图片上传失败" + (clientException != null ? clientException.toString() : String.valueOf(serviceException)));
                    // The SDK calls back on its own thread, and the dialog and toast need the main one.
                    runOnUiThread(() -> {
                        canleProgress();
                        Toast.makeText(MineSettingActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    });
                }
            });
            // The progress dialog opens after the upload is queued and is closed by canleProgress
            // in showView, finishedLoad or the upload's failure.
            showProgress(this);
        } else {
            Toast.makeText(MineSettingActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadUserInfo() {
        // Sends whatever userInfoJson holds under "profile". The dialog opened here is closed when
        // the reply reaches showView or finishedLoad.
        LogUtil.log("上传的修改参数" + userInfoJson);
        Map<String, String> map = new HashMap<>();
        map.put("profile", userInfoJson);
        presenter.postData(Url.UPDATE_USERINFO_URL, map, UserInfoBean.class);
        showProgress(this);
    }


    @Override
    public <T> void showView(T obj) {
        // An icon reply is not the end of the flow: the server's URL becomes the avatar, a second
        // profile post is made and the dialog stays open.
        if (obj instanceof UserIconBean) {
            userIconBean = (UserIconBean) obj;
            PostUserInfoBean userInfo = new PostUserInfoBean();
            userInfo.setAvatar(userIconBean.getResult_data().getUrl());
            userInfoJson = new Gson().toJson(userInfo);
            Map<String, String> map = new HashMap<>();
            map.put("profile", userInfoJson);
            presenter.postData(Url.UPDATE_USERINFO_URL, map, UserInfoBean.class);
            showProgress(this);
        } else {
            // Any other reply type is cast to UserInfoBean, so only the two bean types are
            // expected here.
            userInfoBean = (UserInfoBean) obj;
            onFragmentRefreshListener.onRefresh();
            canleProgress();
        }

    }

    @Override
    public void showError(int errorNo, String strMsg) {
        // Only shows the message; closing the dialog is left to finishedLoad.
        Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {
        canleProgress();
    }
}
