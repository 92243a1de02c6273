/*
 * Runs the chat for one question record between the patient and a coach. setViewID reads the
 * record id. loadData registers the new-message listener and requests the question details.
 * showView then starts loading history pages from the server and, when the details carry code 1,
 * logs into the IM service with the identity and signature they return. History pages, live
 * messages from the coach, and the user's own sent text or image messages all go into one adapter,
 * and each sent message is also posted to the server. msgId holds the paging cursor, and whether
 * it is empty decides the first-load progress dialog and the first-load scroll to the bottom.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvoto.patient.adapter.ImChatAdapter;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.bean.QuestionDelBean;
import com.renvoto.patient.bean.QuestionMsgBean;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.DateUtil;
import com.renvoto.patient.utils.GlideEngine;
import com.renvoto.patient.utils.SPUtils;
import com.renvoto.patient.view.BaseTitleBar;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyQuestionImActivity extends BaseFragmentActivity implements View.OnClickListener, LoadDataContract.View {

    private BaseTitleBar titleBar;

    private RecyclerView imRecyclerView;
    private LinearLayoutManager layoutManager;
    private ImChatAdapter imChatAdapter;

    private LoadDataContract.Presenter presenter;

    /**
     * Question record id from the "record_id" extra, defaulting to 0. It is sent as "id" in the
     * detail, history and read requests and as "questionId" when saving a message.
     */
    private  int recordId;
    /**
     * Number of history messages asked for in each history request.
     */
    private int pageSize = 10;

    private QuestionDelBean questionDelBean;

    /**
     * userID and userSig are the IM login identity and signature. Both are filled from the
     * question details just before loginIm runs.
     */
    private String userID = "";
    private String userSig = "";
    /**
     * Stays empty until the details load. While it is empty the send button refuses to send, and
     * the listener drops incoming messages whose sender is not this id.
     */
    private String receiver_userID = "";//接受人id
    private EditText send_text_view;
    private Button send_button;
    /**
     * History paging cursor. Empty means the next request is for the first page, which also
     * controls the progress dialog in loadData and the delayed scroll to the last item.
     */
    private String msgId = "";

    /**
     * Starts true. It becomes false once the whole history is loaded, which is what stops the
     * top-of-list scroll listener from requesting more pages.
     */
    private boolean isCompleted = true;//是否还有未拉取的历史消息

    private ImageView add_pic_img; //图片按钮

    //选择的图片---本地
    public ArrayList<LocalMedia> mResults;

    public static final int REQUEST_CODE = 25;

    /**
     * Set when a scroll-triggered history request starts. It is cleared on every history response
     * or error, so only one such request is pending at a time.
     */
    private boolean isSlideTop;//是否滑动到最顶部

    private String patientId;





    @Override
    public int setViewID() {
        // The record id is read here so that getQuestionDel and getQusetionHistoryMsg have it when
        // they build their requests.
        recordId = getIntent().getIntExtra("record_id",0);
        presenter = new LoadDataPresenter(this);
        return R.layout.activity_my_question_im;
    }

    @Override
    public void initView() {
        titleBar = rootView.findViewById(R.id.base_action_bar);
        titleBar.setTitleName("咨询");

        imRecyclerView = rootView.findViewById(R.id.imRecyclerView);

        layoutManager = new LinearLayoutManager(this);


        imRecyclerView.setLayoutManager(layoutManager);

        imChatAdapter = new ImChatAdapter(this);
        imRecyclerView.setAdapter(imChatAdapter);


        send_text_view = rootView.findViewById(R.id.send_text_view);
        send_button = rootView.findViewById(R.id.send_button);
        send_button.setOnClickListener(this);

        add_pic_img = rootView.findViewById(R.id.add_pic_img);//加入图片
        add_pic_img.setOnClickListener(this);




    }



    @Override
    public void setListener() {
        titleBar.setLeftImageIsShow(true);
        titleBar.setLeftImageListener(this, R.drawable.top_back);

        imRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A page is requested when the first visible item is position 0, more history may
                // remain, and no scroll load is pending. isSlideTop is set first so repeated
                // scroll-state callbacks do not send duplicate requests.
                boolean isTop = layoutManager.findFirstVisibleItemPosition() == 0;
                if (isTop&&isCompleted&&!isSlideTop){
                    isSlideTop = true;
                    getQusetionHistoryMsg();
                }
            }

        });
    }

    @Override
    public void loadData() {
        // The progress dialog is shown only while no history page has been loaded yet.
        // canleProgress in showView or showError hides it.
        if (TextUtils.isEmpty(msgId)){
            showProgress(this);
        }
        // The listener is registered before login happens, and onDestroy removes this same
        // instance.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(v2TIMAdvancedMsgListener);

        getQuestionDel();
    }



    @Override
    public void finishedLoad() {

    }


    /**
     * 数据显示
     * @param data
     * @param <T>
     */
    @Override
    public <T> void showView(T data) {
        // Details response. The first history request goes out right away with the current cursor.
        // If the code is 1, the patient id, both IM identities and the signature are stored and
        // login starts. Any other code shows the server's message.
        if (data instanceof QuestionDelBean){
            questionDelBean = (QuestionDelBean) data;
            getQusetionHistoryMsg();
            if (questionDelBean==null||questionDelBean.getResult_data()==null) return;
            if (questionDelBean.getCode()==1){

                patientId = questionDelBean.getResult_data().getPatient().getPatientId();

                userID = questionDelBean.getResult_data().getPatient().getIdentifier();
                userSig = questionDelBean.getResult_data().getUserSig();
                receiver_userID = questionDelBean.getResult_data().getCoach().getIdentifier();
                loginIm();
            }
            else Toast.makeText(getApplicationContext(),questionDelBean.getMessage(),Toast.LENGTH_SHORT).show();
        }

        // History response. Items go to the adapter, the cursor advances, and the header item is
        // added once the adapter holds the full history.
        if (data instanceof QuestionMsgBean){
            QuestionMsgBean msgBean = (QuestionMsgBean) data;
            if (msgBean.getCode()==1){
                if (msgBean.getResult_data()!=null){

                    int total = msgBean.getResult_data().getTotal();
                    //聊天记录
                    if (msgBean.getResult_data().getApplys().size()>0){

                        // When a page has more than 6 items, the list is stacked from the end so
                        // it anchors at the bottom. Setting the layout manager again applies that
                        // change.
                        if (msgBean.getResult_data().getApplys().size()>6){
                            layoutManager.setStackFromEnd(true);//显示到最底部
                            imRecyclerView.setLayoutManager(layoutManager);
                        }


                        imChatAdapter.addList(msgBean.getResult_data().getApplys());
                        // On the first page only, the list scrolls to the last item after 1
                        // second, which gives the newly added rows time to lay out.
                        if (TextUtils.isEmpty(msgId)){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (imRecyclerView.getLayoutManager()!=null)
                                        imRecyclerView.scrollToPosition(imChatAdapter.getItemCount()-1);

                                }
                            },1000);
                        }

                        //判断拉取消息是否已经全部完毕
                        if (imChatAdapter.getApplys().size()>=total) {
                            //加入头信息
                            if (questionDelBean!=null){
                                // The header item has itemType 0 and is built from the question
                                // details: the original question text, photo, video and the
                                // patient's name and avatar. For example, with total 25 and
                                // pageSize 10, the third page brings the adapter to 25 items, so
                                // the header is added and paging stops.
                                QuestionMsgBean.ResultDataBean.ApplysBean applysBean = new QuestionMsgBean.ResultDataBean.ApplysBean();
                                applysBean.setItemType(0);
                                applysBean.setName(questionDelBean.getResult_data().getPatient().getPatientName());
                                applysBean.setUserId(questionDelBean.getResult_data().getPatient().getPatientId());
                                applysBean.setCreatedAt(questionDelBean.getResult_data().getCreatedAt());
                                applysBean.setAvatar(questionDelBean.getResult_data().getPatient().getPatientAvatarURL());
                                applysBean.setContent(questionDelBean.getResult_data().getRecordContent());
                                applysBean.setVideo(questionDelBean.getResult_data().getVideo());
                                applysBean.setPhoto(questionDelBean.getResult_data().getPhoto());
                                applysBean.setVideoSnapshot(questionDelBean.getResult_data().getVideoSnapshot());
                                imChatAdapter.addHeaderData(applysBean);

                            }

                            // From here on, scrolling to the top no longer requests more history.
                            isCompleted = false;
                        }
                        else {
                            isCompleted = true;
                        }

                        // The id of the first item in this page becomes the cursor for the next
                        // request.
                        msgId = msgBean.getResult_data().getApplys().get(0).getId();
                    }
                    else {
                        // An empty page means there is no more history, so only the question
                        // header is added. isCompleted is cleared only when the details have
                        // already arrived.
                        if (questionDelBean!=null){
                            QuestionMsgBean.ResultDataBean.ApplysBean applysBean = new QuestionMsgBean.ResultDataBean.ApplysBean();
                            applysBean.setItemType(0);
                            applysBean.setName(questionDelBean.getResult_data().getPatient().getPatientName());
                            applysBean.setUserId(questionDelBean.getResult_data().getPatient().getPatientId());
                            applysBean.setCreatedAt(questionDelBean.getResult_data().getCreatedAt());
                            applysBean.setAvatar(questionDelBean.getResult_data().getPatient().getPatientAvatarURL());
                            applysBean.setContent(questionDelBean.getResult_data().getRecordContent());
                            applysBean.setVideo(questionDelBean.getResult_data().getVideo());
                            applysBean.setPhoto(questionDelBean.getResult_data().getPhoto());
                            applysBean.setVideoSnapshot(questionDelBean.getResult_data().getVideoSnapshot());
                            imChatAdapter.addHeaderData(applysBean);
                            isCompleted = false;
                        }
                    }




                }
                // Allows the next scroll-triggered load for any code-1 response, even one with no
                // result data.
                isSlideTop = false;
            }
            else {
                isSlideTop = false;
                Toast.makeText(getApplicationContext(),msgBean.getMessage(),Toast.LENGTH_SHORT).show();
            }
            // One second after each history response, the stored "iminit" flag is set to "0". The
            // message listener ignores new messages while that flag is "1".
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SPUtils.putString(MyQuestionImActivity.this,"iminit","0");
                }
            },1000);

        }
        // Hides the progress dialog for both response types.
        canleProgress();
    }

    @Override
    public void showError(int code, String msg) {
        // Resets the same state as a history response: it hides the dialog, allows another scroll
        // load, and clears the "iminit" flag after 1 second.
        canleProgress();
        isSlideTop = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SPUtils.putString(MyQuestionImActivity.this,"iminit","0");
            }
        },1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // left_image is the title bar's back button, which setListener attaches to this
            // listener.
            case R.id.left_image:
                finish();
                break;
            case R.id.questions_video:
                // Opens the player screen with the video URL taken from the loaded question
                // details.
                Intent intent = new Intent(MyQuestionImActivity.this,MyQuestionVideoPalyActivity.class);
                intent.putExtra("video_url",questionDelBean.getResult_data().getVideo());
                startActivity(intent);
                break;
            case R.id.send_button:
                // Sending needs the coach identity from the details, so nothing is sent before
                // they load.
                if (TextUtils.isEmpty(receiver_userID)){
                    Toast.makeText(getApplicationContext(),"发送消息失败,接收者为空",Toast.LENGTH_SHORT).show();
                    return;
                }

                String content = send_text_view.getText().toString().trim();
                if (!TextUtils.isEmpty(content)){

                    // The button stays disabled until a callback runs, so a second tap cannot send
                    // the same text twice.
                    send_button.setEnabled(false);
                    //发送消息
                    V2TIMManager.getInstance().sendC2CTextMessage(content, receiver_userID, new V2TIMValueCallback<V2TIMMessage>() {
                        @Override
                        public void onSuccess(V2TIMMessage v2TIMMessage) {
                            Log.v("tangcy","发送文本消息成功");
                            // After a successful send, the text is saved to the server with
                            // msgtype "1", the input is cleared, and the message is added as
                            // itemType 1, msgtype 1. Its timestamp is in seconds, so it is
                            // multiplied by 1000 to get milliseconds before formatting.
                            saveMsg(content,"1");
                            send_text_view.setText("");
                            QuestionMsgBean.ResultDataBean.ApplysBean applysBean = new QuestionMsgBean.ResultDataBean.ApplysBean();
                            applysBean.setAvatar(v2TIMMessage.getFaceUrl());
                            applysBean.setName(v2TIMMessage.getNickName());
                            applysBean.setUserId(v2TIMMessage.getUserID());
                            applysBean.setContent(v2TIMMessage.getTextElem().getText());
                            applysBean.setCreatedAt(DateUtil.timestampToDate(v2TIMMessage.getTimestamp()*1000));
                            applysBean.setMsgtype(1);
                            applysBean.setItemType(1);
                            imChatAdapter.addData(applysBean);
                            if (imRecyclerView.getLayoutManager()!=null)
                                imRecyclerView.getLayoutManager().scrollToPosition(imChatAdapter.getItemCount()-1);

                            send_button.setEnabled(true);
                        }

                        @Override
                        public void onError(int i, String s) {
                            // On failure the button is re-enabled and the typed text stays in the
                            // box, so the user can retry.
                            send_button.setEnabled(true);
                            Toast.makeText(getApplicationContext(),"发送消息失败"+i+"-"+s,Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else {
                    Toast.makeText(getApplicationContext(),"发送内容不能为空",Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.add_pic_img://加入图片消息
                // Opens a gallery for images only, with a single pick and preview. The choice
                // comes back to onActivityResult with REQUEST_CODE.
                PictureSelector.create(MyQuestionImActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .previewImage(true)
                        .forResult(REQUEST_CODE);
                break;
        }
    }

    /**
     * 用户登录
     */
    private void loginIm(){
        // Uses the identity and signature from the details. Success is only logged, and failure
        // shows the error code and text.
        V2TIMManager.getInstance().login(userID, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.v("tangcy","登录聊天室成功");
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(MyQuestionImActivity.this,"登录聊天室失败"+i+"-"+s,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 接收新消息监听
     */
    V2TIMAdvancedMsgListener v2TIMAdvancedMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {
            super.onRecvNewMessage(v2TIMMessage);
            // While the stored flag is "1", incoming messages are dropped without being shown or
            // reported as read.
            String iminit = SPUtils.getString(MyQuestionImActivity.this,"iminit");
            Log.v("tangcy","eeeeeeeeeeeeeeeeee"+iminit);
            if (iminit.equals("1")) return;
            // Only messages whose sender is the coach loaded from the details are handled.
            if (!receiver_userID.equals(v2TIMMessage.getUserID())) return;


            // Incoming items record the sender with setCoachId, while the user's own sent items
            // use setUserId.
            if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT){ //接收到text消息
                Log.v("tangcy","收到文本消息");
                QuestionMsgBean.ResultDataBean.ApplysBean applysBean = new QuestionMsgBean.ResultDataBean.ApplysBean();
                applysBean.setAvatar(v2TIMMessage.getFaceUrl());
                applysBean.setName(v2TIMMessage.getNickName());
                applysBean.setCoachId(v2TIMMessage.getUserID());
                applysBean.setContent(v2TIMMessage.getTextElem().getText());
                applysBean.setCreatedAt(DateUtil.timestampToDate(v2TIMMessage.getTimestamp()*1000));
                applysBean.setMsgtype(1);
                applysBean.setItemType(1);
                imChatAdapter.addData(applysBean);
                if (imRecyclerView.getLayoutManager()!=null)
                    imRecyclerView.getLayoutManager().scrollToPosition(imChatAdapter.getItemCount()-1);

            }
            else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {//接收到图片消息

                Log.v("tangcy","收到图片消息");
                QuestionMsgBean.ResultDataBean.ApplysBean applysBean = new QuestionMsgBean.ResultDataBean.ApplysBean();
                applysBean.setAvatar(v2TIMMessage.getFaceUrl());
                applysBean.setName(v2TIMMessage.getNickName());
                applysBean.setCoachId(v2TIMMessage.getUserID());
                // For an incoming image, the URL of the first entry in the image list becomes the
                // content, with msgtype 2. The scroll waits 1 second so the image row can lay out.
                List<V2TIMImageElem.V2TIMImage> imageList = v2TIMMessage.getImageElem().getImageList();
                String url = imageList.get(0).getUrl();
                applysBean.setContent(url);
                applysBean.setCreatedAt(DateUtil.timestampToDate(v2TIMMessage.getTimestamp()*1000));
                applysBean.setMsgtype(2);
                applysBean.setItemType(1);
                imChatAdapter.addData(applysBean);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (imRecyclerView.getLayoutManager()!=null)
                            imRecyclerView.getLayoutManager().scrollToPosition(imChatAdapter.getItemCount()-1);

                    }
                },1000);


            }
            // A read report is sent for every message from the coach that passes the flag check,
            // including element types other than text and image.
            saveMessageRead();
        }

        @Override
        public void onRecvMessageRevoked(String msgId, V2TIMUserFullInfo operateUser, String reason) {
            super.onRecvMessageRevoked(msgId, operateUser, reason);
        }

        @Override
        public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> list) {
            super.onRecvC2CReadReceipt(list);

        }
    };



    /**
     * 获取问题详情
     */
    private void getQuestionDel(){
        // Requests the question details, and the result comes back through showView as a
        // QuestionDelBean.
        Map<String,String> map = new HashMap<>();
        map.put("id",String.valueOf(recordId));

        presenter.getData(Url.GET_QUESTION_DETAIL,map,QuestionDelBean.class);
    }

    /**
     * 获取历史消息记录
     */
    private  void getQusetionHistoryMsg(){
        // msgId is empty for the first page and otherwise holds the id of the first item of the
        // previous page.
        Map<String,String> map = new HashMap<>();
        map.put("id",String.valueOf(recordId));
        map.put("msgId",msgId);
        map.put("pageSize",String.valueOf(pageSize));
        presenter.getData(Url.GET_QUESTION_HISTORY_MSG,map,QuestionMsgBean.class);
    }

    /**
     * 保存信息
     * @param msgtype
     */
    private void saveMsg(String content,String msgtype){
        // Posts a sent message as a raw body. msgtype "1" carries the text and "2" carries the
        // uploaded image URL. patientId comes from the question details.
        Map<String,Object> map = new HashMap<>();
        map.put("patientId",patientId);
        map.put("msgtype",msgtype);
        map.put("content",content);
        map.put("questionId",String.valueOf(recordId));

        presenter.postRaw(Url.POST_SAVE_RECORD,map,BaseBean.class);
    }

    /**
     * 上传已读
     */
    private void saveMessageRead(){
        // Reports the record as read, and the result comes back through showView as a BaseBean.
        Map<String,String> map = new HashMap<>();
        map.put("id",String.valueOf(recordId));
        presenter.getData(Url.GET_SAVE_READ,map,BaseBean.class);
    }


    /**
     * 回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the image picker are handled, and only the first selected path is
        // sent.
        if (requestCode==REQUEST_CODE){
            mResults = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
            if (mResults!=null&&mResults.size()>0){
                sendPicMsg(mResults.get(0).getPath());//发送图片

            }
        }
    }

    /**
     * 发送图片
     * @param localPath
     */
    private void sendPicMsg(String localPath){

        //创建图片消息
        V2TIMMessage  v2TIMImageMessage  = V2TIMManager.getMessageManager().createImageMessage(localPath);
        //发送图片消息
        V2TIMManager.getMessageManager().sendMessage(
                v2TIMImageMessage, receiver_userID, null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    // After the upload, the URL of the first image entry is saved to the server
                    // with msgtype "2" and added to the list. The scroll waits 1.5 seconds.
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        List<V2TIMImageElem.V2TIMImage>  imageList = v2TIMMessage.getImageElem().getImageList();
                        String url = imageList.get(0).getUrl();
                        Log.v("tangcy","图片消息发送成功"+url);
                        saveMsg(url,"2");
                        QuestionMsgBean.ResultDataBean.ApplysBean applysBean = new QuestionMsgBean.ResultDataBean.ApplysBean();

                        applysBean.setAvatar(v2TIMMessage.getFaceUrl());
                        applysBean.setName(v2TIMMessage.getNickName());
                        applysBean.setUserId(v2TIMMessage.getUserID());
                        applysBean.setContent(url);
                        applysBean.setCreatedAt(DateUtil.timestampToDate(v2TIMMessage.getTimestamp()*1000));
                        applysBean.setMsgtype(2);
                        applysBean.setItemType(1);
                        imChatAdapter.addData(applysBean);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (imRecyclerView.getLayoutManager()!=null)
                                    imRecyclerView.getLayoutManager().scrollToPosition(imChatAdapter.getItemCount()-1);

                            }
                        },1500);
                    }

                    @Override
                    public void onError(int i, String s) {
                        // A failed image send is logged and shown to the user. Nothing is added to
                        // the list and nothing is stored on the server.
                        Log.v("tangcy","图片消息发送失败"+i+"-"+s);
                        Toast.makeText(getApplicationContext(),"发送图片失败"+i+"-"+s,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onProgress(int i) {

                    }
                }
        );



    }


    public void removeNewMsgListener(){
        // Removes the listener instance that loadData registered, so no new messages reach a
        // destroyed screen.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(v2TIMAdvancedMsgListener);
    }

    @Override
    protected void onDestroy() {
        // Posts the home-refresh event before the listener is removed and the activity is torn
        // down.
        EventBus.getDefault().post(new EventCenter.refresHome());//刷新首页
        removeNewMsgListener();
        super.onDestroy();
    }
}
