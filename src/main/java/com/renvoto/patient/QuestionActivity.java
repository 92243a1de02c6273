/*
 * Runs a questionnaire screen. It fetches a scale's questions by scale id, merges the questions
 * and measure lists, orders them by intern_id and shows one question at a time. createQuestView
 * switches between a choice list, an angle seek bar with a text field, and a 0–10 pain seek bar,
 * picked by the numeric type string. The tap, check and seek-bar listeners collect the current
 * answer into options, editAngle or pain_level. Pressing next stores that answer in answerBean and
 * in the position-indexed allAnswerList before moving on, and on the last question the whole
 * answerBean is posted as JSON. Both server replies come back through showView, which tells them
 * apart by class; the score reply opens the scoring page.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvoto.patient.bean.AnswerBean;
import com.renvoto.patient.bean.QuestionBean;
import com.renvoto.patient.bean.ScoringBean;
import com.renvoto.patient.enums.ResultEnums;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 问题界面
 * <p>
 * 问题界面，用来填充所有的问题信息
 * <p>
 */

public class QuestionActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, LoadDataContract.View, SeekBar.OnSeekBarChangeListener {
    /**
     * Intent extra key for the scale id. setViewID reads the same literal, and showView writes it
     * into the scoring-page intent for one scale.
     */
    public static final String SCALE_ID = "scale_id";
    /**
     * Intent extra key for the task id, which setViewID reads and initView copies into answerBean.
     */
    public static final String TASKLIST_ID = "task_id";
    private BaseTitleBar titleBar;
    private TextView questTitle;
    private LinearLayout questLinear;
    private RelativeLayout gapLinear;
    private LinearLayout mark_l;
    private EditText editAngle;
    /**
     * seekBar drives the angle answer and copies its progress into editAngle. seekbar2 is the 0–10
     * pain scale, handled by this activity's own onProgressChanged.
     */
    private SeekBar seekBar,seekbar2;
    private Button nextQn;
    private Button topQn;
    private ImageView image_face;
    /**
     * text_0 to text_10 are the eleven tick labels of the pain scale. onProgressChanged turns them
     * all black, then colours those in the band the progress falls in.
     */
    private TextView text_type, text_0, text_1, text_2, text_3, text_4, text_5, text_6, text_7, text_8, text_9, text_10;
    // 记录当前是第几题问题
    private int currentNumber = 0;
    /**
     * Scale id from the launching intent, -1 when the extra is absent. It is sent with both the
     * question request and the answer submission.
     */
    private int scaleId;
    private int tasklist_id;
    private LoadDataContract.Presenter presenter;
    /**
     * Reply to the question request. sortingQuest reads its questions and measure lists, and
     * showView reads its name for the title bar.
     */
    private QuestionBean questionBean;
    private ScoringBean scoringBean;
    /**
     * Unordered merge of the reply's questions and measure entries. sortingQuest fills it and then
     * scans it to build allSortingQuestionsList.
     */
    private List<QuestionBean.ResultDataBean.QuestionsBean> allQuestionsList;
    // 所有排序好的对象
    private List<QuestionBean.ResultDataBean.QuestionsBean> allSortingQuestionsList;
    // 所有单选题Text
    private List<TextView> textList;
    /**
     * Body of the submission. Choice answers (types 2 and 3) go into answer_questions, numeric
     * answers (types 1, 4 and 5) go into measure, and the task id is set once in initView.
     */
    private AnswerBean answerBean;
    // 记录问题的类型
    private int type;
    // 记录选择的答案
    private List<Integer> options;
    /**
     * Answers by question position: entry k belongs to the k-th ordered question and is the same
     * object that was added to answerBean, so changing it after going back also changes the body
     * that is submitted. Its size tells onClick whether the current question already has a saved
     * answer.
     */
    private List allAnswerList;
    /**
     * Pain score from seekbar2. onProgressChanged writes it for progress 0 to 10, and it is reset
     * to 0 each time next moves on.
     */
    private int pain_level;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int setViewID() {
        // Both ids are read before the layout id is returned. A missing extra yields -1.
        scaleId = getIntent().getIntExtra("scale_id", -1);
        tasklist_id = getIntent().getIntExtra("task_id", -1);
        return R.layout.activity_question;
    }

    /**
     * Requests the question list for scaleId, and the reply reaches showView as a QuestionBean.
     * allAnswerList is recreated here, so a retry from the empty view also starts with no stored
     * answers.
     */
    @Override
    public void loadData() {
        showProgressBar();
        Map<String, String> postMap = new HashMap<>();
        postMap.put("scale_id", String.valueOf(scaleId));
        presenter.postData(Url.QUESTION_URL, postMap, QuestionBean.class);
        allAnswerList = new ArrayList();
    }

    /**
     * 按intern_id重新排序所有问题
     */
    private void sortingQuest() {
        // Questions and measures share one intern_id sequence, so both lists are merged before
        // ordering.
        allQuestionsList.addAll(questionBean.getResult_data().getQuestions());
        allQuestionsList.addAll(questionBean.getResult_data().getMeasure());
        LogUtil.log("所有问题个数" + allQuestionsList.size());
        // 将所有的问题按正确的顺序插入到集合中
        for (int i = 0; i < allQuestionsList.size(); i++) {
            // For each position i, the inner scan appends every question whose intern_id equals
            // i+1, which gives ascending order. Example: intern_ids 3,1,2 come out as 1,2,3. Ids
            // outside 1..n, where n is the merged size, are never matched and never shown, and a
            // repeated id puts both questions next to each other.
            for (int j = 0; j < allQuestionsList.size(); j++) {
                if (allQuestionsList.get(j).getIntern_id() == i + 1) {
                    allSortingQuestionsList.add(allQuestionsList.get(j));
                    LogUtil.log("添加排序正确的问题---" + allQuestionsList.get(j).getContent());
                }
            }
        }
    }

    /**
     * 根据不同的问题类型加载不同的view
     */
    private void createQuestView(String type) {
        // 为问题标题赋值
        questTitle.setText(String.format(Locale.getDefault(), "%d.%s", currentNumber + 1, allSortingQuestionsList.get(currentNumber).getContent()));
        // 将所有view隐藏起来
        questLinear.setVisibility(View.GONE);
        // Every panel is hidden and the choice rows are removed first, so moving forward or back
        // never leaves the previous question's widgets on screen.
        gapLinear.setVisibility(View.GONE);
        mark_l.setVisibility(View.GONE);
        questLinear.removeAllViews();
        // textList is cleared together with the rows, so textListener only resets this question's
        // single-choice rows.
        textList.clear();
        // The next branch of onClick writes 0 back into the field after this returns. The previous
        // branch leaves it empty.
        editAngle.setText("");
        // The type string must parse as an int, or Integer.parseInt throws NumberFormatException.
        // A number with no case leaves every panel hidden.
        switch (Integer.parseInt(type)) {
            // 单选
            case 2:
                // options starts empty for each choice question, so no selection carries over from
                // the question shown before.
                options = new ArrayList<>();
                questLinear.setVisibility(View.VISIBLE);
                for (int i = 0; i < allSortingQuestionsList.get(currentNumber).getOptions().size(); i++) {
                    TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.text_view, null);
                    view.setText(allSortingQuestionsList.get(currentNumber).getOptions().get(i).getContent());
                    // The tag is the option's intern_id as an Integer, and it is the value
                    // textListener puts into options.
                    view.setTag(allSortingQuestionsList.get(currentNumber).getOptions().get(i).getIntern_id());
                    view.setBackground(ContextCompat.getDrawable(this, R.color.question_unchecked));
                    // Inflating with a null parent drops the XML layout params, so full width and
                    // a 20 px bottom margin are set here.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, 20);
                    view.setLayoutParams(params);
                    view.setOnClickListener(textListener);
                    questLinear.addView(view);
                    textList.add(view);
                }
                break;
            // 多选
            case 3:
                options = new ArrayList<>();
                questLinear.setVisibility(View.VISIBLE);
                for (int i = 0; i < allSortingQuestionsList.get(currentNumber).getOptions().size(); i++) {
                    CheckBox mBox = (CheckBox) LayoutInflater.from(this).inflate(R.layout.checkbox, null);
                    mBox.setText(allSortingQuestionsList.get(currentNumber).getOptions().get(i).getContent());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, 20);
                    mBox.setLayoutParams(params);
                    // The check box carries the option's intern_id, which onCheckedChanged adds to
                    // or removes from options.
                    mBox.setTag(allSortingQuestionsList.get(currentNumber).getOptions().get(i).getIntern_id());
                    mBox.setOnCheckedChangeListener(this);
                    questLinear.addView(mBox);
                }
                break;
            // 夹角测量
            case 1:
                gapLinear.setVisibility(View.VISIBLE);
                // Type 1 accepts angles from 0 to 150 and type 5 accepts angles from 0 to 45. The
                // bar's listener copies the progress into editAngle, and that text becomes the
                // answer.
                seekBar.setMax(150);
                // Loads the question's photo into the picture view, with the default image as
                // placeholder.
                Util.loadImage((ImageView) findViewById(R.id.picture), allSortingQuestionsList.get(currentNumber).getPhotoUrls(), ContextCompat.getDrawable(this, R.drawable.default_image));
                break;
            case 5:
                gapLinear.setVisibility(View.VISIBLE);
                seekBar.setMax(45);
                Util.loadImage((ImageView) findViewById(R.id.picture), allSortingQuestionsList.get(currentNumber).getPhotoUrls(), ContextCompat.getDrawable(this, R.drawable.default_image));
                break;
            // 疼痛评分
            case 4:
                // Pain questions use seekbar2 and pain_level rather than any view built per
                // question.
                mark_l.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    // TextView点击监听
    private View.OnClickListener textListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 将所有值重置为未选中状态
            for (TextView tv : textList) {
                tv.setBackground(ContextCompat.getDrawable(QuestionActivity.this, R.color.question_unchecked));
            }
            view.setBackground(ContextCompat.getDrawable(QuestionActivity.this, R.color.question_checked));
            LogUtil.log("单选题选择的事第" + view.getTag() + "个答案");
            options.clear();
            options.add((Integer) view.getTag());
        }
    };

    /**
     * Binds the views and creates the presenter and the lists. loadData and onClick use them, and
     * nothing else assigns them.
     */
    @Override
    public void initView() {
        titleBar = rootView.findViewById(R.id.base_actionar);
        questTitle = rootView.findViewById(R.id.quest_title);
        questLinear = rootView.findViewById(R.id.quest_linear);
        gapLinear = rootView.findViewById(R.id.gap_linear);
        editAngle = rootView.findViewById(R.id.angle_edit);
        seekBar =  rootView.findViewById(R.id.seek_bar);
        mark_l = rootView.findViewById(R.id.mark_l);
        image_face = rootView.findViewById(R.id.image_face);
        text_type = rootView.findViewById(R.id.text_type);
        text_0 = rootView.findViewById(R.id.text_0);
        text_1 = rootView.findViewById(R.id.text_1);
        text_2 = rootView.findViewById(R.id.text_2);
        text_3 = rootView.findViewById(R.id.text_3);
        text_4 = rootView.findViewById(R.id.text_4);
        text_5 = rootView.findViewById(R.id.text_5);
        text_6 = rootView.findViewById(R.id.text_6);
        text_7 = rootView.findViewById(R.id.text_7);
        text_8 = rootView.findViewById(R.id.text_8);
        text_9 = rootView.findViewById(R.id.text_9);
        text_10 = rootView.findViewById(R.id.text_10);
        seekbar2 = rootView.findViewById(R.id.seek_bar2);

        titleBar.setLeftImageIsShow(true);
        titleBar.setLeftImageListener(this, R.mipmap.top_back);
        nextQn = rootView.findViewById(R.id.next_ques);
        topQn = rootView.findViewById(R.id.topic_que);
        presenter = new LoadDataPresenter(this);
        allQuestionsList = new ArrayList<>();
        allSortingQuestionsList = new ArrayList<>();
        textList = new ArrayList<>();
        options = new ArrayList<>();
        answerBean = new AnswerBean();
        // The new AnswerBean gets empty answer_questions and measure lists when they are null, so
        // onClick can add to them without further checks.
        if (answerBean.getAnswer_questions() == null) {
            List<AnswerBean.QuestBean> questList = new ArrayList<>();
            List<AnswerBean.Measure> mMeasure = new ArrayList<>();
            answerBean.setAnswer_questions(questList);
            answerBean.setMeasure(mMeasure);
        }
        // tasklist_id is assigned only in setViewID, so this copies whatever that call stored, or
        // 0 if it has not run.
        answerBean.setTasklist_id(tasklist_id);
    }

    @Override
    public void setListener() {
        nextQn.setOnClickListener(this);
        topQn.setOnClickListener(this);
        // Tapping the empty view retries the question request through onClick.
        emptyView.setOnClickListener(this);
        seekbar2.setOnSeekBarChangeListener(this);
        // The angle bar has its own listener, so the activity's onProgressChanged only receives
        // seekbar2 events.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every progress change, whether from the user or from setProgress, overwrites the
                // typed angle. Resetting the bar to 0 on next therefore also writes 0.
                editAngle.setText(String.format(Locale.getDefault(), "%d", i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Keeps options in step with the checked boxes of a multiple-choice question, and switches the
     * box background to match its state.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b == true) {
            // 更改当前为选中状态
            compoundButton.setBackground(ContextCompat.getDrawable(this, R.color.question_checked));
            LogUtil.log("选中问题ID=" + compoundButton.getTag());
            options.add((Integer) compoundButton.getTag());
        } else {
            // 更改当前为非选中状态
            compoundButton.setBackground(ContextCompat.getDrawable(this, R.color.question_unchecked));
            LogUtil.log("移除选中问题ID=" + compoundButton.getTag());
            // On uncheck, scans options by index and removes the entries equal to this box's tag.
            for (int i = 0; i < options.size(); i++) {
                if (((Integer) compoundButton.getTag()).intValue() == options.get(i).intValue()) {
                    options.remove(i);
                }
            }
        }
    }

    /**
     * Handles the next, previous, empty-view and back-arrow clicks.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_ques:
                // 下一题为最后一道问题时，修改按钮文字为完成
                if (currentNumber + 2 == allSortingQuestionsList.size()) {
                    // Example: with 5 questions, pressing next on index 3 moves to index 4, the
                    // last one, so the button now shows the finish label.
                    nextQn.setText("完成");
                }
                // 如果还有下一题，则执行
                if (currentNumber + 1 < allSortingQuestionsList.size()) {
                    Log.e("jing", "onClick1: "+currentNumber);
                    // 保存答案
                    switch (type) {
                        case 1:
                        case 5:
                            LogUtil.log("问题的结果=====" + answerBean.getAnswer_questions().size() + "----" + currentNumber);
                            // Numeric answers: an empty angle field stops here with a toast and no
                            // navigation. Otherwise the text is parsed as an int.
                            if (allAnswerList.size() > currentNumber) {
                                LogUtil.log("问题的结果555555555555");
                                if (editAngle.getText().toString().equals("")) {
                                    Toast.makeText(this, "请输入答案", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                ((AnswerBean.Measure) allAnswerList.get(currentNumber)).setOptions(Integer.parseInt(editAngle.getText().toString()));
                            } else {
                                AnswerBean.Measure measure = new AnswerBean.Measure();
                                measure.setQuestion_id(allSortingQuestionsList.get(currentNumber).getId());
                                if (editAngle.getText().toString().equals("")) {
                                    Toast.makeText(this, "请输入答案", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                measure.setOptions(Integer.parseInt(editAngle.getText().toString()));
                                answerBean.getMeasure().add(measure);
                                allAnswerList.add(measure);
                            }
                            break;
                        case 2:
                            // Choice answers: an empty selection is refused only on the first
                            // save. An existing entry takes whatever options holds at this point.
                            if (allAnswerList.size() > currentNumber) {
                                AnswerBean.QuestBean quest = (AnswerBean.QuestBean) allAnswerList.get(currentNumber);
                                quest.setOptions(options);
                                LogUtil.log("问题的结果" + new Gson().toJson(answerBean));
                            } else {
                                if (options.size() == 0) {
                                    Toast.makeText(this, "请选择答案", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                AnswerBean.QuestBean quest = new AnswerBean.QuestBean();
                                quest.setQuestion_id(allSortingQuestionsList.get(currentNumber).getId());
                                quest.setOptions(options);
                                LogUtil.log(options.toString());
                                answerBean.getAnswer_questions().add(quest);
                                allAnswerList.add(quest);
                                LogUtil.log("问题的结果" + new Gson().toJson(answerBean));
                            }
                            break;
                        case 3:
                            if (allAnswerList.size() > currentNumber) {
                                AnswerBean.QuestBean quest = (AnswerBean.QuestBean) allAnswerList.get(currentNumber);
                                quest.setOptions(options);
                                LogUtil.log("问题的结果" + new Gson().toJson(answerBean));
                            } else {
                                if (options.size() == 0) {
                                    Toast.makeText(this, "请选择答案", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                AnswerBean.QuestBean quest = new AnswerBean.QuestBean();
                                quest.setQuestion_id(allSortingQuestionsList.get(currentNumber).getId());
                                quest.setOptions(options);
                                answerBean.getAnswer_questions().add(quest);
                                allAnswerList.add(quest);
                                LogUtil.log("问题的结果" + new Gson().toJson(answerBean));
                            }
                            break;
                        case 4:
                            // Pain answers are always accepted, because pain_level falls back to
                            // 0.
                            if (allAnswerList.size() > currentNumber) {
                                LogUtil.log("问题的结果555555555555");
                                ((AnswerBean.Measure) allAnswerList.get(currentNumber)).setOptions(pain_level);
                            } else {
                                AnswerBean.Measure measure = new AnswerBean.Measure();
                                measure.setQuestion_id(allSortingQuestionsList.get(currentNumber).getId());
                                measure.setOptions(pain_level);
                                answerBean.getMeasure().add(measure);
                                allAnswerList.add(measure);
                            }
                            break;
                    }
                    // 切换当前问题信息
                    currentNumber++;
                    // The view is rebuilt before type is updated, so type always describes the
                    // question on screen the next time next is pressed.
                    createQuestView(allSortingQuestionsList.get(currentNumber).getType());
                    type = Integer.valueOf(allSortingQuestionsList.get(currentNumber).getType());
                    // Both bars and the text field go back to 0 so the new question starts from 0.
                    // The angle listener writes 0 into editAngle as well.
                    seekBar.setProgress(0);
                    seekbar2.setProgress(0);
                    editAngle.setText("0");
                    pain_level = 0;
                } else {
                    // 保存答案
                    switch (type) {
                        // The last question is saved with the same rules as the branch above. Any
                        // validation failure returns before submission.
                        case 1:
                        case 5:
                            LogUtil.log("问题的结果=====" + answerBean.getAnswer_questions().size() + "----" + currentNumber);
                            if (allAnswerList.size() > currentNumber) {
                                LogUtil.log("问题的结果555555555555");
                                if (editAngle.getText().toString().equals("")) {
                                    Toast.makeText(this, "请输入答案", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                ((AnswerBean.Measure) allAnswerList.get(currentNumber)).setOptions(Integer.parseInt(editAngle.getText().toString()));
                            } else {
                                AnswerBean.Measure measure = new AnswerBean.Measure();
                                measure.setQuestion_id(allSortingQuestionsList.get(currentNumber).getId());
                                if (editAngle.getText().toString().equals("")) {
                                    Toast.makeText(this, "请输入答案", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                measure.setOptions(Integer.parseInt(editAngle.getText().toString()));
                                answerBean.getMeasure().add(measure);
                                allAnswerList.add(measure);
                            }
                            break;
                        case 2:
                            if (allAnswerList.size() > currentNumber) {
                                AnswerBean.QuestBean quest = (AnswerBean.QuestBean) allAnswerList.get(currentNumber);
                                quest.setOptions(options);
                                LogUtil.log("问题的结果" + new Gson().toJson(answerBean));
                            } else {
                                if (options.size() == 0) {
                                    Toast.makeText(this, "请选择答案", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                AnswerBean.QuestBean quest = new AnswerBean.QuestBean();
                                quest.setQuestion_id(allSortingQuestionsList.get(currentNumber).getId());
                                quest.setOptions(options);
                                LogUtil.log(options.toString());
                                answerBean.getAnswer_questions().add(quest);
                                allAnswerList.add(quest);
                                LogUtil.log("问题的结果" + new Gson().toJson(answerBean));
                            }
                            break;
                        case 3:
                            if (allAnswerList.size() > currentNumber) {
                                AnswerBean.QuestBean quest = (AnswerBean.QuestBean) allAnswerList.get(currentNumber);
                                quest.setOptions(options);
                                LogUtil.log("问题的结果" + new Gson().toJson(answerBean));
                            } else {
                                if (options.size() == 0) {
                                    Toast.makeText(this, "请选择答案", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                AnswerBean.QuestBean quest = new AnswerBean.QuestBean();
                                quest.setQuestion_id(allSortingQuestionsList.get(currentNumber).getId());
                                quest.setOptions(options);
                                answerBean.getAnswer_questions().add(quest);
                                allAnswerList.add(quest);
                                LogUtil.log("问题的结果" + new Gson().toJson(answerBean));
                            }
                            break;
                        case 4:
                            if (allAnswerList.size() > currentNumber) {
                                LogUtil.log("问题的结果555555555555");
                                ((AnswerBean.Measure) allAnswerList.get(currentNumber)).setOptions(pain_level);
                            } else {
                                AnswerBean.Measure measure = new AnswerBean.Measure();
                                measure.setQuestion_id(allSortingQuestionsList.get(currentNumber).getId());
                                measure.setOptions(pain_level);
                                answerBean.getMeasure().add(measure);
                                allAnswerList.add(measure);
                            }
                            break;
                    }
                    // Reached only after the last answer has been saved. The whole answerBean is
                    // then posted.
                    commitAnswer();
                }
                break;
            case R.id.topic_que:
                // 当前不是第一题时执行
                if (currentNumber - 1 >= 0) {
                    // 更改下一个按钮的文字
                    nextQn.setText("下一题");
                    // Going back rebuilds the earlier question with no option marked and an empty
                    // angle field. A numeric question therefore needs its value again before next
                    // accepts it.
                    currentNumber--;
                    createQuestView(allSortingQuestionsList.get(currentNumber).getType());
                    type = Integer.valueOf(allSortingQuestionsList.get(currentNumber).getType());
                } else {
                    // On the first question there is nothing to go back to, so only a toast is
                    // shown.
                    Toast.makeText(this, "已经是第一题了", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.empty_view:
                // Retries the question request after a failed or empty load.
                loadData();
                break;
            case R.id.left_image:
                finish();
                break;
            default:
        }
    }



    /**
     * Serializes answerBean with Gson into the answers field alongside scale_id as decimal text.
     * The ScoringBean reply reaches showView, which opens the score page.
     */
    private void commitAnswer() {
        showProgress(this);
        String s = new Gson().toJson(answerBean);
        Map<String, String> postData = new HashMap<>();
        postData.put("answers", s);
        postData.put("scale_id", String.valueOf(scaleId));
        presenter.postData(Url.POST_QUESTION_URL, postData, ScoringBean.class);
        LogUtil.log("问题的结果" + s);
    }

    /**
     * Handles the replies to both requests, telling them apart by runtime class. Any reply hides
     * the empty view.
     */
    @Override
    public <T> void showView(T data) {
        emptyView.setVisibility(View.GONE);
        if (data instanceof QuestionBean) {
            questionBean = (QuestionBean) data;
            // 重新排序
            sortingQuest();
            // 拿到第一个问题的类型，加载指定的view
            createQuestView(allSortingQuestionsList.get(currentNumber).getType());
            // If sorting produced no questions, the get above throws IndexOutOfBoundsException.
            // type is stored as an int for the saving switch in onClick.
            type = Integer.valueOf(allSortingQuestionsList.get(currentNumber).getType());
            titleBar.setTitleName(questionBean.getResult_data().getName());
        } else if (data instanceof ScoringBean) {
            LogUtil.log("scaleId" + scaleId);
            scoringBean = (ScoringBean) data;
            Intent intent = new Intent(this, ScoringPageActivity.class);
            // The total score and feedback from the reply are handed to the scoring page.
            intent.putExtra("score", scoringBean.getScale_score().getTotal_score());
            intent.putExtra("feedback", scoringBean.getScale_score().getFeedback());
            // The scale id is passed on only for scale 17.
            if (scaleId == 17) {
                intent.putExtra(SCALE_ID, scaleId);
            }
            startActivity(intent);
            // This screen closes, so going back from the score page does not return to the
            // finished questionnaire.
            finish();
        }
    }

    /**
     * When the inherited flag is set, the message is only toasted. Otherwise code 53 shows the
     * time-out view, and every other code, empty data included, shows the message through
     * showErrorMsg.
     */
    @Override
    public void showError(int resultCode, String errorMsg) {
        if (flag){
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        }else {
            if (resultCode == 53) {
                showTimeOut();
            } else if (resultCode == ResultEnums.EMPTY_DATA.getCode()) {
                showErrorMsg(errorMsg);
            } else {
                showErrorMsg(errorMsg);
            }
        }
    }

    @Override
    public void finishedLoad() {
        // Called after a request completes, and hides the progress indicator.
        canleProgress();
    }

    /**
     * Only seekbar2 reaches this method. All eleven labels go back to black, then the band
     * containing the progress is highlighted and its face and wording are shown. Example: progress
     * 5 falls in 3–6, so labels 3 to 6 take the process2 colour, face_3 appears and pain_level
     * becomes 5. Any value outside 0–10 leaves every label black and pain_level unchanged.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        text_0.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text_1.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text_2.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text_3.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text_4.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text_5.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text_6.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text_7.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text_8.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text_9.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text_10.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        switch (i) {
            case 0:
                pain_level = i;
                text_type.setText("无痛");
                image_face.setBackground(ContextCompat.getDrawable(this, R.mipmap.face_1));
                text_0.setTextColor(ContextCompat.getColor(this, R.color.process2));
                break;
            case 1:
            case 2:
                pain_level = i;
                text_type.setText("轻度疼痛");
                image_face.setBackground(ContextCompat.getDrawable(this, R.mipmap.face_3));
                text_1.setTextColor(ContextCompat.getColor(this, R.color.process2));
                text_2.setTextColor(ContextCompat.getColor(this, R.color.process2));
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                pain_level = i;
                text_type.setText("中度疼痛");
                image_face.setBackground(ContextCompat.getDrawable(this, R.mipmap.face_3));
                text_3.setTextColor(ContextCompat.getColor(this, R.color.process2));
                text_4.setTextColor(ContextCompat.getColor(this, R.color.process2));
                text_5.setTextColor(ContextCompat.getColor(this, R.color.process2));
                text_6.setTextColor(ContextCompat.getColor(this, R.color.process2));
                break;
            case 7:
            case 8:
                pain_level = i;
                text_type.setText("重度疼痛");
                image_face.setBackground(ContextCompat.getDrawable(this, R.mipmap.face_4));
                text_7.setTextColor(ContextCompat.getColor(this, R.color.process2));
                text_8.setTextColor(ContextCompat.getColor(this, R.color.process2));
                break;
            case 9:
            case 10:
                pain_level = i;
                text_type.setText("无法忍受");
                image_face.setBackground(ContextCompat.getDrawable(this, R.mipmap.face_5));
                text_9.setTextColor(ContextCompat.getColor(this, R.color.process2));
                text_10.setTextColor(ContextCompat.getColor(this, R.color.process2));
                break;
            default:
        }
    }

    /**
     * Touch start and stop need no handling, because only progress changes update the pain
     * display.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
