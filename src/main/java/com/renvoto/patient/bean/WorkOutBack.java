package com.renvoto.patient.bean;

/**
 * The answer of POST_WORKOUT_DETAIL_URL: the report on the uploaded set and, when isShare is 0,
 * what the share popup shows (days kept up, the WeChat code and the page to share).
 */
public class WorkOutBack extends BaseBean {

    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        private String report;
        private int isShare;
        private ShareInfoBean shareInfo;

        public String getReport() {
            return report;
        }

        public int getIsShare() {
            return isShare;
        }

        public ShareInfoBean getShareInfo() {
            return shareInfo;
        }
    }

    public static class ShareInfoBean {
        private String keepDays;
        private String shareUrl;
        private String shareTitle;
        private String sharePic;
        private String shareWechatCode;

        public String getKeepDays() {
            return keepDays;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getSharePic() {
            return sharePic;
        }

        public String getShareWechatCode() {
            return shareWechatCode;
        }
    }
}
