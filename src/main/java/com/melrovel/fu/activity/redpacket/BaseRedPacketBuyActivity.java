/*
 * Base purchase screen for red packets: setLayout inflates the buy layout, binds its views and
 * then calls the onLayoutReady hook, and setEvent wires the next-step button to submitRedPacket.
 * That request posts the subclass's present type, the typed message, the launching intent's suId
 * extra and the chosen count to the buy endpoint. On success it opens the order confirmation
 * screen with the same present type.
 */
package com.melrovel.fu.activity.redpacket;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.redpacket.RedPacketReceiveEditView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.json.JSONObject;

/**
 * @Description 红包购买的基类
 */
public abstract class BaseRedPacketBuyActivity extends TitleBarActivity {
    protected RedPacketReceiveEditView numEditView;
    protected View multiLayoutView;

    private EditText presentContentInput;
    private TextView nextStepView;

    public String suId;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_red_packet_buy);

        numEditView = findViewById(R.id.numEdit);
        presentContentInput = findViewById(R.id.presentContentEdit);
        nextStepView = findViewById(R.id.nextStepText);
        multiLayoutView = findViewById(R.id.multiLayout);

        onLayoutReady();
    }

    /**
     * Hook run at the end of setLayout, after all four views are bound, so subclasses can adjust
     * numEditView and multiLayoutView here; empty by default.
     */
    protected void onLayoutReady() {
    }

    @Override
    protected void setEvent() {
        nextStepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                submitRedPacket();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void submitRedPacket() {
        // The loading indicator is hidden in both callbacks, so each request ends with it closed.
        showLoading3();

        BaseParams baseParams = new MelrovelTextParams();
        baseParams.put("presentType", getPresentType());
        baseParams.put("presentContent", presentContentInput.getText().toString());
        // Read from the launching intent's extra each time the button is tapped.
        baseParams.put("suId", getIntent().getStringExtra("suId"));
        // The count from the edit view is sent as its decimal text.
        baseParams.put("num", String.valueOf(numEditView.getEditNum()));
        Net.postWithTag(API.redPacketBuy, baseParams, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                // The present type is passed on so the confirmation screen knows which kind was
                // bought; loading is hidden only after that screen is launched.
                RedPacketOrderConfirmActivity.launch(BaseRedPacketBuyActivity.this, getPresentType());
                hideLoading();
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                showMessage(byError.getMessage());
                hideLoading();
            }
        }, getTag());
    }

    /**
     * Supplies both the presentType request value and the type forwarded to the confirmation
     * screen.
     */
    protected abstract String getPresentType();
}
