/*
 * A base test screen with an input field, a test button and a result view; a subclass supplies
 * test(), which runs with the current input text when the button is tapped. setLayout must run
 * before setEvent, because setEvent uses the button that setLayout looks up.
 */
package com.melrovel.fu.publiclib.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.TitleBarActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 测试类
 * 用于测试各种公共方法或将整个测试流程包含在其中
 *
 */
public abstract class TestActivity extends TitleBarActivity implements View.OnClickListener{
    private EditText mEdttxtInput; // 测试用输入栏
    private Button mBtnTest; // 测试按钮，使用时请自定义相关方法
    private TextView mTxtResult; // 测试结果显示框

    @Override
    public void onClick(View v) {
        // Click handling is wrapped in enter and exit calls to the tracing engine; a click on any
        // other view id does nothing between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_test:
                test(mEdttxtInput.getText().toString(), mTxtResult);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 可根据实际需求在子类中定义方法并在此实现
     *
     * @param input 测试输入栏输入的字符串
     * @param result 测试结果显示框，便于及时显示测试结果，可根据实际需要使用可不使用
     */
    protected abstract void test(String input, TextView result);


    @Override
    protected void setLayout() {
        setContentRootView(R.layout.activity_test);
        mEdttxtInput = (EditText) findViewById(R.id.edttxt_test_input);
        mBtnTest = (Button) findViewById(R.id.btn_test);
        mTxtResult = (TextView) findViewById(R.id.txt_result);
    }

    @Override
    protected void setEvent() {
        mBtnTest.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {

    }
}
