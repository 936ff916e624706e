package com.melrovel.fu.activity.rights;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;

/**
 * 领取权益: the rights to take in a scene. scene, sn and rightsId are filled in by ARouter
 * (RightsGetActivity$$ARouter$$Autowired); no route or screen of the app opens it.
 */
public class RightsGetActivity extends TitleBarActivity {

    public String scene;
    public String sn;
    public String rightsId;

    @Override
    protected void setLayout() {
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void setGlobalData() {
        setTitle("领取权益");
    }

    @Override
    protected void setEvent() {
    }
}
