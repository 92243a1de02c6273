/*
 * Plays one video in a JCVideoPlayer: loadData passes the VIDEO_URL extra and the VIDEO_PIC extra
 * to setUp and starts playback at once, and onDestroy releases the library's players.
 */
package com.renvoto.patient;

import android.view.View;

import com.renvoto.patient.view.BaseTitleBar;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * Plays a gait video: a local recording or an uploaded one, from the VIDEO_URL extra, with the
 * VIDEO_PIC extra as its cover when given.
 */
public class VideoPlayActivity extends BaseFragmentActivity {

    private BaseTitleBar titleBar;
    private JCVideoPlayer videoPlayer;

    @Override
    public int setViewID() {
        return R.layout.activity_my_question_video_paly;
    }

    @Override
    public void initView() {
        titleBar = rootView.findViewById(R.id.base_action_bar);
        titleBar.setTitleName("步态视频");
        videoPlayer = rootView.findViewById(R.id.video_player);
    }

    @Override
    public void setListener() {
        titleBar.setLeftImageListener(view -> finish(), R.drawable.top_back);
    }

    @Override
    public void loadData() {
        String pic = getIntent().getStringExtra(RecordVideosActivity.VIDEO_PIC);
        videoPlayer.setVisibility(View.VISIBLE);
        // A missing cover is passed as an empty string instead of null.
        videoPlayer.setUp(getIntent().getStringExtra(RecordVideosActivity.VIDEO_URL), pic == null ? "" : pic, "", this);
        videoPlayer.play();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video the library holds, not only this screen's, so no playback goes on
        // once the screen is gone.
        JCVideoPlayer.releaseAllVideos();
    }
}
