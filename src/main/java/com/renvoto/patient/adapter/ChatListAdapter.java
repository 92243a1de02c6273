/*
 * Drives a RecyclerView chat thread from one list of NewMsgBean messages, with each message mapped
 * by its usermark to a patient-style or doctor-style row. addHistory puts older pages at the top,
 * while addChatData and receiveData append messages at the bottom, and each change is followed by
 * the matching notify call. Binding fills text, picture or audio content according to msgtype.
 * Each audio row owns a MediaPlayer stored as its tag and prepared asynchronously, and one shared
 * AnimationDrawable animates whichever voice row is playing. Callers register a bind listener,
 * fired when the last sent message's position is bound, and an image click listener for picture
 * messages.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.NewMsgBean;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatListAdapter extends RecyclerView.Adapter {


    public static final int SYSTEM = 0;
    public static final int MEDIA = 4;

    /**
     * Row view types; getViewType only ever yields PATIENT_VIEW, DOCTOR_VIEW or SYSTEM_VIEW.
     */
    private static final int PATIENT_VIEW = 1;
    private static final int DOCTOR_VIEW = 2;
    private static final int SYSTEM_VIEW = 3;
    private static final int CLERK_VIEW = 4;
    /**
     * Values compared against NewMsgBean.msgtype to choose what a row shows.
     */
    private static final int TEXT = 1;
    private static final int PICTURE = 2;
    private static final int AUDIO = 3;
    private List<NewMsgBean> allDataList;
    private Context context;
    private LayoutInflater inflater;
    RequestOptions requestOptions;
    /**
     * The message last passed to addChatData; its position field decides when the bind listener
     * fires.
     */
    private NewMsgBean sendMsg;
    /**
     * Created on the first audio click and shared by every audio row, so starting one row moves
     * the animation to that row.
     */
    private AnimationDrawable frameAnim;
    public interface BindViewHolderListener {
        void viewCreateListener(int position);
    }

    public interface ImageClickListener {
        void imgClick(View image);
    }

    private BindViewHolderListener onBindViewHolderListener;
    private ImageClickListener imageListener;

    public void setOnBindViewHolderListener(BindViewHolderListener onBindViewHolderListener) {
        this.onBindViewHolderListener = onBindViewHolderListener;
    }

    public void setImageListener(ImageClickListener imageListener) {
        this.imageListener = imageListener;
    }

    /**
     * Returns the adapter's own list, so changes made through it are not followed by any notify
     * call.
     */
    public List<NewMsgBean> getAllDataList() {
        return allDataList;
    }

    public ChatListAdapter(Context context) {
        this.context = context;
        allDataList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // Center-inside loading with default_pic_bg as both placeholder and error image.
        requestOptions = RequestOptions.centerInsideTransform()
                .placeholder(ContextCompat.getDrawable(context, R.mipmap.default_pic_bg))
                .error(ContextCompat.getDrawable(context, R.mipmap.default_pic_bg));
    }


    /**
     * Replaces the list reference without notifying; later appends and the first-load check in
     * addHistory act on this list.
     */
    public void setDatas(List<NewMsgBean> allDataList) {
        this.allDataList = allDataList;
    }


    public void addHistory(List<NewMsgBean> list) {
        // An empty list means a first load, so everything is added with a full refresh. Otherwise
        // the older page goes on top; for example, with 20 shown and 10 loaded, items 0 to 9 are
        // inserted and the old ones shift to 10 to 29.
        if (allDataList.size() == 0) {  //如果是第一次进来
            allDataList.addAll(list);
            notifyDataSetChanged();
        } else {       //如果是上拉加载
            allDataList.addAll(0, list);
            notifyItemRangeInserted(0, list.size());
        }
    }

    public void addChatData(NewMsgBean msgBean) {
        sendMsg = msgBean;
        // The count taken before adding is the new item's index; for example, with 5 items the
        // message lands at 5 and the range (5, 1) is rebound.
        int start = getItemCount();
        allDataList.add(msgBean);
        notifyItemInserted(start);
        notifyItemRangeChanged(start, getItemCount() - start);
    }

    public void receiveData(NewMsgBean msgBean) {
        int start = getItemCount();
        allDataList.add(msgBean);
        notifyItemInserted(start);
        notifyItemRangeChanged(start, getItemCount() - start);
    }

    @Override
    public int getItemViewType(int position) {
        // usermark must not be null, since switching on a null String throws NullPointerException.
        return getViewType(allDataList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // CLERK_VIEW reuses the doctor layout; any other type gets an empty placeholder view that
        // binding leaves untouched.
        switch (viewType) {
            case PATIENT_VIEW:
                RelativeLayout patientLayout = (RelativeLayout) inflater.inflate(R.layout.item_patient_call_layout, parent, false);
                return new ChatPatientViewHolder(patientLayout);
            case DOCTOR_VIEW:
                RelativeLayout doctorLayout = (RelativeLayout) inflater.inflate(R.layout.item_doctor_replay_layout, parent, false);

                return new ChatDoctorViewHolder(doctorLayout);
            case CLERK_VIEW:
                RelativeLayout clerkLayout = (RelativeLayout) inflater.inflate(R.layout.item_doctor_replay_layout, parent, false);

                return new ChatDoctorViewHolder(clerkLayout);
        }
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The listener must be set before any message is sent through addChatData, because it is
        // called whenever the sent message's row is bound.
        if (sendMsg != null && position == sendMsg.position) {
            onBindViewHolderListener.viewCreateListener(position);
        }


        NewMsgBean model = allDataList.get(position);
        LogUtil.log("position   " + position);
        switch (getViewType(model)) {

            case PATIENT_VIEW:
                // Text messages show the text and its side image and hide the picture view; the
                // progress bar shows while isShowingProgress is set.
                if (model.msgtype == TEXT) {
                    ChatPatientViewHolder patientHolder = (ChatPatientViewHolder) holder;
                    patientHolder.text.setVisibility(View.VISIBLE);
                    patientHolder.imgCon.setVisibility(View.VISIBLE);
                    patientHolder.text.setText(model.content);
                    patientHolder.nameText.setText(model.username);
                    patientHolder.iconImg.setVisibility(View.VISIBLE);
                    patientHolder.img.setVisibility(View.GONE);
                    patientHolder.timeText.setText(model.created_at);
                    if (model.isShowingProgress) {
                        patientHolder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        patientHolder.progressBar.setVisibility(View.INVISIBLE);
                    }
                    Util.loadRangleImage(patientHolder.iconImg, model.avatar, ContextCompat.getDrawable(context, R.mipmap.user_default_icon));


                } else if (model.msgtype == PICTURE) {
                    ChatPatientViewHolder patientHolder = (ChatPatientViewHolder) holder;
                    patientHolder.text.setVisibility(View.GONE);
                    patientHolder.imgCon.setVisibility(View.GONE);
                    patientHolder.img.setVisibility(View.VISIBLE);
                    patientHolder.nameText.setText(model.username);
                    patientHolder.timeText.setText(model.created_at);
                    String temp;
                    // While progress shows, the image comes from content; once it is done, it
                    // comes from photo_urls.
                    if (model.isShowingProgress) {
                        temp = model.content;
                        patientHolder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        temp = model.photo_urls;
                        patientHolder.progressBar.setVisibility(View.INVISIBLE);
                    }
                    // The source is kept on the view under image_tag so the image listener can
                    // read it from the clicked view.
                    patientHolder.img.setTag(R.id.image_tag, temp);
                    Util.loadImage(patientHolder.img, temp, ContextCompat.getDrawable(context, R.mipmap.default_image));
                    // Requires setImageListener to have been called before picture rows are bound.
                    patientHolder.img.setOnClickListener((view) -> imageListener.imgClick(view));


                    Util.loadRangleImage(patientHolder.iconImg, model.avatar, ContextCompat.getDrawable(context, R.mipmap.user_default_icon));
                }

                break;

            //护士信息也是使用医生的样式展示
            case DOCTOR_VIEW:

                // Avatar, time and name are set for every doctor-style row; TEXT shows the text
                // block and AUDIO shows the audio block.
                ChatDoctorViewHolder doctorHolder = (ChatDoctorViewHolder) holder;

                Util.loadRangleImage(doctorHolder.iconImg, model.avatar, ContextCompat.getDrawable(context, R.mipmap.default_doctor));
                doctorHolder.timeText.setText(model.created_at);
                doctorHolder.nameText.setText(model.username);
                if (model.msgtype == TEXT) {
                    doctorHolder.relativeLayout.setVisibility(View.VISIBLE);
                    doctorHolder.audioRe.setVisibility(View.GONE);
                    doctorHolder.text.setText(model.content);
                } else if (model.msgtype == AUDIO) {//语音
                    doctorHolder.relativeLayout.setVisibility(View.GONE);
                    doctorHolder.audioRe.setVisibility(View.VISIBLE);
                    // The audio URL is taken from video_urls.
                    setAudioInfo(model.video_urls, doctorHolder.secondTv, doctorHolder.audioRe);
                }


                break;

            // System rows and the SYSTEM value bind nothing.
            case SYSTEM_VIEW:

            case SYSTEM:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return allDataList.size();
    }

    /**
     * Two steps: usermark "user" maps to 0 and then PATIENT_VIEW, "coach" maps to 1 and "clerk" to
     * 2, both then DOCTOR_VIEW, and any other mark falls through -1 to SYSTEM_VIEW.
     */
    private int getViewType(NewMsgBean chatModel) {
        int viewType = -1;
        switch (chatModel.usermark) {
            case "user":
                viewType = 0;
                break;

            case "clerk":
                viewType = 2;
                break;

            case "coach":
                viewType = 1;
                break;
        }
        switch (viewType) {
            case 0:
                viewType = PATIENT_VIEW;
                break;
            case 1:
            case 2:
                viewType = DOCTOR_VIEW;
                break;
            default:
                viewType = SYSTEM_VIEW;
        }
        return viewType;
    }


    /**
     * Holds the patient row's views, looked up once when the row is created.
     */
    private class ChatPatientViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView text, timeText;
        ImageView iconImg, img, imgCon;
        ProgressBar progressBar;

        ChatPatientViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.user_name_tv);
            text = (TextView) itemView.findViewById(R.id.content_tv);
            timeText = (TextView) itemView.findViewById(R.id.create_time_tv);
            iconImg = (ImageView) itemView.findViewById(R.id.icon_img);
            progressBar = (ProgressBar) itemView.findViewById(R.id.process);
            img = (ImageView) itemView.findViewById(R.id.content_img);
            imgCon = (ImageView) itemView.findViewById(R.id.img_con);
        }


    }

    /**
     * Holds the doctor-style row's views; img is the unread red point.
     */
    private class ChatDoctorViewHolder extends RecyclerView.ViewHolder {
        TextView text, timeText, secondTv;
        ImageView iconImg, img;
        LinearLayout linearLayout;
        RelativeLayout relativeLayout, audioRe;
        TextView nameText;

        ChatDoctorViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.content_tv);
            timeText = (TextView) itemView.findViewById(R.id.create_time_tv);
            iconImg = (ImageView) itemView.findViewById(R.id.icon_img);
            img = (ImageView) itemView.findViewById(R.id.question_red_point);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.text_linear);
            secondTv = (TextView) itemView.findViewById(R.id.voice_second_tv);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.text_rel);
            audioRe = (RelativeLayout) itemView.findViewById(R.id.audio_relative);
            nameText = (TextView) itemView.findViewById(R.id.user_name_tv);

        }


    }

    /**
     * A recycled row may still hold a MediaPlayer from its previous message, so that player is
     * released before a new one takes its place.
     */
    public void setAudioInfo(String url, final TextView second, final RelativeLayout audio) {
        LogUtil.logi("视频地址为  " + url);

        if (audio.getTag() instanceof MediaPlayer) {
            ((MediaPlayer) audio.getTag()).release();
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // On completion the shared animation stops and the voice icon goes back to its still
        // image.
        mediaPlayer.setOnCompletionListener((mp) -> {
            LogUtil.logw("播放完成");
            frameAnim.stop();
            audio.findViewById(R.id.voice_animation_img).setBackgroundResource(R.mipmap.question_voice3);
        });
        // The row stays disabled until preparation finishes, so a click cannot start a player that
        // is not ready.
        audio.setEnabled(false);
        mediaPlayer.setOnPreparedListener((mp) ->
        {
            // Shows the duration, formatted by Util.formatTime, followed by a double-prime mark.
            second.setText(String.format(Locale.getDefault(), "%s″", Util.formatTime(mp.getDuration())));
            audio.setEnabled(true);
        });


        // playAudioAnimation gets the player back from this tag.
        audio.setTag(mediaPlayer);
        audio.setOnClickListener((view) ->
        {

            playAudioAnimation(view);

        });
        // If setDataSource throws, prepareAsync is never called, the stack trace is printed, and
        // the row stays disabled.
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles playback for the clicked audio row, whose tag must be the MediaPlayer set in
     * setAudioInfo.
     */
    private void playAudioAnimation(View view) {
        if (frameAnim == null) {
            frameAnim = (AnimationDrawable) context.getResources().getDrawable(R.drawable.voice_anim);
        }
        MediaPlayer mp = (MediaPlayer) view.getTag();
        // Starting playback swaps in the animation and hides the red point, which is looked up in
        // the row's parent and so requires that parent to be a LinearLayout.
        if (!mp.isPlaying()) {
            view.findViewById(R.id.voice_animation_img).setBackground(frameAnim);
            ((LinearLayout) view.getParent()).findViewById(R.id.question_red_point).setVisibility(View.GONE);
            frameAnim.start();
            mp.start();
        } else {
            // Pausing and seeking to 0 acts as a stop, so the next click plays from the start.
            mp.pause();
            mp.seekTo(0);
            frameAnim.stop();
            view.findViewById(R.id.voice_animation_img).setBackgroundResource(R.mipmap.question_voice3);

        }
    }
}
