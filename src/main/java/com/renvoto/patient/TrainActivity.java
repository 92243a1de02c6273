/*
 * Runs one exercise set, or an angle measurement when NewTrainFragment.type is 3, from
 * motion-sensor data. loadData reads the definition from MainActivity on a worker thread,
 * computerData maps tracks and device addresses, and MyHandler messages then inflate the video and
 * dial views and start a five-tick countdown. Bluetooth broadcasts carry quaternion bytes: before
 * isStart they record each device's start attitude, afterwards dealAngle turns them into
 * primaryAngle and goToTrachs runs it through the phase state machine in checkOption. Each
 * completed repetition is scored by computeScore together with MyHandler, and fields are shared
 * between the main thread, ThreadPoolManager tasks and timer threads.
 */
package com.renvoto.patient;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.renvoto.patient.bean.CoefsRangeBean;
import com.renvoto.patient.bean.DetailActionInfo;
import com.renvoto.patient.bean.DeviceConfig;
import com.renvoto.patient.bean.PhotoBean;
import com.renvoto.patient.bean.TracksBean;
import com.renvoto.patient.bean.TrainTaskListItemBean;
import com.renvoto.patient.bean.WorkOutDetail;
import com.renvoto.patient.bluetooth.BlueToothService;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.bluetooth.BluetoothUtil;
import com.renvoto.patient.bluetooth.BluetoothWrapper;
import com.renvoto.patient.database.DatabaseManager;
import com.renvoto.patient.database.SQLiteHelper;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.QuaternionUtils;
import com.renvoto.patient.utils.SoudPoolManager;
import com.renvoto.patient.utils.ThreadPoolManager;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.AnglePlateBgView;
import com.renvoto.patient.view.MeasureAngleView;
import com.renvoto.patient.view.MyAngleView;
import com.renvoto.patient.view.MySeekBar;
import com.renvoto.patient.view.VideoSurface;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 训练页面
 */
public class TrainActivity extends BaseFragmentActivity implements View.OnClickListener, SurfaceHolder.Callback, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Prefixed to log text, so the trailing spaces pad each log line after the class name.
     */
    private static final String TAG = "TrainActivity        ";
    /**
     * Message codes from here down are the what values switched on in MyHandler.handleMessage.
     */
    private static final int START_PLAY_VIDEO = 19;
    private static final int DATA_COMPLETED = 255;
    private static final int RECONFIG_UI = 256;
    private static final int SHOW_POP = 22;
    /**
     * Public what code for the per-second frequency message built in getFrequencyTimer.
     */
    public static final int RATE = 11;
    /**
     * Seven-element Euler results for the far and near devices; dealAngle replaces these arrays
     * with whatever getEulerAngles returns, and getTheTwoDeviceAngle reads elements 0, 3, 4, 5 and
     * 6.
     */
    float[] angleFar = new float[7];
    float[] angleNear = new float[7];
    private ViewStub videoStub;
    private ViewStub myAngleViewStub;
    private VideoSurface videoView;
    private List<TracksBean> tracksBeanList;
    /**
     * Holds the intern_id of the active phase. Phase 1 is the resting phase where a finished
     * repetition gets counted, and start321 puts it back to 1 before every countdown.
     */
    int currentPhase = 1;
    private List<DetailActionInfo.ResultDataBean.PhasesBean> phasesList;
    private List<PhotoBean> photoUrl;
    /**
     * Timer tick codes: the reset and pause stopwatches each post one of these every 10 ms.
     */
    private static final int RESET_TRIGGER = 2;
    private static final int PAUSE_TRIGGER = 1;
    /**
     * Stopwatch readings in the form seconds.hundredths, rebuilt by MyHandler on each tick and
     * compared against PAUSE and RESET track conditions in checkOption.
     */
    private float pouseTime;
    private float resetTime;
    private List<DetailActionInfo.ResultDataBean.ScoreRulesBean> scoreRulesBeanList;
    /**
     * Set once the movement leaves phase 1 and cleared when it comes back, so a repetition counts
     * only after a full round trip.
     */
    private boolean isTraining;
    /**
     * Per-repetition scoring buffers: values collects the coefficient from each COMPUTE_SCORE
     * message, and scores keeps the raw aggregate at the rule's own index.
     */
    private List<Float> values;
    private float[] scores;
    private List<Float> number;
    /**
     * Sum of event violation points for the current repetition; MyHandler subtracts it from the
     * score and then zeroes it.
     */
    private int violation;
    private float perScore = 1.0F;
    /**
     * Aggregate selectors matched against ScoreRulesBean.getStats(); a stats value of 0 means the
     * rule is not scored.
     */
    private static final int AVG_STATS = 1;
    private static final int MAX_STATS = 2;
    private static final int MIN_STATS = 3;
    /**
     * Integer form of the primary track's sec_type. It picks which Euler element becomes
     * primaryAngle, and values above MAX_TRAIN_COUNT switch the start pop-up to a confirm button
     * and keep isStart false after the countdown.
     */
    private int primaryKey;
    /**
     * trackMap holds every track by track_id for condition lookups; angleTrackMap holds only type
     * "angle" tracks, keyed by sec_type, for the factor and sign transform.
     */
    private Map<String, TracksBean> trackMap;
    private Map<String, TracksBean> angleTrackMap;
    private AudioManager audio;
    private WorkOutDetail workOutDetail;
    private TextView checkoutDev;
    /**
     * Adds up event counts since the last return to phase 1; a repetition is recorded only if it
     * is exactly 1 at that moment, and it is zeroed only in that case.
     */
    private float countNumber;
    /**
     * sec_type values that mark the pause and reset stopwatch tracks, as opposed to angle tracks.
     */
    private static final String PAUSE = "20";
    private static final String RESET = "21";
    private String primarySectype;
    private List<Float> allScores;
    private MyAngleView myAngleView;
    /**
     * Current processed angle. dealAngle writes it on pool threads, and the click handlers and the
     * measure timer read it on the main thread.
     */
    private float primaryAngle;
    /**
     * Volatile because dealAngle sets it off the main thread while onClick sets it on the main
     * thread; until it is true, angles only decide whether the start-position pop-up appears.
     */
    private volatile boolean isTrueBegin;
    private Button completeMeasureBtn;
    private static final int CONNECT_PERIOD = 10 * 1000;
    /**
     * Period of the timer that rebuilds the angle dial, four minutes in milliseconds.
     */
    private static final int REPETITION_SWITCH_TIME = 4 * 60 * 1000;
    private MeasureAngleView measureAngleView;
    private static final int MEASURE_TIME = 12;
    private RelativeLayout trainRelative;
    Thread measureThread;
    private int resetCount;
    private int pouseCount;
    /**
     * Tracks whether the pause stopwatch is running, so each PAUSE trigger toggles it instead of
     * restarting it.
     */
    private boolean running = false;
    /**
     * Used by the pop-up's confirm text when primaryKey is above MAX_TRAIN_COUNT; isStart is set
     * here instead of at the end of the countdown.
     */
    private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //确认后开始训练
            isStart = true;
            pop.dismiss();
        }
    };
    /**
     * 开始运动
     */
    public boolean isStart;
    private List<DetailActionInfo.ResultDataBean.CountsPerSetBean> countsPerSetBeanList;
    /**
     * Serves two roles: a threshold compared against primaryKey, and the what code that makes
     * MyHandler show the completion dialog once the last set range is reached.
     */
    private static final int MAX_TRAIN_COUNT = 500;
    private static final int TRIGGERPOUSETIMER = 302;
    private static final int TRIGGERRESETTIMER = 301;
    private static final int RESETALLTIMER = 303;
    private static final int VIEW_INIT = 123;
    public static final int NO_DATA = 404;
    private static final int RELEASE_SURFACE = 124;
    private AnglePlateBgView bgView;
    private Button button;
    private MySeekBar seekBar;
    private TextView haveTime;
    private TextView trainTex;
    private TextView totalTex;
    private SurfaceHolder surfaceHolder;
    private static final int MEASURE_AND_PLAY_VIDEO = 15;
    private String videoPath;
    private MediaPlayer player;
    /**
     * Repetitions completed in this set; it drives the progress bar and text, selects the set
     * multiplier, and decides whether finishing asks for submission or abandonment.
     */
    private int totalTrainCount;
    private String trainTitle;
    /**
     * Set true when showPopWindow displays the pop-up; dealAngle checks it so it does not queue
     * SHOW_POP again.
     */
    private boolean isPopShowing;
    /**
     * When true, the device's angle is computed relative to the start attitude captured before
     * isStart; otherwise absolute Euler angles are used. comandData sets it from sec_type values
     * above 500.
     */
    private boolean f_NotAbs;
    private boolean n_NotAbs;
    /**
     * BLE addresses of the device with the larger localId (far) and the other one (near); with
     * only one device, only nearAddress is set.
     */
    private String farAddress;
    private String nearAddress;
    private int nAngle;
    /**
     * First condition value of the first phase. An angle between -20 and this value counts as a
     * correct start position, and the rebase in onClick measures its offset from it.
     */
    private int pAngle;
    /**
     * Whole-degree shift applied when the user accepts the current position as start; it is
     * subtracted from the angles written to the database.
     */
    private int offset;
    private List<CoefsRangeBean> coefsRangeBeanList;
    /**
     * Measure countdown length in seconds; the finish button checks it against total_Sec.
     */
    private int need_hold_time = 20;


    public static TrainTaskListItemBean taskListItemBeanTwo;
    /**
     * Set when any data arrives from that device before isStart; three seconds after the countdown
     * these flags decide whether to show the communication-failure dialog.
     */
    private boolean farHave;
    private boolean nearHave;
    /**
     * Armed while in phase 1 so that the first step into another phase sets isTraining exactly
     * once.
     */
    private boolean isFirst;
    /**
     * Stopwatch machinery: each Timer runs its TimerTask every 10 ms and posts the matching
     * Message; the stop methods null both so the start methods can build them again.
     */
    private Message resetMsg;
    private Message pouseMsg;
    private TimerTask resetTask;
    private TimerTask pouseTask;
    private Timer pouseTimer;
    private Timer resetTimer;

    /**
     * Shown when MyHandler receives status 1001 from CHARACTERISTIC_STATUS_INFO; confirming opens
     * HomeActivity, and the dialog is kept so beforeDestroy can dismiss it.
     */
    private void showRetryDialog() {
        bluetoothFailed = new AlertDialog.Builder(this)
                .setMessage("蓝牙操作失败,请退出重试")
                .setPositiveButton("确认", (dialog, which) -> {
                    dialog.dismiss();
                    startActivity(new Intent(this, HomeActivity.class));
                })
                .create();
        bluetoothFailed.show();
    }


    /**
     * The screen-on flag is added here because this callback runs while the layout is being set
     * up, and sensor training would otherwise be cut off by screen timeout.
     */
    @Override
    public int setViewID() {
        //禁止手机息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_train;
    }

    /**
     * Starts five one-second ticks of the countdown runnable; hasetime counts down 5 to 1 and the
     * runnable finishes when it reaches 0.
     */
    private void start321() {
        //开始倒计时动画
        hasetime = 5;
        currentPhase = 1;
        haveTime.setVisibility(View.VISIBLE);
        handler.postDelayed(runnable, 1000);
    }


    /**
     * Runs on the loadData worker thread. It builds the lookup maps and then hands UI work to the
     * main thread through runOnUiThread and handler messages.
     */
    private void computerData() {
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        angleTrackMap = new HashMap<>();
        trackMap = new HashMap<>();
        number = new ArrayList<>();
        allScores = new ArrayList<>();
        workOutDetail = new WorkOutDetail();
        comandData();
        // Measurement mode only needs the target angle and the video view; VIEW_INIT does that
        // setup without the training dial.
        if (NewTrainFragment.type == 3) {
            measureAngleView.setTargetAngle((int) Constant.taskListItemBeanOne.getTarget());
            handler.sendEmptyMessage(VIEW_INIT);
        } else {
            runOnUiThread(() -> {
                // The total shown is the maxRange of the last CountsPerSet band, which is also the
                // count that ends the set in goToTrachs.
                totalTex.setText(String.format(Locale.getDefault(), "%d次", (int) countsPerSetBeanList.get(countsPerSetBeanList.size() - 1).getMaxRange()));
            });
            pAngle = (int) phasesList.get(0).getEvents().get(0).getConditions().get(0).getValue();
            // Message 122 inflates the video and dial views and opens the data channel; it is
            // queued before DATA_COMPLETED, so the views exist before the countdown starts.
            handler.sendEmptyMessage(122);
            //倒计时
            handler.sendEmptyMessage(DATA_COMPLETED);
            handler.sendEmptyMessage(START_PLAY_VIDEO);
        }
    }

    /**
     * Measurement mode shows the measure dial and its button and hides the training area; training
     * mode does the reverse.
     */
    @Override
    public void initView() {
        button = (Button) rootView.findViewById(R.id.finish_action);
        videoStub = (ViewStub) rootView.findViewById(R.id.video_stub);
        myAngleViewStub = (ViewStub) rootView.findViewById(R.id.my_angle_view_stub);
        trainRelative = (RelativeLayout) rootView.findViewById(R.id.train_relative);
        completeMeasureBtn = (Button) rootView.findViewById(R.id.complete_measur_btn);
        bgView = (AnglePlateBgView) rootView.findViewById(R.id.angle_bg_view);
        seekBar = (MySeekBar) rootView.findViewById(R.id.my_seekbar);
        haveTime = (TextView) rootView.findViewById(R.id.have_time);
        trainTex = (TextView) rootView.findViewById(R.id.text_countView);
        totalTex = (TextView) rootView.findViewById(R.id.text_total_view);
        checkoutDev = (TextView) rootView.findViewById(R.id.checkout_dev);
        if (NewTrainFragment.type == 3) {
            findViewById(R.id.measure_view).setVisibility(View.VISIBLE);
            findViewById(R.id.complete_measur_btn).setVisibility(View.VISIBLE);
            trainRelative.setVisibility(View.GONE);
            measureAngleView = (MeasureAngleView) rootView.findViewById(R.id.measure_view);
            findViewById(R.id.text_y).setVisibility(View.VISIBLE);
            findViewById(R.id.text_g).setVisibility(View.VISIBLE);
            findViewById(R.id.target_tv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tips_layout).setVisibility(View.GONE);
            findViewById(R.id.measure_view).setVisibility(View.INVISIBLE);
            findViewById(R.id.complete_measur_btn).setVisibility(View.GONE);
            trainRelative.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps far and near device addresses and sets the per-track flags. newBlueDeviceConfigList is
     * looked up with keys 0 and 1, and the device with the larger localId becomes far; for example
     * localIds 2 and 1 make the first entry far.
     */
    private void comandData() {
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
        // When several tracks match the far or near ID lists, the last one decides the flag, and
        // the last primary track sets primaryKey.
        for (TracksBean tracksBean : tracksBeanList) {
            trackMap.put(tracksBean.getTrack_id(), tracksBean);
            if (tracksBean.isPrimary()) {
                primarySectype = tracksBean.getSec_type();
                // A sec_type that is not a number throws NumberFormatException here, on the
                // loadData thread.
                primaryKey = Integer.parseInt(primarySectype);
                LogUtil.log("主检测项==" + primarySectype);
            }
            if (Constant.farDeviceID.contains(tracksBean.getSec_type())) {
                if (Integer.parseInt(tracksBean.getSec_type()) > 500) {
                    f_NotAbs = true;
                } else {
                    f_NotAbs = false;
                }
            }
            if (Constant.nearDeviceID.contains(tracksBean.getSec_type())) {
                if (Integer.parseInt(tracksBean.getSec_type()) > 500) {
                    n_NotAbs = true;
                } else {
                    n_NotAbs = false;
                }
            }
            // Only angle tracks go into angleTrackMap, which dealAngle and getTteFusionAngle use
            // for their linear transform.
            if (tracksBean.getType().equals("angle")) {
                angleTrackMap.put(tracksBean.getSec_type(), tracksBean);
            }
        }


    }

    @Override
    public void setListener() {
        LogUtil.logi(TAG + "TrainActivity             注册广播 ");
        checkoutDev.setOnClickListener(this);
        completeMeasureBtn.setOnClickListener(this);
        button.setOnClickListener(this);
        rootView.findViewById(R.id.title_left_btn).setOnClickListener(this);
        rootView.findViewById(R.id.title_right_btn).setOnClickListener(this);
    }

    /**
     * Reads the definition off the main thread and then calls computerData on the same thread. The
     * measure or workout objects in MainActivity must be ready before this activity starts.
     */
    @Override
    public void loadData() {
        new Thread() {
            @Override
            public void run() {
                coefsRangeBeanList = new ArrayList<>();
                if (NewTrainFragment.type == 3) {
                    tracksBeanList = MainActivity.measureBean.getResult_data().getTracks();
                    photoUrl = MainActivity.measureBean.getResult_data().getPhoto();
                    trainTitle = MainActivity.measureBean.getResult_data().getMeasure_name();
                    // Measure id 31 makes the dial inverted and starts its history angle at 90.
                    if (MainActivity.measureBean.getResult_data().getMeasure_id() == 31) {
                        measureAngleView.setInversion(true);
                        measureAngleView.setHistoryAngle(90);
                    }
                } else {
                    // A null workout definition ends the activity with NO_DATA instead of
                    // continuing with empty lists.
                    if (MainActivity.detailActionInfo == null) {
                        setResult(NO_DATA);
                        finish();
                        return;
                    }
                    // Only the first score rule's coefficient ranges are given to the dial
                    // background and, later, to the angle view.
                    coefsRangeBeanList.addAll(MainActivity.detailActionInfo.getResult_data().getScoreRules().get(0).getCoefsRange());
                    tracksBeanList = MainActivity.detailActionInfo.getResult_data().getTracks();
                    photoUrl = MainActivity.detailActionInfo.getResult_data().getPhoto();
                    trainTitle = MainActivity.detailActionInfo.getResult_data().getWorkout_name();
                    phasesList = MainActivity.detailActionInfo.getResult_data().getPhases();
                    scoreRulesBeanList = MainActivity.detailActionInfo.getResult_data().getScoreRules();
                    countsPerSetBeanList = MainActivity.detailActionInfo.getResult_data().getCountsPerSet();
                    bgView.setCoefsRangeBeen(coefsRangeBeanList);
                    LogUtil.logw(TAG + "需要坚持时间" + (int) MainActivity.detailActionInfo.getResult_data().getCountdown());
                    seekBar.setBeanList(countsPerSetBeanList);

                }
                computerData();
            }


        }.start();

    }


    /**
     * Resolves videoPath to a stored local file when one is registered. For example
     * ".../clips/a.mp4" is looked up by name "a.mp4". If there is no row, or the stored file is
     * gone, videoPath keeps the remote URL and a download is started.
     */
    private void queryVideoPath() {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        String videoName = null;
        if (NewTrainFragment.type != 3) {
            videoPath = MainActivity.detailActionInfo.getResult_data().getVideo_url().get(0);
            if (videoPath != null) {
                videoName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            }
        } else {
            videoPath = MainActivity.measureBean.getResult_data().getVideo_url().get(0);
            if (videoPath != null) {
                videoName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            }
        }

        // A null URL leaves nothing to query, but the database opened above still has to be closed
        // to keep DatabaseManager's open and close calls paired.
        if (videoName == null) {
            DatabaseManager.getInstance().closeDatabase();
            return;
        }
        Cursor cursor = database.rawQuery("select video_path from " + SQLiteHelper.TABLE_VIDEO + " where video_name = ?", new String[]{videoName});
        LogUtil.logi(TAG+"所需视频地址 == " + videoName + "    查询数据库地址   " + cursor.getCount());

        if (cursor.getCount() > 0) {
            String querypath = "";
            // With several rows for one name, the last row's path wins.
            while (cursor.moveToNext()) {
                querypath = cursor.getString(0);
                LogUtil.logi(TAG + "TrainActivity              数据库视频查询地址 " + querypath);
            }
            cursor.close();
            DatabaseManager.getInstance().closeDatabase();
            if (!new File(querypath).exists()) {
                LogUtil.logi("   视频文件不存在 ");
                Util.downloadVideo(videoPath);
            } else {
                LogUtil.logi("   视频文件存在 ");
                videoPath = querypath;//赋值为本地路径

            }
        } else {
            cursor.close();
            DatabaseManager.getInstance().closeDatabase();
            Util.downloadVideo(videoPath);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * 播放视频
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
            // Errors from setDataSource or prepareAsync are only logged; the player is then never
            // prepared, so MEASURE_AND_PLAY_VIDEO is never posted.
            player.setDataSource(videoPath);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.log(e.toString());
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //视频初始化完后发送消息刷新UI
                float mutiply = (float) mp.getVideoWidth() / mp.getVideoHeight();
                Message message = Message.obtain();
                message.obj = mutiply;
                message.what = MEASURE_AND_PLAY_VIDEO;
                handler.sendMessage(message);
            }

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }
        });

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.logd("视频播放失败");
                // Returning false lets MediaPlayer go on to its completion callback after an
                // error.
                return false;
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.logw(TAG + "videoView                   surfaceCreated");
        playVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.logw(TAG + "videoView surfaceDestroyed");
    }

    /**
     * Retry clears the service's connection list, rescans and shows a progress dialog; cancel goes
     * back to HomeActivity.
     */
    private void connectTimeOut() {
        if (!isFinishing()) {
            showMsgDialog(this, "设备连接超时!是否重试？", (dialog, which) -> {
                dialog.dismiss();
                BlueToothService.connectionDevices.clear();
                BluetoothWrapper.getInstance(this).scanDevice(true);
                BlueToothService.isConnecting = false;
                showProgressDialog(this, "设备断开,正在搜索重连...");
            }, (dialog, which) -> {
                dialog.dismiss();
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
            });
        }

    }

    /**
     * Runs on the main thread from the broadcast and copies the latest characteristic bytes for a
     * known far or near address. The angle work then runs on a ThreadPoolManager task, so frames
     * from an unknown address are dropped.
     */
    private void getByteInMain(String deviceAddress) {
        if (BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.get(deviceAddress) == null ||
                BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.get(deviceAddress).getValue() == null) {
            return;
        }
        byte[] temp = null;
        if (deviceAddress.equals(farAddress)) {
            temp = BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.get(deviceAddress).getValue();
        } else if (deviceAddress.equals(nearAddress)) {
            temp = BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.get(deviceAddress).getValue();
        }
        if (temp == null)
            return;

        final byte[] finalTemp = temp;
        ThreadPoolManager.getInstance().addRunable(() -> {
            dealAngle(deviceAddress, finalTemp);
        });
    }

    /**
     * Turns one frame into primaryAngle and, once training has begun, advances the phase machine
     * and logs the sample. The null check is repeated because the characteristic may have been
     * cleared since the task was queued.
     */
    private void dealAngle(String deviceAddress, byte[] temp) {
        if (BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.get(deviceAddress) == null ||
                BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.get(deviceAddress).getValue() == null) {
            return;
        }

        if (deviceAddress.equals(farAddress)) {
            QuaternionUtils.getFourQ(QuaternionUtils.farFourQ, temp);
            //先判断两设备对应的检测项是否存在绝对值
            if (!f_NotAbs) {
                angleFar = QuaternionUtils.getEulerAngles(QuaternionUtils.farFourQ, QuaternionUtils.farRotateQ, QuaternionUtils.farAngle, QuaternionUtils.isFarUp, QuaternionUtils.matrix3fFar);
                QuaternionUtils.farinit = true;
                if (MainActivity.newBlueDeviceConfigList.size() == 2) {
                    getTheTwoDeviceAngle();
                } else {
                    primaryAngle = chosePrimaryAngle(angleFar);
                }
            } else {
                //相对开始姿态计算角度
                QuaternionUtils.getOriginalAngles(QuaternionUtils.multQuaternions(QuaternionUtils.startQuaternionFar, QuaternionUtils.inverseQuaternions(QuaternionUtils.farFourQ, QuaternionUtils.farRotateQ, QuaternionUtils.farInverseQ, QuaternionUtils.isFarUp)), QuaternionUtils.farAngle, QuaternionUtils.matrix3fFar);
                primaryAngle = chosePrimaryAngle(QuaternionUtils.farAngle);
            }
        } else if (deviceAddress.equals(nearAddress)) {
            QuaternionUtils.getFourQ(QuaternionUtils.nearFourQ, temp);
            if (!n_NotAbs) {
                angleNear = QuaternionUtils.getEulerAngles(QuaternionUtils.nearFourQ, QuaternionUtils.nearRotateQ, QuaternionUtils.nearAngle, QuaternionUtils.isNearUp, QuaternionUtils.matrix3fNear);
                QuaternionUtils.nearinit = true;
                if (MainActivity.newBlueDeviceConfigList.size() == 2) {
                    getTheTwoDeviceAngle();
                } else {
                    primaryAngle = chosePrimaryAngle(angleNear);
                }

            } else {
                QuaternionUtils.getOriginalAngles(QuaternionUtils.multQuaternions(QuaternionUtils.startQuaternionNear, QuaternionUtils.inverseQuaternions(QuaternionUtils.nearFourQ, QuaternionUtils.nearRotateQ, QuaternionUtils.nearInverseQ, QuaternionUtils.isNearUp)), QuaternionUtils.nearAngle, QuaternionUtils.matrix3fNear);
                primaryAngle = chosePrimaryAngle(QuaternionUtils.nearAngle);
            }
        }

        // Each angle track applies primaryAngle times factor_a plus factor_b; sign 0 takes the
        // absolute value, otherwise the result is multiplied by sign. For example 30 with a=1,
        // b=-10, sign 0 gives 20. With several angle tracks, each one works on the previous
        // track's output.
        for (String key : angleTrackMap.keySet()) {
            float temp2 = (primaryAngle * angleTrackMap.get(key).getFactor_a()) + angleTrackMap.get(key).getFactor_b();
            if (angleTrackMap.get(key).getSign() == 0) {
                primaryAngle = Math.abs(temp2);
            } else {
                primaryAngle = angleTrackMap.get(key).getSign() * temp2;
            }
        }

        if (isStart) {
            // In measurement mode the angle only updates the measure dial; there is no phase
            // machine or logging.
            if (NewTrainFragment.type == 3) {
                measureAngleView.setCurrentAngle((int) primaryAngle);
                return;
            }
            if (!isTrueBegin) {
                if (MainActivity.newBlueDeviceConfigList.size() > 1) {
                    // With two devices, the start check waits until both have produced an absolute
                    // frame.
                    if (!QuaternionUtils.nearinit || !QuaternionUtils.farinit) {
                        return;
                    }
                }
                // Start window: an angle above -20 and below pAngle begins training. With pAngle
                // 30, an angle of 10 begins, while 45 asks MyHandler to show the start-position
                // pop-up.
                if (primaryAngle > -20 && primaryAngle < pAngle) {
                    isTrueBegin = true;
                    LogUtil.logi(TAG + "关闭 角度不 对弹框 pop" + " == " + pop);
                    if (pop != null) {
                        if (isPopShowing) {
                            // The pop-up is closed automatically only for primaryKey below
                            // MAX_TRAIN_COUNT; otherwise its confirm button has to be used.
                            if (primaryKey < MAX_TRAIN_COUNT) {
                                LogUtil.logw(TAG + "关闭初始位置不对的警告");
                                runOnUiThread(() -> {
                                    pop.dismiss();
                                });
                            }
                        }
                    }
                } else {
                    if (!isPopShowing) {
                        handler.sendEmptyMessage(SHOW_POP);
                        LogUtil.logw(TAG + "打开始位置不对的警告");
                    }
                }
                return;
            }

            goToTrachs();
            // Samples from phases other than 1 are stored with the offset removed, and
            // computeScore aggregates these rows per phase.
            if (currentPhase > 1) {
                DatabaseManager.getInstance().openDatabase().execSQL(getString(R.string.insert_angles_times_new), new Object[]{currentPhase, (primaryAngle - offset), pouseTime, resetTime});
                DatabaseManager.getInstance().closeDatabase();
            }
        }

    }

    /**
     * Combines far and near Euler angles when two devices are present. Measure 30 or workout 35
     * add the absolute values of element 0; workouts 3 and 4 use 180 minus the far absolute value
     * plus near. For example far -60 and near 20 gives 140.
     */
    private void getTheTwoDeviceAngle() {
        if (MainActivity.measureBean != null && MainActivity.measureBean.getResult_data().getMeasure_id() == 30 ||
                MainActivity.detailActionInfo != null && MainActivity.detailActionInfo.getResult_data().getWorkout_id() == 35) {
            primaryAngle = Math.abs(angleFar[0]) + Math.abs(angleNear[0]);
        } else if (MainActivity.detailActionInfo != null && (MainActivity.detailActionInfo.getResult_data().getWorkout_id() == 3 ||
                MainActivity.detailActionInfo.getResult_data().getWorkout_id() == 4)) {
            primaryAngle = 180 - Math.abs(angleFar[0]) + angleNear[0];
        } else {
            // For other workouts, primaryKey picks the Euler element passed to getTteFusionAngle,
            // and an unlisted key leaves primaryAngle unchanged.
            switch (primaryKey) {
                case 17:
                    getTteFusionAngle(angleFar[0], angleNear[0], primarySectype);
                    break;
                case 336:

                    getTteFusionAngle(angleFar[3], angleNear[3], primarySectype);
                    break;
                case 330:

                    getTteFusionAngle(angleFar[5], angleNear[5], primarySectype);
                    break;
                case 333:

                    getTteFusionAngle(angleFar[6], angleNear[6], primarySectype);
                    break;
                case 339:
                    getTteFusionAngle(angleFar[4], angleNear[4], primarySectype);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Picks one element of a seven-element angle array by primaryKey, with grouped cases sharing
     * an element; any key not listed returns 0.
     */
    private float chosePrimaryAngle(float[] tempQuaternion) {
        float result = 0;
        switch (primaryKey) {
            case 11:
            case 14:
            case 511:
                result = tempQuaternion[0];
                break;
            case 12:
            case 15:
            case 512:
                result = tempQuaternion[1];
                break;
            case 13:
            case 16:
            case 513:
                result = tempQuaternion[2];
                break;
            case 514:
                result = tempQuaternion[0];
                break;
            case 515:
                result = tempQuaternion[1];
                break;
            case 516:
                result = tempQuaternion[2];
                break;
            case 310:
            case 320:
            case 719:
                result = tempQuaternion[5];
                break;
            case 316:
            case 326:
                result = tempQuaternion[3];
                break;
            case 319:
            case 329:
                result = tempQuaternion[4];
                break;
            case 313:
            case 323:
                result = tempQuaternion[6];
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The far-minus-near difference goes through the primary angle track's factor and sign, e.g.
     * far 50, near 20, a=1, b=0, sign -1 gives -30. The primary sec_type must have an entry in
     * angleTrackMap.
     */
    private void getTteFusionAngle(float far, float near, String sec_type) {
        float angle = far - near;
        float temp = (angle * angleTrackMap.get(sec_type).getFactor_a()) + angleTrackMap.get(sec_type).getFactor_b();
        if (angleTrackMap.get(sec_type).getSign() == 0) {
            primaryAngle = Math.abs(temp);
        } else {
            primaryAngle = angleTrackMap.get(sec_type).getSign() * temp;
        }
    }


    /**
     * Runs on the pool thread after each frame: it updates the dial, closes a repetition on return
     * to phase 1, and then checks the current phase's events.
     */
    private void goToTrachs() {
        if (myAngleView != null) {
            myAngleView.setCurrentTemp(primaryAngle, pouseTime);
        }
        if (currentPhase == 1) {
            isFirst = true;
            // Returning to phase 1 stops and zeroes both stopwatches through RESETALLTIMER,
            // whether or not the repetition counted.
            if (isTraining) {
                isTraining = false;
                handler.sendEmptyMessage(RESETALLTIMER);
                if (countNumber == 1) {
                    totalTrainCount++;
                    runOnUiThread(() -> {
                        trainTex.setText(String.format(Locale.getDefault(), "已练习%d次", totalTrainCount));
                        seekBar.setPOsition(totalTrainCount);
                        // The finish button appears only after the count passes the first band's
                        // maxRange, matching the test in showDialog.
                        if (totalTrainCount > countsPerSetBeanList.get(0).getMaxRange()) {
                            button.setVisibility(View.VISIBLE);
                        }
                    });
                    // Scores the repetition from the rows logged for it; countNumber is cleared
                    // afterwards so the next repetition starts from 0.
                    computeScore();
                    // Reaching exactly the last band's maxRange ends the set by posting
                    // MAX_TRAIN_COUNT.
                    if (totalTrainCount == countsPerSetBeanList.get(countsPerSetBeanList.size() - 1).getMaxRange()) {
                        //结束
                        handler.sendEmptyMessage(MAX_TRAIN_COUNT);
                    }
                    countNumber = 0;
                }
            }
        }

        // The first frame outside phase 1 after resting marks a repetition as in progress.
        if (isFirst && currentPhase != 1) {
            isTraining = true;
            isFirst = false;
        }
        // 遍历动作阶段集合
        for (int i = 0; i < phasesList.size(); i++) {
            if (phasesList.get(i).getIntern_id() == currentPhase) {
                if (phasesList.get(i).getEvents().size() > 0) {
                    checkOption(phasesList.get(i).getEvents());
                    break;
                }
            }
        }
    }

    PopupWindow pop;
    boolean is31On;

    /**
     * 弹出初始位置不对的弹窗
     */
    private synchronized void showPopWindow() {
        if (pop == null && !isPopShowing) {
            LogUtil.logd(TAG + "showPopWindow()");
            View rootView_pop = LayoutInflater.from(this).inflate(R.layout.action_pop_layout, (ViewGroup) rootView, false);
            rootView_pop.findViewById(R.id.ignore_tv).setOnClickListener(this);
            rootView_pop.findViewById(R.id.current_tv).setOnClickListener(this);
            TextView name = (TextView) rootView_pop.findViewById(R.id.action_name_tv);
            TextView confirmTextView = (TextView) rootView_pop.findViewById(R.id.confirm_pop_text);
            // For primaryKey above MAX_TRAIN_COUNT the ignore and current buttons are hidden and a
            // single confirm text sets isStart instead.
            if (primaryKey > MAX_TRAIN_COUNT) {
                confirmTextView.setVisibility(View.VISIBLE);
                confirmTextView.setOnClickListener(confirmClickListener);
                rootView_pop.findViewById(R.id.linear_normal).setVisibility(View.GONE);
            }
            ImageView img = (ImageView) rootView_pop.findViewById(R.id.log_img);
            name.setText(trainTitle);
            // Expects at least one photo entry; the first photo's URL is loaded into the icon by
            // Glide.
            Glide.with(this).load(photoUrl.get(0).getPhoto_url()).into(img);
            pop = new PopupWindow(this);
            pop.setContentView(rootView_pop);
            pop.setOutsideTouchable(false);
            pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            pop.setOnDismissListener(() -> {
            });
            isPopShowing = true;
        }
    }


    /**
     * 检测事件的所有条件是否满足，满足则切换到下一阶段并累计次数
     *
     * @param options
     */
    private void checkOption(List<DetailActionInfo.ResultDataBean.PhasesBean.EventsBean> options) {
        int nextPhase;
        for (DetailActionInfo.ResultDataBean.PhasesBean.EventsBean event : options) {
            if (event.getConditions().size() == 0) {
                continue;
            }
            // nextPhase is only set by a passing type 1 or 3 condition, to the event's finite
            // target.
            nextPhase = 0;
            boolean finish = true;
            for (DetailActionInfo.ResultDataBean.PhasesBean.EventsBean.ConditionsBean condition : event.getConditions()) {
                String sec_type = trackMap.get(condition.getTrack_id()).getSec_type();
                if (sec_type.equals(PAUSE)) {
                    int temp = condition.getType();
                    switch (temp) {
                        case 1:
                            // Example: type 1 with value 2 on the pause track passes once
                            // pouseTime reaches 2.01.
                            if (pouseTime > condition.getValue()) {
                                nextPhase = event.getFinite();
                            } else {
                                finish = false;
                            }
                            break;
                        case 2:
                            break;
                        case 3:
                            if (pouseTime < condition.getValue()) {
                                nextPhase = event.getFinite();
                            } else {
                                finish = false;
                            }
                            break;
                    }
                } else if (sec_type.equals(RESET)) {
                    int temp = condition.getType();
                    switch (temp) {
                        case 1:
                            if (resetTime > condition.getValue()) {
                                nextPhase = event.getFinite();
                            } else {
                                finish = false;
                            }
                            break;
                        case 2:
                            break;
                        case 3:
                            if (resetTime < condition.getValue()) {
                                nextPhase = event.getFinite();
                            } else {
                                finish = false;
                            }
                            break;
                    }
                } else {
                    int temp = condition.getType();
                    switch (temp) {
                        case 1:
                            if (primaryAngle > condition.getValue()) {
                                nextPhase = event.getFinite();
                            } else {
                                finish = false;
                            }
                            break;
                        case 2:
                            break;
                        case 3:
                            if (primaryAngle < condition.getValue()) {
                                nextPhase = event.getFinite();
                            } else {
                                finish = false;
                            }
                    }
                }
            }
            if (finish) {
                currentPhase = nextPhase;
                // Trigger tracks act on the stopwatches: a RESET track zeroes and starts the reset
                // stopwatch, and a PAUSE track toggles the pause stopwatch. Both go through
                // MyHandler so the timers are touched only on the main thread.
                for (String track_id : event.getTrigger()) {
                    TracksBean tracksBean = trackMap.get(track_id);
                    String sec_type = tracksBean.getSec_type();
                    if (sec_type.equals(RESET)) {
                        handler.sendEmptyMessage(TRIGGERRESETTIMER);
                        LogUtil.logi(TAG+"触发重置计时操作");
                    } else if (sec_type.equals(PAUSE)) {
                        handler.sendEmptyMessage(TRIGGERPOUSETIMER);
                        LogUtil.logi(TAG+"触发暂停计时操作");
                    }
                }
                // Event counts build up until the return to phase 1, where exactly 1 counts as a
                // repetition; two counting events in one round trip add nothing.
                countNumber += event.getCount();
                LogUtil.log(TAG + "count  ==  " + countNumber);
                // A non-empty notify text is shown in the status label and played by
                // SoudPoolManager; blank text changes neither.
                String finalNotify = event.getNotify().trim();

                runOnUiThread(() -> {
                    if (!finalNotify.equals("")) {
                        checkoutDev.setText(finalNotify);
                    }
                });
                if (!finalNotify.equals("")) {
                    SoudPoolManager.getInstance().playNotice(finalNotify);
                }
                // Violation points stay until MyHandler subtracts them from this repetition's
                // score.
                violation += event.getViolation();
                break;
            }
        }
    }

    /**
     * Counts the rules that computeScore actually posts for, which tells MyHandler how many
     * COMPUTE_SCORE messages to wait for.
     */
    private int countScoredRules() {
        int count = 0;
        for (DetailActionInfo.ResultDataBean.ScoreRulesBean rule : scoreRulesBeanList) {
            if (rule.getStats() != 0) count++;
        }
        return count;
    }

    /**
     * One COMPUTE_SCORE message is posted per scoring rule with a non-zero stats value. The
     * handler combines them once one value has arrived for each of those rules.
     */
    private void computeScore() {
        // Rebuilt for each repetition; scores is sized to all rules, so an unscored rule keeps 0
        // at its index in the record.
        values = new ArrayList<>();
        scores = new float[scoreRulesBeanList.size()];
        number.clear();
        for (int i = 0; i < scoreRulesBeanList.size(); i++) {
            final int finalI = i;
            if (scoreRulesBeanList.get(finalI).getStats() == 0) continue;
            // The aggregated column is "angle" for angle tracks; other tracks use the column name
            // mapped from their sec_type in Constant.pmconfig.
            String sec_type = trackMap.get(scoreRulesBeanList.get(finalI).getTrack_id()).getSec_type();
            LogUtil.logi("sec_type   " + sec_type);
            String myType = trackMap.get(scoreRulesBeanList.get(finalI).getTrack_id()).getType();
            String database_type = "angle";
            if (myType.equals("angle")) {
                database_type = "angle";
            } else {
                database_type = Constant.pmconfig.get(sec_type);
            }

            float maxScore = 0;
            float minScore = 0;
            float avgScore = 0;
            // Coefficient used when no range matches; a stats value other than 1 to 3 also posts
            // 0.5, with a number of 0.
            float value = 0.5f;
            SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
            Bundle data = new Bundle();
            switch (scoreRulesBeanList.get(i).getStats()) {
                case AVG_STATS:
                    //平均值
                    Cursor cursor = database.rawQuery("select avg(" + database_type + ") from phases_data_new where phase = ?", new String[]{String.valueOf(scoreRulesBeanList.get(i).getPhase_id())});
                    if (cursor.moveToFirst()) {
                        avgScore = cursor.getFloat(0);
                        LogUtil.logi(TAG + "平均值为" + avgScore + " finalI =  " + finalI);
                    }
                    cursor.close();
                    DatabaseManager.getInstance().closeDatabase();
                    List<CoefsRangeBean> coefsRangeBeens = scoreRulesBeanList.get(i).getCoefsRange();
                    // A range matches when minRange < x <= maxRange, and the last match wins. For
                    // example an average of 42 with ranges (0,30] giving 0.6 and (30,60] giving
                    // 1.0 yields 1.0.
                    for (CoefsRangeBean coefsRangeBean : coefsRangeBeens) {
                        if (avgScore > coefsRangeBean.getMinRange() && avgScore <= coefsRangeBean.getMaxRange()) {
                            value = coefsRangeBean.getValue();
                            LogUtil.logi(TAG+"avgScore   ====  " + avgScore + "value ===  " + coefsRangeBean.getValue() + "   i==  " + i);
                        }
                    }
                    data.putFloat("number", avgScore);
                    break;
                case MAX_STATS:
                    Cursor cursorMax = database.rawQuery("select max(" + database_type + ") from phases_data_new where phase = ? ", new String[]{String.valueOf(scoreRulesBeanList.get(i).getPhase_id())});
                    if (cursorMax.moveToFirst()) {
                        maxScore = cursorMax.getFloat(0);
                        LogUtil.logi(TAG + "最大值为  " + maxScore + "  finalI1=   " + finalI);
                    }
                    cursorMax.close();
                    DatabaseManager.getInstance().closeDatabase();
                    List<CoefsRangeBean> coefsRangeBeens1 = scoreRulesBeanList.get(i).getCoefsRange();
                    for (CoefsRangeBean coefsRangeBean : coefsRangeBeens1) {
                        if (maxScore > coefsRangeBean.getMinRange() && maxScore <= coefsRangeBean.getMaxRange()) {
                            value = coefsRangeBean.getValue();
                            LogUtil.logi(TAG+"maxScore  为   " + maxScore + "value  ===  " + coefsRangeBean.getValue() + "   i==" + i);
                        }
                    }
                    data.putFloat("number", maxScore);

                    break;
                case MIN_STATS:
                    Cursor cursorMin = database.rawQuery("select min(" + database_type + ") from phases_data_new where phase = ?", new String[]{String.valueOf(scoreRulesBeanList.get(i).getPhase_id())});
                    if (cursorMin.moveToFirst()) {
                        minScore = cursorMin.getFloat(0);
                        LogUtil.logi(TAG + "最小值为  " + minScore + "  finalI2  " + finalI);
                    }
                    cursorMin.close();
                    DatabaseManager.getInstance().closeDatabase();

                    List<CoefsRangeBean> coefsRangeBeens2 = scoreRulesBeanList.get(i).getCoefsRange();
                    for (CoefsRangeBean coefsRangeBean : coefsRangeBeens2) {
                        if (minScore > coefsRangeBean.getMinRange() && minScore <= coefsRangeBean.getMaxRange()) {
                            value = coefsRangeBean.getValue();
                            LogUtil.logi(TAG+"minScore  === " + minScore + "   最小value为   " + coefsRangeBean.getValue() + "   i==  " + i);
                        }
                    }
                    data.putFloat("number", minScore);
                    break;
                default:
                    break;
            }

            data.putFloat("value", value);
            Message msg = handler.obtainMessage();
            msg.setData(data);
            msg.what = COMPUTE_SCORE;
            msg.arg1 = finalI;
            // arg1 carries the rule index so MyHandler can store the raw aggregate at the same
            // position in scores.
            handler.sendMessage(msg);

        }
    }

    /**
     * 清除数据库中测试的数据
     */
    private void deleteTableData() {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        database.execSQL(getString(R.string.delete_phasesdata_data_new));
        database.execSQL("update sqlite_sequence set seq=0 where name='phases_data_new'");
        LogUtil.log(TAG+"删除锻炼的数据");
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Alternates start and stop on each PAUSE trigger, without zeroing the count, so two triggers
     * bracket one interval.
     */
    private void triggerPouseTimer() {
        if (!running) {
            startPouseTimer();
        } else {
            stopPouseTimer();

        }

        running = !running;
    }

    /**
     * Zeroes the count before starting; if the reset timer is already running, startResetTimer
     * does nothing, so counting just resumes from zero.
     */
    private void triggerResetTimer() {
        resetCount = 0;
        resetTime = 0;
        startResetTimer();
    }

    /**
     * 蓝牙连接状态、数据与电量广播
     */
    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            String deviceAddress = intent.getStringExtra("DEVICE_ADDRESS");
            if ("ACTION_GATT_CONNECTED".equals(action)) {

            } else if ("SCAN_RESULT_DEVICE".equals(action)) {

                // Only the paired far or near device is queued for reconnection.
                if (deviceAddress.equals(nearAddress) || deviceAddress.equals(farAddress)) {
                    showProgressDialog(TrainActivity.this, "设备重连中...");
                    BluetoothServiceSingleton.getInstance().blueToothService.addConnectQueue(deviceAddress);
                }

            } else if ("SCAN_OR_CONNECT_TIME_OUT".equals(action)) {
                disProgressDialog();
                connectTimeOut();
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                showProgressDialog(TrainActivity.this, "设备断开,正在搜索重连...");
                // Clears the wrapper's address list, then starts the delayed connect and a fresh
                // scan.
                BluetoothWrapper.getInstance(TrainActivity.this).deviceAddress.clear();
                BluetoothWrapper.getInstance(TrainActivity.this).startConnectDelay();
                BluetoothWrapper.getInstance(TrainActivity.this).scanDevice(true);

            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                disProgressDialog();
                // After reconnection the descriptor is fetched and 0x02 is written, which the
                // code's logs describe as opening channel 31 again; scanning stops once
                // BluetoothUtil reports the devices connected.
                BluetoothServiceSingleton.getInstance().blueToothService.putTheDescriptor(deviceAddress);
                BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic31Task(deviceAddress, new byte[]{0x02});
                Toast.makeText(context, "重连成功", Toast.LENGTH_SHORT).show();
                if (BluetoothUtil.checkDeviceConnected()) {
                    //扫描连接成功断开重连治疗页面状态也切换回来
                    LogUtil.log("TrainActivity  设备重连成功" + deviceAddress);
                    BluetoothWrapper.getInstance(TrainActivity.this).stopDelayThread();
                    BluetoothWrapper.getInstance(TrainActivity.this).scanDevice(false);
                }


            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                if (isStart) {
                    getByteInMain(deviceAddress);
                } else {
                    // Before isStart, each frame sets the start attitude used by relative mode. If
                    // element 0 of the original angles is positive, the device is marked up and
                    // the 180-degree-rotated quaternion is saved; otherwise the raw quaternion is
                    // saved.
                    if (BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.get(deviceAddress) == null ||
                            BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.get(deviceAddress).getValue() == null) {
                        return;
                    }
                    byte[] temp = BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.get(deviceAddress).getValue();
                    if (farAddress != null && farAddress.equals(deviceAddress)) {
                        farHave = true;
                        QuaternionUtils.getFourQ(QuaternionUtils.farFourQ, temp);
                        QuaternionUtils.getOriginalAngles(QuaternionUtils.farFourQ, QuaternionUtils.farAngle, QuaternionUtils.matrix3fFar);
                        if (QuaternionUtils.farAngle[0] > 0) {
                            QuaternionUtils.isFarUp = true;
                            QuaternionUtils.startQuaternionFar.set(QuaternionUtils.rotateQuaternion180(QuaternionUtils.farFourQ, QuaternionUtils.farRotateQ));
                        } else {
                            QuaternionUtils.isFarUp = false;
                            QuaternionUtils.startQuaternionFar.set(QuaternionUtils.farFourQ);
                        }
                    } else if (nearAddress != null && nearAddress.equals(deviceAddress)) {
                        nearHave = true;
                        QuaternionUtils.getFourQ(QuaternionUtils.nearFourQ, temp);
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
                // The status code becomes a message what directly, so 1001 opens the retry dialog
                // and unknown codes fall to default; a missing extra gives -1.
                int statusCode = intent.getIntExtra("MESSAGE_INFO", -1);
                handler.sendEmptyMessage(statusCode);
            } else if ("ACTION_BATTERY_LEVEL".equals(action)) {
                int result = intent.getIntExtra("ACTION_BATTERY_LEVEL", -1);
                String device_name = intent.getStringExtra("DEVICE_NAME");
                for (int k : MainActivity.newBlueDeviceConfigList.keySet()) {
                    DeviceConfig deviceConfig = MainActivity.newBlueDeviceConfigList.get(k);
                    if (deviceConfig == null)
                        continue;
                    if (deviceAddress.equals(deviceConfig.getDeviceAddress())) {
                        String devName = Constant.bodyParts.get(deviceConfig.getLocalId());
                        // Levels 8 to 10 warn once as low, 7 or below warns once as very low, and
                        // anything above 10 clears both flags so the warnings can show again. A
                        // missing extra of -1 counts as very low.
                        if (result <= 10 && 7 < result) {
                            if (!deviceConfig.isBatteryLow()) {
                                showBatteryLow(devName + "设备电量不足，请及时更换电池");
                                deviceConfig.setBatteryLow(true);
                            }
                        } else if (result <= 7) {
                            if (!deviceConfig.isBatteryVeryLow()) {
                                showBatteryLow(devName + "设备电量严重不足，可能无法完成训练，请更换电池!");
                                deviceConfig.setBatteryVeryLow(true);
                            }

                        } else {
                            deviceConfig.setBatteryLow(false);
                            deviceConfig.setBatteryVeryLow(false);
                        }
                    }

                }
            }

        }

    };
    /**
     * 开始训练前的倒计时
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            haveTime.setText(String.valueOf(hasetime));
            // The animator is created on the first tick and restarted on later ones.
            if (anim == null) {
                anim = ObjectAnimator.ofFloat(haveTime, getString(R.string.animatorxyz), 1.0f, 0).setDuration(900);
                anim.start();
                anim.addUpdateListener(animation -> {
                    float alpha = (float) animation.getAnimatedValue();
                    haveTime.setAlpha(alpha);
                    haveTime.setScaleX(alpha);
                    haveTime.setScaleY(alpha);
                });
            } else {
                anim.start();
            }
            // Clearing the table at value 3 removes rows left from earlier sessions before any new
            // samples are written.
            if (hasetime == 3) {
                deleteTableData();
            }
            hasetime--;

            if (hasetime <= 0) {
                SoudPoolManager.getInstance().playNotice("开始");
                // For primaryKey above MAX_TRAIN_COUNT, the start waits for the pop-up's confirm;
                // otherwise frames begin driving the phase machine right away.
                if (primaryKey > MAX_TRAIN_COUNT) {
                    handler.sendEmptyMessage(SHOW_POP);
                } else {
                    isStart = true;
                }
                handler.removeCallbacks(runnable);
                LogUtil.log("isStart " + isStart);
                haveTime.setVisibility(View.GONE);
                if (NewTrainFragment.type == 3) {
                    handler.post(TrainActivity.this::startMeasureTime);
                }

                // Three seconds after start, a missing frame ends the session with a dialog: with
                // one device when near has not reported, with two only when neither has. The flags
                // are set only by frames received before isStart.
                handler.postDelayed(() -> {
                    if (MainActivity.newBlueDeviceConfigList.size() == 1) {
                        if (!nearHave) {
                            handler.post(() -> {
                                new AlertDialog.Builder(TrainActivity.this).setTitle("提示").setMessage("有设备通信失败，请退出重试").
                                        setPositiveButton("确认", (dialog, which) -> {
                                            dialog.dismiss();
                                            Intent i = new Intent(TrainActivity.this, HomeActivity.class);
                                            startActivity(i);
                                        }).setCancelable(false).create().show();
                            });

                        }
                    } else if (MainActivity.newBlueDeviceConfigList.size() == 2) {
                        if (!farHave && !nearHave) {
                            handler.post(() -> {
                                new AlertDialog.Builder(TrainActivity.this).setTitle("提示").setMessage("有设备通信失败，请退出重试").
                                        setPositiveButton("确认", (dialog, which) -> {
                                            dialog.dismiss();
                                            Intent i = new Intent(TrainActivity.this, HomeActivity.class);
                                            startActivity(i);
                                        }).setCancelable(false).create().show();
                            });

                        }
                    }
                }, 3000);
            } else {
                SoudPoolManager.getInstance().playNotice("滴");
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Starts the pause stopwatch on a daemon Timer that posts PAUSE_TRIGGER every 10 ms; it does
     * nothing while a timer is already running.
     */
    public void startPouseTimer() {
        if (null == pouseTimer) {
            if (null == pouseTask) {
                pouseTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Only the first tick uses a new Message; later ticks take one from the
                        // pool.
                        if (null == pouseMsg) {
                            pouseMsg = new Message();
                        } else {
                            pouseMsg = Message.obtain();
                        }
                        pouseMsg.what = PAUSE_TRIGGER;
                        handler.sendMessage(pouseMsg);
                    }
                };
            }

            pouseTimer = new Timer(true);
            pouseTimer.schedule(pouseTask, 10, 10);
        }
    }

    private void startResetTimer() {
        if (null == resetTimer) {
            if (null == resetTask) {
                resetTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (null == resetMsg) {
                            resetMsg = new Message();
                        } else {
                            resetMsg = Message.obtain();
                        }
                        resetMsg.what = RESET_TRIGGER;
                        handler.sendMessage(resetMsg);
                    }
                };
            }

            resetTimer = new Timer(true);
            resetTimer.schedule(resetTask, 10, 10);
        }
    }

    /**
     * Cancels the task and timer, nulls them so the next start builds fresh ones, and removes
     * PAUSE_TRIGGER messages still queued so no tick arrives after the stop.
     */
    public void stopPouseTimer() {
        if (null != pouseTask) {
            pouseTask.cancel();
            pouseTask = null;
            pouseTimer.cancel();
            pouseTimer.purge();
            pouseTimer = null;
            if (null != pouseMsg) {
                handler.removeMessages(pouseMsg.what);
            }
        }
    }

    public void stopResetTimer() {
        if (null != resetTask) {
            resetTask.cancel();
            resetTask = null;
            resetTimer.cancel();
            resetTimer.purge();
            resetTimer = null;
            if (null != resetMsg) {
                handler.removeMessages(resetMsg.what);
            }

        }
    }

    /**
     * Returns both stopwatches to a stopped, zeroed state and clears running, so the next PAUSE
     * trigger starts instead of stops.
     */
    private void resetAllTimer() {
        running = false;
        pouseCount = 0;
        resetCount = 0;
        pouseTime = 0f;
        resetTime = 0f;
        stopResetTimer();
        stopPouseTimer();
    }

    /**
     * Created during field setup on the main thread, so every message is handled there; the
     * WeakReference in MyHandler lets the activity be collected.
     */
    private Handler handler = new MyHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Accepts the current position as the start. When the angle is at least pAngle, every
            // condition on track "1" and every coefficient range moves up by the whole-degree
            // offset. For example pAngle 30 and angle 42.7 give offset 12, turning a condition of
            // 90 into 102 and a range (60,90] into (72,102].
            case R.id.current_tv:
                if (pop != null) {
                    pop.dismiss();
                }
                LogUtil.log("primaryAngle   "+primaryAngle+"    pAngle  "+pAngle);
                if (primaryAngle >= pAngle) {
                    offset = (int) (primaryAngle - pAngle);
                    //按偏移量修正条件值和系数范围
                    for (int i = 0; i < phasesList.size(); i++) {
                        for (int j = 0; j < phasesList.get(i).getEvents().size(); j++) {
                            for (int k = 0; k < phasesList.get(i).getEvents().get(j).getConditions().size(); k++) {
                                if (phasesList.get(i).getEvents().get(j).getConditions().get(k).getTrack_id().equals("1")) {
                                    int value = (int) (phasesList.get(i).getEvents().get(j).getConditions().get(k).getValue() + offset);
                                    phasesList.get(i).getEvents().get(j).getConditions().get(k).setValue(value);
                                }
                            }
                        }
                    }
                    for (int i = 0; i < scoreRulesBeanList.size(); i++) {
                        for (int j = 0; j < scoreRulesBeanList.get(i).getCoefsRange().size(); j++) {
                            // The bounds are cast to int before shifting, so fractional range
                            // limits lose their fraction.
                            int min = (int) (scoreRulesBeanList.get(i).getCoefsRange().get(j).getMinRange());
                            int max = (int) (scoreRulesBeanList.get(i).getCoefsRange().get(j).getMaxRange());
                            scoreRulesBeanList.get(i).getCoefsRange().get(j).setMinRange(min + offset);
                            scoreRulesBeanList.get(i).getCoefsRange().get(j).setMaxRange(max + offset);
                        }
                    }
                    handler.sendEmptyMessage(RECONFIG_UI);
                }
                // Either choice clears the gate, so dealAngle starts driving phases from the next
                // frame.
                isTrueBegin = true;
                break;
            case R.id.ignore_tv://忽略
                if (pop != null) {
                    pop.dismiss();
                }
                isTrueBegin = true;
                break;
            case R.id.finish_action:
                showDialog();
                break;
            case R.id.title_right_btn:
                // Clearing isStart first stops frame processing before the activity finishes with
                // result 2.
                isStart = false;
                setResult(2, new Intent());
                finish();
                break;
            case R.id.title_left_btn:
                if (NewTrainFragment.type == 3) {
                    donotMeasure();
                } else {
                    if (!isFinishing()) {
                        new AlertDialog.Builder(this).setTitle("提示")
                                .setMessage("是否结束训练？")
                                .setNegativeButton("继续训练", (dialog, which) -> {
                                            isStart = true;
                                            dialog.dismiss();
                                        }
                                ).setPositiveButton("退出训练", (dialog, which) -> {
                            isStart = false;
                            dialog.dismiss();
                            ThreadPoolManager.getInstance().addRunable(() -> {
                                beforeDestroy();
                            });
                            Intent i = new Intent(this, HomeActivity.class);
                            startActivity(i);
                        }).setCancelable(false).create().show();
                    }
                }

                break;
            case R.id.complete_measur_btn:
                // Before the countdown, the first press relabels the button and starts the
                // countdown. After that, finishing early needs need_hold_time minus total_Sec
                // above 1, e.g. 20 - 18 = 2 passes, but total_Sec 19 does not.
                if (!isStart) {
                    if (completeMeasureBtn.getText().toString().equals("开始测量")) {
                        completeMeasureBtn.setText("完成测量");
                        handler.sendEmptyMessage(DATA_COMPLETED);
                    }
                } else {
                    if (need_hold_time - total_Sec > 1) {
                        Intent intent = new Intent(this, MeasureCompletedActivity.class);
                        intent.putExtra("angle", measureAngleView.getHistoryAngle());
                        intent.putExtra("angles", stringBuffer.toString());
                        startActivity(intent);
                        measureThread.interrupt();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Past the first band's maxRange, confirming submits the score; below it, confirming abandons
     * the set and returns home.
     */
    private void showDialog() {
        if (totalTrainCount > countsPerSetBeanList.get(0).getMaxRange()) {
            workOutDetail.setCounts(totalTrainCount);
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("是否结束本次锻炼,并提交分数")
                    .setNegativeButton("继续训练", (dialog, which) -> {
                                isStart = true;
                                dialog.dismiss();
                            }
                    ).setPositiveButton("确认", (dialog, which) -> {
                dialog.dismiss();
                computScoreAndIntent();
            }).setCancelable(false).create().show();

        } else {
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("本组未完成,是否放弃本次锻炼")
                    .setNegativeButton("取消", (dialog, which) -> {
                                dialog.dismiss();
                            }
                    ).setPositiveButton("确认", (dialog, which) -> {
                isStart = false;
                dialog.dismiss();
                ThreadPoolManager.getInstance().addRunable(() -> {
                    beforeDestroy();
                });
                Intent i = new Intent(this, HomeActivity.class);
                startActivity(i);
            }).create().show();
        }
    }

    /**
     * Abandons the measurement: frame handling stops, dialogs are closed on a pool task, and
     * HomeActivity opens.
     */
    private void donotMeasure() {

        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("是否放弃本次测量")
                .setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                        }
                ).setPositiveButton("确认", (dialog, which) -> {
            isStart = false;
            dialog.dismiss();
            ThreadPoolManager.getInstance().addRunable(() -> {
                beforeDestroy();
            });
            Intent i = new Intent(this, HomeActivity.class);
            startActivity(i);
        }).create().show();
    }

    /**
     * Re-registers the receiver and, if the session had started, writes 0x02 to every device to
     * open channel 31 again; is31On prevents repeated writes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(gattReceiver, Util.getIntentFilter());
        if (isStart) {
            LogUtil.logi(TAG+"trainActivity onResume   is31On = " + is31On);
            if (!is31On) {
                for (int k : MainActivity.newBlueDeviceConfigList.keySet()) {
                    DeviceConfig deviceConfig = MainActivity.newBlueDeviceConfigList.get(k);
                    BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic31Task(deviceConfig.getDeviceAddress(), new byte[]{0x02});
                    LogUtil.logd(TAG+"TrainActivity 打开31通道");
                }
                is31On = true;
            }
        } else {
            LogUtil.logi(TAG+"trainActivity onResume  isStart=false is31On = " + is31On);
        }
        if (myAngleView != null)
            myAngleView.setVisibility(View.VISIBLE);
    }

    /**
     * Unregisters the receiver, stops the dial drawing and video, and writes 0x00 to each device
     * so data stops while the activity is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(gattReceiver);
        if (myAngleView != null) {
            myAngleView.isDrawing = false;
        }
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
        }


        LogUtil.logi(TAG+"TrainActivity           onPause ");
        if (MainActivity.newBlueDeviceConfigList != null) {
            for (int k : MainActivity.newBlueDeviceConfigList.keySet()) {
                DeviceConfig deviceConfig = MainActivity.newBlueDeviceConfigList.get(k);
                BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic31Task(deviceConfig.getDeviceAddress(), new byte[]{0x00});
                LogUtil.logd(TAG+"TrainActivity 关闭31通道");
            }
        }
        is31On = false;

    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);


    }


    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.logw(TAG+"TrainActivity           onStop ");
        if (myAngleView != null)
            myAngleView.setVisibility(View.GONE);
    }

    /**
     * Removes all queued handler work, stops every timer and the measure thread, and resets the
     * static init flags, so a later session waits for fresh absolute frames.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        LogUtil.logw(TAG+"TrainActivity              onDestroy ");
        stopFrequencyTimer();
        stopCountTimer();
        stopPouseTimer();
        stopResetTimer();
        QuaternionUtils.farinit = false;
        QuaternionUtils.nearinit = false;
        if (player != null) {
            player.release();
            player = null;
        }
        if (measureThread != null) {
            measureThread.interrupt();
        }

    }

    /**
     * Nulls pop so showPopWindow can build it again, and closes any retry or progress dialog.
     */
    private void beforeDestroy() {
        LogUtil.logw(TAG+"TraingActivity beforeDestroy");
        pop = null;
        if (bluetoothFailed != null)
            bluetoothFailed.dismiss();
        disProgressDialog();
    }


    /**
     * 捕获返回键与音量键事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys adjust the music stream directly; back asks whether to leave.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                //实现按音量键减小音量的处理
                audio.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_BACK:
                if (NewTrainFragment.type == 3) {
                    donotMeasure();
                } else {
                    showDialog();
                }

                break;
            default:
                break;
        }
        // Returns true for every key, so no key reaches the default handling, and back never
        // finishes the activity by itself.
        return true;
    }


    /**
     * Keeps the video's aspect ratio at full width: height = width / ratio, e.g. 1080 / 1.78 gives
     * 606.
     */
    private void refreshPortraitScreen(float mutiply, int width) {
        int newSize = (int) (width / mutiply);
        videoView.getHolder().setFixedSize(width, newSize);
        videoView.setMeasure(width, newSize);
        videoView.requestLayout();
    }

    /**
     * Called from MAX_TRAIN_COUNT. It stops frame handling, stores the count, and only offers
     * submission.
     */
    private void showCompletDialog() {
        isStart = false;
        workOutDetail.setCounts(totalTrainCount);
        new AlertDialog.Builder(this).setTitle("提示").setMessage("本次锻炼已完成").
                setPositiveButton("确认", (dialog, which) -> {
                    dialog.dismiss();
                    computScoreAndIntent();
                }).setCancelable(false).create().show();
    }

    /**
     * Averages all repetition scores, applies the set-size multiplier and passes the rounded-down
     * score and the JSON detail to CompletedTrainActivity. An empty allScores averages to NaN,
     * which the int cast stores as 0.
     */
    private void computScoreAndIntent() {
        float tempScore = 0;
        for (float score : allScores) {
            tempScore = tempScore + score;
        }
        tempScore = computeAvgScore(tempScore / allScores.size());
        workOutDetail.setSet_id(NewTrainFragment.completed + 1);
        LogUtil.logi(TAG+"NewTrainFragment.completed = " + NewTrainFragment.completed);
        workOutDetail.setScore((int) tempScore);
        workOutDetail.setTasklist_id(NewTrainFragment.tasklist_id);
        Intent i = new Intent(this, CompletedTrainActivity.class);
        i.putExtra("score_avg", tempScore);
        i.putExtra("work_detail", new Gson().toJson(workOutDetail));
        startActivityForResult(i, 0);
    }

    /**
     * Multiplies by the value of the band where minRange <= count < maxRange. A count equal to the
     * last band's maxRange uses the last band's value, and a count matching no band gives 0. For
     * example bands [0,10) at 0.8 and [10,20) at 1.0 with 12 repetitions give score times 1.0.
     */
    private float computeAvgScore(float score) {
        float last = 0;
        for (DetailActionInfo.ResultDataBean.CountsPerSetBean counts : countsPerSetBeanList) {
            if (totalTrainCount >= counts.getMinRange() && totalTrainCount < counts.getMaxRange()) {
                last = score * counts.getValue();
            } else if (totalTrainCount == (int) countsPerSetBeanList.get(countsPerSetBeanList.size() - 1).getMaxRange()) {
                last = score * countsPerSetBeanList.get(countsPerSetBeanList.size() - 1).getValue();
            }
        }
        return last;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(TAG+"resultCode== " + resultCode);
        // Result code 1 from the completion screen starts another set: count, bar, label and
        // scores are cleared and isStart is set again.
        if (resultCode == 1) {
            totalTrainCount = 0;
            seekBar.setPOsition(0);
            trainTex.setText(String.format(Locale.getDefault(), "已练习%d次", totalTrainCount));
            allScores.clear();
            myAngleView.setVisibility(View.VISIBLE);
            isStart = true;
            button.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Countdown value shown by the runnable, set to 5 in start321.
     */
    private int hasetime;
    private static final int COMPUTE_SCORE = 3;
    private Timer frequencyTimer;
    /**
     * Comma-separated whole-degree samples collected on each measure tick and passed to
     * MeasureCompletedActivity as "angles".
     */
    private StringBuffer stringBuffer = new StringBuffer();
    /**
     * Seconds left in the measurement, set from each MEASURE_TIME tick.
     */
    private int total_Sec = 0;
    private int i = 1;
    Timer countTimer;

    AlertDialog bluetoothFailed;

    /**
     * Starting after 3 s, each second posts BlueToothService.rate and then zeroes it, so the label
     * shows what built up during the last second.
     */
    public void getFrequencyTimer() {
        //创建Timer对象
        frequencyTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                //使用Handler向主线程发送消息通知刷新UI
                Message msg = Message.obtain();
                msg.arg1 = BlueToothService.rate;
                msg.what = RATE;
                handler.sendMessage(msg);
                BlueToothService.rate = 0;
            }
        };
        frequencyTimer.schedule(task, 3000, 1000);
    }

    public void stopFrequencyTimer() {
        if (frequencyTimer != null) {
            frequencyTimer.cancel();
        }
    }


    /**
     * Every REPETITION_SWITCH_TIME the task waits one more second on the timer thread and then
     * asks MyHandler to rebuild the angle dial.
     */
    public void startCountTimer() {
        if (countTimer == null) {
            countTimer = new Timer();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                TrainActivity.this.handler.sendEmptyMessage(RELEASE_SURFACE);
            }
        };
        //每隔REPETITION_SWITCH_TIME毫秒重建角度视图，减少长时间使用的卡顿
        countTimer.schedule(task, REPETITION_SWITCH_TIME, REPETITION_SWITCH_TIME);
    }

    public void stopCountTimer() {
        if (countTimer != null) {
            countTimer.cancel();
        }
    }


    /**
     * Non-cancelable notice with a single dismiss button; the flags on DeviceConfig keep it from
     * repeating.
     */
    public void showBatteryLow(String text) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(text).setCancelable(false).setPositiveButton("不再提示", (dialog, which) -> {
            dialog.dismiss();
        }).create().show();
    }

    /**
     * Creates a new measure thread when none exists or the previous one has ended.
     */
    private void startMeasureTime() {
        if (measureThread == null) {
            measureThread = new Thread(new MeasureRunnable());
            measureThread.start();
        } else {
            if (!measureThread.isAlive()) {
                measureThread = new Thread(new MeasureRunnable());
                measureThread.start();
            }
            measureThread.start();
        }

    }

    /**
     * Counts from 200 down to 0 every 100 ms, about 20 seconds in all, posting each value as
     * MEASURE_TIME; an interrupt, checked before each step or raised during sleep, ends it early.
     */
    private class MeasureRunnable implements Runnable {

        @Override
        public void run() {
            for (int i = 200; i >= 0; i--) {
                if (Thread.interrupted()) {
                    return;
                } else {
                    try {
                        Thread.sleep(1000 / 10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.what = MEASURE_TIME;
                    msg.arg1 = i;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Shown when the measurement timer reaches 0; confirming passes the history angle and the
     * samples to MeasureCompletedActivity and stops the measure thread.
     */
    private void showCompleteMeasure() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("测量完成").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(TrainActivity.this, MeasureCompletedActivity.class);
                intent.putExtra("angle", measureAngleView.getHistoryAngle());
                intent.putExtra("angles", stringBuffer.toString());
                startActivity(intent);
                measureThread.interrupt();
            }
        }).setCancelable(false).create().show();
    }

    /**
     * Static with a WeakReference so queued messages do not keep a finished activity alive;
     * messages are ignored once the activity has been collected.
     */
    private static class MyHandler extends android.os.Handler {
        WeakReference<TrainActivity> weakReference;


        MyHandler(TrainActivity activity) {
            weakReference = new WeakReference<TrainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TrainActivity activity = weakReference.get();
            if (activity == null) return;
            switch (msg.what) {
                case COMPUTE_SCORE:
                    //计算得分
                    float number = msg.getData().getFloat("value");
                    activity.scores[msg.arg1] = msg.getData().getFloat("number");
                    activity.values.add(number);
                    LogUtil.logw("scores.size---------" + activity.values.size() + "  scoreRulesBeanList.size() " + activity.scoreRulesBeanList.size());
                    if (activity.values.size() == activity.countScoredRules()) {
                        //取相乘的结果
                        activity.perScore = 1;

                        for (float sc : activity.values) {
                            LogUtil.logd("sc-" + sc);
                            activity.perScore = activity.perScore * sc;
                        }

                        float score = activity.perScore * 100 - activity.violation;
                        LogUtil.log("本次锻炼得分" + score);
                        activity.allScores.add(score);
                        WorkOutDetail.RecordBean recordBean = new WorkOutDetail.RecordBean();
                        recordBean.setViolation(activity.violation);
                        recordBean.setValues(activity.scores);
                        recordBean.setScore(score);
                        recordBean.setCount_id(activity.totalTrainCount);
                        // The record list is created on the first scored repetition and then added
                        // to for each one.
                        if (activity.workOutDetail.getRecord() == null) {
                            ArrayList<WorkOutDetail.RecordBean> list = new ArrayList<>();
                            activity.workOutDetail.setRecord(list);
                        }
                        activity.workOutDetail.getRecord().add(recordBean);
                        activity.violation = 0;
                        // Clearing the rows here starts the next repetition's aggregates from an
                        // empty table.
                        activity.deleteTableData();
                    }
                    break;

                case PAUSE_TRIGGER:
                    //每10毫秒计数一次
                    activity.pouseCount++;
                    int seconds2 = (activity.pouseCount / 100);
                    int mms2 = (activity.pouseCount % 100);
                    int minutesPouse = seconds2 / 60;
                    seconds2 = seconds2 % 60;
                    try {
                        activity.pouseTime = Float.parseFloat(String.format(Locale.getDefault(), "%1$02d.%2$02d", seconds2, mms2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case RESET_TRIGGER:
                    //每10毫秒计数一次
                    activity.resetCount++;
                    int seconds3 = (activity.resetCount / 100);
                    int mms3 = (activity.resetCount % 100);
                    int minutesReset = seconds3 / 60;
                    seconds3 = seconds3 % 60;
                    try {
                        activity.resetTime = Float.parseFloat(String.format(Locale.getDefault(), "%1$02d.%2$02d", seconds3, mms3));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1001:
                    LogUtil.logw(TAG+"写入特性失败");
                    // Status code 1001 comes from CHARACTERISTIC_STATUS_INFO and is logged as a
                    // characteristic write failure.
                    activity.showRetryDialog();
                    break;
                case DATA_COMPLETED:
                    ((TextView) activity.findViewById(R.id.title_name_tv)).setText(activity.trainTitle);
                    activity.start321();
                    if (NewTrainFragment.type == 2)
                        SoudPoolManager.getInstance().playStartVoice();
                    break;
                case SHOW_POP:
                    activity.showPopWindow();
                    break;
                case MAX_TRAIN_COUNT:
                    activity.showCompletDialog();
                    break;
                case RECONFIG_UI:
                    // Sends the first score rule's ranges to both dial views after the rebase in
                    // onClick.
                    activity.bgView.setCoefsRangeBeen(MainActivity.detailActionInfo.getResult_data().getScoreRules().get(0).getCoefsRange());
                    activity.myAngleView.setCoefsRangeBeen(MainActivity.detailActionInfo.getResult_data().getScoreRules().get(0).getCoefsRange());
                    break;
                case TRIGGERRESETTIMER:
                    activity.triggerResetTimer();
                    break;
                case TRIGGERPOUSETIMER:
                    activity.triggerPouseTimer();
                    break;
                case RESETALLTIMER:
                    activity.resetAllTimer();
                    break;
                case MEASURE_AND_PLAY_VIDEO:
                    // Sizes the video to the screen width using the ratio from onPrepared, then
                    // starts looping playback.
                    activity.refreshPortraitScreen((Float) msg.obj, Constant.width);
                    activity.videoView.setBackgroundColor(Color.TRANSPARENT);
                    activity.player.start();
                    activity.player.setLooping(true);
                    break;
                case RELEASE_SURFACE:
                    // Rebuilds the angle dial. The old view is stopped and removed, the main
                    // thread pauses 500 ms, and a new view is inflated under the first child of
                    // trainRelative with the same ranges and hold time.
                    if (activity.myAngleView != null) {
                        activity.myAngleView.isDrawing = false;
                        activity.myAngleView.setVisibility(View.GONE);
                        LogUtil.logi(TAG+"myAngleView 设置为null 清空队列 减少卡顿");
                        activity.trainRelative.removeView(activity.myAngleView);
                        activity.myAngleView = null;
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (activity.myAngleView == null) {
                        activity.myAngleView =
                                (MyAngleView) LayoutInflater.from(activity).inflate(R.layout.myangle_view_layout, activity.trainRelative, false);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.BELOW, activity.trainRelative.getChildAt(0).getId());
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        activity.myAngleView.setLayoutParams(params);
                        activity.trainRelative.addView(activity.myAngleView);
                        activity.myAngleView.setCoefsRangeBeen(activity.coefsRangeBeanList);
                        activity.myAngleView.setNeedHoldTime((int) MainActivity.detailActionInfo.getResult_data().getCountdown());
                        LogUtil.logw(TAG+"重新创建SurfaceView");
                    }

                    break;
                case MEASURE_TIME:
                    // arg1 is tenths of a second left. Whole seconds at 6 or below beep, e.g. 50
                    // beeps but 57 does not; at 0 the measurement completes, and every other tick
                    // appends one angle sample.
                    int addimg = msg.arg1;
                    activity.total_Sec = 0;
                    activity.total_Sec = addimg / 10;
                    int p = addimg % 10;
                    if (activity.total_Sec <= 6 && p == 0) {
                        SoudPoolManager.getInstance().playNotice("滴");
                    }
                    ((TextView) activity.findViewById(R.id.time_text)).setText(String.format(Locale.getDefault(), "%d″", activity.total_Sec));
                    if (addimg == 0 && p == 0) {
                        SoudPoolManager.getInstance().playNotice("完成");
                        activity.showCompleteMeasure();
                    } else {
                        activity.stringBuffer.append((int) activity.primaryAngle).append(",");
                        LogUtil.logi("----------    " + activity.i++);
                    }
                    break;
                case 122:
                    // Training setup: inflates the video and dial stubs, hooks this activity to
                    // the surface callbacks and starts the dial rebuild timer. A ViewStub can be
                    // inflated only once, so this message must arrive only once per activity.
                    activity.videoStub.inflate();
                    activity.videoView = (VideoSurface) activity.rootView.findViewById(R.id.train_video_view);
                    activity.surfaceHolder = activity.videoView.getHolder();
                    activity.surfaceHolder.addCallback(activity);
                    ((TextView) activity.findViewById(R.id.title_name_tv)).setText(activity.trainTitle);
                    activity.emptyView.setVisibility(View.GONE);
                    activity.myAngleViewStub.inflate();
                    activity.myAngleView = (MyAngleView) activity.rootView.findViewById(R.id.my_angle_view);
                    activity.myAngleView.setCoefsRangeBeen(activity.coefsRangeBeanList);
                    activity.myAngleView.setNeedHoldTime((int) MainActivity.detailActionInfo.getResult_data().getCountdown());
                    LogUtil.logw(TAG + "122");
                    for (int k : MainActivity.newBlueDeviceConfigList.keySet()) {
                        DeviceConfig deviceConfig = MainActivity.newBlueDeviceConfigList.get(k);
                        LogUtil.logw(TAG+"122---------2");
                        //获取31通道描述器
                        BluetoothServiceSingleton.getInstance().blueToothService.putTheDescriptor(deviceConfig.getDeviceAddress());
                        //打开31通道准备接收数据
                        BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic31Task(deviceConfig.getDeviceAddress(), new byte[]{0x02});
                    }
                    activity.startCountTimer();
                    break;
                case VIEW_INIT:
                    // Measurement setup: the same video and channel steps as message 122, without
                    // the training dial or the rebuild timer.
                    activity.videoStub.inflate();
                    activity.videoView = (VideoSurface) activity.rootView.findViewById(R.id.train_video_view);
                    activity.surfaceHolder = activity.videoView.getHolder();
                    activity.surfaceHolder.addCallback(activity);
                    ((TextView) activity.findViewById(R.id.title_name_tv)).setText(activity.trainTitle);
                    activity.emptyView.setVisibility(View.GONE);
                    for (int k : MainActivity.newBlueDeviceConfigList.keySet()) {
                        DeviceConfig deviceConfig = MainActivity.newBlueDeviceConfigList.get(k);
                        LogUtil.logw(TAG+"123---------2");
                        //获取31通道描述器
                        BluetoothServiceSingleton.getInstance().blueToothService.putTheDescriptor(deviceConfig.getDeviceAddress());
                        //打开31通道准备接收数据
                        BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic31Task(deviceConfig.getDeviceAddress(), new byte[]{0x02});
                    }

                    break;
                case RATE:
                    ((TextView) activity.findViewById(R.id.rate_tv)).setText(String.format(Locale.getDefault(), "%d", msg.arg1));
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Countdown fade animator, created on the first countdown tick and restarted on later ones.
     */
    ObjectAnimator anim;
}
