/*
 * Carries the outcome of a face score request: a success flag that starts false, a BYError and the
 * score bean.
 */
package com.melrovel.fu.business.face.entity.event;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.business.face.bean.FaceValueScoreInfoBean;

/**
 * @desc:  获得颜值打分结果事件实体
 */
public class FaceScoreGetEventModel {

    public boolean getFaceScoreSuccess = false;

    public BYError byError;

    public FaceValueScoreInfoBean faceValueScoreInfoBean;


}
