package com.melrovel.fu.engine;

import com.melrovel.fu.engine.base.BYBaseEngine;

public interface BYUserEngineI {

    /**
     * Both methods return void; outcomes arrive only through the listener.
     */
    void logout(final BYBaseEngine.OnEngineRespListener<Void> listener);

    void refreshUserInfo(final BYBaseEngine.OnEngineRespListener<Void> listener);

}
