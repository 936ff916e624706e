package com.melrovel.fu.activity.rights;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;

/**
 * 权益商品: a product taken with rights. goodsID, suId, from and rightsId are filled in by ARouter
 * (RightsProductDetailActivity$$ARouter$$Autowired); no route or screen of the app opens it.
 */
public class RightsProductDetailActivity extends TitleBarActivity {

    public String goodsID;
    public String suId;
    public String from;
    public String rightsId;

    @Override
    protected void setLayout() {
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void setGlobalData() {
        setTitle("权益商品");
    }

    @Override
    protected void setEvent() {
    }
}
