package com.renvoto.patient.bean;

import java.util.Map;

/**
 * The result map that Alipay's PayTask.payV2 returns, read by key: resultStatus ("9000" is a
 * paid order), result (the signed answer to verify) and memo. Missing keys stay null.
 */
public class PayResult2 {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult2(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
