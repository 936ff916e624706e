/*
 * Holds a moment's detail with recommended entries, and stamps the request time onto its countdown
 * cards so TimePreference can measure elapsed time.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class MomentDetailResultModel {
    public MomentInfoModel moment;
    public List<RecommendMomentInfo> recommendList;
    public String needPlatformRecommend;

    public class RecommendMomentInfo {
        public String image;
        public String title;
        public String content;
        public String isDelete;
        public String isInvalid;
        public String watermark;
        public String watermarkRightStr;
        public String isManufacturerWatermark;
        public JumpCardParamModel jumpCardParam;
    }

    // 记录请求时间，用于倒计时计算
    public void recordRequestTime(){
        // Reads the clock once so the main card and every image card get the same timestamp; call
        // this right after the response arrives, since a later stamp makes the remaining countdown
        // time come out too long.
        long curTime = System.currentTimeMillis();
        if (moment != null && moment.cardInfo != null && moment.cardInfo.timePreference != null) {
            moment.cardInfo.timePreference.requestTime  = curTime;
        }

        if (moment != null && moment.imgCardList != null && moment.imgCardList.size() > 0) {
            for (int i = 0; i < moment.imgCardList.size(); i++) {
                MomentCardInfoModel model = moment.imgCardList.get(i);
                // Null cards and cards without timePreference are skipped, not treated as errors.
                if (model != null && model.timePreference != null) {
                    model.timePreference.requestTime  = curTime;
                }
            }
        }
    }
}
