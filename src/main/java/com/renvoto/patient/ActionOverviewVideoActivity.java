/*
 * Plays the video at the path passed in the "path" intent extra, full screen and looping, on a
 * VideoSurface inflated from a ViewStub. initView registers the activity as the surface's
 * callback. surfaceCreated then builds and starts a new MediaPlayer and surfaceDestroyed releases
 * it, so the player lives only while the surface exists. Once the player is prepared, the video's
 * width-to-height ratio is stored in scale and used to size the surface to the screen width, and
 * again on orientation changes.
 */
package com.renvoto.patient;

import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.view.VideoSurface;

/**
 * 播放视频 Activity
 */
public class ActionOverviewVideoActivity extends BaseFragmentActivity implements SurfaceHolder.Callback {

    private ViewStub videoStub;
    private VideoSurface videoView;
    private MediaPlayer player;
    private String videoPath;
    private SurfaceHolder surfaceHolder;
    /**
     * Width divided by height of the current video; stays 0 until the first onPrepared.
     */
    private float scale;
    private RelativeLayout back_ly;

    @Override
    public void initView() {
        back_ly =  rootView.findViewById(R.id.back_ly);
        videoPath = getIntent().getStringExtra("path");
        videoStub = rootView.findViewById(R.id.video_stub);
        // The surface view only exists after the stub is inflated, so this must come before the
        // findViewById below.
        videoStub.inflate();
        videoView = rootView.findViewById(R.id.train_video_view);
        surfaceHolder = videoView.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    public void setListener() {

        back_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        player = new MediaPlayer();
        player.setDisplay(videoView.getHolder());
        try {
            LogUtil.logd("  playVideo   地址"+videoPath );
            player.setDataSource(videoPath);
            // Preparation runs asynchronously and playback starts from onPrepared; if
            // setDataSource throws, the error is only logged and prepareAsync is never reached.
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.log(e.toString());
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();
                // For a 1920x1080 video scale is about 1.78. A height of 0 makes the ratio
                // non-finite, and the layout height then works out to 0.
                scale = (float) videoWidth / videoHeight;
                // The sizing, background change and start are posted to the UI thread because they
                // touch the views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshPortraitScreen(scale, Constant.width);
                        // Color.alpha(0) is 0, a fully transparent color, so the view's background
                        // color is cleared.
                        videoView.setBackgroundColor(Color.alpha(0));
                        player.start();
                        player.setLooping(true);
                    }
                });
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                LogUtil.logd("视频播放失败");
                // Returning false leaves the error unhandled, which makes the player call its
                // completion listener; none is set here.
                return false;
            }
        });
    }

    /**
     * 适配手机方向
     */
    private void refreshPortraitScreen(float scale, int screenWidth) {
        // Keeps the aspect ratio by deriving the height from the given width: for a 16:9 video and
        // a width of 1080 the height is 607.5, truncated to 607.
        int videoLayoutHeight = (int) (screenWidth / scale);
        videoView.getHolder().setFixedSize(screenWidth, videoLayoutHeight);
        videoView.setMeasure(screenWidth, videoLayoutHeight);
        videoView.requestLayout();
    }

    @Override
    public int setViewID() {
        // Android accepts window features only before content is added, so these calls sit in the
        // method that supplies the layout rather than in initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_action_overview_video;
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        playVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (player != null) {
            // Releasing on surface loss frees the player, and a later surfaceCreated builds a
            // fresh one.
            player.release();
            player = null;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横竖屏切换时按屏幕宽或高调整视频尺寸
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            refreshPortraitScreen(scale, Constant.width);
        } else {
            // In landscape the screen height stored in Constant is passed as the width to fit,
            // using the ratio from the last prepared video.
            refreshPortraitScreen(scale, Constant.height);
        }
    }

    @Override
    public void loadData() {

    }
}
