/*
 * Looks up the SerializationService through ARouter, then copies the launching Intent's "sence"
 * string extra into ContactListActivity.sence; the activity triggers this with
 * ARouter.getInstance().inject(this) in onCreate.
 */
package com.melrovel.fu.business.friends.activity.contactlist;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ContactListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ContactListActivity substitute = (ContactListActivity)target;
    substitute.sence = substitute.getIntent().getStringExtra("sence");
  }
}
