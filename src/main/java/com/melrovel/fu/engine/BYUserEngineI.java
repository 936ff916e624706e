/*
 * Declares the user session requests. All of them return void, so results arrive only through the
 * listeners. logout and refreshUserInfo take no activity, while both sync calls take an activity,
 * a dzvisit value and a long user id.
 */
package com.melrovel.fu.engine;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.engine.base.BYBaseEngine;

public interface BYUserEngineI {

    void logout(final BYBaseEngine.OnEngineRespListener<Void> listener);

    void refreshUserInfo(final BYBaseEngine.OnEngineRespListener<Void> listener);

    /**
     * 登录后将原访客标识同步到服务器
     */
    void syncDzvisit(BYBaseActivity activity, String dzvisit, long userId,
                     final BYBaseEngine.OnEngineRespListener<Void> listener);

    void syncDzvisit2(BYBaseActivity activity, String dzvisit, long userId,
                      final BYBaseEngine.OnEngineRespListener<Void> listener);

}
