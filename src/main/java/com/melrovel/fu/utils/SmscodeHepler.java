/*
 * Manages the SMS-code request for a screen that may need an image captcha. The image layout
 * starts hidden, so requests first go out without an image code. When a request fails with data,
 * that data supplies the image key and picture and the layout is shown. From then on,
 * validateImageCode requires the user's input, and clicks on the image or refresh button fetch a
 * new picture. A successful request stores the response token and starts the SMS button countdown.
 */
package com.melrovel.fu.utils;

import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.ImageCodeBean;
import com.melrovel.fu.view.ImageCodeLayout;
import com.melrovel.fu.view.SmsButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SmscodeHepler implements View.OnClickListener {

    private ImageCodeLayout imageCodeLayout;
    private TitleBarActivity activity;
    private SmsButton smsButton;
    private OnRequestSmscodeListener requestListener;

    // 当前requestId
    private String imageCodeKey;
    // 当前图片验证码
    private String imageCode;
    // 当前短信ResponseToken
    private String responseToken;
    // 当前图片数据，base64格式
    private String imageBase64;

    public SmscodeHepler(TitleBarActivity act, ImageCodeLayout imageCodeLayout, SmsButton smsButton) {
        this.imageCodeLayout = imageCodeLayout;
        activity = act;
        this.smsButton = smsButton;
        // Hiding the layout here is what makes validateImageCode pass silently until a failed
        // request shows it.
        bindImageCodeLayout();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // 刷新图片验证码
        if (v == imageCodeLayout.imgImageCode) {
            requestImageCode();
        } else if (v == imageCodeLayout.imgRefresh) {
            requestImageCode();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 更新图片验证码
     */
    private void requestImageCode() {
        // The key is only set from failure data or an earlier reload, so before the first such
        // failure a click only shows a message.
        if (TextUtils.isEmpty(imageCodeKey)) {
            activity.showMessage("");
            return;
        }
        imageCodeLayout.showLoading();
        NetApi.getImageVerifyCode(
                imageCodeKey,
                new GsonCallback<ImageCodeBean>(ImageCodeBean.class) {
                    @Override
                    public void onFail(BYError error) {
                        imageCodeLayout.hideLoading();
                        activity.showMessage(error.getMessage());
                    }

                    @Override
                    public void onSuccess(ImageCodeBean imageCodeBean) {
                        imageCodeLayout.hideLoading();
                        // The key is replaced by the one in the reply, so each reload pairs the
                        // picture with its own key.
                        imageCodeKey = imageCodeBean.s;
                        imageBase64 = imageCodeBean.decodeImage;
                        showImageCode();
                    }
                },
                activity.getTag()
        );
    }

    private void showImageCode() {
        // The layout stays as it is unless both key and picture are present.
        if (TextUtils.isEmpty(imageCodeKey) || TextUtils.isEmpty(imageBase64)) {
            return;
        }
        imageCodeLayout.setVisibility(View.VISIBLE);
        imageCodeLayout.imgImageCode.setImageBitmap(StringUtil.base64ToBitmap(imageBase64));
    }

    /**
     * 绑定图片验证码控件
     */
    private void bindImageCodeLayout() {
        imageCodeLayout.setVisibility(View.GONE);
        imageCodeLayout.imgImageCode.setOnClickListener(this);
        imageCodeLayout.imgRefresh.setOnClickListener(this);
    }

    /**
     * 验证图片验证码
     *
     * @return 校验是否通过
     */
    public boolean validateImageCode() {
        // 如果没有显示图片验证码view，静默通过
        if(imageCodeLayout.getVisibility() == View.GONE) {
            return true;
        }
        // imageCode is read from the edit text only here, so requestSmsCode calls this before
        // sending.
        if (TextUtils.isEmpty(imageCodeKey)) {
            activity.showMessage("");
            return false;
        }

        imageCode = imageCodeLayout.edtImageCode.getText().toString();
        if (TextUtils.isEmpty(imageCode)) {
            activity.showMessage("");
            imageCodeLayout.edtImageCode.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Null until a request succeeds, and reset to null by a failure that carries data.
     */
    public String getResponseToken() {
        return responseToken;
    }

    public void requestSmsCode(String mobile, String type) {
        // While the layout is hidden, imageCodeKey and imageCode may still be null and are sent as
        // they are.
        if (!validateImageCode()) {
            return;
        }
        // Loading is hidden at the start of both callbacks.
        activity.showLoading3();
        NetApi.sendSmsCode(
                mobile,
                imageCodeKey,
                imageCode,
                type,
                new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        activity.hideLoading();
                        // The SMS key comes back as "k" (as SmsCodeModel reads it) and goes back with the code.
                        responseToken = response.optString("k");
                        // The countdown starts only on success, right after the server's msg is
                        // shown.
                        activity.showMessage(response.optString("msg"));
                        // 短信发送成功,开始倒计时
                        smsButton.startCountDown();
                    }

                    @Override
                    public void onFail(BYError error) {
                        activity.hideLoading();
                        // A listener returning true takes over the failure entirely, including the
                        // captcha refresh below.
                        if (requestListener!=null && requestListener.interceptError(error)) {
                            return;
                        }

                        if (!TextUtils.isEmpty(error.getMessage())) {
                            activity.showMessage(error.getMessage());
                        }
                        // When the failure data parses as JSON, it replaces the image key and
                        // picture and drops the previous token, so getResponseToken returns null
                        // until the next success; invalid JSON is only printed.
                        if (!TextUtils.isEmpty(error.getData())) {
                            try {
                                JSONObject res = new JSONObject(error.getData());
                                imageCodeKey = res.optString("");
                                imageBase64 = res.optString("");
                                responseToken = null;
                                showImageCode();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                activity.getTag()
        );
    }

    public void setOnRequestSmscodeListener(OnRequestSmscodeListener requestListener) {
        this.requestListener = requestListener;
    }

    public interface OnRequestSmscodeListener {
        // 返回true需要拦截，由用户自定义提示，返回false通用代码进行处理
        boolean interceptError(BYError error);
    }

}
