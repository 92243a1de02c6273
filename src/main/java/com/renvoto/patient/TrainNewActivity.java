/*
 * Runs one timed, sensor-tracked exercise set. It loads the workout held in
 * MainActivity.detailActionInfo, plays the guide video and runs a countdown, then alternates a
 * work countdown for each rep with a rest countdown until totalDegree reps are done. Bluetooth
 * broadcasts carry quaternion samples from one or two devices. Before training they set a
 * reference orientation; during training dealAngle turns them into primaryAngle, which moves the
 * needle view and is stored per phase in phases_data_new. At the end of each rep, computeScore
 * aggregates that table per score rule and MyHandler turns the coefficients into a rep score and
 * record. Timer threads, worker threads and broadcasts route their UI work through the one
 * MyHandler on the main thread, and isTraining decides which path a sample takes.
 */
package com.renvoto.patient;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.renvoto.patient.bean.CoefsRangeBean;
import com.renvoto.patient.bean.DetailActionInfo;
import com.renvoto.patient.bean.DeviceConfig;
import com.renvoto.patient.bean.TracksBean;
import com.renvoto.patient.bean.WorkOutDetail;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.bluetooth.BluetoothUtil;
import com.renvoto.patient.database.DatabaseManager;
import com.renvoto.patient.database.SQLiteHelper;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.CustomDialogUitl;
import com.renvoto.patient.utils.DateUtil;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.QuaternionUtils;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.utils.SoudPoolManager;
import com.renvoto.patient.utils.ThreadPoolManager;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.NowVerticalAngleView;
import com.renvoto.patient.view.VerticalAngleBgView;
import com.renvoto.patient.view.VideoSurface;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own SurfaceHolder.Callback, so the video surface inflated under READYOVER
 * calls back into playVideo once the surface exists.
 */
public class TrainNewActivity extends BaseFragmentActivity implements View.OnClickListener, SurfaceHolder.Callback {

    public static final String TAG = "TrainNewActivity---";
    private AudioManager audio;
    private ImageButton title_left_btn;
    private VideoSurface videoView;
    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private ViewStub videoStub;
    private TextView title_name_tv;
    private CustomDialogUitl pauseDialogUitl;
    private RelativeLayout stateLy, restLy, have_time_ly;
    private ImageView stateIv;
    private TextView stateTv;
    private TextView countDownTv1;
    private TextView countDownTv2;
    private TextView totalTimeTv;
    private TextView numberTv;
    private TextView restMillTv, leftTextView, rightTextView;
    private TextView numsTv;
    private TextView haveTime;
    private Timer pauseTimer;
    private Timer restTimer;
    private TimerTask pauseTask;
    private TimerTask restTask;
    AlertDialog bluetoothFailed;
    private static final int PAUSE_MESSAGE = 1;
    private static final int REST_MESSAGE = 2;
    /**
     * Both timer tasks share this message. stopRestTimer uses its what to purge queued ticks, so
     * that value is whichever kind of tick was sent last, PAUSE_MESSAGE or REST_MESSAGE.
     */
    private Message pauseMsg;
    private long totalSec;//总训练秒数
    private long totalTime;//已训练时间(秒)
    private long everyTime;//每次训练多少秒
    private String videoPath;
    /**
     * Set once playback has been restarted from zero. After that, startTrain plays the continue
     * sound instead of the start notice.
     */
    private boolean firstP;
    private long countDownTime1;//训练的倒计时1
    private long countDownTime2;
    private long restTime;//休息时间
    /**
     * Copied from NewTrainFragment.targetAngle in loadData. computeScore compares each rule's
     * per-phase maximum against it.
     */
    private int target;
    /**
     * The handler is created during field initialisation on the main thread, so every message and
     * posted runnable runs there, including ticks sent from the daemon Timer threads and messages
     * sent by worker threads.
     */
    private Handler handler = new MyHandler(this);
    /**
     * computerData sends READYOVER and DATA_COMPLETED back to back. The value received with
     * CHARACTERISTIC_STATUS_INFO is also passed straight to the same handler.
     */
    private static final int READYOVER = 122;
    private static final int DATA_COMPLETED = 255;
    private TextView hardware_facility;
    private View transparentView;
    private VerticalAngleBgView vPView;
    private NowVerticalAngleView nAView;
    private static final int AVG_STATS = 1;
    private static final int MAX_STATS = 2;
    private static final int COMPUTE_SCORE = 3;
    private static final int MIN_STATS = 3;
    private static final int MEASURE_AND_PLAY_VIDEO = 15;
    private List<Integer> ranges = new ArrayList<Integer>();//刻度尺的范围
    private List<DetailActionInfo.ResultDataBean.CountsPerSetBean> countsPerSetBeanList;//每组训练的次数
    private List<DetailActionInfo.ResultDataBean.PhasesBean> phasesList;
    private List<CoefsRangeBean> coefsRangeBeanList;//总的范围set
    private List<DetailActionInfo.ResultDataBean.ScoreRulesBean> scoreRulesBeanList;
    private List<TracksBean> tracksBeanList;
    private String trainTitle;
    /**
     * Holds the coefficients COMPUTE_SCORE collects for the current rep. computeScore replaces the
     * list at the start of each rep, and the rep is scored once the list has one entry per score
     * rule.
     */
    private List<Float> values;
    private Map<String, TracksBean> angleTrackMap;
    private WorkOutDetail workOutDetail;
    /**
     * Holds one score for each finished rep; computScoreAndIntent averages these.
     */
    private List<Float> allScores;

    /**
     * Counts the reps finished in this set. It drives the "n/total" label, each record's count_id,
     * the early-exit check in the pause dialog and the band chosen in computeAvgScore.
     */
    private int cunCount;
    private int violation;
    private int qualifiedNum, unqualifiedNum;

    /**
     * Hold the lowest and highest values in ranges, set in loadData after computerData returns.
     * saveTableDataAngle drops samples outside them and stores nothing while both are still zero.
     */
    private int SerMaxRanges, SerMinRanges;

    private long onceTime;
    private int totalDegree;

    public boolean isTraining;
    /**
     * Tracks whether onResume has already written the value 2 to every device's 31 characteristic
     * during training. onDestroy writes 0 to them and clears the flag.
     */
    boolean is31On;
    /**
     * Stored with each sample and used as the filter for the per-rule averages. start321 resets it
     * to 1 before each set.
     */
    int currentPhase = 1;//当前所属阶段
    private int workoutId;

    /**
     * Filled by comandData. With two devices, far is the one with the larger localId; with one
     * device only nearAddress is set.
     */
    private String nearAddress;
    private String farAddress;
    private boolean farHave;
    private boolean nearHave;

    /**
     * Each flag is true when the last track whose sec_type appears in that side's device list has
     * a numeric sec_type above 500. dealAngle then measures the side relative to the reference
     * quaternion captured before training, rather than taking absolute Euler angles.
     */
    private boolean f_NotAbs;
    private boolean n_NotAbs;

    private float perScore = 1f;//本次训练的分值

    private Map<String, TracksBean> trackMap;//以track_id为键的轨迹

    private String primarySectype;//主检测项
    /**
     * primarySectype parsed as an int. It selects the Euler component in chosePrimaryAngle and the
     * fused component in getTheTwoDeviceAngle.
     */
    private int primaryKey;
    /**
     * Hold the average and maximum for each rule in the rep being scored, indexed like
     * scoreRulesBeanList. COMPUTE_SCORE fills them and each record keeps them.
     */
    private float[] avgRanges;
    private float[] maxRanges;
    private boolean isGetAngle =false;
    private SoundPool soundPool;
    private int finishWav;
    private int finish2Wav;
    private int relaxWav;
    private int nextWav;
    private int continueWav;
    private int pauseWav;
    private int completedWav;

    /**
     * The window flag is added while the layout id is requested, so it covers the activity from
     * creation onward.
     */
    @Override
    public int setViewID() {
        //屏幕保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_train_new;
    }

    @Override
    public void setListener() {
    }

    /**
     * The target angle is read on the calling thread. The scale ranges and bean lists are built on
     * a new thread, and computerData, called from that thread, sends its view updates back through
     * runOnUiThread and the handler.
     */
    @Override
    public void loadData() {
        target = NewTrainFragment.targetAngle;
        Log.v(TAG, "目标角度:" + target);
        vPView.setTargetAngle(target);
        new Thread() {
            public void run() {

                // Only the first score rule's ranges form the scale. The first entry adds its min
                // and max, and each later entry adds its max; for example, [0,30], [30,60],
                // [60,90] give ranges 0, 30, 60, 90.
                coefsRangeBeanList = new ArrayList<CoefsRangeBean>();
                coefsRangeBeanList.addAll(MainActivity.detailActionInfo.getResult_data().getScoreRules().get(0).getCoefsRange());
                for (int i = 0; i < coefsRangeBeanList.size(); i++) {
                    if (i == 0) {
                        ranges.add((int) coefsRangeBeanList.get(i).getMinRange());
                        ranges.add((int) coefsRangeBeanList.get(i).getMaxRange());
                    } else if (i == coefsRangeBeanList.size() - 1) {
                        ranges.add((int) coefsRangeBeanList.get(coefsRangeBeanList.size() - 1).getMaxRange());
                    } else {
                        ranges.add((int) coefsRangeBeanList.get(i).getMaxRange());
                    }
                }
                tracksBeanList = MainActivity.detailActionInfo.getResult_data().getTracks();
                trainTitle = MainActivity.detailActionInfo.getResult_data().getWorkout_name();
                phasesList = MainActivity.detailActionInfo.getResult_data().getPhases();
                scoreRulesBeanList = MainActivity.detailActionInfo.getResult_data().getScoreRules();
                countsPerSetBeanList = MainActivity.detailActionInfo.getResult_data().getCountsPerSet();
                vPView.setRanges(ranges);

                computerData();
                // Collections.max and min throw NoSuchElementException on an empty list, so the
                // first score rule needs at least one coefs range for these bounds to be set.
                SerMaxRanges = Collections.max(ranges);
                SerMinRanges = Collections.min(ranges);

            }
        }.start();
    }

    /**
     * Builds the lookup maps and the empty WorkOutDetail, resolves device addresses, sets the
     * counters on the UI thread and then starts the video and countdown sequence through the
     * handler.
     */
    private void computerData() {
        angleTrackMap = new HashMap<String, TracksBean>();
        trackMap = new HashMap<String, TracksBean>();
        allScores = new ArrayList<Float>();

        workOutDetail = new WorkOutDetail();
        comandData();

        // The runnable goes onto the main looper before the two messages sent below, so
        // totalDegree, everyTime and restTime are set before DATA_COMPLETED starts the countdown.
        runOnUiThread(() -> {
            List<HashMap<Integer, Float>> coordYs = vPView.getCoordYs();
            List<Integer> allAngele = vPView.getAllAngele();

            nAView.setCoordYs(coordYs);
            nAView.setAllAngeles(allAngele);

            // The target rep count is the maxRange of the last countsPerSet band; for example,
            // bands ending at 5 and 10 give 10 reps.
            totalDegree =(int) (MainActivity.detailActionInfo.getResult_data().getCountsPerSet().
                    get(MainActivity.detailActionInfo.getResult_data().getCountsPerSet().size() - 1).getMaxRange());
            numberTv.setText("0/" + String.valueOf(totalDegree));
            numsTv.setText("第1次");
            // Long.parseLong throws NumberFormatException when any of these strings is null or not
            // a whole number, so the workout data must supply numeric totals.
            totalSec = Long.parseLong(MainActivity.detailActionInfo.getResult_data().getTotalTime());
            everyTime = countDownTime1 = Long.parseLong(MainActivity.detailActionInfo.getResult_data().getEveryTime());
            restTime = Long.parseLong(MainActivity.detailActionInfo.getResult_data().getRestTime());
            restMillTv.setText("休息" + restTime + "秒");
            countDownTime2 = restTime;


        });


        handler.sendEmptyMessage(READYOVER);
        handler.sendEmptyMessage(DATA_COMPLETED);
    }


    /**
     * Resolves which connected device is far and which is near, then indexes the workout tracks.
     * The reconnect branch of gattReceiver calls it again; the puts overwrite existing keys.
     */
    private void comandData() {

        Log.v("trainlog", "MainActivity.newBlueDeviceConfigList:" + MainActivity.newBlueDeviceConfigList.size());

        // newBlueDeviceConfigList is read by key here, so the two devices are expected under keys
        // 0 and 1.
        if (MainActivity.newBlueDeviceConfigList.size() == 2) {
            if (MainActivity.newBlueDeviceConfigList.get(0).getLocalId() > MainActivity.newBlueDeviceConfigList.get(1).getLocalId()) {
                farAddress = MainActivity.newBlueDeviceConfigList.get(0).getDeviceAddress();
                nearAddress = MainActivity.newBlueDeviceConfigList.get(1).getDeviceAddress();
            } else {
                farAddress = MainActivity.newBlueDeviceConfigList.get(1).getDeviceAddress();
                nearAddress = MainActivity.newBlueDeviceConfigList.get(0).getDeviceAddress();
            }
        } else if (MainActivity.newBlueDeviceConfigList.size() == 1) {
            nearAddress = MainActivity.newBlueDeviceConfigList.get(0).getDeviceAddress();
        }
        Log.v("trainlog", "train-shortAddress:" + farAddress);
        Log.v("trainlog", "train-longAddress:" + nearAddress);

        //检查范围---------------------------------
        for (TracksBean bean : tracksBeanList) {
            trackMap.put(bean.getTrack_id(), bean);
            if (bean.isPrimary()) {
                primarySectype = bean.getSec_type();
                // Integer.parseInt throws on a non-numeric sec_type, so primary tracks must carry
                // numeric types.
                primaryKey = Integer.parseInt(primarySectype);
                LogUtil.log("主检测项==" + primarySectype);
            }
            if (Constant.farDeviceID.contains(bean.getSec_type())) {
                if (Integer.parseInt(bean.getSec_type()) > 500) {
                    f_NotAbs = true;
                } else {
                    f_NotAbs = false;
                }
            }
            if (Constant.nearDeviceID.contains(bean.getSec_type())) {
                if (Integer.parseInt(bean.getSec_type()) > 500) {
                    n_NotAbs = true;
                } else {
                    n_NotAbs = false;
                }
            }


            // Angle tracks are keyed by sec_type. getTteFusionAngle looks primarySectype up here,
            // so in the two-device fusion path the primary track must be an angle track.
            if (bean.getType().equals("angle")) {
                angleTrackMap.put(bean.getSec_type(), bean);
            }
        }

    }


    /**
     * Registers the Bluetooth receiver and the EventBus subscriber first; onDestroy undoes both.
     * It then prepares the prompt sounds and binds the views.
     */
    @Override
    public void initView() {
        registerReceiver(gattReceiver, Util.getIntentFilter());
        EventBus.getDefault().register(this);
        workoutId = getIntent().getIntExtra("workOutID", 0);
        Log.v("trainlog", "workoutId:" + workoutId);
        audio = (AudioManager) getSystemService(AUDIO_SERVICE);


        // SoundPool.Builder needs API 21; older devices use the deprecated constructor with the
        // same stream count and the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(25);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频用途和内容类型
            attrBuilder.setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            //加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();

        } else {
            /**
             * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
             * 第二个参数：int streamType：AudioManager中描述的音频流类型
             *第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。 使用0作为默认值。
             */
            soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 0);
        }
        // load is asynchronous and returns a sound id at once. These ids are what every later
        // soundPool.play call uses.
        finishWav = soundPool.load(this, R.raw.finish, 1);
        finish2Wav = soundPool.load(this, R.raw.finish2, 1);
        relaxWav = soundPool.load(this, R.raw.relax, 1);
        nextWav = soundPool.load(this, R.raw.next, 1);
        continueWav = soundPool.load(this, R.raw.continue_, 1);
        pauseWav = soundPool.load(this, R.raw.pause, 1);
        completedWav = soundPool.load(this, R.raw.completed, 1);


        title_left_btn = rootView.findViewById(R.id.title_left_btn);
        title_left_btn.setOnClickListener(this);
        title_name_tv = rootView.findViewById(R.id.title_name_tv);
        videoStub = rootView.findViewById(R.id.video_stub);
        have_time_ly = rootView.findViewById(R.id.have_time_ly);
        haveTime = rootView.findViewById(R.id.have_time);
        stateLy = rootView.findViewById(R.id.stateLy);
        stateLy.setOnClickListener(this);
        stateIv = rootView.findViewById(R.id.stateIv);
        stateIv.setBackgroundResource(R.mipmap.state_start);
        stateTv = rootView.findViewById(R.id.stateTv);
        countDownTv1 = rootView.findViewById(R.id.countDownTv1);
        totalTimeTv = rootView.findViewById(R.id.totalTimeTv);
        numberTv = rootView.findViewById(R.id.number_tv);
        restLy = rootView.findViewById(R.id.restLy);
        countDownTv2 = rootView.findViewById(R.id.countDownTv2);
        restMillTv = rootView.findViewById(R.id.restMillTv);
        numsTv = rootView.findViewById(R.id.numsTv);
        transparentView = rootView.findViewById(R.id.transparent_view);
        vPView = rootView.findViewById(R.id.vpView);
        nAView = rootView.findViewById(R.id.nAView);
        hardware_facility = rootView.findViewById(R.id.hardware_facility);
        hardware_facility.setOnClickListener(this);

    }


    /**
     * Counts down once per second on the main thread. It shows 5, 4, 3, 2, 1, 0, beeping on each,
     * so training starts six seconds after the first tick. The fade animation is created once and
     * reused on later ticks.
     */
    @SuppressLint("ObjectAnimatorBinding")
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (anim == null) {
                anim = ObjectAnimator.ofFloat(haveTime, getString(R.string.animatorxyz), 1f, 0f).setDuration(900);
                anim.start();
                anim.addUpdateListener(animation -> {
                    float x = (float) animation.getAnimatedValue();
                    haveTime.setAlpha(x);
                    haveTime.setScaleX(x);
                    haveTime.setScaleY(x);
                });
            } else {
                anim.start();
            }

            transparentView.setVisibility(View.VISIBLE);
            have_time_ly.setVisibility(View.VISIBLE);
            haveTime.setVisibility(View.VISIBLE);
            haveTime.setText(String.valueOf(hasetime));
            // The phase table is cleared on the first tick, so samples taken before this set
            // cannot reach the first rep's averages.
            if (hasetime == 5) {
                deleteTableData();
            }
            hasetime--;
            // This is reached after 0 has been shown. It switches the activity to training, hides
            // the overlay, starts the work timer and restarts the video from the beginning.
            if (hasetime <= -1) {

                isTraining = true;
                handler.removeCallbacks(runnable);
                SoudPoolManager.getInstance().playNotice("开始");
                haveTime.setVisibility(View.GONE);
                have_time_ly.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);
                startPauseTimer();
                firstP = true;
                setPlayerSeekToZero();
                stateIv.setBackgroundResource(R.mipmap.state_pause);
                stateTv.setText("暂停");
            } else {
                SoudPoolManager.getInstance().playNotice("滴");
                handler.postDelayed(this, 1000);
            }
        }
    };

    private int hasetime;//倒计时剩余秒数
    ObjectAnimator anim;

    /**
     * Resets the countdown and the phase number. The first tick is delayed by one second.
     */
    private void start321() {

        hasetime = 5;
        currentPhase = 1;
        handler.postDelayed(runnable, 1000);
    }


    //view加载完毕
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        playVideo();
    }

    /**
     * Resolves the video source, replaces any previous player and prepares it asynchronously.
     * Playback itself starts in MEASURE_AND_PLAY_VIDEO once the size is known.
     */
    private void playVideo() {
        queryVideoPath();
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        player.setDisplay(videoView.getHolder());
        try {
            LogUtil.logd("  playVideo   地址" + videoPath);
            player.setDataSource(videoPath);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.log(e.toString());
        }

        // The prepared callback only passes the width-to-height ratio to the handler, which
        // resizes the surface and starts looping playback.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                float videoWidth = mp.getVideoWidth();
                float videoHeight = mp.getVideoHeight();
                //视频原始比例 竖屏时的比例
                float ratio = videoWidth / videoHeight;
                Message msg = Message.obtain();
                msg.obj = ratio;
                msg.what = MEASURE_AND_PLAY_VIDEO;
                handler.sendMessage(msg);
            }

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }
        });
        // Returning false lets MediaPlayer go on to its completion callback. Failures are only
        // logged here.
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.logd("视频播放失败");
                return false;
            }
        });
    }

    /**
     * Does nothing before playVideo has created a player; otherwise it rewinds and plays, so each
     * rep starts the video from the beginning.
     */
    private void setPlayerSeekToZero() {
        if (player != null) {
            player.seekTo(0);
            player.start();
        }
    }

    /**
     * 查询视频地址
     */
    private void queryVideoPath() {
        // Picks the remote URL, then swaps in a stored local file when the video table lists one
        // that still exists on disk. Otherwise it starts a download and leaves videoPath on the
        // remote URL, which the player streams.
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        Cursor cursor;
        String videoName = null;
        // Measurement sessions (type 3) take the first URL of measureBean. Other sessions prefer
        // the new video URL and fall back to the first entry of the old URL list.
        if (NewTrainFragment.type != 3) {
            if (!TextUtils.isEmpty(videoPath = MainActivity.detailActionInfo.getResult_data().getVideoNewUrl())) {
                videoName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            } else {
                videoPath = MainActivity.detailActionInfo.getResult_data().getVideo_url().get(0);
                videoName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            }
        } else {

            if (!TextUtils.isEmpty(videoPath = MainActivity.measureBean.getResult_data().getVideo_url().get(0))) {
                videoName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            }
        }
        // videoName stays null only when the measurement URL is empty. The database is then
        // released without a lookup.
        if (videoName == null) {
            DatabaseManager.getInstance().closeDatabase();
            return;
        } else {
            //判断本地存不存在
            cursor = database.rawQuery("select video_path from " + SQLiteHelper.TABLE_VIDEO + " where video_name = ?", new String[]{videoName});
        }

        LogUtil.logi("TrainNewActivity---所需视频地址 == " + videoName + "    查询数据库地址   " + cursor.getCount());
        // When several rows match, the last path read is used.
        if (cursor.getCount() > 0) {
            String path = "";
            while (cursor.moveToNext()) {
                path = cursor.getString(0);
                LogUtil.logi("TrainNewActivity---             数据库视频查询地址 " + path);
            }
            cursor.close();
            DatabaseManager.getInstance().closeDatabase();
            if (!new File(path).exists()) {
                LogUtil.logi("   视频文件不存在 ");
                Util.downloadVideo(this, videoPath);
            } else {
                LogUtil.logi("   视频文件存在 ");
                videoPath = path;
            }
        } else {
            cursor.close();
            DatabaseManager.getInstance().closeDatabase();
            Util.downloadVideo(this, videoPath);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    //播放界面比例
    private void refreshPortraitScreen(float videoRatio, int screenWidth) {
        // Height follows from the width and the video's width/height ratio; for example, width
        // 1080 and ratio 16/9 give height 607.
        int height = (int) (screenWidth / videoRatio);
        videoView.getHolder().setFixedSize(screenWidth, height);
        videoView.setMeasure(screenWidth, height);
        videoView.requestLayout();
    }

    /**
     * Back and the title button both go through stopTrain. The state button only reacts during
     * training and outside a rest, so there it pauses; resuming happens from the pause dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                stopTrain();
                break;
            case R.id.stateLy:
                if (isTraining && restLy.getVisibility() == View.GONE) {
                    startAndPause();
                }
                break;
            case R.id.hardware_facility:
                // Device management opens only when Bluetooth, location and the location
                // permission are all available, and only if the Bluetooth service exists; without
                // the service the activity stops its timers and closes. Otherwise checkOptions
                // asks for the first missing item.
                if (BluetoothUtil.checkBleDevice(this) && BluetoothUtil.isLocationEnabled(this) && BluetoothUtil.checkAccessLocation(this)) {
                    if (BluetoothServiceSingleton.getInstance().blueToothService == null) {
                        Toast.makeText(this, "重新启动蓝牙服务", Toast.LENGTH_SHORT).show();
                        stopPauseTimer();
                        stopRestTimer();
                        finish();
                        return;
                    }

                    Intent intent= new Intent(this, NewDeviceActivity.class);
                    intent.putExtra("REQUEST_CODE", 102);
                    startActivityForResult(intent, 102);

                } else {
                    checkOptions();
                }
                break;


            default:
        }
    }


    private void startAndPause() {
        if (!isTraining) {
            startTrain();
        } else {
            stopTrain();
        }
    }

    /**
     * Opens the pause dialog. A second call while the dialog is showing does nothing, and a call
     * before training starts simply closes the activity.
     */
    private void stopTrain() {

        if ((pauseDialogUitl != null && pauseDialogUitl.isShowing())) {
            return;
        }
        if (!isTraining) {
            finish();
            return;
        }

        if (player != null && player.isPlaying()) {
            player.pause();
        }
        // Pausing during rest keeps the rest layout showing. Pausing during work resets the rep
        // countdown to everyTime, so the interrupted rep starts over on resume.
        if (restLy.getVisibility() == View.VISIBLE) {
            stopRestTimer();
        } else {
            stopPauseTimer();
            setInitStartTime();
        }

        isTraining = false;
        stateIv.setBackgroundResource(R.mipmap.state_start);
        stateTv.setText("开始");

        // The dialog is built once. Its button listeners are set again on every pause so they
        // always act on the current state.
        if (pauseDialogUitl == null) {
            //区分特殊的暂停弹窗
            pauseDialogUitl = new CustomDialogUitl(this, R.layout.special_pause_dialog);
            pauseDialogUitl.setCanceledOnTouchOutside(false);
            pauseDialogUitl.setCancelable(false);
            leftTextView = pauseDialogUitl.findViewById(R.id.leftTextView);
            rightTextView = pauseDialogUitl.findViewById(R.id.rightTextView);
        }

        // The exit button goes to the result screen only when more reps were finished than the
        // first countsPerSet band's maxRange; for example, with a first band ending at 5, six reps
        // are needed. Otherwise the activity just closes.
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseDialogUitl.cancel();
                stopPauseTimer();
                stopRestTimer();

                if (cunCount > countsPerSetBeanList.get(0).getMaxRange()) {

                    workOutDetail.setCounts(cunCount);
                    computScoreAndIntent();
                } else {
                    finish();
                }
            }
        });

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseDialogUitl.cancel();
                isTraining = true;
                stateIv.setBackgroundResource(R.mipmap.state_pause);
                stateTv.setText("暂停");
                // setInitStartTime also hides the rest layout, so resuming a pause taken during
                // rest skips the rest that was left and starts a fresh work countdown.
                setInitStartTime();//继续时重置本次倒计时
                startPauseTimer();
                setPlayerSeekToZero();
                soundPool.play(continueWav, 1, 1, 1, 0, 1);//继续
            }
        });
        soundPool.play(pauseWav, 1, 1, 1, 0, 1);//暂停
        pauseDialogUitl.show();
    }

    /**
     * Refuses to run when the workout has no per-rep or total time. Otherwise it resumes whichever
     * countdown matches the visible layout.
     */
    private void startTrain() {
        if (everyTime == 0 || totalSec == 0) {
            Toast.makeText(this, "不存在训练时间", Toast.LENGTH_SHORT).show();
            return;
        }

        //firstP 义为是否播过视频
        if (!firstP) {
            SoudPoolManager.getInstance().playNotice("开始");
            //播放视频
            firstP = true;
            setPlayerSeekToZero();
        } else {
            soundPool.play(continueWav, 1, 1, 1, 0, 1);//继续
        }

        isTraining = true;
        stateIv.setBackgroundResource(R.mipmap.state_pause);
        stateTv.setText("暂停");

        if (restLy.getVisibility() == View.VISIBLE) {
            startRestTimer();
        } else {
            startPauseTimer();
        }
    }

    //训练倒计时，每秒发送一次消息
    public void startPauseTimer() {
        // Starts only if time remains and no timer is running. A cancelled TimerTask cannot be
        // scheduled again, which is why stopPauseTimer clears both the task and the timer and a
        // new task is built here. The daemon timer sends PAUSE_MESSAGE every second after a
        // one-second delay.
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
                pauseTimer = new Timer(true);
                pauseTimer.schedule(pauseTask, 1000, 1000);
            }
        }
    }


    /**
     * Guarded by the task, which is only non-null while a timer runs, so calling it when stopped
     * is harmless. Ticks already queued on the handler are still delivered.
     */
    public void stopPauseTimer() {
        LogUtil.log("TrainNewActivity---暂停 暂停型计时器");
        if (pauseTask != null) {
            pauseTask.cancel();
            pauseTask = null;
            pauseTimer.cancel();
            pauseTimer.purge();
            pauseTimer = null;
        }
    }

    /**
     * Shows the rest layout, resets the rest countdown and clears the phase table, so samples from
     * the rest period never reach the next rep's scores.
     */
    public void setInitRestTime() {
        transparentView.setVisibility(View.VISIBLE);
        restLy.setVisibility(View.VISIBLE);
        countDownTime2 = restTime;
        countDownTv2.setText(String.valueOf(restTime));
        deleteTableData();

    }

    public void startRestTimer() {
        // Works like startPauseTimer but sends REST_MESSAGE.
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
            // With zero rest time, the rest layout is hidden again at once and the next rep's work
            // countdown starts straight away.
            setInitStartTime();
            startPauseTimer();
        }
    }

    public void stopRestTimer() {
        LogUtil.log("TrainNewActivity---暂停 暂停型计时器");
        if (restTask != null) {
            restTask.cancel();
            restTask = null;
            restTimer.cancel();
            restTimer.purge();
            restTimer = null;
            // Removes queued ticks whose what matches the last message either timer sent, so a
            // REST_MESSAGE already waiting does not run after the rest was stopped.
            if (pauseMsg != null) {
                handler.removeMessages(pauseMsg.what);
            }
        }
    }

    /**
     * Hides the rest overlay and refills the work countdown from everyTime; for example, 30 shows
     * as the formatted time of 30 000 ms.
     */
    private void setInitStartTime() {
        transparentView.setVisibility(View.GONE);
        restLy.setVisibility(View.GONE);
        countDownTv1.setText(DateUtil.stringForTime(everyTime * 1000));
        countDownTime1 = everyTime;
    }


    /**
     * Holds the activity weakly so pending messages do not keep it alive. Every case runs on the
     * main thread and changes the activity's fields directly.
     */
    private static class MyHandler extends Handler {
        WeakReference<TrainNewActivity> weakReference;

        MyHandler(TrainNewActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final TrainNewActivity activity = weakReference.get();
            switch (msg.what) {
                // Inflates the video stub; registering the surface callback later leads to
                // playVideo. Then, for each configured device, it asks the Bluetooth service to
                // write the notification descriptor and queues the value 2 for the 31
                // characteristic.
                case READYOVER:
                    activity.videoStub.inflate();

                    activity.videoView = activity.rootView.findViewById(R.id.train_video_view);
                    activity.surfaceHolder = activity.videoView.getHolder();
                    activity.surfaceHolder.addCallback(activity);
                    Iterator itMsg = MainActivity.newBlueDeviceConfigList.keySet().iterator();
                    while (itMsg.hasNext()) {
                        int key = (Integer) itMsg.next();
                        DeviceConfig deviceConfig = MainActivity.newBlueDeviceConfigList.get(key);

                        LogUtil.logw(TAG + "122---------2");

                        BluetoothServiceSingleton.getInstance().blueToothService.putTheDescriptor(deviceConfig.getDeviceAddress());
                        BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic31Task(deviceConfig.getDeviceAddress(), new byte[]{2});
                    }
                    break;
                case DATA_COMPLETED:
                    ((TextView) activity.findViewById(R.id.title_name_tv)).setText(activity.trainTitle);
                    SoudPoolManager.getInstance().playStartVoice();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.start321();
                        }
                    }, 1000);
                    break;
                case PAUSE_MESSAGE:
                    // One tick of the work countdown. The total training time grows only on these
                    // ticks, so rest seconds are not counted in the total.
                    activity.countDownTime1 -= 1;
                    ++activity.totalTime;
                    activity.totalTimeTv.setText(DateUtil.stringForTime(activity.totalTime * 1000));
                    activity.countDownTv1.setText(DateUtil.stringForTime(activity.countDownTime1 * 1000));
                    //倒计时结束播放结束音，否则播放读秒音
                    if (activity.countDownTime1 == 0) {
                        activity.soundPool.play(activity.finish2Wav, 1, 1, 1, 0, 1);
                    } else {
                        activity.soundPool.play(activity.finishWav, 1, 1, 1, 0, 1);
                    }
                    // When the rep countdown reaches zero the rep is counted and scored.
                    // computeScore reads the phase table now, and its results come back later as
                    // COMPUTE_SCORE messages.
                    if (activity.countDownTime1 == 0) {

                        activity.cunCount += 1;
                        activity.numberTv.setText(String.valueOf(activity.cunCount) + "/" + activity.totalDegree);
                        activity.numsTv.setText("第" + (activity.cunCount + 1) + "次");
                        activity.computeScore();

                        // With reps left, the work timer stops and the rest starts 500 ms later,
                        // after the optional relax sound. On the last rep the count is clamped to
                        // totalDegree and the completion dialog opens.
                        if (activity.cunCount < activity.totalDegree) {

                            activity.stopPauseTimer();
                            //休息时间不为0 播放休息
                            if (activity.restTime != 0) {
                                activity.soundPool.play(activity.relaxWav, 1, 1, 1, 0, 1);//休息
                            }
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    activity.setInitRestTime();
                                    activity.startRestTimer();
                                }
                            }, 500);

                        } else {
                            activity.cunCount = activity.totalDegree;
                            activity.numberTv.setText(String.valueOf(activity.totalDegree) + "/" + activity.totalDegree);
                            activity.numsTv.setText("第" + activity.totalDegree + "次");

                            activity.stopPauseTimer();
                            activity.soundPool.play(activity.completedWav, 1, 1, 1, 0, 1);//完成
                            activity.showCompletDialog();
                        }
                    }
                    break;

                case REST_MESSAGE:
                    // Each rest tick plays the tick sound; at zero it plays the end sound plus the
                    // next-set sound. After 500 ms the work countdown refills and the video
                    // restarts for the next rep.
                    activity.countDownTime2 -= 1;
                    if (activity.countDownTime2 == 0) {
                        activity.soundPool.play(activity.finish2Wav, 1, 1, 1, 0, 1);
                    } else {
                        activity.soundPool.play(activity.finishWav, 1, 1, 1, 0, 1);
                    }
                    activity.countDownTv2.setText(String.valueOf(activity.countDownTime2));
                    if (activity.countDownTime2 == 0) {
                        activity.soundPool.play(activity.nextWav, 1, 1, 1, 0, 1);//下一组
                        activity.stopRestTimer();
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.setInitStartTime();
                                activity.startPauseTimer();
                                activity.setPlayerSeekToZero();
                            }
                        }, 500);
                    }
                    break;

                //刷新播放比例
                case MEASURE_AND_PLAY_VIDEO:
                    // Resizes the surface to the screen width and the video ratio, clears the
                    // surface background and starts looping playback. If the pause dialog is
                    // already open, it pauses again at once so the video does not run under the
                    // dialog.
                    float ratio = (float) msg.obj;
                    activity.refreshPortraitScreen(ratio, Constant.width);
                    activity.videoView.setBackgroundColor(0);
                    activity.player.start();
                    activity.player.setLooping(true);
                    if (activity.pauseDialogUitl != null && activity.pauseDialogUitl.isShowing() && activity.player != null) {
                        if (activity.player.isPlaying()) activity.player.pause();
                    }
                    break;
                // Reached when gattReceiver forwards a CHARACTERISTIC_STATUS_INFO value of 1001,
                // which the log names a characteristic write failure. The retry dialog then closes
                // the activity.
                case 1001:
                    LogUtil.logw(TAG + "写入特性失败");
                    activity.showRetryDialog();
                    break;
                case COMPUTE_SCORE:
                    // Each message carries one rule's coefficient, average and maximum, with the
                    // rule's index in arg1.
                    float score = msg.getData().getFloat("value");
                    activity.avgRanges[msg.arg1] = msg.getData().getFloat("number");
                    activity.maxRanges[msg.arg1] = msg.getData().getFloat("max_number");
                    activity.values.add(score);
                    // The rep is scored only after every rule has reported. The coefficients are
                    // multiplied; for example, 0.9 and 0.8 give 100 × 0.72 − violation = 72 when
                    // violation is 0. The record is then stored, violation is reset and the phase
                    // table is cleared for the next rep.
                    if (activity.values.size() == activity.scoreRulesBeanList.size()) {
                        activity.perScore = 1f;
                        for (float sc : activity.values) {
                            LogUtil.logd("sc-" + sc);
                            activity.perScore = activity.perScore * sc;
                        }
                        float currentScore = 100f * activity.perScore - activity.violation;
                        LogUtil.log("本次锻炼得分" + currentScore);
                        activity.allScores.add(currentScore);
                        WorkOutDetail.RecordBean bean = new WorkOutDetail.RecordBean();
                        bean.setViolation(activity.violation);
                        bean.setValues(activity.avgRanges);
                        bean.setMaxValues(activity.maxRanges);
                        bean.setScore(currentScore);
                        bean.setCount_id(activity.cunCount);
                        if(activity.workOutDetail.getRecord() == null) {
                            ArrayList<WorkOutDetail.RecordBean> recordBeans = new ArrayList<>();
                            activity.workOutDetail.setRecord(recordBeans);
                        }
                        activity.workOutDetail.getRecord().add(bean);
                        activity.violation = 0;
                        activity.deleteTableData();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //蓝牙广播
    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each branch is chosen by the action string. The device address extra is read for
            // every action, and the branches that compare it expect it to be present.
            final String action = intent.getAction();
            String address = intent.getStringExtra("DEVICE_ADDRESS");
            Log.v("trainlog", "重连" + address);

            if ("ACTION_GATT_CONNECTED".equals(action)) {
                Log.v("TrainNewActivity---", "ACTION_GATT_CONNECTED");
            } else if ("SCAN_RESULT_DEVICE".equals(action)) {
                Log.v("TrainNewActivity---", "SCAN_RESULT_DEVICE");
                // A scan result for one of this session's devices shows a non-cancellable
                // reconnecting dialog. The timeout or service-discovered branch dismisses it.
                if (address.equals(nearAddress) || address.equals(farAddress)) {
                    canotChanceShowProgressDialog(TrainNewActivity.this, "设备重连中...");
                }
            } else if ("SCAN_OR_CONNECT_TIME_OUT".equals(action)) {
                Log.v("TrainNewActivity---", "SCAN_OR_CONNECT_TIME_OUT");
                disProgressDialog();
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.v("TrainNewActivity---", "ACTION_GATT_DISCONNECTED");
            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.v("TrainNewActivity---", "ACTION_GATT_SERVICES_DISCOVERED");
                disProgressDialog();
                Toast.makeText(context, "重连成功", Toast.LENGTH_SHORT).show();

                // Reconnection re-setup runs only when both stored addresses exist. It reloads
                // devices from the database, resolves far and near again, re-enables notifications
                // and the 31 characteristic, and restarts the needle view's thread.
                String shortAddress = SharedPreUtil.getInstance().getShortAddress();
                String longAddress = SharedPreUtil.getInstance().getLongAddress();
                Log.v("TrainNewActivity---", "shortAddress:" + shortAddress);
                Log.v("TrainNewActivity---", "longAddress:" + longAddress);

                if (shortAddress != null && longAddress != null) {
                    MainActivity.searchDeviceFromDatabase();

                    comandData();

                    Iterator itMsg = MainActivity.newBlueDeviceConfigList.keySet().iterator();
                    while (itMsg.hasNext()) {
                        int key = (Integer) itMsg.next();
                        DeviceConfig deviceConfig = MainActivity.newBlueDeviceConfigList.get(key);

                        BluetoothServiceSingleton.getInstance().blueToothService.putTheDescriptor(deviceConfig.getDeviceAddress());

                        BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic31Task(deviceConfig.getDeviceAddress(), new byte[]{2});
                    }
                    nAView.startThread();
                    EventBus.getDefault().post(new EventCenter.startHomeTimerCanSearch());
                }
            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                Log.v("TrainNewActivity---", "ACTION_DATA_AVAILABLE");
                // During training, samples go to the angle pipeline. Before training or while
                // paused, each sample instead refreshes that device's reference orientation, so
                // the last sample before training starts becomes the baseline for relative
                // measurement.
                if (isTraining) {
                    getByteInMain(address);
                } else {
                    if (BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.get(address) == null || BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.get(address).getValue() == null)
                        return;
                    byte[] bytes = BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.get(address).getValue();
                    if (farAddress != null && farAddress.equals(address)) {
                        farHave = true;
                        QuaternionUtils.getFourQ(QuaternionUtils.farFourQ, bytes);
                        QuaternionUtils.getOriginalAngles(QuaternionUtils.farFourQ, QuaternionUtils.farAngle, QuaternionUtils.matrix3fFar);

                        // A positive first angle marks the device as mounted upside up. The
                        // reference is then stored rotated by 180°, and dealAngle passes the same
                        // isUp flag to inverseQuaternions.
                        if (QuaternionUtils.farAngle[0] > 0) {
                            QuaternionUtils.isFarUp = true;
                            QuaternionUtils.startQuaternionFar.set(QuaternionUtils.rotateQuaternion180(QuaternionUtils.farFourQ, QuaternionUtils.farRotateQ));
                        } else {
                            QuaternionUtils.isFarUp = false;
                            QuaternionUtils.startQuaternionFar.set(QuaternionUtils.farFourQ);
                        }
                    } else if (nearAddress != null && nearAddress.equals(address)) {
                        nearHave = true;
                        QuaternionUtils.getFourQ(QuaternionUtils.nearFourQ, bytes);
                        QuaternionUtils.getOriginalAngles(QuaternionUtils.nearFourQ, QuaternionUtils.nearAngle, QuaternionUtils.matrix3fNear);

                        if (QuaternionUtils.nearAngle[0] > 0) {
                            QuaternionUtils.isNearUp = true;
                            QuaternionUtils.startQuaternionNear.set(QuaternionUtils.rotateQuaternion180(QuaternionUtils.nearFourQ, QuaternionUtils.nearRotateQ));
                        } else {
                            QuaternionUtils.isNearUp = false;
                            QuaternionUtils.startQuaternionNear.set(QuaternionUtils.nearFourQ);
                        }
                    }
                }
            } else if ("CHARACTERISTIC_STATUS_INFO".equals(action)) {
                Log.v("TrainNewActivity---", "CHARACTERISTIC_STATUS_INFO");
                // Status codes are passed to the handler unchanged. The default of -1 matches no
                // case.
                int message = intent.getIntExtra("MESSAGE_INFO", -1);
                handler.sendEmptyMessage(message);
            } else if ("ACTION_BATTERY_LEVEL".equals(action)) {
                int level = intent.getIntExtra("ACTION_BATTERY_LEVEL", -1);

                Iterator itMsg = MainActivity.newBlueDeviceConfigList.keySet().iterator();
                while (itMsg.hasNext()) {
                    int key = (Integer) itMsg.next();
                    DeviceConfig deviceConfig = MainActivity.newBlueDeviceConfigList.get(key);
                    if (deviceConfig != null && address.equals(deviceConfig.getDeviceAddress())) {
                        String localDeviceName = Constant.bodyParts.get(deviceConfig.getLocalId());
                        // Levels 8–10 warn once as low, and 7 or below warns once as very low; a
                        // missing extra reads as -1 and falls into that second group. Any level
                        // above 10 clears both flags, so the warnings can appear again after a
                        // recharge.
                        if (level <= 10 && level > 7) {
                            if (!deviceConfig.isBatteryLow()) {
                                showBatteryLow(localDeviceName + "设备电量不足，请及时更换电池");
                                deviceConfig.setBatteryLow(true);
                            }
                        } else if (level <= 7) {
                            if (!deviceConfig.isBatteryVeryLow()) {
                                showBatteryLow(localDeviceName + "设备电量严重不足，可能无法完成训练，请更换电池!");
                                deviceConfig.setBatteryVeryLow(true);
                            }
                        } else {
                            deviceConfig.setBatteryLow(false);
                            deviceConfig.setBatteryVeryLow(false);
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    LogUtil.logi(TAG + "蓝牙已开启");
                }
            }
        }
    };

    /**
     * Hold the latest absolute Euler components of each device, indexed 0–6. Two-device fusion
     * reads them, and each call of dealAngle replaces them.
     */
    float[] angleFar = new float[7];
    float[] angleNear = new float[7];

    /**
     * The single angle shown on the needle view and stored in the phase table. A worker thread
     * writes it in dealAngle; the UI thread reads it.
     */
    private float primaryAngle = 1f;

    /**
     * Reads the characteristic value on the main thread when the broadcast arrives and ignores
     * addresses that are neither far nor near. The angle work then runs on the thread pool with
     * that byte array.
     */
    private void getByteInMain(String address) {

        if (BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.get(address) == null || BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.get(address).getValue() == null) {
            Log.v("trainlog", "返回：" + address + "--" + nearAddress);
        } else {

            byte[] bytes = null;
            if (address.equals(farAddress)) {
                bytes = BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.get(address).getValue();
            } else if (address.equals(nearAddress)) {
                bytes = BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.get(address).getValue();
            }

            if (bytes != null) {
                final byte[] finalBytes = bytes;
                ThreadPoolManager.getInstance().addRunable(() -> {
                    dealAngle(address, finalBytes);
                });

            }
        }

    }
    /**
     * Converts one device sample into primaryAngle. Absolute sides use Euler angles and mark the
     * device as initialised; relative sides multiply the pre-training reference by the inverse of
     * the current quaternion. The result then passes through each angle track's linear factors
     * before it is shown and stored.
     */
    private void dealAngle(String shortAddress, byte[] bytes) {

        if (shortAddress.equals(farAddress)) {

            QuaternionUtils.getFourQ(QuaternionUtils.farFourQ, bytes);

            // With two devices, an absolute sample is combined with the other device's latest
            // angles; with one device, the component for primaryKey is taken directly.
            if (!f_NotAbs) {
                angleFar = QuaternionUtils.getEulerAngles(QuaternionUtils.farFourQ, QuaternionUtils.farRotateQ, QuaternionUtils.farAngle, QuaternionUtils.isFarUp, QuaternionUtils.matrix3fFar);
                QuaternionUtils.farinit = true;
                if(MainActivity.newBlueDeviceConfigList.size() == 2) {
                    getTheTwoDeviceAngle();
                } else {
                    primaryAngle = chosePrimaryAngle(angleFar);
                }
            } else {
                QuaternionUtils.getOriginalAngles(QuaternionUtils.multQuaternions(QuaternionUtils.startQuaternionFar, QuaternionUtils.inverseQuaternions(QuaternionUtils.farFourQ, QuaternionUtils.farRotateQ, QuaternionUtils.farInverseQ, QuaternionUtils.isFarUp)), QuaternionUtils.farAngle, QuaternionUtils.matrix3fFar);
                primaryAngle = chosePrimaryAngle(QuaternionUtils.farAngle);
            }

        }
        else if (shortAddress.equals(nearAddress)) {

            QuaternionUtils.getFourQ(QuaternionUtils.nearFourQ, bytes);

            if (!n_NotAbs) {
                angleNear = QuaternionUtils.getEulerAngles(QuaternionUtils.nearFourQ, QuaternionUtils.nearRotateQ, QuaternionUtils.nearAngle, QuaternionUtils.isNearUp, QuaternionUtils.matrix3fNear);

                QuaternionUtils.nearinit = true;

                if(MainActivity.newBlueDeviceConfigList.size() == 2) {
                    getTheTwoDeviceAngle();
                } else {
                    primaryAngle = chosePrimaryAngle(angleNear);
                }
            } else {
                QuaternionUtils.getOriginalAngles(QuaternionUtils.multQuaternions(QuaternionUtils.startQuaternionNear, QuaternionUtils.inverseQuaternions(QuaternionUtils.nearFourQ, QuaternionUtils.nearRotateQ, QuaternionUtils.nearInverseQ, QuaternionUtils.isNearUp)), QuaternionUtils.nearAngle, QuaternionUtils.matrix3fNear);
                primaryAngle = chosePrimaryAngle(QuaternionUtils.nearAngle);
            }
        }

         // Each angle track maps the angle as a·x + b. A sign of 0 takes the absolute value; any
         // other sign multiplies. For example, a = 1, b = −90, sign 0 turns 30 into 60. With
         // several angle tracks, each uses the previous track's output as its input.
         for (String key : angleTrackMap.keySet()) {
            float angle = primaryAngle * angleTrackMap.get(key).getFactor_a() + angleTrackMap.get(key).getFactor_b();
            if (angleTrackMap.get(key).getSign() == 0) {
                primaryAngle = Math.abs(angle);
            } else {
                primaryAngle = angleTrackMap.get(key).getSign() * angle;
            }
        }

        if (isTraining) {

            Log.v("TrainNewActivity---", "primaryAngle角度:" + primaryAngle);
            // With two devices, nothing is shown or stored until both have produced an absolute
            // sample, so a fused angle never uses a side that is still unset.
            if ((MainActivity.newBlueDeviceConfigList.size() > 1) && !(QuaternionUtils.nearinit && QuaternionUtils.farinit)) {
                Log.v("TrainNewActivity---", "nearinit：" + QuaternionUtils.nearinit);
                Log.v("TrainNewActivity---", "farinit：" + QuaternionUtils.farinit);
                return;
            }

            goToTrachs();
        }
    }

    /**
     * The needle always follows the angle, but samples are only stored outside rest periods.
     */
    private void goToTrachs() {
        Log.v("TrainNewActivity---", "最终要显示的角度值:" + primaryAngle);
        if (nAView != null) {
            nAView.setCurrentTemp(primaryAngle);
        }

        if (restLy.getVisibility() == View.GONE) {
            saveTableDataAngle();
        }
    }

    /**
     * The fixed measure and workout ids choose dedicated formulas; other cases fuse the component
     * for primaryKey. For workouts 3 and 4, far −40 and near 10 give 180 − 40 + 10 = 150.
     */
    private void getTheTwoDeviceAngle() {
        if(MainActivity.measureBean != null && MainActivity.measureBean.getResult_data().getMeasure_id() == 30) {
            primaryAngle = Math.abs(angleFar[0]) + Math.abs(angleNear[0]);
        } else if(MainActivity.detailActionInfo != null && MainActivity.detailActionInfo.getResult_data().getWorkout_id() == 35) {
            // The angle is |far[0]| + |near[0]| - 20, clamped at 0; for example, far -50 and
            // near 30 give 60.
            float twoAngle = Math.abs(angleFar[0]) + Math.abs(angleNear[0]) - 20;
            primaryAngle = twoAngle < 0 ? 0 : twoAngle;
        } else if((MainActivity.detailActionInfo != null && (MainActivity.detailActionInfo.getResult_data().getWorkout_id() == 3
                || MainActivity.detailActionInfo.getResult_data().getWorkout_id() == 4))) {
            primaryAngle = 180 - Math.abs(angleFar[0]) + angleNear[0];
        }
        else {
            //其他
            switch (primaryKey) {
                // A primaryKey not listed here leaves primaryAngle as it was from the previous
                // sample.
                case 17:
                    getTteFusionAngle(angleFar[0], angleNear[0], primarySectype);
                    break;
                case 330:
                    getTteFusionAngle(angleFar[5], angleNear[5], primarySectype);
                    break;
                case 339:
                    getTteFusionAngle(angleFar[4], angleNear[4], primarySectype);
                    break;
                case 336:
                    getTteFusionAngle(angleFar[3], angleNear[3], primarySectype);
                    break;
                case 333:
                    getTteFusionAngle(angleFar[6], angleNear[6], primarySectype);
                    break;
            }
        }
    }

    /**
     * Uses the far minus near difference with the primary angle track's factors; for example, far
     * 70, near 20, a = 1, b = 0, sign 0 give 50. The loop over angle tracks in dealAngle then maps
     * the result again.
     */
    private void getTteFusionAngle(float fAngle, float nAngle, String sectype) {
        float angle = (fAngle - nAngle) * angleTrackMap.get(sectype).getFactor_a() + angleTrackMap.get(sectype).getFactor_b();
        if (angleTrackMap.get(sectype).getSign() == 0) {
            primaryAngle = Math.abs(angle);
        } else {
            primaryAngle = angleTrackMap.get(sectype).getSign() * angle;
        }
    }

    //按主检测项选取对应的角度分量
    private float chosePrimaryAngle(float[] angle) {

        // Keys that differ only by 500 select the same component; the >500 forms are the ones that
        // switch a side to relative measurement in comandData.
        switch (primaryKey) {
            case 11:
            case 14:
                return angle[0];
            case 12:
            case 15:
                return angle[1];
            case 13:
            case 16:
                return angle[2];
            case 511:
            case 514:
                return angle[0];
            case 512:
            case 515:
                return angle[1];
            case 513:
            case 516:
                return angle[2];
            case 319:
                return angle[4];
            case 323:
                return angle[6];
            case 310:
                return angle[5];
            case 316:
                return angle[3];
            case 329:
                return angle[4];
            case 326:
                return angle[3];
            case 313:
                return angle[6];

            case 320:
            case 719:
                return angle[5];
        }
        // An unlisted key yields 0 rather than a real component.
        return 0f;
    }

    /**
     * The dialog can only be closed with its button. Repeat warnings are held back by the battery
     * flags on each DeviceConfig, not by the dialog.
     */
    public void showBatteryLow(String message) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("不再提示", (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }


    /**
     * Leaving the activity is the only way out of this dialog.
     */
    private void showRetryDialog() {
        bluetoothFailed = new AlertDialog.Builder(this).setMessage("蓝牙操作失败,请退出重试")
                .setPositiveButton("确认", (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).create();
        bluetoothFailed.show();
    }

    /**
     * Clearing isTraining stops new samples from being stored or counted while the dialog is open.
     * The detail records the full target count.
     */
    private void showCompletDialog() {
        isTraining = false;

        workOutDetail.setCounts(totalDegree);
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("本次锻炼已完成")
                .setPositiveButton("确认", (dialog, which) -> {
                    dialog.dismiss();
                    computScoreAndIntent();
                })
                .setCancelable(false)
                .create()
                .show();

    }

    /**
     * Averages the scores of all finished reps, weights the average by the countsPerSet band for
     * cunCount, fills the summary fields of the detail and opens the result screen with it
     * serialised by Gson.
     */
    private void computScoreAndIntent() {
        float sum = 0;
        for (float s : allScores) {
            sum = sum + s;
            //本次运动所有count的评价总和
        }

        float avgScore = sum / allScores.size();

        float scoreAvg = computeAvgScore(avgScore);
        workOutDetail.setSet_id(NewTrainFragment.completed + 1);
        LogUtil.logi("TrainNewActivity---NewTrainFragment.completed = " + NewTrainFragment.completed);
        workOutDetail.setScore((int) scoreAvg);
        workOutDetail.setTasklist_id(NewTrainFragment.tasklist_id);

        // The average and maximum angles use only the first score rule's value in each record,
        // averaged over all records.
        float[] avgAngle = new float[workOutDetail.getRecord().size()];
        for (int i = 0; i < workOutDetail.getRecord().size(); i++) {
            avgAngle[i] = workOutDetail.getRecord().get(i).getValues()[0];
        }
        workOutDetail.setAvgAngle(Util.floatArrAverage(avgAngle));

        float[] maxValues = new float[workOutDetail.getRecord().size()];
        for (int i = 0; i < workOutDetail.getRecord().size(); i++) {
            maxValues[i] = workOutDetail.getRecord().get(i).getMaxValues()[0];
        }
        workOutDetail.setMaxAngle(Util.floatArrAverage(maxValues));

        workOutDetail.setQualifiedNum(qualifiedNum);
        // Unqualified reps are the finished reps minus those whose maximum reached the target.
        workOutDetail.setUnqualifiedNum(cunCount - qualifiedNum);
        workOutDetail.setTrainDuration(totalTime);


        Intent intent = new Intent(TrainNewActivity.this, CompletedTrainNewActivity.class);
        intent.putExtra("score_avg", scoreAvg);

        Gson gson = new Gson();
        String json = gson.toJson(workOutDetail);
        intent.putExtra("work_detail", json);
        intent.putExtra("totalTime", totalTimeTv.getText().toString());
        intent.putExtra("totalDegree", totalDegree);
        startActivityForResult(intent, 0);
    }


    /**
     * Scans every band and keeps the last match. A count inside [min, max) uses that band's value,
     * and a count equal to the last band's max uses the last value. For example, bands [0,5) = 0.6
     * and [5,10) = 1.0 give 1.0 for 7 or 10 reps and 0.6 for 3; no match gives 0.
     */
    private float computeAvgScore(float avgScore) {
        float score = 0;

        for (DetailActionInfo.ResultDataBean.CountsPerSetBean bean : countsPerSetBeanList) {
            if (cunCount >= bean.getMinRange() && cunCount < bean.getMaxRange()) {
                score = bean.getValue() * avgScore;
            } else if (cunCount == (int) countsPerSetBeanList.get(countsPerSetBeanList.size() - 1).getMaxRange()) {
                score = countsPerSetBeanList.get(countsPerSetBeanList.size() - 1).getValue() * avgScore;
            }
        }
        return score;
    }


    /**
     * For each score rule it queries the average and maximum of the rule's column over the current
     * phase. The average is mapped to a coefficient, and each result is sent to the handler as a
     * separate COMPUTE_SCORE message carrying the rule's index.
     */
    private void computeScore() {
        values = new ArrayList<>();

        avgRanges = new float[scoreRulesBeanList.size()];
        maxRanges = new float[scoreRulesBeanList.size()];
        boolean qualified = false;
        for (int i = 0; i < scoreRulesBeanList.size(); i++) {
            //根据id去查询数据库来求得有关于-值
            String secType = Objects.requireNonNull(trackMap.get(scoreRulesBeanList.get(i).getTrack_id())).getSec_type();
            LogUtil.logi("sec_type   " + secType);
            String sensor;
            // Angle tracks read the angle column; other tracks map their sec_type to a column
            // through Constant.pmconfig. A column name cannot be a bound parameter, so it is
            // joined into the SQL while the phase stays a parameter.
            if (Objects.requireNonNull(trackMap.get(scoreRulesBeanList.get(i).getTrack_id())).getType().equals("angle")) {
                sensor = "angle";
            } else {
                sensor = Constant.pmconfig.get(secType);
            }

            SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
            Bundle bundle = new Bundle();
            Cursor cursor = database.rawQuery("select avg(" + sensor + ") from phases_data_new where phase = ?", new String[]{String.valueOf(currentPhase)});

            float avgScore = 0;
            float maxScore = 0;
            if (cursor.moveToFirst()) {
                avgScore = cursor.getFloat(0);
                LogUtil.logi("TrainNewActivity---平均值为" + avgScore + " finalI =  " + i);
            }
            cursor.close();
            float score = 0;
            List<CoefsRangeBean> coefsRangeBeans = scoreRulesBeanList.get(i).getCoefsRange();
            // Ranges are open at the minimum and closed at the maximum, so an average of exactly
            // 30 matches (0,30] and not (30,60]. An average outside every range scores 0.
            for (CoefsRangeBean bean : coefsRangeBeans) {
                if (avgScore > bean.getMinRange() && avgScore <= bean.getMaxRange()) {
                    LogUtil.logi("TrainNewActivity---avgScore   ====  " + avgScore + "value ===  " + bean.getValue() + "   i==  " + i);
                    score = bean.getValue();
                }
            }

            Cursor cursor1 = database.rawQuery("select max(" + sensor + ") from phases_data_new where phase = ? ", new String[]{String.valueOf(currentPhase)});
            if (cursor1.moveToFirst()) {
                maxScore = cursor1.getFloat(0);
                LogUtil.logi("TrainNewActivity---最大值为  " + maxScore + "  finalI1=   " + i);
                // A rep counts once if any score rule's max reaches the target.
                if (maxScore >= target) {
                    qualified = true;
                }
            }

            cursor1.close();
            DatabaseManager.getInstance().closeDatabase();
            bundle.putFloat("number", avgScore);
            bundle.putFloat("max_number", maxScore);
            bundle.putFloat("value", score);

            Message message = handler.obtainMessage();
            message.setData(bundle);
            message.what = COMPUTE_SCORE;
            message.arg1 = i;
            handler.sendMessage(message);
        }
        if (qualified) {
            qualifiedNum++;
        }
    }



    /**
     * Stores the sample with the current phase and two zero fields. Values outside the scale are
     * dropped; for example, with ranges 0–90 an angle of 95 is not stored.
     */
    private void saveTableDataAngle() {

        if (SerMinRanges == 0 && SerMaxRanges == 0) return;
        if (primaryAngle < SerMinRanges || primaryAngle > SerMaxRanges) {
            return;
        }
        Log.v(TAG, "插入数据库角度数据");
        DatabaseManager.getInstance().openDatabase().execSQL(getString(R.string.insert_angles_times_new),
                new Object[]{currentPhase, primaryAngle, 0, 0});
        DatabaseManager.getInstance().closeDatabase();
    }


    /**
     * Empties the phase table and resets its AUTOINCREMENT counter in sqlite_sequence, so row ids
     * start again at 1 for each rep.
     */
    private void deleteTableData() {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        database.execSQL(getString(R.string.delete_phasesdata_data_new));
        database.execSQL("update sqlite_sequence set seq=0 where name='phases_data_new'");
        LogUtil.log("TrainNewActivity---删除锻炼的数据");
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Asks for only the first missing requirement, in the order location, Bluetooth, permission.
     * The user taps again for the next one.
     */
    private void checkOptions() {
        if (!BluetoothUtil.isLocationEnabled(this)) {
            BluetoothUtil.openGPS(this);
        } else if (!BluetoothUtil.checkBleDevice(this)) {
            BluetoothUtil.openBluetooth(this);
        } else if (!BluetoothUtil.checkAccessLocation(this)) {
            BluetoothUtil.requestLocationPermission(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posts the event that stops the home screen's timed search; onDestroy posts the matching
        // start event.
        EventBus.getDefault().post(new EventCenter.stopHomeTimerCanSearch());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nAView != null) {
            nAView.isDrawing = true;
        }

        if (isTraining) {
            //训练中重新打开31通道
            LogUtil.logi("TrainNewActivity---onResume   is31On = " + is31On);
            // Writes the value 2 to the 31 characteristic of every device once per training
            // session and records this in is31On.
            if (!is31On) {

                Iterator itMsg = MainActivity.newBlueDeviceConfigList.keySet().iterator();
                while (itMsg.hasNext()) {
                    int key = (Integer) itMsg.next();
                    DeviceConfig deviceConfig = MainActivity.newBlueDeviceConfigList.get(key);
                    BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic31Task(deviceConfig.getDeviceAddress(), new byte[]{2});
                    LogUtil.logd(TAG + "打开31通道");
                }
                is31On = true;
            }
        } else {
            LogUtil.logi("TrainNewActivity---onResume  isTraining=false is31On = " + is31On);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nAView != null) {
            nAView.isDrawing = false;
        }
        // Leaving the screen mid-set with Bluetooth on pauses through stopTrain, which stops the
        // timers and opens the pause dialog for the return.
        if (isTraining && cunCount < totalDegree && BluetoothUtil.checkBleDevice(this)) {
            stopTrain();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_BACK:
                stopTrain();
                break;
            default:
        }
        // Returning true consumes every key. Back therefore never reaches the default handling,
        // and other keys do nothing.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("TrainNewActivity---resultCode== " + resultCode);
        // The result screen returns 1 to start another set. Counters, scores, records and the
        // scale flags are reset, and DATA_COMPLETED runs the countdown again.
        if (resultCode == 1) {
            //从完成返回
            cunCount = 0;
            qualifiedNum = 0;
            totalTime = 0;
            totalTimeTv.setText("00:00");
            numberTv.setText("0/" + totalDegree);
            numsTv.setText("第1次");
            countDownTv1.setText("00:00");
            allScores.clear();
            workOutDetail.getRecord().clear();
            if (vPView != null) {
                vPView.setDrawTargetAngle(false);
                vPView.setDrawTargetLine(false);
                vPView.setGetMaxRangle(false);
                vPView.setGetMinRangle(false);
            }

            setInitStartTime();
            handler.sendEmptyMessage(DATA_COMPLETED);
        }
    }

    /**
     * Closes this screen when another part of the app posts closeActivity on the EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(EventCenter.closeActivity closeActivity) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(gattReceiver);
        EventBus.getDefault().unregister(this);
        // Removing every pending callback also cancels the countdown runnable and any delayed rest
        // or rep transition.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().post(new EventCenter.startHomeTimerCanSearch());
        if (player != null) {
            player.release();
            player = null;
        }
        if (soundPool != null) {
            soundPool.release();
        }
        // These flags are static, so they are cleared here, or the next session would treat both
        // devices as already initialised.
        QuaternionUtils.farinit = false;
        QuaternionUtils.nearinit = false;

        if (MainActivity.newBlueDeviceConfigList != null) {
            Iterator itMsg = MainActivity.newBlueDeviceConfigList.keySet().iterator();
            while (itMsg.hasNext()) {
                int key = (Integer) itMsg.next();
                DeviceConfig deviceConfig = MainActivity.newBlueDeviceConfigList.get(key);
                // Writes 0 to each device's 31 characteristic, reversing the value 2 written under
                // READYOVER and in onResume.
                BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic31Task(deviceConfig.getDeviceAddress(), new byte[]{0});
                LogUtil.logd(TAG + "关闭31通道");
            }
        }
        is31On = false;

        stopPauseTimer();
        stopRestTimer();

    }
}
