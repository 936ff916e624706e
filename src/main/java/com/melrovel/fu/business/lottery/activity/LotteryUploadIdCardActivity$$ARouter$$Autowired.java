/*
 * Copies seven string extras from the intent that started LotteryUploadIdCardActivity into fields
 * of the same names when ARouter calls inject: the lottery id, the address id, two identity-card
 * image values, the real name, the identity number and the validity date.
 */
package com.melrovel.fu.business.lottery.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LotteryUploadIdCardActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LotteryUploadIdCardActivity substitute = (LotteryUploadIdCardActivity)target;
    // Each key must match its field name exactly, and any key missing from the intent leaves that
    // field null. Every inject call overwrites all seven fields.
    substitute.lotteryId = substitute.getIntent().getStringExtra("lotteryId");
    substitute.addressId = substitute.getIntent().getStringExtra("addressId");
    // The image values are read with getStringExtra, so an extra stored under a non-String type
    // comes back as null.
    substitute.idPositiveImage = substitute.getIntent().getStringExtra("idPositiveImage");
    substitute.idReverseImage = substitute.getIntent().getStringExtra("idReverseImage");
    substitute.realName = substitute.getIntent().getStringExtra("realName");
    substitute.idNumber = substitute.getIntent().getStringExtra("idNumber");
    substitute.idValidDate = substitute.getIntent().getStringExtra("idValidDate");
  }
}
