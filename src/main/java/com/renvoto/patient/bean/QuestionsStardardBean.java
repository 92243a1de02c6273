package com.renvoto.patient.bean;

/**
 * A question entry of a coach's answer lists (CoachAnsuerBean, ExpertAllQuestBean); no screen
 * reads its fields.
 */
public class QuestionsStardardBean {
}
