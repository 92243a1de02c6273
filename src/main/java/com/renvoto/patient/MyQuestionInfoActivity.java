/*
 * Shows one consultation record and runs its chat. loadData fetches the record over HTTP and
 * displayUI renders the patient, coach, photos and video. Unless the record status is 6, it then
 * opens a WebSocket room, which first pulls history pages. Outgoing messages are appended to the
 * adapter first, and the adapter's bind callback sends the pending userSendMsg: text goes straight
 * to the socket, while a picture is uploaded to OSS and then sent with its URL. The server echoes
 * the user's own messages back with their adapter position so the row's progress can be cleared.
 * Callbacks from OkHttp, OSS and socket threads reach the views only through handler posts.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.shinichi.library.ImagePreview;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvoto.patient.adapter.ChatListAdapter;
import com.renvoto.patient.bean.AliPayBean;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.bean.NewListMsgBean;
import com.renvoto.patient.bean.NewMsgBean;
import com.renvoto.patient.bean.QuestionInfoAllBean;
import com.renvoto.patient.bean.UserIconBean;
import com.renvoto.patient.bean.WeiChatPayBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.okhttp.CommonOkHttpClient;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.AliOssManager;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.GlideEngine;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQuestionInfoActivity extends BaseFragmentActivity implements LoadDataContract.View, View.OnClickListener {

    public static final int LINEAR_HEIGHT = 40;
    public static String TYPE = "TYPE";
    /**
     * Intent extra key for the record id; setViewID reads it with a default of 0, and the value
     * becomes both the detail URL suffix and the socket roomid.
     */
    public static String QUESTION_ID = "record_id";

    /**
     * The usermark values that onTextMessage switches on; USER marks an echo of this device's own
     * message rather than a new row.
     */
    public static final String USER = "user";
    public static final String SYSTEM = "system";
    public static final String COACH = "coach";
    public static final String CLERK = "clerk";

    /**
     * The msgtype codes; the bind listener sends TEXT at once, and PICTURE only after its OSS
     * upload finishes.
     */
    public static final int TEXT = 1;
    public static final int PICTURE = 2;
    public static final int AUDIO = 3;
    public static final int MEDIA = 4;
    WebSocketFactory mWebSocketFactory;
    WebSocket mWebSocket;
    private Gson gson;
    private RecyclerView reportListView;
    LinearLayoutManager mManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * History page counter: reset to 1 on every connect, raised by pull-to-refresh, and rolled
     * back when the server answers with an empty page.
     */
    private int page = 1;
    private ChatListAdapter chatListAdapter;
    /**
     * Reused "get" request for history; it is created on the first connect, so pull-to-refresh
     * does nothing before the socket has connected once.
     */
    private NewMsgBean bean;                    //获取历史记录对象
    private TextView textPhotoTv, title_tv, name_tv, doctor_name, patient_desc_tv, textVideoTv, titleTimeTv, doctor_type;
    private ImageView doctor_pic;
    public ImageView video_image;
    public JCVideoPlayer videoController;
    public Bitmap bitmap;
    /**
     * Created on the main thread, so every post to it runs there; what 202 only pushes the bitmap
     * field into the video thumbnail.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 202) {
                video_image.setImageBitmap(bitmap);
            }
        }
    };
    private LinearLayout photo_linear, report_linear;
    private RelativeLayout topRelative, photos_video_relative;
    private ImageView select_pic;
    /**
     * Picker results; showAskImg and postPictureToOss both read only index 0.
     */
    public ArrayList<LocalMedia> mResults;
    private QuestionInfoAllBean questionInfoAllBean;
    private EditText askEdit;
    private List<String> picList;

    private LoadDataContract.Presenter presenter;
    private int recordId;
    private int code;
    private OSS oss;
    private List<OSSAsyncTask> ossAsyncTasks;
    private String patientName, patientIcon;
    /**
     * The single pending outgoing message, set by the send action or showAskImg and consumed in
     * the bind listener; a new one replaces any that has not gone out yet.
     */
    private NewMsgBean userSendMsg;
    /**
     * Stops a second upload from starting when rows are rebound while a picture upload is still in
     * flight; it is cleared on the main thread after success or failure.
     */
    private boolean isSending;
    private Button shouBtn;
    private LinearLayout linearPatientInfo;
    /**
     * Whether the patient info panel is expanded; shou_btn flips it.
     */
    private boolean isShowing;
    /**
     * Makes connectWebSocket a no-op once the activity is gone, so a reconnect tap after onDestroy
     * cannot open a new socket.
     */
    private boolean destroyed;
    private int patientId;
    private ImageView audioAnimationImg;
    private AnimationDrawable frameAnim;
    /**
     * Every player made by setAudioInfo, kept so onDestroy can release them all.
     */
    private final List<MediaPlayer> mediaPlayers = new ArrayList<>();
    private String type;
    private IWXAPI api;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before disconnecting so that any reconnect triggered later by the disconnect
        // snackbar returns early.
        destroyed = true;
        // Releases every player still alive; players from recycled rows were already removed by
        // setAudioInfo.
        for (MediaPlayer player : mediaPlayers) player.release();
        mediaPlayers.clear();
        JCVideoPlayer.releaseAllVideos();
        if (mWebSocket != null)
            mWebSocket.disconnect();
        LogUtil.logi("断开websocket");
        bitmap = null;
        questionInfoAllBean=null;
    }

    @Override
    public int setViewID() {
        // Missing extra gives 0, which still goes into the detail URL and the room id.
        recordId = getIntent().getIntExtra(QUESTION_ID, 0);
        LogUtil.log("recordId " + recordId);
        // Presenter and Gson are made here so they already exist when the click handlers and
        // socket code use them.
        presenter = new LoadDataPresenter(this);
        gson = new Gson();
        return R.layout.activity_my_question_info;
    }

    @Override
    public void initView() {
        ((BaseTitleBar) rootView.findViewById(R.id.base_action_bar)).setTitleName(getString(R.string.consult_my));
        ((BaseTitleBar) rootView.findViewById(R.id.base_action_bar)).setLeftImageListener(this, R.mipmap.top_back);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_layout);
        textPhotoTv = rootView.findViewById(R.id.text_line1);

        doctor_pic = rootView.findViewById(R.id.doctor_pic);
        reportListView = rootView.findViewById(R.id.report_list);

        title_tv = rootView.findViewById(R.id.patient_title_tv);
        name_tv = rootView.findViewById(R.id.name_tv);
        doctor_name = rootView.findViewById(R.id.doctor_top_name);
        patient_desc_tv = rootView.findViewById(R.id.patient_desc_tv);
        textVideoTv = rootView.findViewById(R.id.video_title_tv);
        titleTimeTv = rootView.findViewById(R.id.create_title_data_tv);
        video_image = rootView.findViewById(R.id.video_image);
        doctor_type = rootView.findViewById(R.id.doctor_type);
        photo_linear = rootView.findViewById(R.id.photo_linear);
        report_linear = rootView.findViewById(R.id.report_linear);
        topRelative = rootView.findViewById(R.id.top_relative);
        photos_video_relative = rootView.findViewById(R.id.photos_video_relative);
        select_pic = rootView.findViewById(R.id.select_pic);
        askEdit = rootView.findViewById(R.id.ask_edit);
        videoController = rootView.findViewById(R.id.video_player);
        shouBtn = rootView.findViewById(R.id.shou_btn);
        linearPatientInfo = rootView.findViewById(R.id.patient_linear);
        picList = new ArrayList<>();
        // Created here but only attached to the RecyclerView in setListener.
        chatListAdapter = new ChatListAdapter(this);
        reportListView.setFocusable(false);
        ossAsyncTasks = new ArrayList<>();

    }

    /**
     * Binds one MediaPlayer to a voice row through the row view's tag. A player left on a recycled
     * row is removed from the list and released first, so mediaPlayers never holds a released
     * player. prepare() blocks, so it runs on its own thread; onPrepared then writes the duration
     * with a ″ suffix. If preparing fails the text stays empty, and the text_linear click handler
     * refuses to play. On completion the shared frame animation stops and the icon resets.
     */
    public void setAudioInfo(final String audio, final TextView textView, LinearLayout mediaLinear) {
        if (mediaLinear.getTag() instanceof MediaPlayer) {
            MediaPlayer oldPlayer = (MediaPlayer) mediaLinear.getTag();
            mediaPlayers.remove(oldPlayer);
            oldPlayer.release();
        }
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayers.add(mediaPlayer);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.logw("播放完成");
                // frameAnim and audioAnimationImg are shared fields, so this stops whichever row
                // was last tapped.
                frameAnim.stop();
                audioAnimationImg.setBackgroundResource(R.mipmap.question_voice3);
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                textView.setText(Util.formatTime(mp.getDuration()) + "″");
            }
        });
        // The text_linear click handler reads this tag back as the player to start.
        mediaLinear.setTag(mediaPlayer);
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Reset first so the player is in the idle state that setDataSource requires.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(audio);
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * One AnimationDrawable is loaded lazily and shared by all rows; setting it as the background
     * of a newly tapped row moves the running animation there.
     */
    private void playAudioAnimation(ImageView audioAnimationImg) {
        if (frameAnim == null) {
            frameAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.voice_anim);
        }
        audioAnimationImg.setBackground(frameAnim);
        frameAnim.start();
    }

    /**
     * Asks the server for the next older history page. page is raised before the reply arrives; if
     * that page is empty, onTextMessage sets it back to the server's page minus one (requesting 3
     * and getting nothing leaves page at 2).
     */
    public void onRefreshListener() {
        if (bean != null) {
            page = page + 1;
            bean.questionid = String.valueOf(recordId);
            bean.userid = String.valueOf(SharedPreUtil.getInstance().getUser().getUserId());
            bean.usermark = "user";
            bean.method = "get";
            bean.page = page;
            String json = gson.toJson(bean);
            mWebSocket.sendText(json);
        }

    }

    @Override
    public void setListener() {
        mManager = new LinearLayoutManager(this);
        reportListView.setLayoutManager(mManager);
        reportListView.setAdapter(chatListAdapter);
        // Without an item animator, rows added or changed by addChatData and receiveData appear
        // without change animations.
        reportListView.setItemAnimator(null);

        swipeRefreshLayout.setOnRefreshListener(this::onRefreshListener);
        video_image.setOnClickListener(this);
        topRelative.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        select_pic.setOnClickListener(this);
        shouBtn.setOnClickListener(this);
        rootView.findViewById(R.id.content_relative).setOnClickListener(this);

        // Send action of the keyboard. Blank input after trim only shows a toast. Otherwise a text
        // message is built and only appended to the adapter with its progress shown; the bind
        // listener does the actual send. Returning true consumes every editor action, not just
        // send.
        askEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEND) {
                if (askEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    userSendMsg = new NewMsgBean();
                    userSendMsg.questionid = String.valueOf(recordId);
                    userSendMsg.patientid = patientId;
                    userSendMsg.userid = String.valueOf(SharedPreUtil.getInstance().getUser().getUserId());
                    userSendMsg.username = patientName;
                    userSendMsg.usermark = "user";
                    userSendMsg.avatar = patientIcon;
                    userSendMsg.method = "send";
                    userSendMsg.msgtype = 1;
                    userSendMsg.content = askEdit.getText().toString().trim();
                    // The row's index once appended; the server echoes this position back so
                    // onTextMessage can find the row (with 5 rows, the new message is row 5).
                    userSendMsg.position = chatListAdapter.getItemCount();
                    userSendMsg.isShowingProgress = true;
                    chatListAdapter.addChatData(userSendMsg);
                    scrollBottom();
                }
            }
            return true;
        });


        // Chat images carry their URL in the image_tag tag, which onTextMessage fills with the
        // uploaded URL when the echo arrives.
        chatListAdapter.setImageListener(v -> {
            String pic = (String) v.getTag(R.id.image_tag);
            LogUtil.logi("点击图片地址 pic     " + pic);
            ImagePreview.getInstance().setContext(this).setImage(pic).start();
        });
        // Runs each time the adapter binds a row and flushes the pending message. Text clears the
        // input, is sent and then dropped from pending. A picture starts one upload and stays
        // pending until the upload succeeds. With no socket yet, the message waits for a later
        // bind.
        chatListAdapter.setOnBindViewHolderListener(position -> {
            if (mWebSocket != null && userSendMsg != null) {
                String json = gson.toJson(userSendMsg);
                if (userSendMsg.msgtype == TEXT) {
                    askEdit.setText("");
                    mWebSocket.sendText(json);
                    userSendMsg = null;
                } else if (userSendMsg.msgtype == PICTURE && !isSending) {
                    isSending = true;
                    postPictureToOss();
                }
                LogUtil.logd("TEXT SEND " + json);
            }
        });
    }

    /**
     * Replaces any existing socket with a new one joined to this record's room. Listeners are
     * removed before the old socket disconnects, so its onDisconnected never shows a reconnect
     * snackbar for a socket that is being replaced. connectAsynchronously returns at once; success
     * or failure arrives through NVWebSocketListener.
     */
    private void connectWebSocket() {
        if (destroyed) return;
        if (mWebSocket != null) {
            mWebSocket.clearListeners();
            mWebSocket.disconnect();
        }
        int timeout = 3000;
        mWebSocketFactory = new WebSocketFactory().setConnectionTimeout(timeout);
        try {
            // Query is roomid=recordId and identity=userId with a "u" suffix, e.g. record 12 and
            // user 34 give roomid=12&identity=34u.
            mWebSocket = mWebSocketFactory.createSocket(CommonOkHttpClient.redirect(Url.MY_WEB_SOCKET + "?roomid=" + recordId + "&identity=" + SharedPreUtil.getInstance().getUser().getUserId() + "u"))
                    .setFrameQueueSize(FRAME_QUEUE_SIZE)
                    .setMissingCloseFrameAllowed(false)
                    .addListener(new NVWebSocketListener()).connectAsynchronously();
        } catch (IOException e) {
            // Only createSocket can fail here; connection failures are reported later through
            // onConnectError.
            e.printStackTrace();
            LogUtil.log(e.toString());
        }
    }

    private static final int FRAME_QUEUE_SIZE = 5;

    @Override
    public void loadData() {

        // Sets up the OSS client that showAskImg later fetches; if this leaves none, pictures
        // cannot be sent.
        AliOssManager.getInstance().initOss(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The record id is appended straight onto the detail URL.
        String url = Url.MY_QUESTION_DETAIL + recordId;
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("user_id", String.valueOf(SharedPreUtil.getInstance().getUser().getUserId()));
        builder.addHeader("token", SharedPreUtil.getInstance().getUser().getToken());
        builder.addHeader("Authorization", "Bearer " + SharedPreUtil.getInstance().getUser().getToken());
        builder.addHeader("occupat", "user");
        Request request = builder.get().build();
        Call call = CommonOkHttpClient.okHttpClient.newCall(request);
        // OkHttp calls back on a worker thread, so view work is posted to the handler.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure only hides the empty view and the progress; it shows no message
                // and does not connect the socket.
                handler.post(() -> {
                    emptyView.setVisibility(View.GONE);
                    canleProgress();
                });
                LogUtil.logd("e " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread; only the resulting string crosses to
                // the main thread.
                final String result = response.body().string();
                LogUtil.logd("返回" + result);
                handler.post(() -> {
                    handleJson(result);
                });
            }
        });
    }

    /**
     * Accepts codes 200, 201, 204 and 209, deserializes the whole body into QuestionInfoAllBean
     * and renders it. Any other code leaves the page without details and without a socket. A body
     * that is not JSON is only printed.
     */
    private void handleJson(String json) {
        emptyView.setVisibility(View.GONE);
        canleProgress();
        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.optInt("code");
            if (code == 200 || code == 204 || code == 209 || code == 201) {
                QuestionInfoAllBean bean = new Gson().fromJson(json, QuestionInfoAllBean.class);
                questionInfoAllBean = bean;
                displayUI();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles presenter successes. The instanceof checks run in order, so a result matching an
     * earlier branch never reaches the BaseBean toast.
     */
    @Override
    public <T> void showView(T result) {
        canleProgress();
        if (result instanceof UserIconBean) {
            LogUtil.log("question pic =" + ((UserIconBean) result).getResult_data().getUrl());
        } else if (result instanceof WeiChatPayBean) {
            // Payment request fields come from the order response; packageValue is the fixed
            // "Sign=WXPay".
            PayReq req = new PayReq();
            req.appId = ((WeiChatPayBean) result).getResult_data().getAppid();
            req.partnerId = ((WeiChatPayBean) result).getResult_data().getPartnerid();
            req.prepayId = ((WeiChatPayBean) result).getResult_data().getPrepayid();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = ((WeiChatPayBean) result).getResult_data().getNoncestr();
            req.timeStamp = ((WeiChatPayBean) result).getResult_data().getTimestamp();
            req.sign = ((WeiChatPayBean) result).getResult_data().getSign();
            api.registerApp("YOUR_WECHAT_APP_ID");
            api.sendReq(req);
        } else if (result instanceof BaseBean) {
            Toast.makeText(this, "提问成功", Toast.LENGTH_SHORT).show();
        }
        emptyView.setVisibility(View.GONE);

    }

    /**
     * Renders the record and then decides whether chat is live. Patient name, avatar and id are
     * cached because every outgoing message carries them. The photo strip is rebuilt from scratch
     * on each call, so a reload does not duplicate thumbnails. Status 6 shows the past_due view
     * and never opens the socket; any other status connects.
     */
    private void displayUI() {
        emptyView.setVisibility(View.GONE);
        patientName = questionInfoAllBean.getData().getPatient().getPatientName();
        patientIcon = questionInfoAllBean.getData().getPatient().getPatientAvatarURL();
        patientId = questionInfoAllBean.getData().getPatient().getPatientId();
        Util.loadRangleImage(doctor_pic, questionInfoAllBean.getData().getCoach().getCoachAvatarURL(),
                ContextCompat.getDrawable(this, R.mipmap.default_doctor));
        doctor_name.setText(questionInfoAllBean.getData().getCoach().getCoachName());
        doctor_type.setText(questionInfoAllBean.getData().getCoach().getCoachTitle());
        titleTimeTv.setText(questionInfoAllBean.getData().getCreated_at());
        title_tv.setText(String.format(Locale.getDefault(), "标题：%s", questionInfoAllBean.getData().getRecord_title()));
        name_tv.setText(questionInfoAllBean.getData().getPatient().getPatientIllness());

        patient_desc_tv.setText(questionInfoAllBean.getData().getRecord_content());

        photos_video_relative.setVisibility(View.VISIBLE);
        report_linear.setVisibility(View.VISIBLE);
        photo_linear.setVisibility(View.VISIBLE);
        // Null and empty photo lists both hide the photos label.
        if (questionInfoAllBean.getData().getPhoto() == null||questionInfoAllBean.getData().getPhoto().size()==0) {
            textPhotoTv.setVisibility(View.GONE);
        } else {
            textPhotoTv.setVisibility(View.VISIBLE);
            photo_linear.removeAllViews();
            picList.clear();
            for (int i = 0; i < questionInfoAllBean.getData().getPhoto().size(); i++) {
                ImageView imageView = new ImageView(this);
                // Each thumbnail is 70dp square with a 20dp right gap.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) Util.dp2px(70, this), (int) Util.dp2px(70, this));
                params.setMargins(0, 0, (int) Util.dp2px(20, this), 0);
                Util.loadImage(imageView, questionInfoAllBean.getData().getPhoto().get(i), ContextCompat.getDrawable(this, R.mipmap.default_pic_bg));
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The index lets picListener open the preview at this photo.
                imageView.setTag(R.id.image_tag, i);
                imageView.setOnClickListener(picListener);
                picList.add(questionInfoAllBean.getData().getPhoto().get(i));
                photo_linear.addView(imageView);
            }
        }
        if (questionInfoAllBean.getData().getVideo() == null || questionInfoAllBean.getData().getVideo().equals("")) {
            textVideoTv.setVisibility(View.GONE);
            video_image.setVisibility(View.GONE);
        } else {
            video_image.setVisibility(View.VISIBLE);
            textVideoTv.setVisibility(View.VISIBLE);
            // Only the snapshot is loaded now; the video URL is used when video_image is tapped.
            Glide.with(this).load(questionInfoAllBean.getData().getVideo_snapshot()).into(video_image);
        }
        if (questionInfoAllBean.getData().getRecord_status() != 6) {
            connectWebSocket();
        } else if (questionInfoAllBean.getData().getRecord_status() == 6) {
            rootView.findViewById(R.id.past_due).setVisibility(View.VISIBLE);
        }
        checkSoftBordUp();

    }


    private int keyHeight = 0;


    /**
     * 当前页面绘制区域的监听器，底层所有View的layout过程发生改变的时候，这个监听器就会收到回调
     */
    private void checkSoftBordUp() {
        // A layout shrink of more than a third of the screen height counts as the keyboard
        // opening, e.g. 1920 px gives a threshold of 640.
        keyHeight = Constant.height / 3;
        rootView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Zero bottoms are skipped so the first layout pass is never taken as the keyboard
            // opening or closing.
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                scrollBottom();
                LogUtil.logi("监听到软键盘弹起...");
            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                LogUtil.logi("监听到软件盘关闭...");
            }
        });
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        canleProgress();
        // When flag is set only a long toast appears; otherwise code 53 shows the timeout view and
        // any other code shows the error view plus a short toast.
        if (flag) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        } else {
            if (errorCode == 53) showTimeOut();
            else {
                showErrorMsg(errorMessage);
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void finishedLoad() {
        canleProgress();
    }

    PopupWindow popupWindow;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weichat_pay:
                Map<String, String> weichatMap = new HashMap<>();
                // Both payment options post the coach id and get their result in showView.
                weichatMap.put("coachId", String.valueOf(questionInfoAllBean.getData().getCoach().getCoachId()));
                presenter.postData(Url.GET_WEICHAT_PAY_ORDER_FOR_FIVE_URL, weichatMap, WeiChatPayBean.class);
                showProgress(this);
                popupWindow.dismiss();
                break;
            case R.id.alipay:
                Map<String, String> alipayMap = new HashMap<>();
                alipayMap.put("coachId", String.valueOf(questionInfoAllBean.getData().getCoach().getCoachId()));
                presenter.postData(Url.GET_WEICHAT_PAY_ORDER_FORGOODS_FIVE_URL, alipayMap, AliPayBean.class);
                showProgress(this);
                popupWindow.dismiss();
                break;
            case R.id.cancel_btn:
                popupWindow.dismiss();
                break;
            case R.id.select_pic:
                // Request code 25 must match the check in onActivityResult.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .imageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)// 单选
                        .previewImage(true)     //是否可预览图片
                        .forResult(25);//结果回调onActivityResult代码
                break;
            case R.id.shou_btn:
                if (isShowing) {
                    // Collapsed state clamps the panel to 40dp; expanded wraps its content.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dp2px_int(40, this));
                    linearPatientInfo.setLayoutParams(params);
                    shouBtn.setText("展开详情");
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearPatientInfo.setLayoutParams(params);
                    shouBtn.setText("收起详情");
                }
                isShowing = !isShowing;
                break;
            // A tap on a voice message row.
            case R.id.text_linear:
                audioAnimationImg = view.findViewById(R.id.voice_animation_img);
                //标记已读
                ImageView redImageView = view.findViewById(R.id.question_red_point);
                redImageView.setVisibility(View.INVISIBLE);
                // The dot's tag is saved as a read voice id.
                String voiceIdSp = redImageView.getTag() + "";
                SharedPreUtil.getInstance().putVoiceId(voiceIdSp);
                TextView voiceSecondTv = view.findViewById(R.id.voice_second_tv);
                MediaPlayer mediaPlayer = (MediaPlayer) view.getTag();
                // Empty duration text means the player never prepared, so it is not started; a tap
                // while playing is ignored.
                if (!voiceSecondTv.getText().toString().equals("")) {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        playAudioAnimation(audioAnimationImg);
                    }
                } else LogUtil.logw("语音时长为0");
                break;
            case R.id.video_image:
                videoController.setVisibility(View.VISIBLE);
                String url = "";
                // The player is set up only on tap, using the record's video URL.
                videoController.setUp(questionInfoAllBean.getData().getVideo(), url, "", this);
                break;
            case R.id.content_relative:
                videoController.setVisibility(View.GONE);
                // Tapping the content area hides the player and stops every video.
                JCVideoPlayer.releaseAllVideos();
                LogUtil.log(" content_relative");
                break;
            case R.id.empty_view:
                showProgressBar();
                // Retries the detail request from the empty view.
                loadData();
                break;
            case R.id.left_image:
                // The title back button tells the server the messages are read before finishing.
                sendDisconnectMsg();
                finish();
                break;


        }
    }

    /**
     * Sends a "readStatus" message so the server can mark this record's messages read for this
     * user; without a socket nothing is sent.
     */
    private void sendDisconnectMsg() {
        if (mWebSocket != null) {
            NewMsgBean readStatus = new NewMsgBean();
            readStatus.questionid = String.valueOf(recordId);
            readStatus.userid = String.valueOf(SharedPreUtil.getInstance().getUser().getUserId());
            readStatus.username = patientName;
            readStatus.usermark = "user";
            readStatus.msgtype = TEXT;
            readStatus.avatar = patientIcon;
            readStatus.method = "readStatus";
            String json = new Gson().toJson(readStatus);
            LogUtil.logi("OS. WebSocket onDisconnected " + json);
            mWebSocket.sendText(json);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Hardware back sends the same read status; the super call then carries out the
                // normal back action.
                sendDisconnectMsg();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 图片列表的监听
     */
    private View.OnClickListener picListener = v -> {
        // Index stored by displayUI; the preview gets the full photo list, so tapping the third
        // thumbnail (tag 2) opens it at the third image.
        int i = (int) v.getTag(R.id.image_tag);
        List<String> list = new ArrayList<>();
        for (int j = 0; j < questionInfoAllBean.getData().getPhoto().size(); j++) {
            list.add(questionInfoAllBean.getData().getPhoto().get(j));
        }
        LogUtil.log("图片地址 " + list.size());
        ImagePreview.getInstance()
                .setContext(this)
                .setIndex(i)
                .setImageList(list)
                .start();
    };
    /**
     * 点击查看单张大图
     */
    private View.OnClickListener patientOneListener = v -> {
        // The tapped view's tag must hold a single image URL, which opens at position 0.
        String avatar = (String) v.getTag();
        ArrayList<String> list = new ArrayList<>();
        list.add(avatar);
        PictureConfig config = new PictureConfig.Builder()
                .setListData(list)
                .setPosition(0)
                .needDownload(false)
                .setDownloadPath("pictureviewer")
                .needDownload(true)
                .setIsShowNumber(true)
                .build();
        ImagePagerActivity.startActivity(this, config);
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result for the select_pic request; resultCode is not checked before the result
        // list is read.
        if (requestCode == 25) {
            mResults = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
            showAskImg();
        }


    }


    /**
     * 获取发送图片对象
     */
    public void showAskImg() {
        // Prepares a picture message. Without an OSS client it shows a toast and queues nothing.
        // content holds the local path so the row shows the image while uploading, and photo_urls
        // stays empty until the upload returns. The upload itself starts from the bind listener.
        oss = AliOssManager.getInstance().getOss();
        if (oss == null) {
            Toast.makeText(this, "暂时不能发送图片", Toast.LENGTH_SHORT).show();
            return;
        }

        // Returning the picker with nothing chosen queues no message.
        if (mResults.size() == 0) {
            return;
        }
        String localpic = mResults.get(0).getPath();
        userSendMsg = new NewMsgBean();
        userSendMsg.questionid = String.valueOf(recordId);
        userSendMsg.patientid = patientId;
        userSendMsg.userid = String.valueOf(SharedPreUtil.getInstance().getUser().getUserId());
        userSendMsg.username = patientName;
        userSendMsg.usermark = USER;
        userSendMsg.msgtype = PICTURE;
        userSendMsg.avatar = patientIcon;
        userSendMsg.content = localpic;
        userSendMsg.photo_urls = "";
        userSendMsg.method = "send";
        userSendMsg.position = chatListAdapter.getItemCount();
        userSendMsg.isShowingProgress = true;   //显示进度
        chatListAdapter.addChatData(userSendMsg);
        scrollBottom();
    }

    private void postPictureToOss() {
        String bucketName = Constant.bucketName;
        // Object key is built from Constant.todays() and Constant.secondTime() around a fixed
        // prefix with a .jpg suffix.
        String objectkey = Constant.todays() + "/gushitong" + Constant.secondTime() + ".jpg";
        // The file is read again from the picker results, not from the pending message.
        String filePath = mResults.get(0).getPath();
        // 上传请求需要传入Bucket、ObjectKey和本地图片路径
        PutObjectRequest put = new PutObjectRequest(bucketName, objectkey, filePath);
        put.setProgressCallback((request, currentSize, totalSize) -> {
        });
        // Captured so the URL goes to the message that was uploaded even if userSendMsg is
        // replaced before the upload ends.
        final NewMsgBean sendMsg = userSendMsg;
        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.log("UploadSuccess");
                LogUtil.log(" OSS 图片地址为 " + Constant.ENDPOINT + "/" + objectkey);
                handler.post(() -> {
                    sendMsg.isShowingProgress = false;
                    sendMsg.photo_urls = Constant.ENDPOINT + "/" + objectkey;
                    String json = gson.toJson(sendMsg);
                    // The socket message now carries the public URL built from the endpoint and
                    // object key.
                    mWebSocket.sendText(json);  //发送图片路径
                    LogUtil.logi("发送图片 " + json);
                    // Clears the pending slot only if no newer message took it meanwhile.
                    if (userSendMsg == sendMsg) userSendMsg = null;
                    isSending = false;
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // On failure the message stays pending with its progress shown, so the next row
                // bind starts the upload again.
                handler.post(() -> isSending = false);
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.log(serviceException.getErrorCode());
                    LogUtil.log(serviceException.getRequestId());
                    LogUtil.log(serviceException.getHostId());
                    LogUtil.log(serviceException.getRawMessage());
                }
            }
        });
        // Every started upload task is kept in this list.
        ossAsyncTasks.add(task);
    }


    /**
     * Socket callbacks run on the library's threads, so all view work is posted to the handler.
     */
    class NVWebSocketListener extends WebSocketAdapter {
        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(websocket, headers);
            // Pings every 5 seconds to keep the connection alive.
            websocket.sendPing();
            websocket.setPingInterval(5000);
            // A new connection reloads history from page 1, so the list is cleared. The clear is
            // posted before the request goes out, so it is queued ahead of the handling of the
            // reply.
            handler.post(() -> {
                chatListAdapter.getAllDataList().clear();
                chatListAdapter.notifyDataSetChanged();
            });
            LogUtil.logi("OS. WebSocket onConnected");
            if (bean == null)
                bean = new NewMsgBean();
            bean.questionid = String.valueOf(recordId);
            bean.userid = String.valueOf(SharedPreUtil.getInstance().getUser().getUserId());
            bean.usermark = "user";
            bean.method = "get";
            bean.page = 1;
            String json = gson.toJson(bean);
            page = 1;
            websocket.sendText(json);
        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
            super.onConnectError(websocket, exception);
            LogUtil.logi("OS. WebSocket onConnectError");
            // Reconnect stays on offer until tapped; the action hides its button and reconnects,
            // which is a no-op once destroyed.
            handler.post(() -> {
                Snackbar.make(rootView, "连接失败", Snackbar.LENGTH_INDEFINITE)
                        .setAction("重新连接", v -> {
                            v.setVisibility(View.GONE);
                            connectWebSocket();
                        }).show();
            });
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
            LogUtil.logi("OS. WebSocket onDisconnected");
            // Also fires after onDestroy disconnects; the reconnect action then does nothing
            // because destroyed is set.
            handler.post(() -> {
                Snackbar.make(rootView, "断开连接", Snackbar.LENGTH_INDEFINITE)
                        .setAction("重新连接", view1 -> {
                            view1.setVisibility(View.GONE);
                            connectWebSocket();
                        }).show();
            });
        }

        @Override
        public void onTextMessage(WebSocket websocket, String json) throws Exception {
            super.onTextMessage(websocket, json);
            handler.post(() -> {
                // Parsed on the main thread; isHistory separates history pages from live messages.
                NewListMsgBean newListMsgBean = gson.fromJson(json, NewListMsgBean.class);
                LogUtil.logi("OS. WebSocket onTextMessage history" + json);
                if (newListMsgBean.isHistory) { //历史纪录
                    swipeRefreshLayout.setRefreshing(false);
                    // An empty first page shows nothing; an empty later page means the end, so
                    // page is set back to one below the page the server reports.
                    if (newListMsgBean.data.size() == 0) {
                        if (page != 1) {
                            page = newListMsgBean.page - 1;
                            Toast.makeText(MyQuestionInfoActivity.this, "已无更多数据！", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Reversed before being handed to addHistory, which gets them in the
                        // opposite of the order received.
                        Collections.reverse(newListMsgBean.data);
                        chatListAdapter.addHistory(newListMsgBean.data);
                        // Only the first page scrolls to the bottom; older pages keep the user's
                        // scroll position.
                        if (page == 1)
                            scrollBottom();
                    }
                } else {    //未读的新的消息或实时信息
                    for (NewMsgBean newMsgBean : newListMsgBean.data) {
                        switch (newMsgBean.usermark) {
                            case COACH:
                                chatListAdapter.receiveData(newMsgBean);
                                scrollBottom();
                                break;
                            case CLERK:
                                chatListAdapter.receiveData(newMsgBean);
                                scrollBottom();
                                break;
                            case USER:
                                // Echo of this device's message: position must still index the row
                                // that was appended at send time. The stored item is updated so
                                // rebinding shows the sent state.
                                chatListAdapter.getAllDataList().get(newMsgBean.position).isShowingProgress = false;
                                chatListAdapter.getAllDataList().get(newMsgBean.position).created_at = newMsgBean.created_at;
                                View row = mManager.findViewByPosition(newMsgBean.position);
                                // Rows off screen are not updated here; the updated data applies
                                // when they are bound again.
                                if (row != null) {
                                    row.findViewById(R.id.process).setVisibility(View.INVISIBLE);
                                    // Gives the image row the uploaded URL so tapping it opens the
                                    // remote image.
                                    row.findViewById(R.id.content_img).setTag(R.id.image_tag, newMsgBean.photo_urls);
                                    ((TextView) row.findViewById(R.id.create_time_tv)).setText(String.format(Locale.getDefault(), "%s", newMsgBean.created_at));
                                }
                                break;
                            default:
                                chatListAdapter.receiveData(newMsgBean);
                                scrollBottom();
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * The zero check avoids scrolling to position -1 on an empty list.
     */
    private void scrollBottom() {
        LogUtil.logi("   滑动到底部");
        if (chatListAdapter.getItemCount() != 0)
            reportListView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
    }
}
