/*
 * Runs a timed training set for one workout action. It fetches the action's details, plays its
 * demonstration video in a loop, counts seconds while the user trains, and hands a JSON summary to
 * the completion screen. Data flows from loadData through the presenter to showView, which
 * inflates the video area. The surface callback then builds the MediaPlayer, and its prepared
 * callback posts to the main-thread handler, which sizes the view and sets the seek bar length. A
 * one-second Timer posts ticks to the same handler until that length is reached; the pause dialog,
 * the back key and onPause stop the timer.
 */
package com.renvoto.patient;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvoto.patient.base.BaseBindingActivity;
import com.renvoto.patient.bean.DetailActionInfo;
import com.renvoto.patient.bean.WorkOutDetail;
import com.renvoto.patient.database.DatabaseManager;
import com.renvoto.patient.database.SQLiteHelper;
import com.renvoto.patient.databinding.ActivitySpecialActionBinding;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.VideoSurface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class SpecialActionActivity extends BaseBindingActivity implements LoadDataContract.View, SurfaceHolder.Callback, View.OnClickListener {
    private String TAG = "SpecialActionActivity     ";
    private ActivitySpecialActionBinding specialActionBinding;

    private boolean isPause = true;

    //是否在训练
    private boolean isTraining;
    //视频是否已开始播放
    private boolean isPlaying;
    //总时长进度
    private int totalSec;
    //训练次数
    private int totalDegree;
    /**
     * Starts as the first remote video URL from the server. queryVideoPath replaces it with the
     * local file path when a cached copy exists on disk.
     */
    private String videoPath;
    private float pauseTime;
    private AudioManager mAudioManager;
    private final static int PAUSE_MESSAGE = 1;
    private final static int MEASURE_AND_PLAY_VIDEO = 11;
    //用来存放系统中一个消息，开启定时器
    private Message pauseMsg;
    /**
     * Non-null exactly while the second counter is running. onPause reads this to decide whether
     * onResume must restart counting.
     */
    private Timer pauseTimer;
    private TimerTask pauseTask;
    private LoadDataContract.Presenter presenter;

    private VideoSurface mVideoView;
    private MediaPlayer player;
    /**
     * Seconds counted so far in this set. Stopping the timer does not reset it, so pausing and
     * continuing carries on from the same second.
     */
    private int pauseCount;
    private SurfaceHolder surfaceHolder;
    private int videoLength;

    /**
     * JSON of the finished set, built when the counter reaches the seek bar length and passed to
     * the completion screen.
     */
    private String record;


    private SoundPool soundPool;
    private int startWav, completedWav;
    private int levelId;
    private int side;
    //暂停前计时器是否在运行
    private boolean resumeTimer;

    @Override
    public int setViewID() {
        // Keeps the display awake for the whole set, since the user is exercising and not touching
        // the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_special_action;
    }

    @Override
    public void initView() {

        levelId = getIntent().getIntExtra(NewTrainFragment.LEVEL, 0);
        side = getIntent().getIntExtra(NewTrainFragment.SIDE, 0);

        presenter = new LoadDataPresenter(this);
        specialActionBinding = (ActivitySpecialActionBinding) viewDataBinding;
        specialActionBinding.baseTitleBar.setLeftImageIsShow(true);
        specialActionBinding.baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // On API 21 and above the SoundPool is built with media audio attributes. Older versions
        // use the deprecated constructor on the music stream; both allow 25 streams.
        if (Build.VERSION.SDK_INT >= 21) {

            SoundPool.Builder builder = new SoundPool.Builder();

            builder.setMaxStreams(25);

            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();

            attrBuilder.setUsage(AudioAttributes.USAGE_MEDIA);

            attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);

            builder.setAudioAttributes(attrBuilder.build());

            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 0);
        }
        // Released in onDestroy.

        startWav = soundPool.load(this, R.raw.start, 1);
        completedWav = soundPool.load(this, R.raw.completed, 1);
    }

    @Override
    public void setListener() {
        // The single button both starts the set and, once training has begun, opens the
        // exit/continue dialog.
        specialActionBinding.pauseBtn.setOnClickListener(this::startAndPause);
    }

    private void startAndPause(View view) {
        // After the first start, isTraining stays true, so every later press opens the dialog;
        // resuming happens through its continue button. A press before the player exists also only
        // opens the dialog.
        if (isTraining || player == null) {
            finishDialog();
        } else {
            startPauseTimer();
            // Rewinds the looping video so the first repetition lines up with the counter starting
            // from zero.
            player.seekTo(0);
            soundPool.play(startWav, 1, 1, 1, 0, 1);
            isTraining = true;
            specialActionBinding.pauseBtn.setText("暂停");
        }
    }

    @Override
    public void loadData() {
        Map<String, String> params = new HashMap<>();
        // The workout id comes from a static field on NewTrainFragment, while level and side come
        // from this activity's intent extras.
        params.put("workout_id", String.valueOf(NewTrainFragment.workOutID));
        params.put("level_id", String.valueOf(levelId));
        params.put("side", String.valueOf(side));
        presenter.postData(Url.HOME_DETAIL_ACTION, params, DetailActionInfo.class);
    }


    @Override
    public <T> void showView(T data) {
        if (data instanceof DetailActionInfo) {
            DetailActionInfo bean = (DetailActionInfo) data;
            // Only the first video URL and the first counts entry are used. The max range is
            // truncated to int and becomes the number of video loops in the set.
            videoPath = bean.getResult_data().getVideo_url().get(0);
            totalDegree = (int) bean.getResult_data().getCountsPerSet().get(0).getMaxRange();
            specialActionBinding.baseTitleBar.setTitleName(bean.getResult_data().getWorkout_name());
            //开始加载视频区域
            Objects.requireNonNull(specialActionBinding.videoStub.getViewStub()).inflate();

            // The video view exists only after the stub has been inflated, so this lookup must
            // follow the inflate call.
            mVideoView = specialActionBinding.getRoot().findViewById(R.id.train_video_view);
            surfaceHolder = mVideoView.getHolder();
            // Registering this activity means surfaceCreated, and therefore playVideo, runs only
            // once the surface is ready to receive frames.
            surfaceHolder.addCallback(this);

            //DESC
            RelativeLayout itemView;
            // Cleared first so a repeated response does not append the step list twice.
            specialActionBinding.stepLinear.removeAllViews();
            // The profile text holds the steps separated by semicolons; for example "Lift arm;
            // Hold" gives two rows, "Lift arm" and "Hold", after trimming.
            String[] split = bean.getResult_data().getWorkout_profile().split(";");
            for (String s : split) {
                itemView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.special_desc_layout, specialActionBinding.stepLinear, false);
                ((TextView) itemView.findViewById(R.id.text)).setText(s.trim());
                specialActionBinding.stepLinear.addView(itemView);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        playVideo();
    }


    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void showError(int code, String errorMessage) {

    }


    @Override
    protected void onPause() {
        super.onPause();

        // The player is released whenever the activity leaves the foreground. A new one is only
        // built through surfaceCreated.
        if (player != null)
            player.release();
        player = null;
        // Records whether the counter was running before stopping it, because stopPauseTimer nulls
        // pauseTimer.
        resumeTimer = pauseTimer != null;
        stopPauseTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeTimer) {
            resumeTimer = false;
            startPauseTimer();
        }
    }


    /**
     * Looks up a cached copy of the video by file name in the local video table. On a hit with an
     * existing file it switches videoPath to that file. Otherwise it starts a download and leaves
     * videoPath as the remote URL for this playback.
     */
    private void queryVideoPath() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        if (videoPath != null) {
            // The file name is the text after the last slash; for example ".../videos/arm.mp4"
            // gives "arm.mp4".
            String videoName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            Cursor cursor = db.rawQuery("select video_path from " + SQLiteHelper.TABLE_VIDEO + " where video_name = ?", new String[]{videoName});
            if (cursor.getCount() > 0) {
                String dbVideoPath = "";
                // If several rows match, the last one read wins.
                while (cursor.moveToNext()) {
                    dbVideoPath = cursor.getString(0);
                    LogUtil.logi(TAG + "              数据库视频查询地址 " + dbVideoPath);
                }
                cursor.close();
                DatabaseManager.getInstance().closeDatabase();
                File vFile = new File(dbVideoPath);
                if (!vFile.exists()) {
                    LogUtil.logi("   视频文件不存在 ");
                    Util.downloadVideo(videoPath);
                } else {
                    LogUtil.logi("   视频文件存在 ");
                    videoPath = dbVideoPath;
                }
            } else {
                cursor.close();
                DatabaseManager.getInstance().closeDatabase();
                //下载视频
                Util.downloadVideo(videoPath);
            }
        } else {
            // The database was opened unconditionally above, so it is closed on this branch too.
            DatabaseManager.getInstance().closeDatabase();
            Toast.makeText(this, "获取视频信息失败！", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Playback is asynchronous. prepareAsync returns at once, and the start happens later in the
     * handler's MEASURE_AND_PLAY_VIDEO case.
     */
    private void playVideo() {
        queryVideoPath();
        player = new MediaPlayer();
        player.setDisplay(mVideoView.getHolder());
        try {
            LogUtil.logw(TAG + "              setDataSource " + videoPath);
            // If setting the source or preparing throws, the player is released and nulled, and no
            // prepared listener is attached.
            player.setDataSource(videoPath);
            player.prepareAsync(); // 准备
        } catch (Exception e) {
            LogUtil.log(TAG + e.toString());
            player.release();
            player = null;
        }
        if (player != null) {
            // The prepared callback only measures the video and forwards its width/height ratio to
            // the handler, which does the view changes and starts playback.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer pre) {
                    float videoWidth = pre.getVideoWidth();
                    float videoHeight = pre.getVideoHeight();
                    // For example, a 1280x720 video gives a ratio of about 1.78.
                    float v = videoWidth / videoHeight;
                    Message msg = Message.obtain();
                    msg.obj = v;
                    msg.what = MEASURE_AND_PLAY_VIDEO;
                    handler.sendMessage(msg);

                }

                @Override
                protected Object clone() throws CloneNotSupportedException {
                    LogUtil.log("player CloneNotSupportedException");
                    return super.clone();
                }
            });
        } else {
            LogUtil.log("player == null");
        }
    }

    private void refreshPortraitScreen(float videoProportion, int screenWidth) {
        // The height keeps the video's aspect ratio at full screen width; for example, width 1080
        // and ratio 1.78 gives about 607.
        int screenHeight = (int) (screenWidth / videoProportion);
        // 设置surfaceView的布局参数
        mVideoView.getHolder().setFixedSize(screenWidth, screenHeight);
        // 设置surfaceView预览大小，自适应屏幕
        mVideoView.setMeasure(screenWidth, screenHeight);
        mVideoView.requestLayout();
    }

    /**
     * Created on the main thread, so the Timer's background ticks and the player callback are
     * applied to the views here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case PAUSE_MESSAGE://计时
                    // One tick is one second of training, and the elapsed count is shown as
                    // minutes and seconds.
                    pauseCount++;
                    totalSec = pauseCount;
                    // For example, 75 seconds is shown as "01:15".
                    String format = String.format("%1$02d:%2$02d", totalSec / 60, totalSec % 60);
                    specialActionBinding.timeSeekbar.setCurrentSecond(totalSec, format);
                    // The set ends when the counted seconds reach the seek bar length. Counting
                    // stops, the button is disabled, the completion sound plays and the summary is
                    // built.
                    if (totalSec >= specialActionBinding.timeSeekbar.getLength()) {
                        stopPauseTimer();
                        specialActionBinding.pauseBtn.setText("完成");
                        specialActionBinding.pauseBtn.setEnabled(false);
                        soundPool.play(completedWav, 1, 1, 1, 0, 1);

                        WorkOutDetail detail = new WorkOutDetail();
                        detail.setTasklist_id(NewTrainFragment.tasklist_id);
                        detail.setCounts(totalDegree);
                        detail.setScore(specialActionBinding.timeSeekbar.getLength());
                        // The set number is one more than the sets already completed, as held in
                        // NewTrainFragment.
                        detail.setSet_id(NewTrainFragment.completed + 1);
                        List<WorkOutDetail.RecordBean> listRecord = new ArrayList<>();
                        WorkOutDetail.RecordBean recordBean = new WorkOutDetail.RecordBean();
                        // This action has no sensor samples, so the single record carries an empty
                        // values array.
                        recordBean.setValues(new float[0]);
                        listRecord.add(recordBean);
                        detail.setRecord(listRecord);

                        record = new Gson().toJson(detail);

                        AlertDialog dialog = new AlertDialog.Builder(SpecialActionActivity.this)
                                .setTitle("提示")
                                .setIcon(R.mipmap.completed_spe)
                                .setMessage("本组训练已完成")
                                .setPositiveButton("下一步", (dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                    if (record == null) {
                                        Toast.makeText(SpecialActionActivity.this, "训练数据生成失败，请重新训练！", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Intent intent1 = new Intent(SpecialActionActivity.this, CompletedSpecialActionActivity.class);
                                        intent1.putExtra("DETAIL_INFO", record);
                                        intent1.putExtra(NewTrainFragment.LEVEL, levelId);
                                        intent1.putExtra("TRAIN_COUNTS", totalDegree);
                                        // The length is passed with an hour field; for example, 75
                                        // seconds becomes "00:01:15".
                                        intent1.putExtra("TRAIN_LENGTH", String.format("00:%1$02d:%2$02d", totalSec / 60, totalSec % 60));
                                        startActivity(intent1);
                                    }
                                }).setCancelable(false)
                                .create();
                        dialog.show();
                        // 修改确定按钮的属性
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.weight = 1;
                        layoutParams.gravity = Gravity.CENTER;
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setLayoutParams(layoutParams);
                    }
                    break;
                case MEASURE_AND_PLAY_VIDEO:
                    float v = (float) msg.obj;
                    refreshPortraitScreen(v, Constant.width);
                    player.start();
                    player.setLooping(true);
                    // The duration is in milliseconds and truncated to whole seconds. For example,
                    // 3 loops of a 20500 ms video give a set length of 3 × 20 = 60 seconds.
                    videoLength = player.getDuration();
                    LogUtil.logi(TAG + "视频时长   " + videoLength / 1000);
                    specialActionBinding.timeSeekbar.setLength(totalDegree * (videoLength / 1000));
                    // The start button appears only now, so a set cannot begin before the video
                    // and its length are known.
                    specialActionBinding.pauseBtn.setVisibility(View.VISIBLE);
                    isPlaying = true;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    // 开启计时器
    public void startPauseTimer() {
        // Does nothing while a timer is already running, so repeated calls never stack counters.
        if (pauseTimer == null) {
            if (pauseTask == null) {
                // A new task is made after each stop, because a cancelled TimerTask cannot be
                // scheduled again on a Timer.
                pauseTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (pauseMsg == null) {
                            pauseMsg = new Message();
                        } else {
                            pauseMsg = Message.obtain();
                        }
                        pauseMsg.what = PAUSE_MESSAGE;
                        handler.sendMessage(pauseMsg);
                    }
                };
            }
            // A daemon timer with no initial delay, so the first tick arrives at once and the
            // display moves to the next second immediately.
            pauseTimer = new Timer(true);
            pauseTimer.schedule(pauseTask, 0, 1000);
        }
    }

    public void stopPauseTimer() {
        LogUtil.log(TAG + "暂停 暂停型计时器");
        // Guarded by the task rather than the timer, since both are set together in
        // startPauseTimer.
        if (pauseTask != null) {
            pauseTask.cancel();
            pauseTask = null;
            pauseTimer.cancel();
            pauseTimer.purge();
            pauseTimer = null;
            if (pauseMsg != null) {
                // Drops ticks already queued on the handler, so no second is counted after
                // stopping.
                handler.removeMessages(pauseMsg.what);
            }
        }
    }

    private void resetTime() {
        pauseCount = 0;
        pauseTime = 0;
        isPause = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_BACK:
                finishDialog();
                return true;
            default:
                break;
        }
        // Every key, not only volume and back, is reported as handled.
        return true;
    }


    @Override
    public void finishedLoad() {

    }


    @Override
    protected void onDestroy() {
        // The handler is cleared of all remaining messages so a pending tick or play message
        // cannot touch views after destruction.
        super.onDestroy(); // 在Activity销毁的时候，取消所有的消息，避免内存泄漏
        stopPauseTimer();
        handler.removeCallbacksAndMessages(null);
        soundPool.release();
    }

    private void finishDialog() {
        // Pauses video and counting before asking, so nothing advances while the dialog is shown.
        if (player != null) player.pause();
        stopPauseTimer();
        specialActionBinding.pauseBtn.setText("开始");
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setNegativeButton("继续训练", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // Continuing only restarts things once the video has been prepared at least
                    // once; the null check covers a player released in onPause.
                    if (isPlaying) {
                        specialActionBinding.pauseBtn.setText("暂停");
                        startPauseTimer();
                        if (player != null) player.start();
                    }
                })
                .setPositiveButton("退出训练", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    stopPauseTimer();
                    finish();
                }).setCancelable(false)
                .create();
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's back image is registered with this listener, so any click here
        // means leaving or continuing.
        finishDialog();

    }
}
