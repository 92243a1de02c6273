/*
 * Displays one previously submitted phase feedback record as a read-only form. initView wires the
 * title bar, presenter and inflater, and shows the submission time from the "date" extra. loadData
 * asks the presenter for a PhaseBean using the "gid" extra and shows a progress dialog, which
 * finishedLoad dismisses. showView hands the bean to createQuestions, which walks each part and
 * each question in it and appends a header plus type-specific widgets to questionsLinear,
 * restoring the stored answers with the inputs made non-editable. Type-5 questions also build
 * demo-photo rows per answer into workoutpicsMap and show the rows for the selected answer in a
 * fresh workout_Linear.
 */
package com.renvoto.patient;

import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.base.BaseBindingActivity;
import com.renvoto.patient.bean.PhaseAnswerBean;
import com.renvoto.patient.bean.PhaseBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements LoadDataContract.View so the presenter created in initView can deliver results,
 * errors and load completion back to this screen.
 */
public class PhaseHistoryInfoActivity extends BaseBindingActivity implements LoadDataContract.View, View.OnClickListener {
    private LinearLayout questionsLinear;
    private BaseTitleBar baseTitleBar;
    LayoutInflater layoutInflater;
    LoadDataPresenter presenter;
    /**
     * Container for the photo rows of the most recent type-5 question; createQuestions reassigns
     * it per such question, and createWorkoutPhotos fills whichever instance the field holds at
     * that moment.
     */
    private LinearLayout workout_Linear;
    /**
     * Maps an answer_id to the inflated demo-photo rows for that answer, filled by
     * createWorkoutPhotosMap; one map serves all type-5 questions, so a repeated answer_id
     * replaces the earlier rows.
     */
    private Map<Integer, List<ConstraintLayout>> workoutpicsMap;
    /**
     * Text size in sp, the unit TextView.setTextSize(float) uses, for radio and checkbox options.
     */
    private int optionTextSize = 18;
    private String gid;

    @Override
    public void initView() {
        baseTitleBar = findViewById(R.id.base_title_bar);
        questionsLinear = findViewById(R.id.questions_linear);
        baseTitleBar.setTitleName("阶段反馈详情");
        // Registers this activity as the listener; onClick below finishes the screen when the id
        // is R.id.left_image.
        baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);
        presenter = new LoadDataPresenter(this);
        layoutInflater = LayoutInflater.from(this);
        // Starts as a placeholder container that is never attached; createQuestions swaps in a new
        // one for each type-5 question before adding it to the form.
        workout_Linear = new LinearLayout(this);
        workout_Linear.setOrientation(LinearLayout.VERTICAL);
        workoutpicsMap = new HashMap<>();
        TextView tips = findViewById(R.id.tips);
        // A missing "date" extra is concatenated as the text null.
        tips.setText("本次提交时间 " + getIntent().getStringExtra("date"));
    }

    @Override
    public void setListener() {
    }

    @Override
    public void loadData() {
        // The gid extra is appended as a query parameter, and the bean class tells the presenter
        // what type to parse the reply into, which showView then checks.
        presenter.getData(Url.PHASE_HISTORY_INFO + "?gid=" + getIntent().getStringExtra("gid"), null, PhaseBean.class);
        // The dialog stays up until the presenter calls finishedLoad.
        showProgressBar(this, "加载中...");
    }

    @Override
    public int setViewID() {
        return R.layout.activity_phase_history_info;
    }

    @Override
    public <T> void showView(T result) {
        // Results of any other type are ignored, which leaves the form empty.
        if (result instanceof PhaseBean)
            createQuestions((PhaseBean) result);
    }

    @Override
    public void showError(int code, String msg) {
        // Only shows the message; no form is built for this load.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishedLoad() {
        disMissDialog();
    }


    /**
     * Builds the whole form in one pass; calling it again would append a second copy, since
     * questionsLinear is never cleared here.
     */
    private void createQuestions(PhaseBean bean) {
        // questionsParams (15dp sides, 10dp top and bottom) is one LayoutParams object shared by
        // every question title and text box below.
        LinearLayout.LayoutParams questionsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        questionsParams.topMargin = Util.dp2px_int(10f, this);
        questionsParams.leftMargin = Util.dp2px_int(15f, this);
        questionsParams.rightMargin = Util.dp2px_int(15f, this);
        questionsParams.bottomMargin = Util.dp2px_int(10f, this);
        // Option rows use 20dp side margins; the first option of a radio group takes the _TOP
        // variant and later ones take this one, both built with the same margins here.
        LinearLayout.LayoutParams questionsParams_gravity = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        questionsParams_gravity.leftMargin = Util.dp2px_int(20f, this);
        questionsParams_gravity.rightMargin = Util.dp2px_int(20f, this);
        LinearLayout.LayoutParams questionsParams_gravity_TOP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        questionsParams_gravity_TOP.leftMargin = Util.dp2px_int(20f, this);
        questionsParams_gravity_TOP.rightMargin = Util.dp2px_int(20f, this);
        // Outer loop: one centred grey header per part, followed by that part's questions in list
        // order.
        for (int i = 0; i < bean.getResult_data().getInfo().size(); i++) {
            TextView textView = new TextView(this);
            textView.setText(bean.getResult_data().getInfo().get(i).getPartTitle());
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_4a));
            textView.setTextSize(14);
            textView.setPadding(0, Util.dp2px_int(10f, this), 0, Util.dp2px_int(10f, this));
            textView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f6));

            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.topMargin = Util.dp2px_int(15f, this);
            layoutParams2.bottomMargin = Util.dp2px_int(15f, this);
            textView.setLayoutParams(layoutParams2);
            questionsLinear.addView(textView);
            for (int j = 0; j < bean.getResult_data().getInfo().get(i).getList().size(); j++) {
                // The type picks the widget: 1 text box, 2 single choice, 3 multiple choice, 4
                // image slots, 5 single choice with demo photos; any other type is skipped, title
                // included.
                int type = bean.getResult_data().getInfo().get(i).getList().get(j).getType();
                switch (type) {
                    case 1://填空
                        TextView textView1 = new TextView(this);
                        textView1.setText(bean.getResult_data().getInfo().get(i).getList().get(j).getContent());
                        textView1.setTextColor(ContextCompat.getColor(this, R.color.color_21));
                        textView1.setTextSize(18);
                        textView1.getPaint().setFakeBoldText(true);
                        textView1.setLayoutParams(questionsParams);
                        questionsLinear.addView(textView1);
                        EditText editText = new EditText(this);
                        editText.setHint("请填写不适症状");
                        // The height is in raw pixels, so the box's physical size varies with
                        // screen density.
                        editText.setHeight(400);
                        editText.setGravity(Gravity.TOP);
                        // Shows the first answer entry's text; an empty answer list leaves the box
                        // blank.
                        if (bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().size() > 0)
                            editText.setText(bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(0).getText());
                        // Disabled so the stored answer can be read but not edited.
                        editText.setEnabled(false);
                        editText.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_amount_layout));
                        editText.setLayoutParams(questionsParams);
                        questionsLinear.addView(editText);
                        break;
                    case 2:
                        TextView textView2 = new TextView(this);
                        textView2.setText(bean.getResult_data().getInfo().get(i).getList().get(j).getContent());
                        textView2.setTextColor(ContextCompat.getColor(this, R.color.color_21));
                        textView2.setTextSize(18);
                        textView2.getPaint().setFakeBoldText(true);
                        textView2.setLayoutParams(questionsParams);
                        questionsLinear.addView(textView2);
                        // The group is only for display; setClickable(false) on each button below
                        // keeps a tap from changing the shown selection.
                        RadioGroup radioGroup1 = new RadioGroup(this);
                        radioGroup1.setOrientation(RadioGroup.VERTICAL);
                        for (int k = 0; k < bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().size(); k++) {
                            RadioButton rb = new RadioButton(radioGroup1.getContext());
                            if (k != 0)
                                rb.setLayoutParams(questionsParams_gravity);
                            else
                                rb.setLayoutParams(questionsParams_gravity_TOP);
                            rb.setText(bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(k).getContent());
                            rb.setTextSize(optionTextSize);
                            rb.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_amount_layout));
                            rb.setTextColor(ContextCompat.getColor(this, R.color.color_10));
                            // Options whose isSelected flag is true are shown pre-checked.
                            if (bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(k).isSelected()) {
                                rb.setChecked(true);
                            }
                            rb.setClickable(false);
                            radioGroup1.addView(rb);
                        }
                        questionsLinear.addView(radioGroup1);
                        break;
                    case 3:
                        TextView textView3 = new TextView(this);
                        textView3.setText(bean.getResult_data().getInfo().get(i).getList().get(j).getContent());
                        textView3.setTextColor(ContextCompat.getColor(this, R.color.color_21));
                        textView3.setTextSize(18);
                        textView3.getPaint().setFakeBoldText(true);
                        textView3.setLayoutParams(questionsParams);
                        questionsLinear.addView(textView3);
                        // Unlike type 2, these checkboxes go straight into questionsLinear with no
                        // group, so several can show as checked at once.
                        for (int k = 0; k < bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().size(); k++) {
                            CheckBox rb = new CheckBox(this);
                            rb.setLayoutParams(questionsParams_gravity);
                            rb.setTextSize(optionTextSize);
                            rb.setTextColor(ContextCompat.getColor(this, R.color.color_10));
                            rb.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_amount_layout));
                            rb.setText(bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(k).getContent());
                            rb.setClickable(false);
                            if (bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(k).isSelected()) {
                                rb.setChecked(true);
                            }

                            LogUtil.logi("content   "+bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(k).getContent());
                            questionsLinear.addView(rb);
                        }
                        break;
                    case 4:
                        TextView textView4 = new TextView(this);
                        textView4.setText(bean.getResult_data().getInfo().get(i).getList().get(j).getContent());
                        textView4.setTextColor(ContextCompat.getColor(this, R.color.color_21));
                        textView4.setTextSize(18);
                        textView4.getPaint().setFakeBoldText(true);
                        textView4.setLayoutParams(questionsParams);
                        questionsLinear.addView(textView4);
                        // Inflated against questionsLinear so it gets that parent's layout params,
                        // but not attached; it is added at the end of this case.
                        ConstraintLayout constraintLayout = (ConstraintLayout) layoutInflater.inflate(R.layout.phase_images_layout, questionsLinear, false);
                        ImageView image1 = constraintLayout.findViewById(R.id.one_image);
                        image1.setOnClickListener(picSelectListener);
                        ImageView image2 = constraintLayout.findViewById(R.id.two_image);
                        image2.setOnClickListener(picSelectListener);
                        ImageView image3 = constraintLayout.findViewById(R.id.three_image);
                        image3.setOnClickListener(picSelectListener);
                        // Only the first answer's imageAr is read; slot n loads entry n when that
                        // entry exists and is non-null. Example: a list of two URLs fills the
                        // first two slots and leaves the third as inflated.
                        if (bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().size() > 0) {
                            if (bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(0).getImageAr().size() > 0&&bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(0).getImageAr().get(0)!=null) {
                                Util.loadRoundedCorners(image1, bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(0).getImageAr().get(0));
                            }
                            if (bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(0).getImageAr().size() > 1&&bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(0).getImageAr().get(1)!=null) {
                                Util.loadRoundedCorners(image2, bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(0).getImageAr().get(1));
                            }
                            if (bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(0).getImageAr().size() > 2&&bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(0).getImageAr().get(2)!=null) {
                                Util.loadRoundedCorners(image3, bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(0).getImageAr().get(2));
                            }
                        }
                        questionsLinear.addView(constraintLayout);
                        break;
                    case 5:
                        TextView textView5 = new TextView(this);
                        textView5.setText(bean.getResult_data().getInfo().get(i).getList().get(j).getContent());
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.color_21));
                        textView5.setTextSize(18);
                        textView5.getPaint().setFakeBoldText(true);
                        textView5.setLayoutParams(questionsParams);
                        questionsLinear.addView(textView5);
                        RadioGroup radioGroup = new RadioGroup(this);
                        radioGroup.setOnCheckedChangeListener(photosListener);
                        radioGroup.setOrientation(RadioGroup.VERTICAL);
                        // Holds the answer_id of the checked option; it stays 0 when no option is
                        // selected.
                        int id = 0;
                        for (int k = 0; k < bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().size(); k++) {
                            RadioButton rb = new RadioButton(radioGroup.getContext());
                            if (k != 0)
                                rb.setLayoutParams(questionsParams_gravity);
                            else
                                rb.setLayoutParams(questionsParams_gravity_TOP);
                            // Button ids are the option indexes 0..n-1, which photosListener
                            // compares with the checked id it receives.
                            rb.setId(k);
                            rb.setTextSize(optionTextSize);
                            rb.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_amount_layout));
                            rb.setTextColor(ContextCompat.getColor(this, R.color.color_10));
                            rb.setText(bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(k).getContent());
                            if (bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(k).isSelected()) {
                                rb.setChecked(true);
                                id = bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(k).getAnswer_id();
                            }
                            rb.setClickable(false);
                            radioGroup.addView(rb);
                        }
                        // Builds the rows for every option of this question, keyed by answer_id,
                        // before the selected option's rows are looked up below.
                        createWorkoutPhotosMap(bean.getResult_data().getInfo().get(i).getList().get(j));
                        questionsLinear.addView(radioGroup);
                        TextView textView6 = new TextView(this);
                        textView6.setText("上传关节活动照片（请先选择疾病部位）");
                        textView6.setTextColor(ContextCompat.getColor(this, R.color.color_21));
                        textView6.setTextSize(18);
                        textView6.getPaint().setFakeBoldText(true);
                        textView6.setLayoutParams(questionsParams);
                        questionsLinear.addView(textView6);
                        // Each type-5 question gets its own workout_Linear, since a view can have
                        // only one parent; workoutpicsMap is shared across questions.
                        workout_Linear = new LinearLayout(this);
                        workout_Linear.setOrientation(LinearLayout.VERTICAL);
                        questionsLinear.addView(workout_Linear);
                        // Shows the rows for the checked option's answer_id. Example: with no
                        // option selected, id is 0, so rows appear only if some answer has
                        // answer_id 0; otherwise the lookup returns null and the container stays
                        // empty.
                        createWorkoutPhotos(workoutpicsMap.get(id));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * On a selection change, finds the button whose id equals the checked id and, if that button's
     * tag is non-null, treats the tag as an answer_id and shows its rows from workoutpicsMap.
     */
    private RadioGroup.OnCheckedChangeListener photosListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            for (int k = 0; k < radioGroup.getChildCount(); k++) {
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(k);
                if (radioButton.getId() == i) {
                    Object tag = radioButton.getTag();
                    if (tag != null) {
                        int id = (int) tag;
                        List<ConstraintLayout> list = workoutpicsMap.get(id);
                        createWorkoutPhotos(list);
                    }
                }
            }
        }
    };

    // Images are view-only on this screen
    private View.OnClickListener picSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * For each answer of a type-5 question, inflates one row per photoDemo entry, with the entry's
     * content as the name, its url in two_image and its resultUrl in three_image. three_image also
     * gets a type-5 PhaseAnswerBean tag under R.id.image_tag. An answer with no demos maps to an
     * empty list.
     */
    private void createWorkoutPhotosMap(PhaseBean.ResultData.InfoBean.ListBean list) {
        for (int i = 0; i < list.getAnswer().size(); i++) {
            List<ConstraintLayout> photosList = new ArrayList<>();
            for (int j = 0; j < list.getAnswer().get(i).getPhotoDemo().size(); j++) {
                ConstraintLayout constraintLayout = (ConstraintLayout) layoutInflater.inflate(R.layout.phase_workout_images_layout, questionsLinear, false);
                TextView workName = constraintLayout.findViewById(R.id.work_out_name);
                workName.setText(list.getAnswer().get(i).getPhotoDemo().get(j).getContent());
                PhaseAnswerBean phaseAnswerBean = new PhaseAnswerBean();
                phaseAnswerBean.setType(5);
                constraintLayout.findViewById(R.id.three_image).setTag(R.id.image_tag, phaseAnswerBean);
                constraintLayout.findViewById(R.id.three_image).setOnClickListener(picSelectListener);
                Util.loadRoundedCorners((ImageView) constraintLayout.findViewById(R.id.two_image), list.getAnswer().get(i).getPhotoDemo().get(j).getUrl());
                Util.loadRoundedCorners((ImageView) constraintLayout.findViewById(R.id.three_image), list.getAnswer().get(i).getPhotoDemo().get(j).getResultUrl());
                photosList.add(constraintLayout);
            }
            // put replaces any rows stored earlier under the same answer_id, including rows from
            // another question.
            workoutpicsMap.put(list.getAnswer().get(i).getAnswer_id(), photosList);
        }
    }

    /**
     * Replaces the contents of the current workout_Linear with the given rows, and a null list
     * just clears it. A view can have only one parent, so these rows cannot be attached to another
     * container at the same time.
     */
    private void createWorkoutPhotos(List<ConstraintLayout> list) {
        workout_Linear.removeAllViews();
        if (list != null) {
            for (int j = 0; j < list.size(); j++) {
                workout_Linear.addView(list.get(j));
            }
            workout_Linear.postInvalidate();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's back image is handled; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.left_image:
                finish();
                break;
        }
    }
}
