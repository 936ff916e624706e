/*
 * Copies the routing arguments into a FriendsMomentListFragment: inject reads the fragment's
 * argument bundle and assigns its "friendId" and "identityType" strings to the matching public
 * fields. It runs through ARouter's inject call in the fragment's onCreate, so the fragment must
 * carry an arguments bundle by then.
 */
package com.melrovel.fu.business.friends.activity.profile;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FriendsMomentListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FriendsMomentListFragment substitute = (FriendsMomentListFragment)target;
    substitute.friendId = substitute.getArguments().getString("friendId");
    substitute.identityType = substitute.getArguments().getString("identityType");
  }
}
