/*
 * Runs the payment step for one order over the WeChat, Alipay and CFT channels, and then polls the
 * server for the outcome. Call getPrePayData() first: its result is kept in prePayData, and every
 * pay and check method quietly returns without it. Each pay method asks payService for
 * channel-specific pay data, using the order pay code and price. WeChat data becomes a PayReq sent
 * through IWXAPI. Alipay data is passed to PayTask on a worker thread, and its result is posted
 * back. One main-looper handler delivers the WeChat and Alipay results by reflection to the
 * activity stored in currAct, and it also drives the retries of checkPayResult().
 */
package com.melrovel.fu.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.activity.pay.BYZFBPayResult;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.domain.BYBaseBean;
import com.melrovel.fu.domain.BYCftPayInfo;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.domain.BYOrderPayInfo;
import com.melrovel.fu.domain.BYWxPayInfo;
import com.melrovel.fu.domain.BYZfbPayData;
import com.melrovel.fu.service.business.BYPayServiceI;
import com.melrovel.fu.service.business.base.BYBaseService.OnServiceRespListener;
import com.melrovel.fu.service.business.impl.BYPayServiceImpl;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The lint suppression covers the anonymous Handler subclass created in initData().
 */
@SuppressLint("HandlerLeak")
public class BYPayHelper {

    private static final String TAG = "BYPayHelper";

    /**
     * 确认支付- 支付方式：微信支付
     */
    public static final int PAY_TYPE_WX = 2;

    /**
     * 确认支付 - 支付方式: 支付宝支付
     */
    public static final int PAY_TYPE_ZFB = 3;

    /**
     * 确认支付-- 支付方式：财付通
     */
    public static final int PAY_TYPE_CFT = 1;

    /**
     * 支付状态 - 支付成功
     */
    public static final int PAY_STATUS_SUCCESS = 1;

    /**
     * 支付状态 - 支付失败
     */
    public static final int PAY_STATUS_FAIL = 2;

    /**
     * 支付状态 - 未知
     */
    public static final int PAY_STATUS_UNKNOWN = 0;

    /**
     * 微信AppID
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * 两次检查支付结果之间的间隔（单位：毫秒）
     */
    private static final int CHECK_PAY_RESULT_OVER_TIME = 3000;

    /**
     * 检查结果次数
     */
    private static final int CHECK_PAY_RESULT_TIMES = 3;

    /**
     * 微信支付 - 结束
     */
    public static final int MSG_TYPE_WX_PAY = 0x03e8;

    /**
     * 支付宝支付 - 结束
     */
    public static final int MSG_TYPE_ZFB_PAY = 0x03e9;

    /**
     * 检查支付结果
     */
    public static final int MSG_TYPE_PAY_CHECK = 0x3ea;

    /**
     * Created on the first call to getInstance() and reused afterwards, so prePayData and currAct
     * are shared by every caller.
     */
    private static BYPayHelper helper;

    /**
     * Assigned only by payByWeiXin() and payByZhifubao() and never cleared here; the handler calls
     * the activity's onWxPayFinish/onZfbPayFinish on it by reflection.
     */
    private BYBaseActivity currAct;

    private Context ct;

    private IWXAPI wxApi;

    private BYPayServiceI payService;

    /**
     * Set only when getPrePayData() succeeds, and supplies the order pay code and price to every
     * pay and check call; while it is null, those calls log and return.
     */
    private BYOrderPayInfo prePayData;

    /**
     * Points at the same object as payCheckHandler (see the end of initData()), so WeChat results,
     * Alipay results and poll retries all go through one queue.
     */
    private Handler wxPayHandler;

    private Handler payCheckHandler;

    private Resources res;

    /**
     * 支付结果回调
     */
    public interface OnGetPayResultListener {

        /**
         * 支付成功
         */
        public void onPaySuccess();

        /**
         * 支付失败
         */
        public void onPayFail();

        /**
         * 支付失败
         */
        public void onFail(BYError err);

        /**
         * 支付未知
         */
        public void onPayUnknown();
    }

    private BYPayHelper(Context ct) {
        this.ct = ct;
    }

    /**
     * 产生BYPayHelper单例
     */
    public static BYPayHelper getInstance() {
        if (null == helper) {
            // Built with the application context; currAct holds the activity that last asked to pay.
            helper = new BYPayHelper(BYApplication.getContext());
            helper.initData();
        }
        return helper;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        payService = new BYPayServiceImpl();

        // 生成微信支付的api
        wxApi = WXAPIFactory.createWXAPI(ct, WX_APP_ID);
        wxApi.registerApp(WX_APP_ID);

        res = ct.getResources();

        // Bound to the main looper, so messages posted from the Alipay worker thread or from
        // notifyWxPayResult() are handled on the UI thread.
        payCheckHandler = new Handler(ct.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {

                switch(msg.what) {
                    case MSG_TYPE_WX_PAY:
                        // 微信的支付回调
                        if (null != currAct) {
                            try {
                                // getDeclaredMethod searches only the activity's own class, not
                                // its superclasses, and needs a parameter typed Integer, not int.
                                // If no such method exists, the exception is printed and the
                                // result is dropped.
                                Method callbackMethod = currAct.getClass().getDeclaredMethod(
                                        "onWxPayFinish", Integer.class);
                                callbackMethod.setAccessible(true);
                                callbackMethod.invoke(currAct, (Integer)msg.obj);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }

                        }
                        break;
                    case MSG_TYPE_ZFB_PAY:
                        // 支付宝的支付回调
                        BYZFBPayResult resultObj = new BYZFBPayResult((String)msg.obj);
                        String resultStatus = resultObj.resultStatus;
                        // Only the status string "9000" reaches the activity, as
                        // onZfbPayFinish(PAY_STATUS_SUCCESS); any other status, or a null currAct,
                        // leaves the activity uncalled.
                        if (TextUtils.equals(resultStatus, "9000") && null != currAct) {
                            //支付完成回调
                            try {
                                Method callbackMethod = currAct.getClass().getDeclaredMethod(
                                        "onZfbPayFinish", Integer.class);
                                callbackMethod.setAccessible(true);
                                callbackMethod.invoke(currAct, Integer.valueOf(PAY_STATUS_SUCCESS));
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }

                        }
                        break;

                    case MSG_TYPE_PAY_CHECK:
                        // 检查支付结果
                        checkPayResult(msg.arg1, (OnGetPayResultListener)msg.obj);
                        break;
                    default:
                        break;
                }

            }
        };
        wxPayHandler = payCheckHandler;
    }

    /**
     * 检查微信支付是否可用
     */
    public BYError isWeiXinPaySupported() {

        // The checks run in this order and the first failure's message is returned; a null result
        // means WeChat pay can be used.
        if (!isWxInstalled()) {
            return new BYError().setErrMsg(res.getString(R.string.wx_no_install));
        }

        if (!wxApi.registerApp(WX_APP_ID)) {
            return new BYError().setErrMsg(res.getString(R.string.wx_reg_fail));
        }

        // 微信版本过低，不支持支付
        if (!(wxApi.getWXAppSupportAPI() >= 570425345)) {
            return new BYError().setErrMsg(res.getString(R.string.wx_version_low));
        }

        return null;
    }

    /**
     * 微信是否已经安装
     */
    public boolean isWxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    /**
     * 获取预支付信息
     */
    public void getPrePayData(String orderId,
            final OnServiceRespListener<BYOrderPayInfo> mListener) {
        // On success, prePayData is replaced before the caller is told; on failure, any earlier
        // prePayData stays in place.
        payService.getPrePayData(orderId, new OnServiceRespListener<BYOrderPayInfo>() {

            @Override
            public void onSuccess(BYOrderPayInfo data) {
                prePayData = data;

                if (null != mListener) {
                    mListener.onSuccess(data);
                }
            }

            @Override
            public void onFail(BYError err) {
                if (null != mListener) {
                    mListener.onFail(err);
                }
            }
        });
    }

    /**
     * 微信支付 - 获取支付信息， 跳转到支付页面
     */
    public void payByWeiXin(final BYBaseActivity activity,
            final OnServiceRespListener<Void> mListener) {
        // These early returns only log: the listener is never called, so the caller gets no
        // callback at all in these cases.
        if (null == mListener) {
            BYLogHelper.LogE(TAG, "OnServiceRespListener is NULL, while invoking method payByWeiXin().");
            return;
        }

        if (!isWxInstalled()) {
            BYLogHelper.LogE(TAG, "WeiXin is not installed, while invoking method payByWeiXin().");
            return;
        }

        if (null == prePayData) {
            BYLogHelper.LogE(TAG, "prePay data is NULL while invoking method payByWeiXin().");
            return;
        }

        // Stored before the request so that the later result, delivered through
        // notifyWxPayResult(), can be routed to this activity.
        currAct = activity;
        payService.getPayData(PAY_TYPE_WX, prePayData.getOrderPayCode(),
                prePayData.getOrderPrice(), new OnServiceRespListener<BYBaseBean>() {

                    @Override
                    public void onSuccess(BYBaseBean data) {

                        if (null == data) {
                            mListener.onFail(new BYError(4));
                            return;
                        }

                        // The cast assumes payService returns a BYWxPayInfo for PAY_TYPE_WX.
                        BYWxPayInfo payInfo = (BYWxPayInfo)data;
                        PayReq req = new PayReq();
                        req.appId = payInfo.getAppID();
                        req.partnerId = payInfo.getPartnerID();
                        req.prepayId = payInfo.getPrepareID();
                        req.nonceStr = payInfo.getNoncestr();
                        req.timeStamp = payInfo.getTimestamp();
                        req.packageValue = payInfo.getPackageInfo();
                        req.sign = payInfo.getSignInfo();

                        boolean result = wxApi.sendReq(req);

                        // onSuccess(null) only means sendReq() handed the request to WeChat, not
                        // that the payment completed.
                        if (result) {
                            mListener.onSuccess(null);
                        } else {
                            mListener.onFail(new BYError(4));
                        }
                    }

                    @Override
                    public void onFail(BYError err) {
                        mListener.onFail(err);
                    }
                });
    }

    /**
     * 微信支付回调
     */
    public void notifyWxPayResult(int payResultCode) {
        // Null only before initData() has run, which getInstance() always does before returning.
        if (null == wxPayHandler) {
            BYLogHelper.LogW(TAG, "NULL wxPayHandler while invoking method notifyWxPayResult()");
            return;
        }
        Message msg = wxPayHandler.obtainMessage();
        msg.what = MSG_TYPE_WX_PAY;
        msg.obj = payResultCode;

        wxPayHandler.sendMessage(msg);

    }

    /**
     * 财付通支付 - 获取支付信息
     */
    public void payByCaifutong(final OnServiceRespListener<BYCftPayInfo> mListener) {
        if (null == mListener) {
            BYLogHelper.LogE(TAG, "OnServiceRespListener is NULL, while invoking method payByCaifutong().");
            return;
        }

        if (null == prePayData) {
            BYLogHelper.LogE(TAG, "prePay data is NULL while invoking method payByCaifutong().");
            return;
        }

        payService.getPayData(PAY_TYPE_CFT, prePayData.getOrderPayCode(),
                prePayData.getOrderPrice(), new OnServiceRespListener<BYBaseBean>() {

                    @Override
                    public void onSuccess(BYBaseBean data) {
                        if (null == data) {
                            mListener.onFail(new BYError(4));
                        } else {
                            mListener.onSuccess((BYCftPayInfo)data);
                        }
                    }

                    @Override
                    public void onFail(BYError err) {
                        mListener.onFail(err);
                    }
                });
    }

    /**
     * 支付宝支付 - 获取支付信息， 并跳转到支付宝支付页面
     */
    public void payByZhifubao(final BYBaseActivity activity,
            final OnServiceRespListener<Void> mListener) {
        if (null == activity) {
            BYLogHelper.LogE(TAG, "BYBaseActivity is NULL, while invoking method payByZhifubao().");
            return;
        }

        if (null == mListener) {
            BYLogHelper.LogE(TAG, "OnServiceRespListener is NULL, while invoking method payByZhifubao().");
            return;
        }

        if (null == prePayData) {
            BYLogHelper.LogE(TAG, "prePay data is NULL while invoking method payByZhifubao().");
            return;
        }

        currAct = activity;
        payService.getPayData(PAY_TYPE_ZFB, prePayData.getOrderPayCode(),
                prePayData.getOrderPrice(), new OnServiceRespListener<BYBaseBean>() {

                    @Override
                    public void onSuccess(BYBaseBean data) {

                        if (null == data) {
                            mListener.onFail(new BYError(4));
                            return;
                        }

                        // Called before the Alipay screen opens, so it means only that the pay
                        // data arrived; the payment result comes later through the handler.
                        mListener.onSuccess(null);
                        final BYZfbPayData data2 = (BYZfbPayData)data;
                        // PayTask.pay() blocks until the user leaves the Alipay flow, so it runs
                        // on a new thread, and the result string is posted back to the main-looper
                        // handler.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(activity);
                                String result = alipay.pay(data2.getPayString());
                                Message msg = payCheckHandler.obtainMessage();
                                msg.what = MSG_TYPE_ZFB_PAY;
                                msg.obj = result;
                                payCheckHandler.sendMessage(msg);
                            }

                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }

                    @Override
                    public void onFail(BYError err) {
                        mListener.onFail(err);
                    }

                });
    }

    /**
     * 检查支付结果
     */
    public void checkPayResult(OnGetPayResultListener mListener) {
        // Starts the count at 1 because this call is the first check.
        checkPayResult(1, mListener);
    }

    /**
     * 检查支付结果
     * 
     * @param hasCheckedTimes 已检查的次数
     */
    public void checkPayResult(final int hasCheckedTimes, final OnGetPayResultListener mListener) {
        if (null == prePayData) {
            BYLogHelper.LogE(TAG, "prePayData is NULL while invoking method checkPayResult().");
            return;
        }

        if (null == mListener) {
            BYLogHelper.LogW(TAG, "OnGetPayResultListener is NULL while invoking method checkPayResult().");
            return;
        }

        final String orderPayCode = prePayData.getOrderPayCode();

        payService.checkOrderPayStatus(orderPayCode, new OnServiceRespListener<Integer>() {

            @Override
            public void onSuccess(Integer data) {
                // 1 and 2 match PAY_STATUS_SUCCESS and PAY_STATUS_FAIL; every other value is
                // treated as still unknown.
                switch(data) {
                    case 1:
                        // 支付成功
                        mListener.onPaySuccess();
                        break;
                    case 2:
                        // 支付失败
                        mListener.onPayFail();
                        break;
                    default:
                        // 支付未知， 再去检查支付状态
                        if (hasCheckedTimes >= CHECK_PAY_RESULT_TIMES) {
                            // 已检查次数超限，  不再进行检查
                            mListener.onPayUnknown();
                            break;
                        }

                        // The retry goes back through the handler, which calls checkPayResult()
                        // with the count plus one and reads prePayData again at that time.
                        Message msg = payCheckHandler.obtainMessage();
                        msg.what = MSG_TYPE_PAY_CHECK;
                        msg.arg1 = hasCheckedTimes + 1;
                        msg.obj = mListener;

                        payCheckHandler.sendMessageDelayed(msg, CHECK_PAY_RESULT_OVER_TIME);
                        break;
                }
            }

            @Override
            public void onFail(BYError err) {
                // A failed status request is reported as onPayFail(), not onFail(), and starts no
                // further retry.
                BYLogHelper.LogD(TAG, "pay check : " + err.toString());
                mListener.onPayFail();
            }
        });
    }

}
