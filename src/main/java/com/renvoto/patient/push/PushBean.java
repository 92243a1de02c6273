package com.renvoto.patient.push;

/**
 * The body of a push message: the patient it concerns travels in its extra part.
 */
public class PushBean {
    private ExtraBean extra;

    public ExtraBean getExtra() {
        return extra;
    }

    public static class ExtraBean {
        private String patientId;

        public String getPatientId() {
            return patientId;
        }
    }
}
