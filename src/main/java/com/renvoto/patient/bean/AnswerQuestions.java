/*
 * Holds a PhaseAnswerBean list in answer_questions, which can be set but has no getter.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * 教练回答类
 */

public class AnswerQuestions {
    List<PhaseAnswerBean> answer_questions;

    public void setAnswer_questions(List<PhaseAnswerBean> answer_questions) {
        this.answer_questions = answer_questions;
    }
}
