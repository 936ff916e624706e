package com.melrovel.fu.activity.market_active;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;

/**
 * Marketing activity page behind the route /market/active/indiaOut. The route carries no
 * parameters; an optional "title" extra names the page.
 */
@Route(path = "/market/active/indiaOut")
public class IndiaGetOutActivity extends TitleBarActivity {

    @Override
    protected void setLayout() {
        TextView contentText = new TextView(this);
        contentText.setGravity(Gravity.CENTER);
        contentText.setTextSize(15);
        addContentView(contentText);
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? "活动" : title);
    }

    @Override
    protected void setGlobalData() {
    }

    @Override
    protected void setEvent() {
    }
}
