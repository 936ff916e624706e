/*
 * Turns a failed group-buy request's error code into user feedback: a toast, a dialog, a routed
 * result page, or events on the event bus. A page builds a handler from its Context and the error,
 * fills in page data through init or the setters, then calls handleError; isCardInvalid tells it
 * beforehand whether handleError acts on the code. Each dialog is stored in the shared dialog
 * field, and its button runs handleAction. Depending on the action, handleAction reads url,
 * groupId, sourceType and the stored error, then posts an OrderPayCloseEvent. Most dialogs also
 * post that event when dismissed.
 */
package com.melrovel.fu.activity.yqp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYOrderConfirmActivity;
import com.melrovel.fu.activity.order.confirm.BYOrderConfirmWithPayActivity;
import com.melrovel.fu.activity.pay.BYPreparePayActivity;
import com.melrovel.fu.activity.pay.ByCommonPayActivity;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

public class YqpCodeHandle {
    /**
     * Holds the dialog most recently created by a show method; the button listeners dismiss
     * through this field, not through a reference captured when the dialog was built.
     */
    Dialog dialog;
    Context context;
    View anchorView;
    String url;
    String groupId;
    String suId;
    /**
     * Error given to the constructor; handleAction and the reopen dialog read its code, which can
     * differ from the error passed to handleError.
     */
    BYError error;
    /**
     * Defaults to "1", and init also turns an empty or "0" value into "1"; handleAction passes it
     * to openJoinFail in action 1.
     */
    String sourceType = "1";

    public YqpCodeHandle(Context context, BYError error) {
        this.context = context;
        this.error = error;
    }

    /**
     * 是否为需要单独处理的错误码
     */
    public static boolean isCardInvalid(BYError error) {
        // Keep this list in step with handleError: both hold the same 30 codes, so a code added to
        // only one of them is either ignored by handleError or never routed to it.
        switch (error.getCode()) {
            case 205037:
            case 205039:
            case 205040:
            case 205042:
            case 205117:
            case 205045:
            case 205046:
            case 205050:
            case 205052:
            case 205128:
            case 205119:
            case 205124:
            case 205120:
            case 205121:
            case 205122:
            case 205123:
            case 205125:
            case 205126:
            case 205127:
            case 606001:
            case 606002:
            case 606007:
            case 606008:
            case 606113://参团卡已使用
            case 606114://参团卡已过期
            case 212013:
            case 606108:
            case 500001:
            case 283041:
            case 606112://参团卡已冻结
                return true;
        }
        return false;
    }

    public void setGroupInfo(String url, String groupId) {
        this.url = url;
        this.groupId = groupId;
    }

    /**
     * 对请求错误进行提示
     */
    public void showErrorToast(BYError error) {
        BYMyToast.makeShortToast(context, error.getMessage()).show();
        // Disables the control that triggered the request so it cannot be retried; nothing in this
        // class enables it again.
        if (anchorView != null) {
            anchorView.setEnabled(false);
        }
    }

    /**
     * 失败后会失效的控件
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    /**
     * Page context of a failed buy or join: the view to disable on failure and the SU. The page
     * view id, order ids and quantity are what the pages pass along; the handling here needs only
     * the view and the SU.
     */
    public void setPageInfo(View anchorView, String pageViewId, String suId, String orderIds, String num) {
        setAnchorView(anchorView);
        setSuId(suId);
    }

    /**
     * 显示开团弹框
     */
    public void showReopenDialog(int code) {
        // Code 205128 gets its own message and button label; any other code, including 205042 from
        // handleError, gets the generic text.
        dialog = createDialog(context, "新用户福利团",
                code == 205128 ? "嘿，你是示例商城的老朋友了，\n把机会留给新用户吧～" : "你是示例商城的老用户\n把参团机会留给新用户吧~",
                code == 205128 ? "重新开团" : "我要开团",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens url if it is set and posts the close event, then dismisses the
                        // dialog.
                        handleAction(3);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // With an error, only codes other than 205128 are tracked, and the page
                        // finishes only when it is the join-group product detail; without an
                        // error, any Activity context finishes.
                        if (error != null) {
                            if (error.getCode() != 205128) {
                                if (TextUtils.isEmpty(suId)) {
                                    // Falls back to the SU held by the BI utilities when none was
                                    // set on this handler.
                                    suId = Utils.getBiUtils().getSuId();
                                }
                                Utils.getBiUtils().getUbUtils().trackUb("yqp_Iwant.kt_button",
                                        null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                            }
                            if (context instanceof YqpJoinGroupProductDetailActivity) {
                                ((Activity) context).finish();
                            }
                        } else {
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        }

                    }
                });
        // Runs on every dismissal, whether from the button, back or an outside touch, so listeners
        // get the close event in each case.
        dialog.setOnDismissListener(dialog -> {
            EventBusUtil.post(new ByCommonPayActivity.OrderPayCloseEvent());
        });
        // These calls run after createDialog, so they replace its
        // setCanceledOnTouchOutside(false).
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 老用户提示弹框
     */
    public void showOldUserDialog() {
        dialog = createDialog(context, "新用户福利团", "嘿，你是示例商城老朋友\n把机会留给新用户吧～",
                "享受老客福利", view -> {
                    handleAction(3);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Finishes only the order confirm and prepare-pay pages; any other page stays
                    // open after url is opened.
                    if (context instanceof BYOrderConfirmActivity
                            || context instanceof BYOrderConfirmWithPayActivity
                            || context instanceof BYPreparePayActivity) {
                        ((Activity) context).finish();
                    }

                });
        dialog.setOnDismissListener(dialog1 -> {
            EventBusUtil.post(new ByCommonPayActivity.OrderPayCloseEvent());
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Sets in one call everything handleAction reads except the error. Example: a sourceType of
     * null, "" or "0" becomes "1", while "2" is kept.
     */
    public void init(View anchorView, String suId, String url, String groupId, String sourceType) {
        setAnchorView(anchorView);
        setSuId(suId);
        setGroupInfo(url, groupId);
        this.sourceType = sourceType;
        if (TextUtils.isEmpty(sourceType) || "0".equals(sourceType)) {
            this.sourceType = "1";
        }
    }

    /**
     * 商详参团弹框
     */
    public void showOldUserProductDialog() {
        dialog = createDialog(context, "新用户福利团", "嘿，你是示例商城老朋友\n把机会留给新用户吧～", "享受老客福利", view -> {
            handleAction(3);
            if (dialog != null) {
                dialog.dismiss();
            }
            // Compared with showOldUserDialog, this also finishes the two product detail pages.
            if (context instanceof YqpProductDetailActivity
                    || context instanceof YqpJoinGroupProductDetailActivity
                    || context instanceof BYOrderConfirmActivity
                    || context instanceof BYOrderConfirmWithPayActivity
                    || context instanceof BYPreparePayActivity) {
                ((Activity) context).finish();
            }

        });
        dialog.setOnDismissListener(dialog1 -> {
            EventBusUtil.post(new ByCommonPayActivity.OrderPayCloseEvent());
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void handleError(BYError error) {
        // Example: 205039 routes to handleAction(1), the join-fail page; 606113 opens the card
        // status dialog with its used-card text; an unlisted code falls to default and nothing
        // happens.
        switch (error.getCode()) {
            case 205037:
            case 205045:
            case 205046:
            case 205050:
            case 205117:
            case 205119:
            case 205124:
            case 212013:
            case 283041:
            case 500001:
                // Toast plus fail event only: the anchor view is disabled and no dialog or route
                // follows.
                showErrorToast(error);
                EventBusUtil.post(new ByCommonPayActivity.OrderPayFailEvent());
                break;
            case 205039:
            case 205040:
                handleAction(1);
                break;
            case 205042:
            case 205128:
                // Posts a channel change event before the dialog opens; 606001, 606002 and 606108
                // below do the same before the old-user dialog.
                EventBusUtil.post(new YqpChannelActivity.YqpChannelChangeEvent());
                showReopenDialog(error.getCode());
                break;
            case 205052:
                handleAction(2);
                break;
            case 205120:
            case 205121:
            case 205122:
            case 205125:
            case 205126:
            case 205127:
                handleAction(4);
                break;
            case 205123:
                showJoinDialog();
                break;
            case 606001:
            case 606002:
            case 606108:
                EventBusUtil.post(new YqpChannelActivity.YqpChannelChangeEvent());
                showOldUserDialog();
                break;
            case 606007:
            case 606008:
                showOldUserProductDialog();
                break;
            case 606112://参团卡已冻结
            case 606113:// 参团卡已使用
            case 606114:// 参团卡已过期
                showCardStatusDialog(error.getCode());
                break;
            default:
                break;
        }
    }

    private void showCardStatusDialog(int code) {
        // Stays empty for any other code, but handleError calls this only with 606112, 606113 or
        // 606114.
        String content = "";
        if (code == 606112) {
            content = "参团卡已冻结，快去开团吧～";
        } else if (code == 606113) {
            content = "参团卡已使用，快去开团吧～";
        } else if (code == 606114) {
            content = "参团卡已过期，快去开团吧～";
        }
        // Uses the no-join-card layout, which has no title view.
        dialog = createNoJoinDialog(context, content, "去开团",
                view -> {
                    handleAction(3);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (context instanceof BYOrderConfirmActivity
                            || context instanceof BYOrderConfirmWithPayActivity || context instanceof BYPreparePayActivity) {
                        ((Activity) context).finish();
                    }
                });

        dialog.setOnDismissListener(dialog12 -> {
            EventBusUtil.post(new ByCommonPayActivity.OrderPayCloseEvent());
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void showTipDialog(String message) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Unlike the other dialogs, this one runs no action and posts no close event on click or
        // dismissal.
        dialog = createNoJoinDialog(context, message, "知道了",
                view -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 执行对应行为
     */
    public void handleAction(int action) {
        // Action 1 casts context to Activity without a check. Actions 1, 2 and 4 read the
        // constructor error's code, so that error must be set for them. Actions 3 and 5 behave the
        // same.
        if (action == 1) {
            Utils.getRouterUtils().openJoinFail((Activity) context, groupId, url, sourceType, error.getCode());
        } else if (action == 2) {
            if (context instanceof Activity) {
                Utils.getRouterUtils().openTogetherGroupPayResultError((Activity) context, groupId, "2", String.valueOf(error.getCode()));
            }
        } else if (action == 3) {
            if (!TextUtils.isEmpty(url)) {
                Utils.getRouterUtils().openUrl((Activity) context, url);
            }
        } else if (action == 4) {

            // The ladder pay result page opens from any Activity, but only the order confirm page
            // is finished, and only for 205120.
            if (context instanceof Activity) {
                Utils.getRouterUtils().openLadderPayResult((Activity) context, groupId, "2", String.valueOf(error.getCode()));
                if (context instanceof BYOrderConfirmActivity) {
                    if (error.getCode() == 205120) {
                        ((Activity) (context)).finish();
                    }
                }
            }
        } else if (action == 5) {
            if (!TextUtils.isEmpty(url)) {
                Utils.getRouterUtils().openUrl((Activity) context, url);
            }
        }
        // Posted after every action, including numbers outside 1 to 5.
        EventBusUtil.post(new ByCommonPayActivity.OrderPayCloseEvent());
    }

    /**
     * 显示我要开团弹框
     */
    public void showJoinDialog() {
        // Same text as the generic reopen dialog, but a click only opens url through action 5 and
        // finishes no page.
        dialog = createDialog(context, "新用户福利团",
                "你是示例商城的老用户\n把参团机会留给新用户吧~", "我要开团",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleAction(5);
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }
                });
        dialog.setOnDismissListener(dialog -> {
            EventBusUtil.post(new ByCommonPayActivity.OrderPayCloseEvent());
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 创建对话框
     */
    public static Dialog createDialog(@NonNull Context context, String title,
                                      @NonNull String content, String button,
                                      @NonNull View.OnClickListener listener) {
        // setCanceledOnTouchOutside(false) here is only a default; each caller in this class sets
        // it back to true before showing.
        Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        View mContentView = View.inflate(context, R.layout.dialog_yqp_open_group, null);
        dialog.setContentView(mContentView);
        dialog.setCanceledOnTouchOutside(false);
        TextView titleView = mContentView.findViewById(R.id.title);
        TextView contentView = mContentView.findViewById(R.id.content);
        TextView btnView = mContentView.findViewById(R.id.btn);
        titleView.setText(title);
        contentView.setText(content);
        btnView.setText(button);
        btnView.setOnClickListener(listener);
        return dialog;
    }

    /**
     * 无参团卡的弹框
     */
    public static Dialog createNoJoinDialog(@NonNull Context context, @NonNull String content, String button,
                                            @NonNull View.OnClickListener listener) {
        // The layout must contain views with the ids content and btn, or the setText calls below
        // fail.
        Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        View mContentView = View.inflate(context, R.layout.dialog_yqp_no_join_card, null);
        dialog.setContentView(mContentView);
        TextView contentView = mContentView.findViewById(R.id.content);
        TextView btnView = mContentView.findViewById(R.id.btn);
        contentView.setText(content);
        btnView.setText(button);
        btnView.setOnClickListener(listener);
        return dialog;
    }
}
