/*
 * Builds a staged feedback questionnaire from the PhaseBean that the presenter loads, and renders
 * each question by its type as a text box, a single-choice group, checkboxes, three image slots,
 * or a body-part choice that swaps in rows of workout photo slots. Every answer widget goes into
 * `options` and carries a PhaseAnswerBean tag. Tapping an image slot opens a picture picker, and
 * the picked file is uploaded through AliOssManager; the returned object name is written into that
 * slot's bean. On commit the widgets are turned into answer beans, and answers for the same
 * question are merged. The code checks that every rendered question has an answer, then posts the
 * list as JSON; a BaseBean reply shows a success dialog that closes the screen. initView must run
 * before createQuestions, because the maps, `options` and `workout_Linear` are created there.
 */
package com.renvoto.patient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvoto.patient.base.BaseBindingActivity;
import com.renvoto.patient.bean.AnswerQuestions;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.bean.PhaseAnswerBean;
import com.renvoto.patient.bean.PhaseBean;
import com.renvoto.patient.databinding.ActivityPhaseBinding;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.AliOssManager;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.GlideEngine;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 阶段反馈表
 */
public class PhaseActivity extends BaseBindingActivity implements LoadDataContract.View, View.OnClickListener {
    /**
     * Typed view of the base class's viewDataBinding, assigned by a cast in initView.
     */
    ActivityPhaseBinding phaseBinding;
    LoadDataPresenter presenter;
    /**
     * Every answer widget in creation order: edit texts, type 2 radio buttons, checkboxes and
     * image slots. The commit loop walks it and reads each widget's tag, so a widget missing from
     * this list is never submitted.
     */
    private List<Object> options;
    /**
     * Maps a body-part option's content text, which is also the tag on that option's radio button,
     * to its prebuilt photo rows. The rows are built once, so switching options reuses the same
     * views and keeps their uploaded object names.
     */
    private Map<String, List<ConstraintLayout>> workoutpicsMap;
    /**
     * Question id to title view. A LinkedHashMap keeps rendering order, so validation reports the
     * topmost unanswered question first; a repeated id replaces the earlier title.
     */
    private Map<Integer, TextView> questionTitleMap;
    /**
     * Holds the edit text of the last type 1 question; commit uses it to hide the soft keyboard.
     */
    EditText infoEdit;
    /**
     * The last type 5 group built; it stays null when no type 5 question exists, which the commit
     * loop checks before reading it.
     */
    RadioGroup group5;
    /**
     * Container for the photo rows of the currently checked body-part option; it is emptied and
     * refilled on each change.
     */
    private LinearLayout workout_Linear;
    LayoutInflater layoutInflater;
    private int optionTextSize = 17;
    /**
     * The image slot last tapped. The picker result and the upload callbacks all work on this one
     * view, so only one pending pick is tracked at a time.
     */
    private ImageView currentImage;
    /**
     * Becomes true once a body-part option has been checked and is never reset; it turns on the
     * check that every shown photo row has an upload.
     */
    private boolean isopen;
    /**
     * Soft keyboard state, kept by the layout listener from checkSoftBordUp.
     */
    private boolean isup;
    /**
     * Minimum change in pixel height of the root layout that counts as the keyboard opening or
     * closing; set in checkSoftBordUp.
     */
    private int keyHeight = 0;
    /**
     * Finds the child whose id equals the checked id and shows that option's photo rows. This
     * works because case 5 gives each button its index as id, so checking the second option
     * matches child 1 and uses its tag as the map key.
     */
    private RadioGroup.OnCheckedChangeListener photosListener = (radioGroup, i) -> {
        for (int j = 0; j < radioGroup.getChildCount(); j++) {
            RadioButton childView = (RadioButton) radioGroup.getChildAt(j);
            int id = childView.getId();
            if (id == i) {
                String type = (String) childView.getTag();
                List<ConstraintLayout> layoutList = workoutpicsMap.get(type);
                createWorkoutPhotos(layoutList);
            }

        }

    };
    /**
     * The type 5 question passed to createWorkoutPhotosMap; commit takes its question id for the
     * photo answer and for scrolling.
     */
    private PhaseBean.ResultData.InfoBean.ListBean type5ListBean;

    @Override
    public int setViewID() {
        return R.layout.activity_phase;
    }

    @Override
    public void initView() {
        // The base class inflates the layout from setViewID; this only narrows the type.
        phaseBinding = (ActivityPhaseBinding) viewDataBinding;
        presenter = new LoadDataPresenter(this);
        // Created before any question is built, because case 5 adds this container to the question
        // list.
        workout_Linear = new LinearLayout(this);
        workout_Linear.setOrientation(LinearLayout.VERTICAL);
        layoutInflater = LayoutInflater.from(this);
        options = new ArrayList<>();
        workoutpicsMap = new HashMap<>();
        questionTitleMap = new LinkedHashMap<>();
        phaseBinding.patientName.setText(SharedPreUtil.getInstance().getPatientName());
        // Keyboard tracking must be registered before the user can focus the text box.
        checkSoftBordUp();
    }

    @Override
    public void setListener() {
        phaseBinding.baseTitleBar.setTitleName("阶段反馈表");
        phaseBinding.baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);
        phaseBinding.commitBtn.setOnClickListener(this);
        phaseBinding.checkHistory.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // OSS is set up here so that image uploads started from onActivityResult have a client.
        AliOssManager.getInstance().initOss(this);
        // The result reaches showView as a PhaseBean; finishedLoad then removes the progress bar
        // shown next.
        presenter.getData(Url.PATIENT_FEED_BACK, null, PhaseBean.class);
        showProgressBar(this, "加载中...");
    }

    /**
     * Handles both responses: the questionnaire from loadData and the BaseBean reply to the post
     * from commit.
     */
    @Override
    public <T> void showView(T data) {
        // The header, history link, tips and commit button become visible only once questions
        // exist to fill in.
        if (data instanceof PhaseBean) {
            phaseBinding.titleText.setVisibility(View.VISIBLE);
            phaseBinding.patientName.setVisibility(View.VISIBLE);
            phaseBinding.checkHistory.setVisibility(View.VISIBLE);
            phaseBinding.tips.setVisibility(View.VISIBLE);
            phaseBinding.commitBtn.setVisibility(View.VISIBLE);
            createQuestions((PhaseBean) data);

        } else if (data instanceof BaseBean) {
            // Showing a dialog on an activity that is finishing would fail, so the success dialog
            // is skipped then.
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示").setMessage("上传成功")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Closing the dialog also closes the screen; the dialog cannot be
                                // cancelled, so this button is the only way out.
                                finish();
                            }
                        }).setCancelable(false).create().show();
            }
        }
    }

    /**
     * 创建所有的题目
     */
    private void createQuestions(PhaseBean bean) {
        // These LayoutParams objects are shared by many views of the same kind; dp values are
        // converted to pixels for the current screen.
        LinearLayout.LayoutParams questionLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        questionLayoutParams.topMargin = Util.dp2px_int(20, this);
        questionLayoutParams.leftMargin = Util.dp2px_int(15, this);
        questionLayoutParams.rightMargin = Util.dp2px_int(15, this);
        questionLayoutParams.bottomMargin = Util.dp2px_int(10, this);
        LinearLayout.LayoutParams radioLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        radioLayoutParams.leftMargin = Util.dp2px_int(20, this);
        radioLayoutParams.rightMargin = Util.dp2px_int(20, this);
        // The -1dp top margin pulls each option after the first up, so neighbouring bordered
        // backgrounds overlap by one dp.
        radioLayoutParams.topMargin = Util.dp2px_int(-1, this);
        // The first option of a group keeps a zero top margin and so sits directly under its
        // title.
        LinearLayout.LayoutParams firstRadioLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        firstRadioLayoutParams.leftMargin = Util.dp2px_int(20, this);
        firstRadioLayoutParams.rightMargin = Util.dp2px_int(20, this);
        // Each part gets a grey, centred section header, then its questions in server order.
        for (int i = 0; i < bean.getResult_data().getInfo().size(); i++) {
            TextView titleText = new TextView(this);
            titleText.setText(bean.getResult_data().getInfo().get(i).getPartTitle());
            titleText.setTextColor(ContextCompat.getColor(this, R.color.color_4a));
            titleText.setTextSize(14);
            titleText.setPadding(0, Util.dp2px_int(10, this), 0, Util.dp2px_int(10, this));
            titleText.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f6));
            titleText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams textLayoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.topMargin = Util.dp2px_int(15, this);
            textLayoutParams.bottomMargin = Util.dp2px_int(5, this);
            titleText.setLayoutParams(textLayoutParams);
            phaseBinding.questionsLinear.addView(titleText);
            // Each question adds a bold title and records it in questionTitleMap, then adds the
            // widget for its type; any type other than 1 to 5 adds only the title.
            for (int j = 0; j < bean.getResult_data().getInfo().get(i).getList().size(); j++) {

                //获得题目id
                int questionId = bean.getResult_data().getInfo().get(i).getList().get(j).getQuestion_id();
                TextView textView = new TextView(this);
                textView.setText(bean.getResult_data().getInfo().get(i).getList().get(j).getContent());
                textView.setTextColor(ContextCompat.getColor(this, R.color.color_21));
                textView.setTextSize(18);
                textView.getPaint().setFakeBoldText(true);
                textView.setLayoutParams(questionLayoutParams);
                phaseBinding.questionsLinear.addView(textView);
                questionTitleMap.put(questionId, textView);
                switch (bean.getResult_data().getInfo().get(i).getList().get(j).getType()) {
                    case 1:
                        //副作用
                        infoEdit = new EditText(this);
                        infoEdit.setHint("请填写不适症状(最多120字)");
                        infoEdit.setHeight(500);
                        infoEdit.setGravity(Gravity.TOP);
                        infoEdit.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_amount_layout));
                        infoEdit.setLayoutParams(questionLayoutParams);
                        // Caps input at 120 characters, in line with the hint.
                        infoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
                        PhaseAnswerBean textAnswerBean = new PhaseAnswerBean();
                        textAnswerBean.setType(1);
                        textAnswerBean.setQuestion_id(bean.getResult_data().getInfo().get(i).getList().get(j).getQuestion_id());
                        infoEdit.setTag(textAnswerBean);
                        options.add(infoEdit);
                        phaseBinding.questionsLinear.addView(infoEdit);
                        break;
                    case 2:
                        //单选

                        RadioGroup radioGroup = new RadioGroup(this);
                        radioGroup.setOrientation(LinearLayout.VERTICAL);
                        for (int k = 0; k < bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().size(); k++) {
                            RadioButton radioButton = new RadioButton(radioGroup.getContext());
                            if (k != 0)
                                radioButton.setLayoutParams(radioLayoutParams);
                            else {
                                radioButton.setLayoutParams(firstRadioLayoutParams);
                            }
                            radioButton.setText(bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(k).getContent());
                            radioButton.setTextSize(optionTextSize);
                            radioButton.setGravity(Gravity.CENTER_VERTICAL);
                            radioButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_amount_layout));
                            radioButton.setTextColor(ContextCompat.getColor(this, R.color.color_10));
                            radioButton.setPadding(0, Util.dp2px_int(8, this), 0, Util.dp2px_int(8, this));
                            PhaseAnswerBean answerBean = new PhaseAnswerBean();
                            answerBean.setType(2);
                            answerBean.setQuestion_id(bean.getResult_data().getInfo().get(i).getList().get(j).getQuestion_id());
                            // Each button's bean stores its answer id as a string in options, so
                            // the checked button's bean can be submitted as it is.
                            answerBean.setOptions(String.valueOf(bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(k).getAnswer_id()));
                            radioButton.setTag(answerBean);
                            options.add(radioButton);
                            radioGroup.addView(radioButton);
                        }
                        phaseBinding.questionsLinear.addView(radioGroup);
                        break;
                    case 3:
                        //多选
                        for (int k = 0; k < bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().size(); k++) {
                            // Checkboxes are added straight to the question list with no group.
                            // They are tied to their question only through the question id in the
                            // tag bean, which commit uses to merge them.
                            CheckBox checkBox = new CheckBox(this);
                            checkBox.setLayoutParams(radioLayoutParams);
                            checkBox.setTextSize(optionTextSize);
                            checkBox.setGravity(Gravity.CENTER_VERTICAL);
                            checkBox.setTextColor(ContextCompat.getColor(this, R.color.color_10));
                            checkBox.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_amount_layout));
                            checkBox.setText(bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(k).getContent());
                            checkBox.setPadding(0, Util.dp2px_int(8, this), 0, Util.dp2px_int(8, this));
                            PhaseAnswerBean answerBean = new PhaseAnswerBean();
                            answerBean.setType(3);
                            answerBean.setQuestion_id(bean.getResult_data().getInfo().get(i).getList().get(j).getQuestion_id());
                            answerBean.setOptions(String.valueOf(bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(k).getAnswer_id()));
                            checkBox.setTag(answerBean);
                            options.add(checkBox);
                            LogUtil.logi("content   " + bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(k).getContent());
                            phaseBinding.questionsLinear.addView(checkBox);
                        }
                        break;
                    case 4:
                        //上传图片
                        ConstraintLayout layout = (ConstraintLayout) layoutInflater.inflate(R.layout.phase_images_layout, phaseBinding.questionsLinear, false);
                        PhaseAnswerBean bean1 = new PhaseAnswerBean();
                        bean1.setType(4);
                        bean1.setQuestion_id(bean.getResult_data().getInfo().get(i).getList().get(j).getQuestion_id());
                        layout.findViewById(R.id.one_image).setOnClickListener(picSelectListener);
                        layout.findViewById(R.id.one_image).setTag(R.id.image_tag, bean1);
                        options.add(layout.findViewById(R.id.one_image));

                        PhaseAnswerBean bean4 = new PhaseAnswerBean();
                        bean4.setType(4);
                        bean4.setQuestion_id(bean.getResult_data().getInfo().get(i).getList().get(j).getQuestion_id());
                        layout.findViewById(R.id.two_image).setOnClickListener(picSelectListener);
                        layout.findViewById(R.id.two_image).setTag(R.id.image_tag, bean4);
                        options.add(layout.findViewById(R.id.two_image));

                        PhaseAnswerBean bean5 = new PhaseAnswerBean();
                        bean5.setType(4);
                        bean5.setQuestion_id(bean.getResult_data().getInfo().get(i).getList().get(j).getQuestion_id());
                        layout.findViewById(R.id.three_image).setOnClickListener(picSelectListener);
                        layout.findViewById(R.id.three_image).setTag(R.id.image_tag, bean5);
                        options.add(layout.findViewById(R.id.three_image));
                        phaseBinding.questionsLinear.addView(layout);
                        break;
                    case 5:
                        // Type 5 asks for a body part. Its buttons carry the option text as tag
                        // instead of a bean and are not added to `options`; commit reads them
                        // through group5.
                        TextView textView2;
                        group5 = new RadioGroup(this);
                        group5.setOnCheckedChangeListener(photosListener);
                        group5.setOrientation(LinearLayout.VERTICAL);
                        for (int k = 0; k < bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().size(); k++) {
                            RadioButton radioButton = new RadioButton(group5.getContext());
                            if (k != 0)
                                radioButton.setLayoutParams(radioLayoutParams);
                            else {
                                radioButton.setLayoutParams(firstRadioLayoutParams);
                            }
                            // The index is used as the view id so that photosListener can match
                            // the checked id back to a child.
                            radioButton.setId(k);
                            radioButton.setTextSize(optionTextSize);
                            radioButton.setGravity(Gravity.CENTER_VERTICAL);
                            radioButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_amount_layout));
                            radioButton.setPadding(0, Util.dp2px_int(8, this), 0, Util.dp2px_int(8, this));
                            radioButton.setTextColor(ContextCompat.getColor(this, R.color.color_10));
                            radioButton.setText(bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(k).getContent());
                            radioButton.setTag(bean.getResult_data().getInfo().get(i).getList().get(j).getAnswer().get(k).getContent());
                            group5.addView(radioButton);
                        }
                        // Photo rows for every option are built now, before any option is checked.
                        createWorkoutPhotosMap(bean.getResult_data().getInfo().get(i).getList().get(j));
                        phaseBinding.questionsLinear.addView(group5);
                        textView2 = new TextView(this);
                        textView2.setText("上传关节活动照片（请先选择疾病部位）");
                        textView2.setTextColor(ContextCompat.getColor(this, R.color.color_21));
                        textView2.setTextSize(18);
                        textView2.getPaint().setFakeBoldText(true);
                        textView2.setLayoutParams(questionLayoutParams);
                        phaseBinding.questionsLinear.addView(textView2);
                        // The container goes in empty and is filled by createWorkoutPhotos when an
                        // option is checked.
                        phaseBinding.questionsLinear.addView(workout_Linear);
                        break;
                }
            }
        }
    }

    /**
     * 创建动作图片map
     */
    private void createWorkoutPhotosMap(PhaseBean.ResultData.InfoBean.ListBean bean) {
        // For each option, one row is built for each of its photo demos. Each row shows the demo
        // image in two_image and an upload slot in three_image whose bean has type 5 and the
        // demo's answer id in options.
        type5ListBean = bean;
        for (int i = 0; i < bean.getAnswer().size(); i++) {
            List<ConstraintLayout> list = new ArrayList<>();
            for (int j = 0; j < bean.getAnswer().get(i).getPhotoDemo().size(); j++) {
                ConstraintLayout layout = (ConstraintLayout) layoutInflater.inflate(R.layout.phase_workout_images_layout, phaseBinding.questionsLinear, false);
                TextView workout_name = layout.findViewById(R.id.work_out_name);
                workout_name.setText(bean.getAnswer().get(i).getPhotoDemo().get(j).getContent());
                PhaseAnswerBean bean1 = new PhaseAnswerBean();
                bean1.setType(5);
                bean1.setOptions(String.valueOf(bean.getAnswer().get(i).getPhotoDemo().get(j).getAnswer_id()));
                layout.findViewById(R.id.three_image).setTag(R.id.image_tag, bean1);
                layout.findViewById(R.id.three_image).setOnClickListener(picSelectListener);
                // These slots are in `options`, but the ImageView branch of commit takes only type
                // 4 beans; type 5 answers are assembled from group5 instead.
                options.add(layout.findViewById(R.id.three_image));
                //加载图片
                ImageView workout_img = layout.findViewById(R.id.two_image);
                Util.loadRoundedCorners(workout_img, bean.getAnswer().get(i).getPhotoDemo().get(j).getUrl());
                layout.findViewById(R.id.three_image).setOnClickListener(picSelectListener);
                list.add(layout);
            }
            // Keyed by option text, so two options with the same text share the rows of the later
            // one.
            workoutpicsMap.put(bean.getAnswer().get(i).getContent(), list);
        }
    }

    /**
     * Remembers the tapped slot, then opens the gallery for one cropped image with request code 2,
     * which onActivityResult handles.
     */
    private View.OnClickListener picSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentImage = (ImageView) v;
            PictureSelector.create(PhaseActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(1)
                    .previewImage(true)
                    .enableCrop(true)
                    .forResult(2);
        }
    };

    @Override
    public void showError(int type, String msg) {
        // Network and parse errors from the presenter are shown as a long toast.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishedLoad() {
        // Closes the progress bar shown in loadData.
        disMissDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_history:
                startActivity(new Intent(this, PhaseHistoryActivity.class));
                break;
            case R.id.commit_btn:
                // Hides the keyboard first so that the toast and scroll after validation are not
                // covered.
                if(isup){
                    Util.hideSoftInput(this,infoEdit);
                }
                // Single answers go straight into `list`; checkbox and type 4 photo answers are
                // merged per question id in groupedBeans, whose LinkedHashMap keeps first-seen
                // order.
                List<PhaseAnswerBean> list = new ArrayList<>();
                Map<Integer, PhaseAnswerBean> groupedBeans = new LinkedHashMap<>();
                // Walks the widgets in creation order, so answers come out in the order they
                // appear on screen.
                for (int i = 0; i < options.size(); i++) {
                    Object objectView = options.get(i);
                    // Only type 4 slots with an uploaded object name in extra count; empty slots
                    // are skipped.
                    if (objectView instanceof ImageView) {
                        PhaseAnswerBean bean2 = (PhaseAnswerBean) ((ImageView) objectView).getTag(R.id.image_tag);
                        // Uploaded type 4 slots feed one answer bean per question, and the ids are
                        // comma-joined with a trailing comma, e.g. uploads "a" and "b" give "a,b,".
                        if (bean2.getType() == 4 && !TextUtils.isEmpty(bean2.getExtra())) {
                            PhaseAnswerBean photoBean = groupedAnswer(groupedBeans, bean2, 4);
                            photoBean.setOptions(bean2.getOptions());
                            String uploaded = photoBean.getExtra();
                            photoBean.setExtra((uploaded == null ? "" : uploaded) + bean2.getExtra() + ",");
                        }
                    } else if (objectView instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) objectView;
                        if (checkBox.isChecked()) {
                            PhaseAnswerBean bean2 = (PhaseAnswerBean) checkBox.getTag();
                            // Checked boxes go into one bean per type 3 question, with options
                            // e.g. "12,15,".
                            PhaseAnswerBean checkBean = groupedAnswer(groupedBeans, bean2, 3);
                            String checked = checkBean.getOptions();
                            checkBean.setOptions((checked == null ? "" : checked) + bean2.getOptions() + ",");
                        }
                    } else if (objectView instanceof RadioButton) {
                        RadioButton radioButton = (RadioButton) objectView;
                        // Only the checked button of each type 2 group adds its bean.
                        if (radioButton.isChecked()) {
                            PhaseAnswerBean bean2 = (PhaseAnswerBean) radioButton.getTag();
                            LogUtil.logi(new Gson().toJson(bean2));
                            if (bean2.getType() == 2)
                                list.add(bean2);
                        }
                    } else if (objectView instanceof EditText) {
                        EditText editText = (EditText) objectView;
                        PhaseAnswerBean bean2 = (PhaseAnswerBean) editText.getTag();
                        // Extra is overwritten with the current text on every commit, so edits
                        // after a failed validation are picked up.
                        bean2.setExtra(editText.getText().toString());
                        if (!TextUtils.isEmpty(bean2.getExtra()))
                            list.add(bean2);
                    }
                }
                // Merged answers go after the single answers.
                list.addAll(groupedBeans.values());
                // Builds the type 5 answer for the checked body part: uploaded names join into
                // extra and demo answer ids into options, each with a trailing comma. For example,
                // rows with answer ids 7 and 8 where only the first has upload "p1" give extra
                // "p1," and options "7,8,". The answer is added only when at least one photo was
                // uploaded.
                for (int i = 0; group5 != null && i < group5.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) group5.getChildAt(i);
                    if (radioButton.isChecked()) {
                        String type = (String) radioButton.getTag();
                        List<ConstraintLayout> layoutList = workoutpicsMap.get(type);
                        PhaseAnswerBean bean2 = new PhaseAnswerBean();
                        bean2.setQuestion_id(type5ListBean.getQuestion_id());
                        bean2.setType(5);
                        StringBuilder photoIds = new StringBuilder();
                        StringBuilder answerIds = new StringBuilder();
                        for (int k = 0; k < layoutList.size(); k++) {
                            ConstraintLayout layout = layoutList.get(k);
                            ImageView imageView = layout.findViewById(R.id.three_image);
                            PhaseAnswerBean bean3 = (PhaseAnswerBean) imageView.getTag(R.id.image_tag);
                            String photo_id = bean3.getExtra();
                            if (!TextUtils.isEmpty(photo_id)) {
                                photoIds.append(photo_id);
                                photoIds.append(",");
                            }
                            String answerId = bean3.getOptions();
                            if (!TextUtils.isEmpty(answerId)) {
                                answerIds.append(answerId);
                                answerIds.append(",");
                            }

                        }
                        if (!TextUtils.isEmpty(photoIds.toString())) {
                            bean2.setExtra(photoIds.toString());
                            bean2.setOptions(answerIds.toString());
                            list.add(bean2);
                        }
                    }
                }
                // Checks questions from top to bottom; at the first one without an answer carrying
                // its id, a toast is shown, the view scrolls to that title's top and nothing is
                // posted.
                for (Map.Entry<Integer, TextView> entry : questionTitleMap.entrySet()) {
                    LogUtil.logi("Key: " + entry.getKey() + ";   y: " + entry.getValue().getTop());
                    // A question counts as answered when an answer in the list carries its id.
                    if (!isAnswered(list, entry.getKey())) {
                        Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                        phaseBinding.scrollView.smoothScrollTo(0, entry.getValue().getTop());
                        return;
                    }
                }
                // Once a body part is chosen, every shown photo row must have an upload; the first
                // missing one scrolls to the type 5 question title.
                if(isopen){
                    for(int i=0;i<workout_Linear.getChildCount();i++){
                        ConstraintLayout layout = (ConstraintLayout) workout_Linear.getChildAt(i);
                        ImageView imageView = layout.findViewById(R.id.three_image);
                        PhaseAnswerBean bean2 = (PhaseAnswerBean) imageView.getTag(R.id.image_tag);
                        if(TextUtils.isEmpty(bean2.getExtra())){
                            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                            int id = type5ListBean.getQuestion_id();
                            TextView titleText = questionTitleMap.get(id);
                            phaseBinding.scrollView.smoothScrollTo(0, titleText.getTop());
                            return;
                        }
                    }

                }

                // The answers are sent as one JSON string, together with the user id and the
                // static body part id from NewTrainFragment.
                AnswerQuestions answerQuestions = new AnswerQuestions();
                answerQuestions.setAnswer_questions(list);

                Map<String, String> body = new HashMap<>();
                body.put("answers", new Gson().toJson(answerQuestions));
                body.put("userId", String.valueOf(SharedPreUtil.getInstance().getUser().getUserId()));
                body.put("bodypartId", String.valueOf(NewTrainFragment.bodypart_id));

                // The BaseBean reply goes to showView, which shows the success dialog.
                presenter.postData(Url.PHASE_POST_DATA, body, BaseBean.class);
                break;
            case R.id.left_image:
                finish();
                break;
        }
    }

    /**
     * Replaces the shown photo rows with those of the chosen option. removeAllViews must run
     * first, because a view can have only one parent and the rows are added again when an option
     * is chosen a second time.
     */
    private void createWorkoutPhotos(List<ConstraintLayout> layoutList) {
        isopen=true;
        workout_Linear.removeAllViews();
        for (int i = 0; i < layoutList.size(); i++) {
            workout_Linear.addView(layoutList.get(i));
        }
        // Asks for a redraw; postInvalidate can also be called from threads other than the UI
        // thread.
        workout_Linear.postInvalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from picSelectListener.
        if (requestCode == 2 || requestCode == 1) {
            // An empty or missing result means the user backed out, so a cancelled toast is shown
            // and the slot is left as it was.
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            if (localMedias != null && localMedias.size() > 0) {
                String path = localMedias.get(0).getPath();
                LogUtil.logw("图片地址  " + path);
                AliOssManager.getInstance().setProgressListener(progressListener);
                // The upload is tied to currentImage, so the success callback writes into that
                // slot's bean; the local file is shown in the slot at once while the upload runs.
                AliOssManager.getInstance().uploadImg(path, currentImage);
                showAlertDialog(this, "");
                Util.loadRoundedCorners(currentImage, path);
            } else {
                Toast.makeText(this, "已取消", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Receives upload events for the slot in currentImage and keeps the progress dialog in step
     * with them.
     */
    AliOssManager.ProgressListener progressListener = new AliOssManager.ProgressListener() {
        @Override
        public void progress(long totalBytes, long currentBytes) {
            // Progress events are moved to the UI thread before the dialog is touched.
            PhaseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Converts bytes to a whole percentage; for example, 512 of 2048 bytes gives
                    // 25, which the format below shows as "25%".
                    int progress = (int) ((float) currentBytes * 1.0F / totalBytes * 100f);
                    String prog = String.format(Locale.getDefault(), "%d%%", progress);
                    showAlertDialog(prog);
                }
            });
        }

        @Override
        public void success(String objectName) {
            dismissAlertDialog(PhaseActivity.this);
            PhaseAnswerBean bean = (PhaseAnswerBean) currentImage.getTag(R.id.image_tag);
            bean.setExtra(objectName);
            LogUtil.logi("onsuccess " + new Gson().toJson(bean));
        }

        @Override
        public void failed(String message) {
            // On failure the dialog is closed, the error message is shown, and the slot goes back
            // to the add-picture placeholder, all on the UI thread.
            PhaseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissAlertDialog(PhaseActivity.this);
                    Toast.makeText(PhaseActivity.this, message, Toast.LENGTH_LONG).show();
                    Util.loadNormalImage(currentImage, ContextCompat.getDrawable(PhaseActivity.this, R.mipmap.add_pic_bg));
                }
            });

        }
    };

    /**
     * Treats a change of more than a third of Constant.height in the root's bottom as the keyboard
     * moving. For example, with a height of 1920 the threshold is 640, so a bottom that drops from
     * 1800 to 1000 (800 pixels) counts as opening. Layouts where either bottom is 0, such as the
     * first pass, are ignored.
     */
    private void checkSoftBordUp() {
        keyHeight = Constant.height / 3;
        phaseBinding.getRoot().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {

                    // When the keyboard opens, the form scrolls to the bottom so the lower content
                    // stays in view.
                    scrollBottom();
                    LogUtil.logi("监听到软键盘弹起...");
                    isup=true;

                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                    LogUtil.logi("监听到软件盘关闭...");
                    isup=false;
                }
            }
        });
    }


    /**
     * Returns the merged answer for the source's question, and creates one with the given type and
     * question id on first use; callers append to the same instance.
     */
    private PhaseAnswerBean groupedAnswer(Map<Integer, PhaseAnswerBean> grouped, PhaseAnswerBean source, int type) {
        PhaseAnswerBean answer = grouped.get(source.getQuestion_id());
        if (answer == null) {
            answer = new PhaseAnswerBean();
            answer.setType(type);
            answer.setQuestion_id(source.getQuestion_id());
            grouped.put(source.getQuestion_id(), answer);
        }
        return answer;
    }

    /**
     * A linear scan of the collected answers for any bean carrying the question id.
     */
    private boolean isAnswered(List<PhaseAnswerBean> list, int questionId) {
        for (PhaseAnswerBean answer : list) {
            if (answer.getQuestion_id() == questionId) {
                return true;
            }
        }
        return false;
    }

    private void scrollBottom() {
        // fullScroll with FOCUS_DOWN moves the scroll view to its end.
        phaseBinding.scrollView.fullScroll(View.FOCUS_DOWN);
                LogUtil.logi("   滑动到底部");
    }

}
