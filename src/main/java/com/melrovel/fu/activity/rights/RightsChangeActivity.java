package com.melrovel.fu.activity.rights;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;

/**
 * 更换权益: the rights that can replace one. rightsId is filled in by ARouter
 * (RightsChangeActivity$$ARouter$$Autowired); no route or screen of the app opens it.
 */
public class RightsChangeActivity extends TitleBarActivity {

    public String rightsId;

    @Override
    protected void setLayout() {
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void setGlobalData() {
        setTitle("更换权益");
    }

    @Override
    protected void setEvent() {
    }
}
