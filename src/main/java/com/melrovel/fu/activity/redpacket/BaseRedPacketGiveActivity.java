/*
 * Base screen for giving red packets to a friend. After the views are bound, setGlobalData sets
 * the title, shows the packet count as a styled "共N份" line and calls the subclass's loadExtraData.
 * Tapping next step posts the present type, the message and the intent's redPacketGroupIds to the
 * give endpoint. On success it returns RESULT_OK to the caller, opens the follow-up present screen
 * with the returned gift id and closes itself.
 */
package com.melrovel.fu.activity.redpacket;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.json.JSONObject;

/**
 * @Description 赠送基类
 */
public abstract class BaseRedPacketGiveActivity extends TitleBarActivity {
    public String redPacketGroupIds;
    public String redPacketNum;

    protected TextView numTextView;
    protected TextView typeTextView;
    protected TextView typeContentView;
    protected EditText presentContentInput;
    protected TextView nextStepView;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_red_packet_give);

        numTextView = findViewById(R.id.numText);
        typeTextView = findViewById(R.id.typeText);
        typeContentView = findViewById(R.id.typeContentText);
        presentContentInput = findViewById(R.id.presentContentEdit);
        nextStepView = findViewById(R.id.nextStepText);
    }

    @Override
    protected void setGlobalData() {
        setTitle("送好友");
        numTextView.setText(buildNumberSpan());
        // Runs last, so subclasses can fill typeTextView and typeContentView once the title and
        // count are in place.
        loadExtraData();
    }

    @Override
    protected void setEvent() {
        nextStepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                submitGift();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void submitGift() {
        showLoading3();

        BaseParams baseParams = new MelrovelTextParams();
        baseParams.put("presentType", getPresentType());
        baseParams.put("presentContent", presentContentInput.getText().toString());
        // The group ids arrive as one string extra and are forwarded unchanged.
        baseParams.put("redPacketGroupIds", getIntent().getStringExtra("redPacketGroupIds"));
        Net.postWithTag(API.redPacketGive, baseParams, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                // Loading is hidden first here, and after the message on failure, so either
                // outcome closes it.
                hideLoading();
                // optString does not throw when redPacketGiftId is absent; it returns a default
                // string instead.
                String presentId = object.optString("redPacketGiftId");
                // The result is set before finish so the launching screen sees RESULT_OK;
                // finishing after starting the next screen keeps this form out of the back stack.
                setResult(RESULT_OK);
                RedPacketPresentTwiceActivity.start(BaseRedPacketGiveActivity.this, presentId, getPresentType());
                finish();
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                showMessage(byError.getMessage());
                hideLoading();
            }
        }, getTag());
    }

    /**
     * Builds "共N份" with only the number styled: with redPacketNum 3, "共" ends at index 1 and "3"
     * ends at 2, so the colour and size spans cover range 1 to 2. A missing extra falls back to 1.
     */
    private SpannableStringBuilder buildNumberSpan() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("共");
        int from = builder.length();
        builder.append(String.valueOf(getIntent().getIntExtra("redPacketNum", 1)));
        int to = builder.length();
        builder.append("份");

        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_7f4395)), from, to, 17);
        // dp2px converts 24dp to pixels because this AbsoluteSizeSpan constructor takes a pixel
        // size.
        builder.setSpan(new AbsoluteSizeSpan(BYSystemHelper.dp2px(ct, 24.0F)), from, to, 17);
        return builder;
    }

    /**
     * Sent as presentType and also passed to the follow-up present screen.
     */
    protected abstract String getPresentType();

    /**
     * 额外的数据
     */
    protected abstract void loadExtraData();
}
