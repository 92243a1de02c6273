/*
 * Shows one question thread as a list of ApplysBean entries, with each entry drawn either as a
 * question header card or as a chat row. The choice comes from the entry's itemType: exactly 0
 * gives the header, any other value gives a row. A header card carries the question text plus an
 * optional video block and photo strip. A row goes on the left when userId is empty and on the
 * right otherwise, and its content is shown as text or as an image depending on msgtype. Entries
 * arrive through addData (appended), addHeaderData (put at the top) or addList (a page prepended
 * and forced to row type), and getApplys hands out the same backing list.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.renvoto.patient.MyQuestionVideoPalyActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.QuestionMsgBean;
import com.renvoto.patient.utils.GlideUtils;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ImChatAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private Context context;
    /**
     * Backing list in display order: adapter position n is always index n, and index 0 is the top
     * row.
     */
    private List<QuestionMsgBean.ResultDataBean.ApplysBean> applys;

    public ImChatAdapter(Context context) {
        this.context = context;
        applys = new ArrayList<>();
    }

    /**
     * Appends at the end and notifies only that slot; with 3 entries, the new one lands at index
     * 3. itemType is left as the caller set it, so the caller's value picks header or row.
     */
    public void addData(QuestionMsgBean.ResultDataBean.ApplysBean bean) {
        applys.add(bean);
        notifyItemInserted(applys.size() - 1);
    }

    /**
     * Inserts at index 0 and refreshes everything, because every earlier entry shifts down by one
     * position. The header layout is used only if this bean's itemType is 0.
     */
    public void addHeaderData(QuestionMsgBean.ResultDataBean.ApplysBean bean) {
        applys.add(0, bean);
        notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field, so inside this method a bare applys is the incoming page
     * and this.applys is the backing list. The old size is captured first to choose which notify
     * call to make.
     */
    public void addList(List<QuestionMsgBean.ResultDataBean.ApplysBean> applys) {
        int size = this.applys.size();
        for (QuestionMsgBean.ResultDataBean.ApplysBean i : applys) {
            // Forcing itemType 1 makes every prepended entry a chat row, never a header card.
            i.setItemType(1);
        }
        // The incoming order is kept and placed before the existing entries: existing [A,B] plus
        // incoming [X,Y] gives [X,Y,A,B].
        this.applys.addAll(0, applys);
        // An empty list gets a full refresh; otherwise the incoming count, 2 in the example above,
        // is reported as inserted starting at position 0.
        if (size == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(0, applys.size());
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only an itemType of exactly 0 selects the header; 1, as set by addList, or any other
        // value selects the row layout.
        if (applys.get(position).getItemType() == 0) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder class created here must match the cast in onBindViewHolder, which relies on
        // the same getItemViewType result for the position.
        if (viewType == VIEW_TYPE_HEADER) {
            View v = LayoutInflater.from(context).inflate(R.layout.im_chat_header,parent,false);
            return new ViewHeaderHolder(v);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.im_chat_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputing the view type here keeps the cast in line with the holder that
        // onCreateViewHolder built for this position.
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            //提问的
            ViewHeaderHolder viewHeaderHolder = (ViewHeaderHolder) holder;
            QuestionMsgBean.ResultDataBean.ApplysBean bean = applys.get(position);
            viewHeaderHolder.questions_time.setText(bean.getCreatedAt());
            viewHeaderHolder.p_name.setText(bean.getName());
            GlideUtils.loadCircleHeader(context, bean.getAvatar(), viewHeaderHolder.p_header);
            viewHeaderHolder.questions_content.setText(bean.getContent());
            //判断有没有视频
            if (!TextUtils.isEmpty(bean.getVideo())) {
                viewHeaderHolder.questions_video_ly.setVisibility(View.VISIBLE);
                viewHeaderHolder.pv_name.setText(bean.getName());
                GlideUtils.loadCircleHeader(context, bean.getAvatar(), viewHeaderHolder.pv_header);
                // The snapshot URL, not the video itself, fills the preview image.
                Glide.with(context)
                        .load(bean.getVideoSnapshot())
                        .into(viewHeaderHolder.questions_video);
                // The listener is replaced on every bind and captures this bean, so tapping a
                // recycled view plays the current entry's video through the "video_url" extra.
                viewHeaderHolder.questions_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //播放地址
                        Intent intent = new Intent(context, MyQuestionVideoPalyActivity.class);
                        intent.putExtra("video_url", bean.getVideo());
                        context.startActivity(intent);
                    }
                });
            } else {
                viewHeaderHolder.questions_video_ly.setVisibility(View.GONE);
            }
            //判断有没有图片
            if (bean.getPhoto() != null && bean.getPhoto().size() > 0) {
                viewHeaderHolder.questions_pic_ly.setVisibility(View.VISIBLE);
                viewHeaderHolder.pc_name.setText(bean.getName());
                GlideUtils.loadCircleHeader(context, bean.getAvatar(), viewHeaderHolder.pc_header);
                // Clearing first stops thumbnails from earlier binds piling up in a reused strip.
                viewHeaderHolder.photo_linear.removeAllViews();
                for (int i = 0; i < bean.getPhoto().size(); i++) {
                    ImageView imageView = new ImageView(context);
                    // Each thumbnail is a 70dp square with a 20dp right margin, laid out in photo
                    // order.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) Util.dp2px(70, context), (int) Util.dp2px(70, context));
                    layoutParams.setMargins(0,0,(int) Util.dp2px(20,context),0);
                    Util.loadImage(imageView,bean.getPhoto().get(i), ContextCompat.getDrawable(context,R.mipmap.default_pic_bg));
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The tag stores the thumbnail's index, so tapping the third thumbnail opens
                    // the preview at index 2 of the full list.
                    imageView.setTag(R.id.image_tag,i);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int index = (int) view.getTag(R.id.image_tag);
                            // The preview gets every photo URL of this bean, so the user can swipe
                            // from the tapped one to the others.
                            List<String> imageUrls = new ArrayList<>();
                            for (int j =0;j<bean.getPhoto().size();j++){
                                imageUrls.add(bean.getPhoto().get(j));
                            }
                            LogUtil.log("图片地址 "+imageUrls.size());
                            ImagePreview
                                    .getInstance()
                                    .setContext(context)
                                    .setIndex(index)
                                    .setImageList(imageUrls)
                                    .start();
                        }
                    });
                    viewHeaderHolder.photo_linear.addView(imageView);
                }
            } else {
                viewHeaderHolder.questions_pic_ly.setVisibility(View.GONE);
            }
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            QuestionMsgBean.ResultDataBean.ApplysBean bean = applys.get(position);
            // An empty or null userId puts the message on the left; any non-empty value puts it on
            // the right. Exactly one of doctor_ly and userLy is visible after each bind.
            if (TextUtils.isEmpty(bean.getUserId())) {
                //医生回复的消息
                viewHolder.doctor_ly.setVisibility(View.VISIBLE);
                viewHolder.userLy.setVisibility(View.GONE);
                viewHolder.nickTv.setText(bean.getName());
                viewHolder.timeTv.setText(bean.getCreatedAt());
                // Msgtype 1 shows content as text, 2 treats content as an image URL, and any other
                // value falls back to text. Each branch sets the visibility of both the text and
                // the image view, because holders are reused across message kinds.
                GlideUtils.loadCircleHeader(context, bean.getAvatar(), viewHolder.headrIv);
                //判断是文字还是图片
                if (bean.getMsgtype() == 1) {
                    //文字消息
                    viewHolder.contentTv.setVisibility(View.VISIBLE);
                    viewHolder.contentIv.setVisibility(View.GONE);
                    viewHolder.contentTv.setText(bean.getContent());
                } else if (bean.getMsgtype() == 2) {
                    //图片消息
                    viewHolder.contentTv.setVisibility(View.GONE);
                    viewHolder.contentIv.setVisibility(View.VISIBLE);
                    // Content is passed as the image URL, and tapping the image previews that
                    // single URL.
                    GlideUtils.loadCourseImage(context, bean.getContent(), viewHolder.contentIv);
                    //点击监听大图查看
                    viewHolder.contentIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImagePreview
                                    .getInstance()
                                    .setContext(context)
                                    .setImage(bean.getContent())
                                    .start();
                        }
                    });

                } else {
                    //其他类型按文字显示
                    viewHolder.contentTv.setVisibility(View.VISIBLE);
                    viewHolder.contentIv.setVisibility(View.GONE);
                    viewHolder.contentTv.setText(bean.getContent());
                }
            } else {
                //我发的消息
                viewHolder.doctor_ly.setVisibility(View.GONE);
                viewHolder.userLy.setVisibility(View.VISIBLE);
                viewHolder.user_nick.setText(bean.getName());
                viewHolder.user_time.setText(bean.getCreatedAt());
                GlideUtils.loadCircleHeader(context, bean.getAvatar(), viewHolder.user_header);
                // The right side follows the same msgtype rules as the left side, using its own
                // set of views.
                if (bean.getMsgtype() == 1) {
                    //文字消息
                    viewHolder.user_content.setVisibility(View.VISIBLE);
                    viewHolder.user_contentIv.setVisibility(View.GONE);
                    viewHolder.user_content.setText(bean.getContent());
                } else if (bean.getMsgtype() == 2) {
                    //图片消息
                    viewHolder.user_content.setVisibility(View.GONE);
                    viewHolder.user_contentIv.setVisibility(View.VISIBLE);
                    // Same as the left side: content is the image URL, and tapping it opens a
                    // single-image preview.
                    GlideUtils.loadCourseImage(context, bean.getContent(), viewHolder.user_contentIv);
                    //点击监听大图查看
                    viewHolder.user_contentIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImagePreview
                                    .getInstance()
                                    .setContext(context)
                                    .setImage(bean.getContent())
                                    .start();
                        }
                    });
                } else {
                    //其他类型按文字显示
                    viewHolder.user_content.setVisibility(View.VISIBLE);
                    viewHolder.user_contentIv.setVisibility(View.GONE);
                    viewHolder.user_content.setText(bean.getContent());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is just the entry count; the header card is one of the entries, not an extra
        // row.
        return applys.size();
    }

    /**
     * Returns the live backing list rather than a copy, so callers that change it must notify the
     * adapter themselves.
     */
    public List<QuestionMsgBean.ResultDataBean.ApplysBean> getApplys(){
        return applys;
    }

    /**
     * Holds both the left and right view sets from im_chat_item; binding toggles which set is
     * visible instead of using separate layouts.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout doctor_ly;
        TextView timeTv;
        TextView nickTv;
        LinearLayout contentLy;
        TextView contentTv;
        ImageView contentIv;
        ImageView headrIv;
        //右边显示的
        LinearLayout userLy;
        TextView user_time;
        TextView user_nick;
        LinearLayout user_contentLy;
        TextView user_content;
        ImageView user_contentIv;
        ImageView user_header;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            doctor_ly = itemView.findViewById(R.id.doctor_ly);
            timeTv = itemView.findViewById(R.id.timeTv);
            nickTv = itemView.findViewById(R.id.nickTv);
            contentLy = itemView.findViewById(R.id.contentLy);
            contentTv = itemView.findViewById(R.id.contentTv);
            contentIv = itemView.findViewById(R.id.contentIv);
            headrIv = itemView.findViewById(R.id.headrIv);

            userLy = itemView.findViewById(R.id.userLy);
            user_time = itemView.findViewById(R.id.user_time);
            user_nick = itemView.findViewById(R.id.user_nick);
            user_contentLy = itemView.findViewById(R.id.user_contentLy);
            user_content = itemView.findViewById(R.id.user_content);
            user_contentIv = itemView.findViewById(R.id.user_contentIv);
            user_header = itemView.findViewById(R.id.user_header);
        }
    }

    /**
     * Holds the question card views from im_chat_header: base question fields, the video block
     * (pv_*) and the photo block (pc_*), each with its own name and avatar views.
     */
    class ViewHeaderHolder extends RecyclerView.ViewHolder {

        LinearLayout questions_info_ly;
        TextView questions_time;
        LinearLayout photo_linear;
        TextView p_name;
        TextView questions_content;
        ImageView p_header;
        RelativeLayout questions_video_ly;
        TextView pv_name;
        ImageView questions_video;
        ImageView pv_header;
        RelativeLayout questions_pic_ly;
        TextView pc_name;
        ImageView pc_header;

        public ViewHeaderHolder(@NonNull View itemView) {
            super(itemView);
            questions_info_ly = itemView.findViewById(R.id.questions_info_ly);
            questions_time = itemView.findViewById(R.id.questions_time);
            photo_linear = itemView.findViewById(R.id.photo_linear);
            p_name = itemView.findViewById(R.id.p_name);
            questions_content = itemView.findViewById(R.id.questions_content);
            p_header = itemView.findViewById(R.id.p_header);
            questions_video_ly = itemView.findViewById(R.id.questions_video_ly);
            pv_name = itemView.findViewById(R.id.pv_name);
            questions_video = itemView.findViewById(R.id.questions_video);
            pv_header = itemView.findViewById(R.id.pv_header);
            questions_pic_ly = itemView.findViewById(R.id.questions_pic_ly);
            pc_name = itemView.findViewById(R.id.pc_name);
            pc_header = itemView.findViewById(R.id.pc_header);
        }
    }
}
