/*
 * Carries one scale-scoring result on top of whatever BaseBean holds: the outer bean exposes a
 * single ScaleScore, which pairs an answer id with a float total and a feedback text.
 */
package com.renvoto.patient.bean;

public class ScoringBean extends BaseBean {

    /**
     * Stays null until setScale_score is called, so a reader must check it before reaching the
     * nested fields.
     */
    private ScaleScore scale_score;

    public ScaleScore getScale_score() {
        return scale_score;
    }

    public void setScale_score(ScaleScore scale_score) {
        this.scale_score = scale_score;
    }


    /**
     * Static, so a ScaleScore can be created on its own without an enclosing ScoringBean.
     */
    public static class ScaleScore{
        private String answer_id;
        /**
         * Primitive float, so an unset total reads as 0.0 rather than null.
         */
        private float total_score;
        private String feedback;

        public String getAnswer_id() {
            return answer_id;
        }

        public void setAnswer_id(String answer_id) {
            this.answer_id = answer_id;
        }

        public float getTotal_score() {
            return total_score;
        }

        public void setTotal_score(float total_score) {
            this.total_score = total_score;
        }

        public String getFeedback() {
            return feedback;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }
    }

}
