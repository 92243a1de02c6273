/*
 * Plays the question video whose URL arrives in the "video_url" extra. initView reads the URL and
 * finds the player. loadData starts playback after 500 ms on a handler. onDestroy clears that
 * handler and releases all players.
 */
package com.renvoto.patient;

import android.os.Handler;
import android.view.View;

import com.renvoto.patient.view.BaseTitleBar;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class MyQuestionVideoPalyActivity extends BaseFragmentActivity {

    private BaseTitleBar titleBar;

    public JCVideoPlayer videoController;
    private String videoUrl;//播放地址
    /**
     * Kept as a field so onDestroy can cancel the delayed start.
     */
    private final Handler handler = new Handler();

    @Override
    public int setViewID() {

        return R.layout.activity_my_question_video_paly;
    }


    @Override
    public void initView() {
        titleBar = rootView.findViewById(R.id.base_action_bar);
        titleBar.setTitleName("");
        videoUrl = getIntent().getStringExtra("video_url");
        videoController = rootView.findViewById(R.id.video_player);
    }


    @Override
    public void setListener() {
        titleBar.setLeftImageIsShow(true);
        titleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyQuestionVideoPalyActivity.this.finish();
            }
        }, R.drawable.top_back);
    }

    @Override
    public void loadData() {

        // Set-up and playback start only after the 500 ms delay, when the player is also made
        // visible.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoController.setVisibility(View.VISIBLE);
                videoController.setUp(videoUrl,"","",MyQuestionVideoPalyActivity.this);
                videoController.play();//开始播放
            }
        },500);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending start so it cannot run after destruction, then releases every player.
        handler.removeCallbacksAndMessages(null);
        JCVideoPlayer.releaseAllVideos();
    }
}
