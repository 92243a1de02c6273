/*
 * Runs a timed ankle exercise session. It asks the server for the action's details through the
 * presenter, builds the step list and video surface from the reply, then counts repetitions with a
 * one-second timer while short sound cues play. Control passes from showView to the surface
 * callback, which resolves a local or remote video and prepares a MediaPlayer. The start button
 * leads to startTrain, whose delayed steps start pauseTimer, and each tick arrives as
 * PAUSE_MESSAGE on the main-thread handler, which walks a repetition through two countdowns of
 * everyTime seconds. The pause button, onPause, the back key and the title bar all reach
 * stopTrain, which offers quit or resume; after the last repetition the result is serialized to
 * JSON and handed to CompletedSpecialActionActivity.
 */
package com.renvoto.patient;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.renvoto.patient.bean.DetailActionInfo;
import com.renvoto.patient.bean.WorkOutDetail;
import com.renvoto.patient.database.DatabaseManager;
import com.renvoto.patient.database.SQLiteHelper;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.CustomDialogUitl;
import com.renvoto.patient.utils.DateUtil;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;
import com.renvoto.patient.view.VideoSurface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description : 足踝专项训练页面
 */
public class SpecialAnkleActionActivity extends BaseFragmentActivity implements LoadDataContract.View
        , SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Placeholder for the video surface; it is inflated only after a successful reply reaches
     * showView.
     */
    private ViewStub videoStub;
    private ScrollView scrollView;
    private TextView numberTv;
    private TextView numsTv;
    private TextView totalTimeTv;
    private TextView countDownTv1;
    private TextView countDownTv2;
    private TextView restMillTv;

    private RelativeLayout stateLy;
    private ImageView stateIv;
    private TextView stateTv;
    private LinearLayout stepLinear;
    private TextView totalTv;
    private BaseTitleBar baseTitleBar;
    private LoadDataContract.Presenter presenter;
    private ProgressBar progress;

    private AudioManager audio;
    private SeekBar seekBar;

    /**
     * Ticks elapsed in the current repetition, from 0 up to everyTime * 2; reset to 0 when a
     * repetition is counted or training resumes from the pause dialog.
     */
    private long onceTime;// 单次倒计时总时间
    /**
     * Repetitions completed so far; mirrored by the seek bar progress and compared against
     * totalDegree to end the session.
     */
    private int cunCount;
    private boolean isPlaying;

    private SurfaceHolder surfaceHolder;
    private VideoSurface videoView;
    /**
     * Built anew in playVideo and released there before replacement and in onDestroy; left null
     * after a data-source failure, so every use checks it first.
     */
    private MediaPlayer player;
    /**
     * Starts as the server URL; queryVideoPath replaces it with a local file path only when the
     * stored file exists.
     */
    private String videoPath;

    /**
     * Set in startTrain and cleared in stopTrain; decides whether the state button starts or
     * pauses and whether onPause pauses the session.
     */
    private boolean isTraining;// 标记是否正在训练
    private ImageView youGoodIv;
    private View transparentView;

    /**
     * Handler message codes: PAUSE_MESSAGE is one work tick, REST_MESSAGE is a rest-timer tick,
     * MEASURE_AND_PLAY_VIDEO carries the video aspect ratio from onPrepared.
     */
    private static final int PAUSE_MESSAGE = 1;
    private static final int REST_MESSAGE = 2;
    private static final int MEASURE_AND_PLAY_VIDEO = 11;
    private TextView leftTextView;
    private TextView rightTextView;
    private RelativeLayout restLy;

    /**
     * Seconds left in the work countdown and the rest countdown; startPauseTimer and
     * startRestTimer only schedule while theirs is above zero.
     */
    private long countDownTime1;
    private long countDownTime2;
    /**
     * everyTime is the length in seconds of one countdown phase, two of which make a repetition;
     * restTime is the rest length; both come from the server reply.
     */
    private long everyTime;
    private long restTime;
    /**
     * Last Message sent by either timer task; the stop methods use its what to drop queued
     * messages.
     */
    private Message pauseMsg;
    /**
     * Each TimerTask and its Timer are created together and nulled together on stop, so a null
     * Timer means nothing is scheduled.
     */
    private TimerTask pauseTask;
    private TimerTask restTask;
    private Timer pauseTimer;
    private Timer restTimer;
    /**
     * False until the first start, so the start cue plays once and every later start plays the
     * continue cue.
     */
    private boolean firstP;

    /**
     * Never reset during the session, so it includes pauses between phases only as far as ticks
     * ran.
     */
    private long totalTime;// 计时器计时总时间
    /**
     * Target repetition count from the server; also the seek bar maximum and, halved with integer
     * division, the point where the praise image appears.
     */
    private int totalDegree;
    /**
     * Total duration in seconds taken from the server reply; reported as the score and the
     * training length rather than measured on the device.
     */
    private long totalSec;

    /**
     * JSON of the WorkOutDetail built on completion, passed on as the DETAIL_INFO extra.
     */
    private String record;
    private String onlineVideoPath;
    /**
     * Read from the launching intent with 0 as default and sent back in the detail request;
     * levelId is also forwarded to the completion screen.
     */
    private int levelId;
    private int side;
    /**
     * Holds the voice cues; each int field below is the sound ID returned by its load call in
     * initView and later passed to play.
     */
    private SoundPool soundPool;

    private int bengzhijiaojianWav;
    private int completedWav;
    private int continueWav;
    private int finishWav;
    private int finish2Wav;
    private int pauseWav;
    private int startWav;
    private int gouijaoWav;
    private int relaxWav;
    private int nextWav;
    /**
     * Built once on the first stopTrain and reused; while it shows, every delayed cue or timer
     * start returns early.
     */
    private CustomDialogUitl pauseDialogUitl;
    /**
     * Keeps the praise animation to a single showing per session.
     */
    private boolean showAnimation;
    private Animation animation = null;

    /**
     * Created on the main thread, so ticks sent from Timer threads are handled where views may be
     * touched. Bare postDelayed calls inside it post to this handler, so onDestroy's
     * removeCallbacksAndMessages drops them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAUSE_MESSAGE:
                    // Each tick spends one second of the current phase and adds one to the elapsed
                    // total; the labels take milliseconds, hence * 1000.
                    countDownTime1 = countDownTime1 - 1;
                    totalTime = totalTime + 1;
                    totalTimeTv.setText(DateUtil.stringForTime(totalTime * 1000));
                    countDownTv1.setText(DateUtil.stringForTime(countDownTime1 * 1000));
                    // Integer division: with totalDegree 5 the image appears once cunCount reaches
                    // 2, and also at 0 when totalDegree is 1.
                    if (cunCount == totalDegree / 2) {
                        if (!showAnimation) {
                            showAnimation = true;
                            youGoodIv.startAnimation(animation);
                            youGoodIv.setVisibility(View.VISIBLE);
                            // Posted on a separate Handler that onDestroy does not clear; it only
                            // hides the praise image.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    youGoodIv.setVisibility(View.GONE);
                                }
                            }, 1500);
                        }
                    }
                    // Incremented after the countdown step, so onceTime equals everyTime exactly
                    // when the first countdown hits 0 and everyTime * 2 when the second does; with
                    // everyTime 5 the zeros fall on ticks 5 and 10.
                    onceTime = onceTime + 1;
                    // A phase ended; the checks below decide between the middle of a repetition, a
                    // counted repetition and the end of the session.
                    if (countDownTime1 == 0) {
                        soundPool.play(finish2Wav, 1, 1, 1, 0, 1);
                        // Middle of a repetition: ticking stops and the countdown refills to
                        // everyTime, a cue plays at 1.5 s and ticking resumes at 2.5 s, unless the
                        // pause dialog shows or the activity is finishing.
                        if (onceTime == everyTime) {
                            stopPauseTimer();
                            setInitStartTime();
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != pauseDialogUitl && pauseDialogUitl.isShowing() || isFinishing()) {
                                        return;
                                    }
                                    soundPool.play(gouijaoWav, 1, 1, 1, 0, 1);
                                }
                            }, 1500);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != pauseDialogUitl && pauseDialogUitl.isShowing() || isFinishing()) {
                                        return;
                                    }
                                    // startPauseTimer ignores the call while a timer exists, so
                                    // overlapping delayed starts keep a single tick source.
                                    startPauseTimer();
                                }
                            }, 2500);

                        }
                        // Both phases done: the repetition is counted and onceTime restarts for
                        // the next one.
                        if (onceTime == everyTime * 2) {
                            cunCount = cunCount + 1;
                            seekBar.setProgress(cunCount);
                            numberTv.setText(String.valueOf(cunCount));
                            // Shows the 1-based number of the repetition now starting.
                            numsTv.setText("第" + (cunCount + 1) + "次");
                            onceTime = 0;
                            // More repetitions remain: the same sequence as startTrain follows,
                            // with the video rewound at 1.5 s and ticking resumed at 4 s.
                            if (cunCount < totalDegree) {
                                soundPool.play(nextWav, 1, 1, 1, 0, 1);
                                stopPauseTimer();
                                setInitStartTime();
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != pauseDialogUitl && pauseDialogUitl.isShowing() || isFinishing()) {
                                            return;
                                        }
                                        soundPool.play(bengzhijiaojianWav, 1, 1, 1, 0, 1);
                                        setPlayerSeekToZero();
                                    }
                                }, 1500);
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != pauseDialogUitl && pauseDialogUitl.isShowing() || isFinishing()) {
                                            return;
                                        }
                                        startPauseTimer();
                                    }
                                }, 4000);

                            }
                        }
                        // Last repetition counted; the restart above was skipped, so the timer
                        // stays stopped while the result is built.
                        if (cunCount >= totalDegree) {
                            // Caps the label at the target instead of the cunCount + 1 set just
                            // above.
                            numsTv.setText("第" + totalDegree + "次");
                            stopPauseTimer();
                            if (player != null && player.isPlaying()) {
                                player.pause();
                            }
                            soundPool.play(completedWav, 1, 1, 1, 0, 1);
                            WorkOutDetail workOutDetail = new WorkOutDetail();
                            workOutDetail.setTasklist_id(NewTrainFragment.tasklist_id);
                            workOutDetail.setCounts(totalDegree);
                            // Score is the server total time, and set_id is one more than the
                            // completed-set count held in NewTrainFragment.
                            workOutDetail.setScore(totalSec);
                            workOutDetail.setSet_id(NewTrainFragment.completed + 1);
                            WorkOutDetail.RecordBean recordBean = new WorkOutDetail.RecordBean();
                            // The record list carries a single entry with an empty value array.
                            recordBean.setValues(new float[0]);
                            List<WorkOutDetail.RecordBean> recordBeanList = new ArrayList<>();
                            recordBeanList.add(recordBean);
                            workOutDetail.setRecord(recordBeanList);
                            Gson gson = new Gson();
                            record = gson.toJson(workOutDetail);
                            // The dialog is not cancelable, so its button is the only way forward
                            // to the completion screen.
                            AlertDialog completedDialog = new AlertDialog.Builder(SpecialAnkleActionActivity.this)
                                    .setTitle("提示")
                                    .setIcon(R.mipmap.completed_spe)
                                    .setMessage("本组训练已完成")
                                    .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (record == null) {
                                                Toast.makeText(SpecialAnkleActionActivity.this, "训练数据生成失败，请重新训练！", Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else {
                                                Intent intent = new Intent(SpecialAnkleActionActivity.this, CompletedSpecialActionActivity.class);
                                                intent.putExtra("DETAIL_INFO", record);
                                                intent.putExtra(NewTrainFragment.LEVEL, levelId);
                                                intent.putExtra("TRAIN_COUNTS", totalDegree);
                                                // Formats the seconds as 00:mm:ss; totalSec 125
                                                // gives 00:02:05.
                                                intent.putExtra("TRAIN_LENGTH", String.format("00:%1$02d:%2$02d", totalSec / 60, totalSec % 60));
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    })
                                    .setCancelable(false)
                                    .create();
                            completedDialog.show();
                            // Set after show, since getButton returns the button only once the
                            // dialog has been shown; weight 1 with center gravity stretches it
                            // across the button row.
                            LinearLayout.LayoutParams completedLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            completedLayoutParams.weight = 1;
                            completedLayoutParams.gravity = Gravity.CENTER;
                            completedDialog.getButton(AlertDialog.BUTTON_POSITIVE).setLayoutParams(completedLayoutParams);
                        }
                    } else {
                        // Plays on each tick that does not end a phase.
                        soundPool.play(finishWav, 1, 1, 1, 0, 1);
                    }
                    break;

                case MEASURE_AND_PLAY_VIDEO:
                    // A boxed Float from onPrepared, unboxed by the cast.
                    float videoProportion = (float) msg.obj;
                    refreshPortraitScreen(videoProportion, Constant.width);
                    // Starting, looping and pausing at once leaves the prepared player paused at
                    // the beginning until setPlayerSeekToZero starts it.
                    player.start();
                    player.setLooping(true);
                    if (player != null && player.isPlaying()) {
                        player.pause();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public int setViewID() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//应用运行时，保持屏幕高亮，不锁屏
        return R.layout.activity_special_ankle_action;
    }

    @Override
    public void initView() {
        baseTitleBar = findViewById(R.id.base_title_bar);
        scrollView = findViewById(R.id.scroll_view);
        videoStub = findViewById(R.id.video_stub);
        seekBar = findViewById(R.id.seek_bar);
        numberTv = findViewById(R.id.number_tv);
        totalTv = findViewById(R.id.total_tv);
        totalTimeTv = findViewById(R.id.totalTimeTv);
        countDownTv1 = findViewById(R.id.countDownTv1);
        numsTv = findViewById(R.id.numsTv);
        stateLy = findViewById(R.id.stateLy);
        stateIv = findViewById(R.id.stateIv);
        stateTv = findViewById(R.id.stateTv);
        progress = findViewById(R.id.progress);
        stepLinear = findViewById(R.id.step_linear);
        youGoodIv = findViewById(R.id.youGoodIv);
        transparentView = findViewById(R.id.transparent_view);
        restLy = findViewById(R.id.restLy);
        restMillTv = findViewById(R.id.restMillTv);
        countDownTv2 = findViewById(R.id.countDownTv2);

        // Both values go into the request built in loadData.
        levelId = getIntent().getIntExtra(NewTrainFragment.LEVEL, 0);
        side = getIntent().getIntExtra(NewTrainFragment.SIDE, 0);

        presenter = new LoadDataPresenter(this);
        baseTitleBar.setLeftImageIsShow(true);

        animation = AnimationUtils.loadAnimation(this, R.anim.scale_animation);

        baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // SoundPool.Builder exists from API 21; older devices use the constructor with the same
        // 25-stream limit on the music stream.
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
        // load returns a sound ID at once while decoding continues in the background, so a play
        // issued before it finishes may stay silent.
        startWav = soundPool.load(this, R.raw.start, 1);
        bengzhijiaojianWav = soundPool.load(this, R.raw.bengzhijiaojian, 1);
        gouijaoWav = soundPool.load(this, R.raw.goujiao, 1);
        completedWav = soundPool.load(this, R.raw.completed, 1);
        continueWav = soundPool.load(this, R.raw.continue_, 1);
        finishWav = soundPool.load(this, R.raw.finish, 1);
        finish2Wav = soundPool.load(this, R.raw.finish2, 1);
        pauseWav = soundPool.load(this, R.raw.pause, 1);
        relaxWav = soundPool.load(this, R.raw.relax, 1);
        nextWav = soundPool.load(this, R.raw.next, 1);
        stateIv.setBackgroundResource(R.mipmap.state_start);
        // Hidden until showView fills the step list from the server reply.
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        // Consumes every touch, so the seek bar only shows progress and cannot be dragged.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                return true;
            }
        });
        stateLy.setOnClickListener(v -> startAndPause(v));
    }

    @Override
    public void loadData() {
        Map<String, String> params = new HashMap<>();
        // workOutID is a static field of NewTrainFragment, read when the request is built.
        params.put("workout_id", String.valueOf(NewTrainFragment.workOutID));
        params.put("level_id", String.valueOf(levelId));
        params.put("side", String.valueOf(side));
        presenter.postData(Url.HOME_DETAIL_ACTION, params, DetailActionInfo.class);
    }

    private void startAndPause(View v) {
        if (!isTraining) {
            // Both stay 0 until a successful reply, so pressing start before the details load only
            // shows a toast.
            if (everyTime == 0 || totalSec == 0) {
                Toast.makeText(this, "不存在训练时间", Toast.LENGTH_SHORT).show();
            } else {
                startTrain();
            }
        } else {
            stopTrain();
        }
    }

    /**
     * Stops ticking, refills the current countdown and pauses the video before showing the pause
     * dialog. Progress inside the current repetition is lost, since resuming also zeroes onceTime,
     * while cunCount is kept.
     */
    private void stopTrain() {
        stopPauseTimer();
        setInitStartTime();
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        isTraining = false;
        stateIv.setBackgroundResource(R.mipmap.state_start);
        stateTv.setText("开始");
        if (pauseDialogUitl == null) {
            pauseDialogUitl = new CustomDialogUitl(this, R.layout.special_pause_dialog);
            pauseDialogUitl.setCanceledOnTouchOutside(false);
            pauseDialogUitl.setCancelable(false);
            leftTextView = (TextView) pauseDialogUitl.findViewById(R.id.leftTextView);
            rightTextView = (TextView) pauseDialogUitl.findViewById(R.id.rightTextView);
        }
        // Listeners are attached on every call; the left button quits the screen and the right one
        // resumes.
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseDialogUitl.cancel();
                stopPauseTimer();
                finish();
            }
        });
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseDialogUitl.cancel();
                // Together with the setInitStartTime call in stopTrain, this restarts the current
                // repetition from its first phase.
                onceTime = 0;
                startTrain();
            }
        });
        soundPool.play(pauseWav, 1, 1, 1, 0, 1);
        pauseDialogUitl.show();
    }

    /**
     * Plays the start or continue cue at once, then a cue with the video rewound at 1.5 s, and
     * starts ticking at 4 s; both delayed steps skip while the pause dialog shows or the activity
     * finishes.
     */
    private void startTrain() {
        isTraining = true;
        stateIv.setBackgroundResource(R.mipmap.state_pause);
        stateTv.setText("暂停");
        if (!firstP) {
            soundPool.play(startWav, 1, 1, 1, 0, 1);
            firstP = true;
        } else {
            soundPool.play(continueWav, 1, 1, 1, 0, 1);
        }
        // Posted on a fresh Handler that onDestroy does not clear, which is why each runnable
        // checks isFinishing itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != pauseDialogUitl && pauseDialogUitl.isShowing() || isFinishing()) {
                    return;
                }
                soundPool.play(bengzhijiaojianWav, 1, 1, 1, 0, 1);
                setPlayerSeekToZero();
            }
        }, 1500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != pauseDialogUitl && pauseDialogUitl.isShowing() || isFinishing()) {
                    return;
                }
                startPauseTimer();
            }
        }, 4000);
    }

    /**
     * Does nothing before the surface has produced a player or after the data source failed.
     */
    private void setPlayerSeekToZero() {
        if (player != null) {
            player.seekTo(0);
            player.start();
        }
    }

    /**
     * Returns to the work view and refills countDownTime1 to everyTime; startPauseTimer needs this
     * refill because it will not start at 0.
     */
    private void setInitStartTime() {
        transparentView.setVisibility(View.GONE);
        restLy.setVisibility(View.GONE);

        countDownTv1.setText(DateUtil.stringForTime(everyTime * 1000));
        countDownTime1 = everyTime;
    }

    /**
     * Shows the rest overlay and loads countDownTime2 with restTime, displayed as plain seconds.
     */
    private void setInitRestTime() {
        transparentView.setVisibility(View.VISIBLE);
        restLy.setVisibility(View.VISIBLE);
        countDownTime2 = restTime;
        countDownTv2.setText(String.valueOf(countDownTime2));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a running, unfinished session; after the last repetition the completion
        // dialog is left as it is.
        if (isTraining) {
            if (cunCount < totalDegree) {
                stopTrain();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 查询视频的路径
     */
    private void queryVideoPath() {
        // Opened through the DatabaseManager singleton and closed again in each of the three
        // branches below.
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        if (videoPath != null) {
            // Looks up by file name only: a/b/ankle.mp4 gives ankle.mp4.
            String videoName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            String sql = "select video_path from " + SQLiteHelper.TABLE_VIDEO + " where video_name = ?";
            Cursor cursor = database.rawQuery(sql, new String[]{videoName});
            if (cursor.getCount() > 0) {
                String path = "";
                // When several rows match, the last row's path is used.
                while (cursor.moveToNext()) {
                    path = cursor.getString(0);
                }
                cursor.close();
                DatabaseManager.getInstance().closeDatabase();
                File file = new File(path);
                // A recorded path whose file is gone starts a download, and videoPath keeps the
                // remote URL for this playback.
                if (!file.exists()) {
                    LogUtil.logi("   视频文件不存在 ");
                    Util.downloadVideo(this, videoPath);
                } else {
                    LogUtil.logi("   视频文件存在 ");
                    videoPath = path;
                }
            } else {
                cursor.close();
                DatabaseManager.getInstance().closeDatabase();
                // No local record: a download starts and the remote URL stays in use.
                Util.downloadVideo(this, videoPath);
            }
        } else {
            DatabaseManager.getInstance().closeDatabase();
            Toast.makeText(this, "获取视频信息失败！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 重新计算video的宽高
     *
     * @param videoProportion
     * @param screenWidth
     */
    private void refreshPortraitScreen(float videoProportion, int screenWidth) {
        // Fits the video to the full screen width while keeping its ratio: width 1080 with ratio
        // 16/9 gives height 607 after truncation.
        int videoHeight = (int) (screenWidth / videoProportion);
        videoView.getHolder().setFixedSize(screenWidth, videoHeight);
        videoView.setMeasure(screenWidth, videoHeight);
        videoView.requestLayout();
    }

    private void playVideo() {
        queryVideoPath();
        // Releases the player from an earlier surface creation before making a new one.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        player.setDisplay(videoView.getHolder());
        try {
            // Without storage permission the remote URL is used, even when queryVideoPath found a
            // local copy.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                player.setDataSource(onlineVideoPath);
            } else {
                player.setDataSource(videoPath);
            }
            // Preparation runs in the background; onPrepared then sends the width-to-height ratio
            // through the handler.
            player.prepareAsync();
        } catch (Exception e) {
            // Any failure leaves player null, which every later use checks.
            player.release();
            player = null;
            Toast.makeText(this, "获取视频信息失败！", Toast.LENGTH_LONG).show();
        }
        if (player != null) {
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    float videoWidth = mediaPlayer.getVideoWidth();
                    float videoHeight = mediaPlayer.getVideoHeight();
                    float videoProportion = videoWidth / videoHeight;
                    Message message = Message.obtain();
                    message.obj = videoProportion;
                    message.what = MEASURE_AND_PLAY_VIDEO;
                    handler.sendMessage(message);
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

    /**
     * Starts the one-second tick only while time remains and no timer exists, so repeated calls
     * keep a single timer.
     */
    public void startPauseTimer() {
        if (countDownTime1 > 0) {
            if (pauseTimer == null) {
                if (pauseTask == null) {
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
                // Daemon Timer: first tick after one second, then one per second, each posting a
                // message to the main-thread handler.
                pauseTimer = new Timer(true);
                pauseTimer.schedule(pauseTask, 1000, 1000);
            }
        }
    }

    /**
     * Sends REST_MESSAGE each second while rest time remains; with no rest time it goes straight
     * to a refilled work countdown.
     */
    public void startRestTimer() {
        if (countDownTime2 > 0) {
            if (restTimer == null) {
                if (restTask == null) {
                    restTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (pauseMsg == null) {
                                pauseMsg = new Message();
                            } else {
                                pauseMsg = Message.obtain();
                            }
                            pauseMsg.what = REST_MESSAGE;
                            handler.sendMessage(pauseMsg);
                        }
                    };
                }
                restTimer = new Timer(true);
                restTimer.schedule(restTask, 1000, 1000);
            }
        } else {
            setInitStartTime();
            startPauseTimer();
        }
    }

    /**
     * Cancels and nulls the task and timer so startPauseTimer may build new ones, then removes
     * queued messages with the what of the last message either timer sent.
     */
    public void stopPauseTimer() {
        if (pauseTask != null) {
            pauseTask.cancel();
            pauseTask = null;
            pauseTimer.cancel();// 退出计时器
            pauseTimer.purge();// 清除计时器任务
            pauseTimer = null;
            if (pauseMsg != null) {
                handler.removeMessages(pauseMsg.what);
            }
        }
    }

    /**
     * Same teardown for the rest timer and its task.
     */
    public void stopRestTimer() {
        if (restTask != null) {
            restTask.cancel();
            restTask = null;
            restTimer.cancel();// 退出计时器
            restTimer.purge();// 清除计时器任务
            restTimer = null;
            if (pauseMsg != null) {
                handler.removeMessages(pauseMsg.what);
            }
        }
    }

    /**
     * The surface appears only after showView inflated the stub and registered this callback, so
     * video setup always waits for the server reply.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        playVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void finishedLoad() {

    }

    /**
     * Registered for the title bar's back image in initView; it pauses the session rather than
     * leaving.
     */
    @Override
    public void onClick(View v) {
        stopTrain();
    }

    @Override
    public <T> void showView(T t) {
        // Replies of other types are ignored; code 1 is treated as success.
        if (t instanceof DetailActionInfo) {
            DetailActionInfo detailActionInfo = (DetailActionInfo) t;
            if (detailActionInfo.getCode() == 1) {
                // The same first URL is kept twice: videoPath may later become a local path, while
                // onlineVideoPath stays remote.
                videoPath = detailActionInfo.getResult_data().getVideo_url().get(0);
                onlineVideoPath = detailActionInfo.getResult_data().getVideo_url().get(0);
                totalDegree = Integer.parseInt(detailActionInfo.getResult_data().getCounts());
                baseTitleBar.setTitleName(detailActionInfo.getResult_data().getWorkout_name());
                // Inflating puts the video surface into the layout; its creation later leads to
                // playVideo through surfaceCreated.
                videoStub.inflate();
                videoView = (VideoSurface) findViewById(R.id.train_video_view);
                surfaceHolder = videoView.getHolder();
                surfaceHolder.addCallback(this);
                stepLinear.removeAllViews();
                String info = detailActionInfo.getResult_data().getWorkout_profile();
                // Each ';'-separated piece becomes one row: "Lift toes; Hold" gives two rows after
                // trim, and split drops trailing empty pieces.
                String[] split = info.split(";");
                for (String desc : split) {
                    RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.special_desc_layout, stepLinear, false);
                    TextView descTv = (TextView) relativeLayout.findViewById(R.id.text);
                    descTv.setText(desc.trim());
                    stepLinear.addView(relativeLayout);
                }
                progress.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);

                // These three values arrive as strings and are parsed as whole seconds.
                totalSec = Long.parseLong(detailActionInfo.getResult_data().getTotalTime());
                totalTv.setText("/" + totalDegree);
                everyTime = Long.parseLong(detailActionInfo.getResult_data().getEveryTime());
                countDownTime1 = everyTime;
                restTime = Long.parseLong(detailActionInfo.getResult_data().getRestTime());
                restMillTv.setText("休息" + restTime + "秒");
                countDownTime2 = restTime;
                seekBar.setMax(totalDegree);
                // Shows the first countdown full and ready before the user presses start.
                setInitStartTime();
            } else {
                progress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), detailActionInfo.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showError(int code, String message) {
        progress.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the music stream, which both the video and the sound pool play on;
        // back pauses through stopTrain.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND
                );
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND
                );
                break;
            case KeyEvent.KEYCODE_BACK:
                stopTrain();
                break;
            default:
                break;
        }
        // Every key is consumed, so back never closes the screen directly; leaving goes through
        // the pause dialog.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks and runnables posted on this handler so none of them touches views
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        seekBar.setProgress(0);
        if (player != null) {
            player.release();
        }
        player = null;
        if (soundPool != null) {
            soundPool.release();
        }
    }
}
