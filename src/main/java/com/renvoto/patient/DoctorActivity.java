/*
 * Hosts the expert screens as fragments in R.id.content. When the "flag" extra is 1 it starts on a
 * QuestionInfoFragment for the given record id and type, and otherwise on a DoctorInfoFragment.
 * Each fragment is added to the back stack. The title-bar back icon and the back key both go
 * through removeFragment, which pops one entry or closes the activity when only one entry is left.
 * A broadcast receiver, registered in setListener and unregistered in onDestroy, makes the live
 * fragments reload. Picked images and coach choices come back through onActivityResult.
 */
package com.renvoto.patient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.renvoto.patient.fragment.CoachMoreAnswersFragment;
import com.renvoto.patient.fragment.DoctorDescFragment;
import com.renvoto.patient.fragment.DoctorInfoFragment;
import com.renvoto.patient.fragment.QuestionInfoFragment;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

/**
 * 专家页面
 */
public class DoctorActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in setViewID; any missing extra becomes -1.
     */
    public static final String DOCTOR_ID = "doctor_id";
    public static final String RECORD_ID = "record_id";
    public static final String TYPE = "TYPE";
    public static final String FLAG = "flag";
    /**
     * Broadcast action names that the receiver compares against.
     */
    public static final String REFRASH_UI = "REFRASH_UI";
    public static final String REFRASH_QUESTION_INFO = "REFRASH_QUESTION_INFO";
    public CoachMoreAnswersFragment coachMoreAnswersFragment;
    public QuestionInfoFragment questionInfoFragment;
    public DoctorDescFragment doctorDescFragment;
    public DoctorInfoFragment doctorInfoFragment;
    public String fragmentTag;
    public BaseTitleBar titleBar;
    /**
     * Starts from the DOCTOR_ID extra and is replaced with "coach_id" when a coach result comes
     * back.
     */
    public int coachId;
    private int recordId;
    private int flag;
    private int type;
    /**
     * Request code for the picture selector, checked in onActivityResult.
     */
    public static final int REQUEST_CODE = 25;
    private AudioManager audio;


    /**
     * Handler() with no Looper binds to the thread that builds the activity, the main thread, so
     * message 202 can set questionInfoFragment's bitmap on its video_image view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 202:
                    if (questionInfoFragment != null) {
                        questionInfoFragment.video_image.setImageBitmap(questionInfoFragment.bitmap);
                    }

                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int setViewID() {
        Fresco.initialize(getApplicationContext());
        coachId = getIntent().getIntExtra(DOCTOR_ID, -1);
        recordId = getIntent().getIntExtra(RECORD_ID, -1);
        flag = getIntent().getIntExtra(FLAG, -1);
        type = getIntent().getIntExtra(TYPE, -1);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        return R.layout.activity_doctor;
    }

    @Override
    public void initView() {
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        titleBar = (BaseTitleBar) rootView.findViewById(R.id.base_actionar);
        titleBar.setLeftImageListener(this, R.mipmap.top_back);
        titleBar.setLeftImageIsShow(true);
        titleBar.setTitleName(getString(R.string.coach_des));

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Arguments are set before commit so the question fragment finds its id and type when it
        // is created.
        if (flag == 1) {
            if (questionInfoFragment == null) {
                questionInfoFragment = new QuestionInfoFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putInt(QuestionInfoFragment.QUESTION_ID, recordId);
            bundle.putInt(QuestionInfoFragment.TYPE, type);
            questionInfoFragment.setArguments(bundle);
            transaction.add(R.id.content, questionInfoFragment, "questionInfoFragment");
            // The first fragment is on the back stack as well, so the count is 1 at start;
            // removeFragment closes the activity at that count instead of popping and leaving an
            // empty container.
            transaction.addToBackStack("questionInfoFragment");
            transaction.commit();
            titleBar.setTitleName(getString(R.string.coach_question_info));
        } else {
            if (doctorInfoFragment == null) {
                doctorInfoFragment = new DoctorInfoFragment();
            }
            transaction.add(R.id.content, doctorInfoFragment, "doctorInfoFragment");
            transaction.addToBackStack("doctorInfoFragment");
            transaction.commit();
        }
    }

    @Override
    public void setListener() {
        registerReceiver(receiver, Util.getIntentFilter());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the question fragment's video controller is visible, a touch outside it hides the
        // controller and releases all videos. The event is still dispatched normally afterwards.
        if (questionInfoFragment != null && questionInfoFragment.videoController.getVisibility() == View.VISIBLE) {
            LogUtil.log("questionInfoFragment dispatchTouchEvent");
            if (!inRangeOfView(questionInfoFragment.videoController, ev)) {
                questionInfoFragment.videoController.setVisibility(View.GONE);
                JCVideoPlayer.releaseAllVideos();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Edges count as inside. For a view at screen (100, 200) sized 300 by 150, x from 100 to
        // 400 and y from 200 to 350 are in range, and x 401 is not.
        if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                removeFragment();
                break;
        }
    }

    public void removeFragment() {
        if (fragmentManager.getBackStackEntryCount() > 1) {
            // popBackStackImmediate runs the pop at once, so the next lines read the new top entry
            // rather than the old one.
            fragmentManager.popBackStackImmediate();
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
            fragmentTag = entry.getName();
            // The entry name is the one given to addToBackStack. Only "doctorInfoFragment" resets
            // the title; any other name keeps the current title.
            if (fragmentTag.equals("doctorInfoFragment")) {
                titleBar.setTitleName("专家介绍");
            }
        } else {
            // finishAfterTransition exists from API 21; older versions finish directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in setListener.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // REFRASH_UI reloads doctor info, REFRASH_QUESTION_INFO reloads both fragments, and
            // "WXPAY_SUCCESS" calls refreshData on the question fragment. The null checks cover
            // fragments that were never created on this screen.
            if (REFRASH_UI.equals(intent.getAction())) {
                if (doctorInfoFragment != null) {
                    doctorInfoFragment.loadData();
                }
            } else if (REFRASH_QUESTION_INFO.equals(intent.getAction())) {
                LogUtil.log("支付成功返回 doctor 来");
                if (questionInfoFragment != null) {
                    questionInfoFragment.loadData();
                }
                if(doctorInfoFragment != null){
                    doctorInfoFragment.loadData();
                }
            } else if ("WXPAY_SUCCESS".equals(intent.getAction())) {
                if (questionInfoFragment != null) {
                    questionInfoFragment.refreshData();
                }
            }
        }
    };


    @Override
    public void loadData() {

    }

    public void selectPic() {
        // Opens the gallery for a single image with preview; the result returns under
        // REQUEST_CODE.
        PictureSelector.create(DoctorActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .previewImage(true)
                .forResult(REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent, such as a cancelled pick, is ignored. The request code is checked
        // first, and the coach result code is only checked for other requests.
        if (data != null) {
            if (requestCode == REQUEST_CODE) {
                if (null != questionInfoFragment) {
                    // The picked list is stored on the fragment before showAskImg runs, so that
                    // method can read it.
                    questionInfoFragment.mResults = (ArrayList) PictureSelector.obtainMultipleResult(data);
                    questionInfoFragment.showAskImg();
                }
            } else if (resultCode == ArticleActivity.COACH_RESULT_CODE) {
                coachId = data.getIntExtra("coach_id", -1);
                LogUtil.log("coachId  " + coachId);
                if (null != doctorInfoFragment) {
                    doctorInfoFragment.loadData();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys change the music stream directly and show the system volume UI. Back
        // goes through removeFragment. Every key returns true, so no key here reaches
        // super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_BACK:
                removeFragment();
                return true;
        }
        return true;
    }

}
