/*
 * Shows the detail of one question record, named by the "record_id" argument. The record is loaded
 * with a PUT request, and the response code decides which header, attachment, payment and dialog
 * views are shown. A WebSocket keyed by the record id carries messages both ways. The patient
 * sends text from the input box, or a picture that is first uploaded to OSS, and addDoctorDialog
 * appends each incoming message. The remaining follow-up count, credit, is refreshed from messages
 * and gates sending on paid questions, and buying more goes through a bottom popup, the presenter,
 * then WeChat or Alipay. Work arriving on network threads is posted to the host activity's
 * handler, and onDetach releases the audio players and disconnects the socket.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvoto.patient.AddPatientActivity;
import com.renvoto.patient.DoctorActivity;
import com.renvoto.patient.PaymentActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.AliPayBean;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.bean.DialogBean;
import com.renvoto.patient.bean.PayResult2;
import com.renvoto.patient.bean.QuestionInfoAllBean;
import com.renvoto.patient.bean.RecordDesBean;
import com.renvoto.patient.bean.UserIconBean;
import com.renvoto.patient.bean.WeiChatPayBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.okhttp.CommonOkHttpClient;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.AliOssManager;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.utils.Util;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问详情
 */

public class QuestionInfoFragment extends BaseFragment implements LoadDataContract.View, View.OnClickListener {
    private TextView title_tv, textVideoTv, name_tv, doctor_name, patient_desc_tv, phoneStatusTv, textPhotoTv, //病例标题、电话提问电话状态、图片文本提问提问状态
            doctor_bottom_name, doctor_type, cancle_ask_tv, confirm_ask_tv;
    /**
     * Argument key for the record id read in setViewID; the payment intent reuses the same key to
     * pass the record on to PaymentActivity.
     */
    public static String QUESTION_ID = "record_id";
    public static String TYPE = "TYPE";
    Context context;
    private LoadDataContract.Presenter presenter;
    PopupWindow popupWindow;
    public ImageView video_image;
    private ImageView doctor_bottom_icon, select_pic, doctor_pic;
    private Button pay_for_money_btn, shouBtn;
    private ScrollView scrollView;
    private LinearLayout worningLinear, report_linear, bottomMineAskLinear, photo_linear, linearPatientInfo;
    private FrameLayout bottomFrame;
    private EditText askEdit;
    public JCVideoPlayer videoController;
    /**
     * recordId goes into the detail URL, the WebSocket query and the diag_id of every sent
     * message. code keeps the last response code and is read later by displayUI and showDiglog, so
     * those must run after handleJson has stored it.
     */
    private int recordId, code;
    /**
     * True while the patient info panel is expanded to wrap its content; the shou_btn click flips
     * it after resizing the panel.
     */
    private boolean isShowing;
    private TextView worning_tv, titleTimeTv;
    /**
     * Set only by handleJson and nulled in onDetach; nearly every rendering, sending and click
     * path dereferences it, so they depend on a successful load having happened first.
     */
    private QuestionInfoAllBean questionInfoAllBean;
    public Bitmap bitmap;
    private RelativeLayout topRelative, photos_video_relative, ask_relative_botm;
    Handler handler;
    DoctorActivity activity;
    /**
     * URLs of the question's own photos, rebuilt in displayUI in the same order as the thumbnails
     * whose tags index into it.
     */
    private List<String> picList;
    private OSS oss;
    /**
     * img, warningImg and progressBar point at the picture row added most recently, by showAskImg
     * or addDoctorDialog; the upload failure callback and the picture reply in onTextMessage act
     * on whatever row they point at then.
     */
    ImageView img;
    ImageView warningImg;
    private ImageView audioAnimationImg;
    ProgressBar progressBar;
    /**
     * type is set to "1" or "2" as text or a picture is sent; askImagePath receives the URL
     * returned in a UserIconBean by showView.
     */
    private String type, askImagePath;
    WebSocket mWebSocket;
    /**
     * Raised by showAskImg before an upload and lowered either by the matching reply in
     * onTextMessage or by the upload failure callback.
     */
    private boolean isSendPic;
    private int refrashFlag;
    private IWXAPI api;
    WebSocketFactory mWebSocketFactory;

    /**
     * Passed to setFrameQueueSize, which limits how many outgoing frames nv-websocket-client may
     * hold queued before a send has to wait.
     */
    private final static int FRAME_QUEUE_SIZE = 5;

    /**
     * Picked media set from outside this class; showAskImg sends only the first entry and returns
     * at once when the list is empty.
     */
    public ArrayList<LocalMedia> mResults;
    LinearLayout linearLayout;
    /**
     * One AnimationDrawable shared by all voice rows, created on first play and attached to
     * whichever voice icon was clicked last.
     */
    private AnimationDrawable frameAnim;
    /**
     * Remaining follow-up messages for a paid question, taken from getCredit in displayUI and then
     * from the usable field of each note or patient message; 0 or less blocks sending.
     */
    private int credit;
    /**
     * Every MediaPlayer made by setAudioInfo is kept here so showDiglog and onDetach can release
     * all of them in one pass.
     */
    private List<MediaPlayer> mediaPlayers = new ArrayList<>();

    /**
     * The cast means this fragment can only be attached to a DoctorActivity; any other host throws
     * ClassCastException. The handler is borrowed from that activity, so everything posted to it
     * runs on that handler's looper.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (DoctorActivity) context;
        handler = activity.handler;
    }

    /**
     * Releases video and audio players and closes the socket, so no player or connection outlives
     * the fragment's attachment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        JCVideoPlayer.releaseAllVideos();
        releaseAudioPlayers();
        if (mWebSocket != null) {
            mWebSocket.disconnect();
        }
        LogUtil.logi("断开websocket");
        bitmap = null;
        questionInfoAllBean = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the record id before the layout is inflated. Bundle.getInt returns 0 for a missing
     * key, so without the argument the detail URL ends in 0.
     */
    @Override
    public int setViewID() {
        recordId = getArguments().getInt(QUESTION_ID);
        LogUtil.log("recordId " + recordId);
        presenter = new LoadDataPresenter(this);
        return R.layout.fragment_question_info;
    }

    @Override
    public void initView() {
        scrollView = rootView.findViewById(R.id.scroll_view);
        title_tv = rootView.findViewById(R.id.patient_title_tv);
        name_tv = rootView.findViewById(R.id.name_tv);
        doctor_name = rootView.findViewById(R.id.doctor_top_name);
        patient_desc_tv = rootView.findViewById(R.id.patient_desc_tv);
        textVideoTv = rootView.findViewById(R.id.video_title_tv);
        textPhotoTv = rootView.findViewById(R.id.text_line1);
        titleTimeTv = rootView.findViewById(R.id.create_title_data_tv);
        bottomFrame = rootView.findViewById(R.id.bottom_frame);
        bottomMineAskLinear = rootView.findViewById(R.id.mine_bottom_linear);
        video_image = rootView.findViewById(R.id.video_image);
        doctor_bottom_icon = rootView.findViewById(R.id.bottom_doctor_icon_img);
        doctor_pic = rootView.findViewById(R.id.doctor_pic);
        doctor_bottom_name = rootView.findViewById(R.id.doctor_bottom_name);
        doctor_type = rootView.findViewById(R.id.doctor_type);
        worningLinear = rootView.findViewById(R.id.worning_linear);
        photo_linear = rootView.findViewById(R.id.photo_linear);
        report_linear = rootView.findViewById(R.id.report_linear);
        pay_for_money_btn = rootView.findViewById(R.id.pay_for_money_btn);
        topRelative = rootView.findViewById(R.id.top_relative);
        photos_video_relative = rootView.findViewById(R.id.photos_video_relative);
        worning_tv = rootView.findViewById(R.id.worning_tv);
        cancle_ask_tv = rootView.findViewById(R.id.cancle_ask_tv);
        ask_relative_botm = rootView.findViewById(R.id.ask_relative_botm);
        select_pic = rootView.findViewById(R.id.select_pic);
        confirm_ask_tv = rootView.findViewById(R.id.confirm_ask_tv);
        askEdit = rootView.findViewById(R.id.ask_edit);
        videoController = rootView.findViewById(R.id.video_player);

        phoneStatusTv = rootView.findViewById(R.id.phone_text_status);
        shouBtn = rootView.findViewById(R.id.shou_btn);
        linearPatientInfo = rootView.findViewById(R.id.patient_linear);

        // Created here rather than at the field so each view creation starts with an empty list.
        picList = new ArrayList<>();
    }

    /**
     * Builds a player for one voice reply and ties it to its row. The player is stored as the
     * row's tag, which is how onClick finds it. Because this method runs on the main thread, the
     * player's listeners are delivered on the main looper, where onPrepared writes the duration,
     * formatted by Util.formatTime with a ″ suffix. Until prepare finishes, the duration text
     * stays empty and the click handler refuses to play.
     */
    public void setAudioInfo(final String url, final TextView time, final LinearLayout linearLayout) {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayers.add(mediaPlayer);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogUtil.logw("播放完成");
                // Stops the shared animation and restores the static voice icon on
                // audioAnimationImg, the icon of the row clicked last.
                frameAnim.stop();
                audioAnimationImg.setBackgroundResource(R.mipmap.question_voice3);
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                time.setText(Util.formatTime(mediaPlayer.getDuration()) + "″");
            }
        });
        linearLayout.setTag(mediaPlayer);
        new Thread() {
            @Override
            public void run() {
                try {
                    // prepare() blocks while the audio loads, hence the worker thread; a failure
                    // is only logged and leaves the duration text empty, so that row never plays.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Loads the animation only once; the same instance is moved to the given icon's background and
     * restarted.
     */
    private void playAudioAnimation(ImageView video_user_img) {
        if (frameAnim == null) {
            frameAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.voice_anim);
        }
        video_user_img.setBackground(frameAnim);

        frameAnim.start();
    }

    /**
     * Every click listener here is this fragment, so clicks are routed by view id in onClick.
     */
    @Override
    public void setListener() {
        video_image.setOnClickListener(this);
        topRelative.setOnClickListener(this);
        pay_for_money_btn.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        cancle_ask_tv.setOnClickListener(this);
        confirm_ask_tv.setOnClickListener(this);
        select_pic.setOnClickListener(this);
        shouBtn.setOnClickListener(this);
        rootView.findViewById(R.id.bottom_ask_btn).setOnClickListener(this);

        // Only the IME send action is handled. The listener returns false, so the editor's default
        // action processing still runs after the message is sent.
        askEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEND) {
                    // The text is trimmed before the check and before sending, so "  hi " is sent
                    // as "hi" and a box of spaces shows the empty-content toast.
                    if (askEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(activity, "发送内容不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // Free questions may always send. Paid ones need credit above zero,
                        // otherwise the patient is told to buy a follow-up pack. The message goes
                        // out as a type 1 DialogBean serialized to JSON; the box is not cleared
                        // here.
                        if (questionInfoAllBean.getData().isFree()) {
                            type = "1";
                            DialogBean dialogBean = new DialogBean();
                            dialogBean.setReply(askEdit.getText().toString().trim());
                            dialogBean.setDiag_id(recordId);
                            dialogBean.setUser_id(SharedPreUtil.getInstance().getUser().getUserId());
                            dialogBean.setType(1);
                            dialogBean.setUser(true);
                            dialogBean.setUser_name(questionInfoAllBean.getData().getPatient().getPatientName());
                            Gson gson = new Gson();
                            String msg = gson.toJson(dialogBean);
                            mWebSocket.sendText(msg);
                            LogUtil.logi("患者发出的消息" + msg);
                        } else if (credit > 0) {
                            type = "1";
                            DialogBean dialogBean = new DialogBean();
                            dialogBean.setReply(askEdit.getText().toString().trim());
                            dialogBean.setDiag_id(recordId);
                            dialogBean.setUser_id(SharedPreUtil.getInstance().getUser().getUserId());
                            dialogBean.setType(1);
                            dialogBean.setUser(true);
                            dialogBean.setUser_name(questionInfoAllBean.getData().getPatient().getPatientName());
                            Gson gson = new Gson();
                            String msg = gson.toJson(dialogBean);
                            mWebSocket.sendText(msg);
                            LogUtil.logi("患者发出的消息" + msg);
                        } else {
                            Toast.makeText(activity, "请购买追问包", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                return false;
            }
        });
    }


    /**
     * Opens the dialog socket for this record, or does nothing when one is already open. The
     * factory is made once with a 3000 ms connection timeout. connectAsynchronously returns at
     * once, and the outcome arrives through NVWebSocketListener. With missing close frames
     * disallowed, the library treats a close without a close frame as an error. An IOException
     * from createSocket is only logged.
     */
    private void connectWebSocket() {
        if (mWebSocketFactory == null) {
            mWebSocketFactory = new WebSocketFactory()
                    .setConnectionTimeout(3000);
        }
        try {
            if (mWebSocket != null && mWebSocket.isOpen()) {
                LogUtil.logi("mWebSocket已经连接无需重连");
                return;
            }
            mWebSocket = mWebSocketFactory.createSocket(CommonOkHttpClient.redirect(Url.WEBSOCKET_URL + "?diag_id=" + recordId))
                    .setFrameQueueSize(FRAME_QUEUE_SIZE)
                    .setMissingCloseFrameAllowed(false)
                    .addListener(new NVWebSocketListener()).connectAsynchronously();

        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.log(e.toString());
        }
    }

    /**
     * Shows the follow-up state of a paid question. For example, usable 3 enables the box with the
     * hint "追加包剩余3条...", while 0 disables it with the prompt to buy a pack. Free questions hide
     * the add-pack row and only change the hint, leaving the box's enabled state as it was.
     */
    private void changeCredit(int usable) {
        if (!questionInfoAllBean.getData().isFree()) {
            rootView.findViewById(R.id.add_linear).setVisibility(View.VISIBLE);
            if (usable > 0) {
                askEdit.setEnabled(true);
                askEdit.setHint("追加包剩余" + usable + "条...");
            } else {
                askEdit.setEnabled(false);
                askEdit.setHint("请购买追加包，然后继续提问");
            }
        } else {
            rootView.findViewById(R.id.add_linear).setVisibility(View.GONE);
            askEdit.setHint("免费提问");
        }
    }

    /**
     * The library calls these methods on its own threads, so each one posts its UI work to the
     * activity's handler.
     */
    class NVWebSocketListener extends WebSocketAdapter {

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(websocket, headers);
            // Sends one ping right away and then one every 5000 ms for as long as the connection
            // stays open.
            websocket.sendPing();
            websocket.setPingInterval(5000);
            LogUtil.logi("OS. WebSocket onConnected");

        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
            super.onConnectError(websocket, exception);
            LogUtil.logi("OS. WebSocket onConnectError");
            // Shows an indefinite Snackbar whose action hides the clicked view and calls
            // connectWebSocket again; since this socket isn't open, a new one is created.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Snackbar.make(rootView, "连接失败", Snackbar.LENGTH_INDEFINITE)
                            .setAction("重新连接", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    view.setVisibility(View.GONE);
                                    connectWebSocket();
                                }
                            }).show();
                }
            });

        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
            LogUtil.logi("OS. WebSocket onDisconnected");
            // Same retry prompt as a failed connect; the action builds a new socket, because a
            // disconnected one isn't open.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Snackbar.make(rootView, "断开连接", Snackbar.LENGTH_INDEFINITE)
                            .setAction("重新连接", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    view.setVisibility(View.GONE);
                                    connectWebSocket();
                                }
                            }).show();
                }
            });
        }

        /**
         * Each message is posted to the activity's handler, so everything below runs on that
         * thread. While isSendPic is set, the next message of the patient's own (its "user" flag
         * set) counts as the server's reply to an uploaded picture. Only its "usable" count is
         * read, and it is not added as a dialog row. A missing "usable" reads as 0, which disables
         * the input on paid questions. A doctor's message meanwhile is shown as usual.
         */
        @Override
        public void onTextMessage(WebSocket websocket, String text) throws Exception {
            super.onTextMessage(websocket, text);
            LogUtil.logi("OS. WebSocket onTextMessage" + text);
            handler.post(() -> {
                if (isSendPic && !text.isEmpty() && new Gson().fromJson(text, DialogBean.class).isUser()) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject object = new JSONObject(text);
                        int usable = object.optInt("usable");
                        changeCredit(usable);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Cleared after the reply, so later messages go to addDoctorDialog again.
                    isSendPic = false;
                } else {
                    addDoctorDialog(text);
                }

            });
        }
    }

    /**
     * Appends one live message to the dialog list, ignoring an empty string. Notes (type 4) are
     * added whatever their sender, and they update credit. Doctor messages are added as text (1)
     * or voice (3), and other doctor types add nothing. Patient messages are added as text (1) or
     * picture (2), and their usable field replaces credit. Each added row ends with a scroll to
     * the bottom.
     */
    private void addDoctorDialog(String text) {
        if (!text.equals("")) {
            Gson gson = new Gson();
            DialogBean dialogBean = gson.fromJson(text, DialogBean.class);
            // Handled before the sender check, so a note is drawn the same way whether its user
            // flag is set or not, and the method returns without reaching the sender branches.
            if (dialogBean.getType() == 4) {//插入笔记
                LinearLayout linearLayout = (LinearLayout) (LayoutInflater.from(activity).inflate(R.layout.note_replay_layout, report_linear, false));
                TextView msgTv = linearLayout.findViewById(R.id.msg_tv);
                msgTv.setText(dialogBean.getNote());
                TextView noteTime = linearLayout.findViewById(R.id.create_time_tv);
                noteTime.setText(dialogBean.getUpdated_at());
                report_linear.addView(linearLayout);
                credit = dialogBean.getUsable();
                changeCredit(credit);
                scrollBottom();
                return;
            }

            // Doctor messages never change credit; only notes and the patient's own messages carry
            // the count used here.
            if (!dialogBean.isUser()) {
                switch (dialogBean.getType()) {
                    case 1://文本
                        RelativeLayout relativeLayout = (RelativeLayout) (LayoutInflater.from(activity).inflate(R.layout.item_doctor_replay_layout, report_linear, false));
                        TextView tv = relativeLayout.findViewById(R.id.content_tv);
                        TextView timeTv = relativeLayout.findViewById(R.id.create_time_tv);
                        ImageView doctorIcon = relativeLayout.findViewById(R.id.icon_img);
                        tv.setText(dialogBean.getReply());
                        Util.loadRangleImage(doctorIcon, questionInfoAllBean.getData().getCoach().getCoachAvatarURL(), ContextCompat.getDrawable(activity, R.mipmap.default_doctor));
                        report_linear.addView(relativeLayout);
                        break;
                    case 3:
                        RelativeLayout relativeVoice = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_doctor_replay_voice_layout, report_linear, false);
                        TextView textSecondTextv = relativeVoice.findViewById(R.id.voice_second_tv);
                        ImageView voiceRedPoint = relativeVoice.findViewById(R.id.question_red_point);
                        String voiceIds = SharedPreUtil.getInstance().getVoiceIds();
                        View iconImg = relativeVoice.findViewById(R.id.icon_img);
                        Util.loadRangleImage((ImageView)iconImg, questionInfoAllBean.getData().getCoach().getCoachAvatarURL(), ContextCompat.getDrawable(activity, R.mipmap.user_default_icon));
                        TextView nodeTv = relativeVoice.findViewById(R.id.create_time_tv);
                        nodeTv.setText(dialogBean.getUpdated_at());
                        // A voice reply whose id, followed by a comma, occurs in the stored id
                        // string counts as heard, and its red dot is hidden. For example, id 12
                        // with stored "5,12," hides the dot.
                        if (voiceIds != null && voiceIds.contains(dialogBean.getDiag_id() + ",")) {
                            voiceRedPoint.setVisibility(View.INVISIBLE);
                        } else {
                            voiceRedPoint.setVisibility(View.VISIBLE);
                        }
                        // onClick reads this tag to store the id once the reply is played.
                        voiceRedPoint.setTag(dialogBean.getDiag_id());
                        LinearLayout textVoice = relativeVoice.findViewById(R.id.text_linear);
                        // Attaches a new player to this row and starts preparing it on a worker
                        // thread.
                        setAudioInfo(dialogBean.getAudio(), textSecondTextv, textVoice);
                        textVoice.setOnClickListener(this);
                        report_linear.addView(relativeVoice);
                        break;
                }
            } else {//患者提问

                if (dialogBean.getType() == 1) {//文本
                    RelativeLayout relativeLayout = (RelativeLayout) (LayoutInflater.from(activity).inflate(R.layout.item_patient_call_layout, report_linear, false));
                    TextView nameTv = relativeLayout.findViewById(R.id.user_name_tv);
                    TextView tv = relativeLayout.findViewById(R.id.content_tv);
                    TextView timeTv = relativeLayout.findViewById(R.id.create_time_tv);
                    ImageView tvicon = relativeLayout.findViewById(R.id.icon_img);
                    // The bubble shows the reply field of the message, and the box is cleared
                    // just after. Sent text therefore only appears when the server echoes it back.
                    tv.setText(dialogBean.getReply());
                    nameTv.setVisibility(View.VISIBLE);
                    tvicon.setVisibility(View.VISIBLE);
                    Util.loadRangleImage(tvicon, questionInfoAllBean.getData().getPatient().getPatientAvatarURL(), ContextCompat.getDrawable(activity, R.mipmap.user_default_icon));

                    report_linear.addView(relativeLayout);
                    askEdit.setText("");
                } else if (dialogBean.getType() == 2) {//图片
                    RelativeLayout photoLayout = (RelativeLayout) (LayoutInflater.from(activity).inflate(R.layout.item_patient_img_layout, report_linear, false));
                    ImageView imageView = photoLayout.findViewById(R.id.icon_img);
                    img = photoLayout.findViewById(R.id.content_img);
                    progressBar = photoLayout.findViewById(R.id.progress_bar);
                    progressBar.setVisibility(View.GONE);
                    Util.loadImage(img, dialogBean.getPhoto(), ContextCompat.getDrawable(activity, R.mipmap.default_pic_bg));
                    img.setTag(R.id.image_tag, dialogBean.getPhoto());
                    img.setOnClickListener(imageListener);
                    Util.loadRangleImage(imageView, questionInfoAllBean.getData().getPatient().getPatientAvatarURL(), ContextCompat.getDrawable(activity, R.mipmap.user_default_icon));

                    report_linear.addView(photoLayout);
                }
                // The server's usable count replaces the local one. For example, usable 2 on a
                // paid question keeps the box enabled with the hint "追加包剩余2条...".
                credit = dialogBean.getUsable();
                changeCredit(credit);
            }
            scrollBottom();
        }
    }

    /**
     * Fetches the record detail asynchronously. Each call also initializes the OSS manager and
     * creates the WeChat API object used later by showView. The request carries the user id, the
     * token and a Bearer authorization header. A network failure only hides the empty view and the
     * progress, with no message shown.
     */
    @Override
    public void loadData() {
        AliOssManager.getInstance().initOss(activity);
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        Request.Builder request = new Request.Builder()
                .url(Url.QUESTION_DETAIL + recordId);
        request.addHeader("user_id", String.valueOf(SharedPreUtil.getInstance().getUser().getUserId()));
        request.addHeader("token", SharedPreUtil.getInstance().getUser().getToken());
        request.addHeader("Authorization", "Bearer " + SharedPreUtil.getInstance().getUser().getToken());

        request.addHeader("occupat", "user");
        // OkHttp refuses a PUT without a body, so an empty body is given: its content type is null
        // and writeTo writes nothing.
        Request pickRequest = request.put(new RequestBody() {
            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {

            }
        }).build();
        CommonOkHttpClient.okHttpClient.newCall(pickRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        emptyView.setVisibility(View.GONE);
                        canleProgress();
                    }
                });
                LogUtil.log("e " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread before posting, since string() blocks and
                // can be consumed only once; handleJson then runs on the handler thread.
                final String result = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleJson(result);
                    }
                });
            }
        });
    }

    /**
     * Parses the detail response. The code field is always stored, but the bean is replaced and
     * displayUI called only for 200, 201, 204 and 209. Any other code leaves the previous bean and
     * views unchanged. A body that isn't valid JSON shows the "数据异常" empty message instead.
     */
    private void handleJson(String result) {
        emptyView.setVisibility(View.GONE);
        LogUtil.log("result == " + result);
        canleProgress();
        JSONObject json = null;
        try {
            json = new JSONObject(result);
            code = json.optInt("code");
            if (code == 200 || code == 204 || code == 209 || code == 201) {
                Gson gson = new Gson();
                questionInfoAllBean = gson.fromJson(result, QuestionInfoAllBean.class);
                displayUI();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.log("返回数据解析异常" + e.toString());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showEmptyMessage("数据异常");
                    canleProgress();
                }
            });

        }
    }

    /**
     * Dispatches presenter results by type, checked in order, so the BaseBean branch is reached
     * only when none of the earlier types matched. A RecordDesBean result does nothing beyond
     * hiding the progress and empty view.
     */
    @Override
    public <T> void showView(T t) {
        canleProgress();
        if (t instanceof RecordDesBean) {

        } else if (t instanceof UserIconBean) {
            UserIconBean userIcon = (UserIconBean) t;
            askImagePath = userIcon.getResult_data().getUrl();
            LogUtil.log("question pic =" + userIcon.getResult_data().getUrl());
        } else if (t instanceof AliPayBean) {
            AliPayBean aliPayBean = (AliPayBean) t;
            LogUtil.logi("alipay " + aliPayBean.getResult_data().getOrderInfo());
            alipay(aliPayBean);
        } else if (t instanceof WeiChatPayBean) {
            // Copies the server-made order fields into a WeChat PayReq, with the package value
            // fixed to "Sign=WXPay". The app is registered before sendReq hands the request to
            // WeChat.
            PayReq req = new PayReq();
            WeiChatPayBean payBean = (WeiChatPayBean) t;
            req.appId = payBean.getResult_data().getAppid();
            req.partnerId = payBean.getResult_data().getPartnerid();
            req.prepayId = payBean.getResult_data().getPrepayid();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = payBean.getResult_data().getNoncestr();
            req.timeStamp = payBean.getResult_data().getTimestamp();
            req.sign = payBean.getResult_data().getSign();
            api.registerApp("YOUR_WECHAT_APP_ID");
            api.sendReq(req);
        } else if (t instanceof BaseBean) {
            Toast.makeText(activity, "提问成功", Toast.LENGTH_SHORT).show();
        }
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Reloads the record and shows a progress dialog until handleJson or the failure path cancels
     * it.
     */
    public void refreshData() {
        loadData();
        showProgress(activity);
    }

    /**
     * Starts an Alipay payment when the order info is non-null and non-empty, and otherwise shows
     * the order-failed toast. payV2 blocks until the user finishes, so it runs on its own thread
     * and its result is handled via runOnUiThread. Only the status "9000" counts as success, and
     * it reloads the record. Any other status shows the failure toast.
     */
    private void alipay(AliPayBean aliPayBean) {
        if (aliPayBean != null && aliPayBean.getResult_data().getOrderInfo() != null &&
                !aliPayBean.getResult_data().getOrderInfo().equals("")) {
            final Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    final Map<String, String> result = alipay.payV2(aliPayBean.getResult_data().getOrderInfo(), true);
                    LogUtil.log("购买五条支付返回  " + result);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PayResult2 payResult = new PayResult2(result);
                            String resultStatus = payResult.getResultStatus();
                            if (TextUtils.equals(resultStatus, "9000")) {
                                Toast.makeText(activity, "支付成功", Toast.LENGTH_LONG).show();
                                refreshData();
                            } else {
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            Toast.makeText(activity, "订单获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Releases each player first and then empties the list, so no released player is kept for a
     * later release.
     */
    private void releaseAudioPlayers() {
        for (MediaPlayer player : mediaPlayers) {
            player.release();
        }
        mediaPlayers.clear();
    }

    private void clearReplyBottomRelative() {
        select_pic.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the header from the bean, hides every optional section, then re-shows sections by
     * code. 204 shows only the pay button, and 201 shows the doctor panel with the dialog and a
     * warning. Any other stored code shows credit and attachments; of these, 200 also shows the
     * dialog and 209 the pay button.
     */
    private void displayUI() {
        emptyView.setVisibility(View.GONE);
        Util.loadRangleImage(doctor_pic, questionInfoAllBean.getData().getCoach().getCoachAvatarURL(), ContextCompat.getDrawable(activity, R.mipmap.default_doctor));
        doctor_name.setText(questionInfoAllBean.getData().getCoach().getCoachName());
        doctor_type.setText(questionInfoAllBean.getData().getCoach().getCoachTitle());
        titleTimeTv.setText(questionInfoAllBean.getData().getCreated_at());
        title_tv.setText(String.format(Locale.getDefault(), "标题：%s", questionInfoAllBean.getData().getRecord_title()));
        name_tv.setText(questionInfoAllBean.getData().getPatient().getPatientIllness());
        patient_desc_tv.setText(questionInfoAllBean.getData().getRecord_content());
        bottomFrame.setVisibility(View.GONE);
        bottomMineAskLinear.setVisibility(View.GONE);
        photos_video_relative.setVisibility(View.GONE);
        worningLinear.setVisibility(View.GONE);

        // Type 1 hides the status text. Type 3 shows "已回复" for status 6 and "等待回拨" for any other
        // status. Other types leave the status text as it was.
        if (questionInfoAllBean.getData().getRecord_type() == 1) {
            phoneStatusTv.setVisibility(View.GONE);
        } else if (questionInfoAllBean.getData().getRecord_type() == 3) {
            phoneStatusTv.setVisibility(View.VISIBLE);
            if (questionInfoAllBean.getData().getRecord_status() == 6) {
                phoneStatusTv.setText("已回复");
            } else {
                phoneStatusTv.setText("等待回拨");
            }

        }

        // Only the pay button stays visible, and showDiglog is not called, so no dialog is built
        // and no socket is opened.
        if (code == 204) {
            pay_for_money_btn.setVisibility(View.VISIBLE);
            pay_for_money_btn.setText(questionInfoAllBean.getData().getIcon().getIconText());
            report_linear.setVisibility(View.GONE);
        } else if (code == 201) {//未审核
            bottomFrame.setVisibility(View.VISIBLE);
            showDoctorInfo();
            pay_for_money_btn.setVisibility(View.GONE);
            video_image.setVisibility(View.GONE);
            photo_linear.setVisibility(View.GONE);
            worning_tv.setVisibility(View.VISIBLE);
            report_linear.setVisibility(View.VISIBLE);
            worningLinear.setVisibility(View.VISIBLE);
            showDiglog();
        } else {
            bottomMineAskLinear.setVisibility(View.VISIBLE);
            // The record's credit becomes the starting count, later replaced by the usable field
            // of live messages.
            credit = questionInfoAllBean.getData().getCredit();
            changeCredit(credit);

            photos_video_relative.setVisibility(View.VISIBLE);
            pay_for_money_btn.setVisibility(View.GONE);
            report_linear.setVisibility(View.VISIBLE);
            photo_linear.setVisibility(View.VISIBLE);
            worning_tv.setVisibility(View.GONE);

            // Each photo becomes a 70dp square thumbnail with a 20dp right margin. Its tag is its
            // index, which picListener uses as the start page; for example, three photos get tags
            // 0, 1 and 2.
            if (questionInfoAllBean.getData().getPhoto() != null && questionInfoAllBean.getData().getPhoto().size() != 0) {
                textPhotoTv.setVisibility(View.VISIBLE);
                photo_linear.removeAllViews();
                picList.clear();
                for (int i = 0; i < questionInfoAllBean.getData().getPhoto().size(); i++) {
                    ImageView imageView = new ImageView(activity);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            (int) Util.dp2px(70, activity), (int) Util.dp2px(70, activity));
                    layoutParams.setMargins(0, 0, (int) Util.dp2px(20, activity), 0);
                    Util.loadImage(imageView, questionInfoAllBean.getData().getPhoto().get(i), ContextCompat.getDrawable(activity, R.mipmap.default_pic_bg));
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setTag(R.id.image_tag, i);
                    imageView.setOnClickListener(picListener);
                    picList.add(questionInfoAllBean.getData().getPhoto().get(i));
                    photo_linear.addView(imageView);
                }
            } else {
                textPhotoTv.setVisibility(View.GONE);
            }

            // Only the snapshot is loaded here; the player itself is set up when video_image is
            // clicked.
            if (questionInfoAllBean.getData().getVideo() != null && !questionInfoAllBean.getData().getVideo().equals("")) {
                video_image.setVisibility(View.VISIBLE);
                textVideoTv.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(questionInfoAllBean.getData().getVideo_snapshot())
                        .into(video_image);
            } else {
                textVideoTv.setVisibility(View.GONE);
                video_image.setVisibility(View.GONE);
            }

            if (code == 200) {//回复的情况
                if (questionInfoAllBean.getData().getRecord_type() == 3) {//电话提问，不能发送消息
                    ask_relative_botm.setVisibility(View.GONE);
                } else {
                    ask_relative_botm.setVisibility(View.VISIBLE);
                }

                showDiglog();

            } else if (code == 209) {//需要付款，再次解锁查看医生回复权限的情况
                ask_relative_botm.setVisibility(View.GONE);
                pay_for_money_btn.setVisibility(View.VISIBLE);
                report_linear.setVisibility(View.GONE);
                phoneStatusTv.setVisibility(View.GONE);
                pay_for_money_btn.setText(questionInfoAllBean.getData().getIcon().getIconText());
            }
        }
        // Posted through scrollBottom, so the scroll runs after the views shown above are in
        // place.
        scrollBottom();
    }

    /**
     * Rebuilds the dialog list from the record. The old players are released and the rows removed
     * first, so a reload neither duplicates rows nor keeps old players. With code 200, patient
     * pictures are shown in full and patient text rows show an avatar. With other codes, pictures
     * show a placeholder layout and text rows hide the avatar. Credit is not touched here.
     */
    private void showDiglog() {
        releaseAudioPlayers();
        report_linear.removeAllViews();
        if (questionInfoAllBean.getData().getDiags() != null && questionInfoAllBean.getData().getDiags().size() > 0) {

            for (int i = 0; i < questionInfoAllBean.getData().getDiags().size(); i++) {
                if (questionInfoAllBean.getData().getDiags().get(i).isUser()) {//患者向医生提问
                    RelativeLayout relativeLayout;
                    switch (questionInfoAllBean.getData().getDiags().get(i).getType()) {
                        case 1://文本
                            relativeLayout = (RelativeLayout) (LayoutInflater.from(activity).inflate(R.layout.item_patient_call_layout, report_linear, false));
                            TextView nameTv = relativeLayout.findViewById(R.id.user_name_tv);
                            TextView tv = relativeLayout.findViewById(R.id.content_tv);
                            TextView timeTv = relativeLayout.findViewById(R.id.create_time_tv);
                            ImageView tvicon = relativeLayout.findViewById(R.id.icon_img);
                            timeTv.setText(questionInfoAllBean.getData().getDiags().get(i).getCreated_at());
                            tv.setText(questionInfoAllBean.getData().getDiags().get(i).getReply());
                            if (code == 200) {
                                nameTv.setVisibility(View.VISIBLE);
                                tvicon.setVisibility(View.VISIBLE);
                                Util.loadRangleImage(tvicon, questionInfoAllBean.getData().getPatient().getPatientAvatarURL(), ContextCompat.getDrawable(activity, R.mipmap.user_default_icon));
                            } else {
                                nameTv.setVisibility(View.VISIBLE);
                                tvicon.setVisibility(View.GONE);
                            }

                            report_linear.addView(relativeLayout);
                            break;
                        case 2://图片
                            if (code == 200) {
                                relativeLayout = (RelativeLayout) (LayoutInflater.from(activity).inflate(R.layout.item_patient_img_layout, report_linear, false));
                                ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.icon_img);
                                ImageView imgs = (ImageView) relativeLayout.findViewById(R.id.content_img);
                                Util.loadImage(imgs, questionInfoAllBean.getData().getDiags().get(i).getPhoto(), ContextCompat.getDrawable(activity, R.mipmap.default_pic_bg));
                                imgs.setTag(R.id.image_tag, questionInfoAllBean.getData().getDiags().get(i).getPhoto());
                                imgs.setOnClickListener(imageListener);
                                Util.loadRangleImage(imageView, questionInfoAllBean.getData().getPatient().getPatientAvatarURL(), ContextCompat.getDrawable(activity, R.mipmap.user_default_icon));

                                report_linear.addView(relativeLayout);
                            } else {
                                relativeLayout = (RelativeLayout) (LayoutInflater.from(activity).inflate(R.layout.item_patient_photo_layout, report_linear, false));
                                report_linear.addView(relativeLayout);
                            }

                            break;
                    }
                } else {//医生回复患者
                    RelativeLayout relativeLayout;
                    switch (questionInfoAllBean.getData().getDiags().get(i).getType()) {
                        case 1://文本
                            relativeLayout = (RelativeLayout) (LayoutInflater.from(activity).inflate(R.layout.item_doctor_replay_layout, report_linear, false));
                            TextView tv = relativeLayout.findViewById(R.id.content_tv);
                            TextView timeTv = relativeLayout.findViewById(R.id.create_time_tv);
                            ImageView doctorIcon = relativeLayout.findViewById(R.id.icon_img);
                            timeTv.setText(questionInfoAllBean.getData().getDiags().get(i).getUpdated_at());
                            tv.setText(questionInfoAllBean.getData().getDiags().get(i).getReply());
                            Util.loadRangleImage(doctorIcon, questionInfoAllBean.getData().getCoach().getCoachAvatarURL(), ContextCompat.getDrawable(activity, R.mipmap.user_default_icon));

                            report_linear.addView(relativeLayout);
                            break;
                        case 3:
                            relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_doctor_replay_voice_layout, report_linear, false);
                            final TextView textSecondTextv = relativeLayout.findViewById(R.id.voice_second_tv);
                            ImageView voiceRedPoint = relativeLayout.findViewById(R.id.question_red_point);
                            View iconImg = relativeLayout.findViewById(R.id.icon_img);
                            String voiceIds = SharedPreUtil.getInstance().getVoiceIds();
                            Util.loadRangleImage((ImageView)iconImg, questionInfoAllBean.getData().getCoach().getCoachAvatarURL(), ContextCompat.getDrawable(activity, R.mipmap.user_default_icon));
                            TextView textTitle = relativeLayout.findViewById(R.id.create_time_tv);
                            textTitle.setText(questionInfoAllBean.getData().getDiags().get(i).getUpdated_at());
                            if (voiceIds != null && voiceIds.contains(questionInfoAllBean.getData().getDiags().get(i).getDiag_id() + ",")) {
                                voiceRedPoint.setVisibility(View.INVISIBLE);
                            } else {
                                voiceRedPoint.setVisibility(View.VISIBLE);
                            }

                            voiceRedPoint.setTag(questionInfoAllBean.getData().getDiags().get(i).getDiag_id());
                            LinearLayout textVoice = relativeLayout.findViewById(R.id.text_linear);
                            setAudioInfo(questionInfoAllBean.getData().getDiags().get(i).getAudio(), textSecondTextv, textVoice);
                            textVoice.setOnClickListener(this);
                            report_linear.addView(relativeLayout);
                            break;
                        case 4://笔记
                            LinearLayout linearLayout = (LinearLayout) (LayoutInflater.from(activity).inflate(R.layout.note_replay_layout, report_linear, false));
                            TextView msgTv = linearLayout.findViewById(R.id.msg_tv);
                            msgTv.setText(questionInfoAllBean.getData().getDiags().get(i).getNote());
                            TextView noteTime = linearLayout.findViewById(R.id.create_time_tv);
                            noteTime.setText(questionInfoAllBean.getData().getDiags().get(i).getUpdated_at());
                            report_linear.addView(linearLayout);
                            break;
                    }
                }
            }
        }

        // The live socket is opened only while the record status is not 6; status 6 hides the
        // input row and shows the past_due view.
        if (questionInfoAllBean.getData().getRecord_status() != 6) {
            connectWebSocket();
        } else {//已经回复过的情况
            if (questionInfoAllBean.getData().getRecord_status() == 6) {
                ask_relative_botm.setVisibility(View.GONE);
                rootView.findViewById(R.id.past_due).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the bottom doctor panel with the coach's avatar and name.
     */
    private void showDoctorInfo() {
        bottomFrame.setVisibility(View.VISIBLE);
        Util.loadRangleImage(doctor_bottom_icon, questionInfoAllBean.getData().getCoach().getCoachAvatarURL(), ContextCompat.getDrawable(activity, R.mipmap.default_doctor));
        doctor_bottom_name.setText(questionInfoAllBean.getData().getCoach().getCoachName());
    }

    /**
     * When flag is set, only a toast is shown. Otherwise error code 53 shows the timeout view, and
     * every other code shows the error view plus a short toast.
     */
    @Override
    public void showError(int errorCode, String errJson) {
        canleProgress();
        if (flag) {
            Toast.makeText(activity, errJson, Toast.LENGTH_LONG).show();
        } else {
            if (errorCode == 53) {
                showTimeOut();
            } else {
                showErrorMsg(errJson);
                Toast.makeText(activity, errJson, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void finishedLoad() {
        canleProgress();
    }

    /**
     * One switch serves the layout's views, the payment popup's buttons and the voice rows created
     * at runtime, all of which register this fragment as listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_image://视频
                // Sets up the player with the record's video URL and empty titles only when the
                // snapshot is clicked.
                videoController.setVisibility(View.VISIBLE);
                videoController.setUp(questionInfoAllBean.getData().getVideo(), "", "", activity);
                break;
            // Retries the detail load from the empty view.
            case R.id.empty_view:
                showProgressBar();
                loadData();
                break;
            case R.id.shou_btn:
                // Collapsing fixes the panel at 60dp, and expanding lets it wrap its content; the
                // button label switches to match.
                if (isShowing) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            Util.dp2px_int(60, activity));
                    linearPatientInfo.setLayoutParams(layoutParams);
                    shouBtn.setText("展开详情");
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearPatientInfo.setLayoutParams(layoutParams);
                    shouBtn.setText("收起详情");
                }
                isShowing = !isShowing;
                break;
            case R.id.content_relative:
                videoController.setVisibility(View.GONE);
                JCVideoPlayer.releaseAllVideos();
                LogUtil.log(" content_relative");
                break;
            // A price of exactly "-1.00" shows the "暂未开通" toast and opens nothing. Any other price
            // is parsed with Float.valueOf, so "29.90" becomes 29.9f, and a non-numeric value
            // throws NumberFormatException. The payment screen also gets pay_flag 2, the record
            // title and the record id.
            case R.id.pay_for_money_btn://支付问问题的钱
                Intent intent = new Intent(context, PaymentActivity.class);
                String price = questionInfoAllBean.getData().getIcon().getPrice();
                if (price.equals("-1.00")) {
                    Toast.makeText(activity, "暂未开通", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("pay_price", Float.valueOf(price));
                intent.putExtra("pay_flag", 2);
                intent.putExtra("coach_name", questionInfoAllBean.getData().getRecord_title());
                intent.putExtra(QUESTION_ID, questionInfoAllBean.getData().getRecord_id());
                context.startActivity(intent);
                break;
            case R.id.bottom_ask_btn:
                Intent patientIntent = new Intent(activity, AddPatientActivity.class);
                patientIntent.putExtra(AddPatientActivity.TAG, 1);
                activity.startActivity(patientIntent);
                break;
            // Opens the payment-method popup at the bottom of the screen.
            case R.id.cancle_ask_tv:
                showPopWindow();
                break;
            case R.id.cancel_btn:
                popupWindow.dismiss();
                break;
            // Requests an order for the record's coach; the presenter returns a WeiChatPayBean to
            // showView, which launches WeChat pay.
            case R.id.weichat_pay:
                Map<String, String> weichatMap = new HashMap<>();
                weichatMap.put("coachId", String.valueOf(questionInfoAllBean.getData().getCoach().getCoachId()));
                presenter.postData(Url.GET_WEICHAT_PAY_ORDER_FOR_FIVE_URL, weichatMap, WeiChatPayBean.class);
                showProgress(activity);
                popupWindow.dismiss();
                break;
            // The presenter returns an AliPayBean to showView, which calls alipay with it.
            case R.id.alipay:
                Map<String, String> map = new HashMap<>();
                map.put("coachId", String.valueOf(questionInfoAllBean.getData().getCoach().getCoachId()));
                presenter.postData(Url.GET_WEICHAT_PAY_ORDER_FORGOODS_FIVE_URL, map, AliPayBean.class);
                showProgress(activity);
                popupWindow.dismiss();
                break;
            // Same gate as text sending: free questions always reach the picker, while paid ones
            // need credit above zero.
            case R.id.select_pic:
                if (questionInfoAllBean.getData().isFree()) {
                    activity.selectPic();
                } else if (credit > 0) {
                    activity.selectPic();
                } else {
                    Toast.makeText(activity, "请购买追问包", Toast.LENGTH_SHORT).show();
                }
                break;
            // Plays a voice reply. The red dot is hidden and its id is stored, so the reply counts
            // as heard even when nothing plays. An empty duration means the player never finished
            // preparing, so nothing starts, and a player that is already playing is left alone.
            case R.id.text_linear:
                audioAnimationImg = v.findViewById(R.id.voice_animation_img);
                ImageView voiceRedPoint = v.findViewById(R.id.question_red_point);
                voiceRedPoint.setVisibility(View.INVISIBLE);
                SharedPreUtil.getInstance().putVoiceId(voiceRedPoint.getTag() + "");
                TextView textSecondTextv = v.findViewById(R.id.voice_second_tv);
                final MediaPlayer mediaPlayer = (MediaPlayer) v.getTag();
                if (textSecondTextv.getText().toString().equals("")) {
                    LogUtil.logw("语音时长为0");
                } else {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        playAudioAnimation(audioAnimationImg);
                    }
                }
                break;


        }
    }

    /**
     * The popup and its content are built once and reused. Its three buttons send their clicks
     * back to onClick, where each one dismisses it.
     */
    private void showPopWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(activity);
        }
        if (linearLayout == null) {
            linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pay_layout, (ViewGroup) rootView, false);
            linearLayout.findViewById(R.id.weichat_pay).setOnClickListener(this);
            linearLayout.findViewById(R.id.alipay).setOnClickListener(this);
            linearLayout.findViewById(R.id.cancel_btn).setOnClickListener(this);
        }

        popupWindow.setContentView(linearLayout);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens the full photo list at the clicked thumbnail's index, rebuilding the URL list from the
     * bean on every click.
     */
    private View.OnClickListener picListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag(R.id.image_tag);
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < questionInfoAllBean.getData().getPhoto().size(); i++) {
                urls.add(questionInfoAllBean.getData().getPhoto().get(i));
            }
            LogUtil.log("图片地址 " + urls.size());

            Util.showPicList(activity, (ArrayList<String>) urls, pos);
        }
    };

    private View.OnClickListener patientOneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            String picUrl = (String) v.getTag();

            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(picUrl);
            //set picture config
            PictureConfig config = new PictureConfig.Builder()
                    .setListData(imageList)        //pass data to picture activity
                    .setPosition(0)                 //pass position which page to show
                    .needDownload(false)            //pass true if need download image to sdcard
                    .setDownloadPath("pictureviewer") //pass download path
                    .needDownload(true)
                    .setIsShowNumber(true)
                    .build();
            ImagePagerActivity.startActivity(activity, config);

        }
    };

    /**
     * Runs showAskImg again with the same mResults, which adds another picture row and starts a
     * new upload.
     */
    private View.OnClickListener reSendMsg = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAskImg();
        }
    };

    /**
     * 追问图片
     */
    public void showAskImg() {
        // A null OSS client shows the "暂时不能发送图片" toast instead. Otherwise the local picture is
        // added at once as a patient row with a spinner, and the upload starts. On success a type
        // 2 message with the uploaded URL is sent over the socket, and the matching reply is
        // handled in onTextMessage while isSendPic is set. On failure the flag is cleared and the
        // row's warning icon becomes a retry button.
        if ((oss = AliOssManager.getInstance().getOss()) != null) {
            if (mResults.size() == 0) {
                return;
            }
            isSendPic = true;
            final String path = mResults.get(0).getPath();
            RelativeLayout photoLayout = (RelativeLayout) (LayoutInflater.from(activity).inflate(R.layout.item_patient_img_layout, report_linear, false));
            ImageView imageView = photoLayout.findViewById(R.id.icon_img);
            img = photoLayout.findViewById(R.id.content_img);
            warningImg = photoLayout.findViewById(R.id.warning_img);
            progressBar = photoLayout.findViewById(R.id.progress_bar);
            progressBar.setVisibility(View.VISIBLE);
            Util.loadImage(img, path, ContextCompat.getDrawable(activity, R.mipmap.default_pic_bg));
            img.setTag(R.id.image_tag, path);
            img.setOnClickListener(imageListener);
            Util.loadRangleImage(imageView, questionInfoAllBean.getData().getPatient().getPatientAvatarURL(), ContextCompat.getDrawable(activity, R.mipmap.user_default_icon));
            report_linear.addView(photoLayout);

            scrollBottom();

            // The object key is built from Constant.todays() and Constant.secondTime(), with a
            // fixed prefix and a .jpg suffix, and the same key forms the picture URL sent
            // afterwards.
            final String objectkey = Constant.todays() + "/gushitong" + Constant.secondTime() + ".jpg";
            PutObjectRequest put = new PutObjectRequest(Constant.bucketName, objectkey, path);
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });
            // The OSS SDK calls these methods off the main thread. The success path only sends
            // over the socket, and the failure path posts its view changes to the handler.
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    LogUtil.log("UploadSuccess");
                    LogUtil.log(" OSS 图片地址为 " + Constant.ENDPOINT + "/" + objectkey);
                    type = "2";
                    DialogBean dialogBean = new DialogBean();
                    dialogBean.setPhoto(Constant.ENDPOINT + "/" + objectkey);
                    dialogBean.setUser_id(SharedPreUtil.getInstance().getUser().getUserId());
                    dialogBean.setDiag_id(recordId);
                    dialogBean.setType(2);
                    dialogBean.setUser(true);
                    dialogBean.setUser_name(questionInfoAllBean.getData().getPatient().getPatientName());

                    Gson gson = new Gson();
                    String msg = gson.toJson(dialogBean);
                    mWebSocket.sendText(msg);
                    LogUtil.logi("患者发出的消息" + msg);
                    refrashFlag = 1;
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        LogUtil.log(serviceException.getErrorCode());
                        LogUtil.log(serviceException.getRequestId());
                        LogUtil.log(serviceException.getHostId());
                        LogUtil.log(serviceException.getRawMessage());
                    }

                    // Cleared here so the next message of the patient's own goes to
                    // addDoctorDialog as a normal row.
                    isSendPic = false;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            canleProgress();
                            if (progressBar != null) {
                                progressBar.setVisibility(View.INVISIBLE);
                            }

                            if (warningImg != null) {
                                warningImg.setVisibility(View.VISIBLE);
                                warningImg.setOnClickListener(reSendMsg);
                            }
                        }
                    });
                }
            });
        } else {
            Toast.makeText(activity, "暂时不能发送图片", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The tag holds one picture URL or local path, and the viewer opens with just that image.
     */
    private View.OnClickListener imageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String imgUrl = (String) v.getTag(R.id.image_tag);

            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(imgUrl);

            Util.showPicList(activity, imageList, 0);
        }
    };

    /**
     * Posted rather than run directly, so the scroll happens after the work that added the rows
     * has finished.
     */
    private void scrollBottom() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
