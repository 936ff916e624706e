/*
 * Copies launch extras into an ImagesDetailActivity: urls and descs are decoded from JSON strings
 * through ARouter's SerializationService, while index and type are read straight from the intent.
 */
package com.melrovel.fu.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class ImagesDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call; when none is registered, urls and descs
    // keep whatever they already held and only an error is logged.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ImagesDetailActivity substitute = (ImagesDetailActivity)target;
    if (null != serializationService) {
      substitute.urls = serializationService.parseObject(substitute.getIntent().getStringExtra("urls"), new TypeWrapper<ArrayList<String>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'urls' in class 'ImagesDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }

    if (null != serializationService) {
      substitute.descs = serializationService.parseObject(substitute.getIntent().getStringExtra("descs"), new TypeWrapper<ArrayList<String>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'descs' in class 'ImagesDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }

    // Falls back to the field's current value, so a missing "index" extra leaves index unchanged;
    // a missing "type" extra sets type to null.
    substitute.index = substitute.getIntent().getIntExtra("index", substitute.index);
    substitute.type = substitute.getIntent().getStringExtra("type");
  }
}
