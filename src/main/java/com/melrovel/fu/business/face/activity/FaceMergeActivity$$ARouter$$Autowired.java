/*
 * Fills FaceMergeActivity's detected-face model from its launch intent. On each inject call it
 * looks up ARouter's SerializationService. If one is found, it parses the string extra
 * "extra_merge_img_model" into a FaceImgDetectEventModel. Otherwise it only logs an error and
 * leaves the field as it was.
 */
package com.melrovel.fu.business.face.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.fu.business.face.entity.event.FaceImgDetectEventModel;

public class FaceMergeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call rather than kept from an earlier one.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FaceMergeActivity substitute = (FaceMergeActivity)target;
    if (null != serializationService) {
      substitute.mFaceImgDetectEventModel = (FaceImgDetectEventModel) serializationService.parseObject(substitute.getIntent().getStringExtra("extra_merge_img_model"), new TypeWrapper<FaceImgDetectEventModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mFaceImgDetectEventModel' in class 'FaceMergeActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
