/*
 * Copies the fragment's argument Bundle values into its public fields by key, reading six strings
 * and one boolean directly. The "sortV2BeanList" string is parsed into a list of sort beans
 * through a SerializationService looked up from ARouter. When no such service is found, that field
 * is left as it was and an error is logged. The target must be a PrivilegeIssueFragment whose
 * arguments are already set.
 */
package com.melrovel.fu.activity.privilege.privilegeissue;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.fu.domain.PrivilegeIssueBean;

import java.util.ArrayList;

public class PrivilegeIssueFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call rather than cached between calls.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PrivilegeIssueFragment substitute = (PrivilegeIssueFragment)target;
    substitute.privilegeId = substitute.getArguments().getString("privilegeId");
    substitute.isWntj = substitute.getArguments().getBoolean("isWntj");
    substitute.isTag = substitute.getArguments().getString("isTag");
    substitute.tagCode = substitute.getArguments().getString("tagCode");
    substitute.privilegeType = substitute.getArguments().getString("privilegeType");
    substitute.privilegeCommonType = substitute.getArguments().getString("privilegeCommonType");
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic element type, so the parser knows to
      // build a list of SortV2Bean.
      substitute.sortV2BeanList = serializationService.parseObject(substitute.getArguments().getString("sortV2BeanList"), new TypeWrapper<ArrayList<PrivilegeIssueBean.SortV2Bean>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'sortV2BeanList' in class 'PrivilegeIssueFragment' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.orderSource = substitute.getArguments().getString("orderSource");
  }
}
