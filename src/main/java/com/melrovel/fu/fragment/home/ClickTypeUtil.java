/*
 * Turns a click descriptor into navigation. onClick checks connectivity, drops calls arriving
 * within 500 ms of the last accepted one, and parses clickType into an int. It then opens a
 * product detail, web, middle or new-product page, showing a toast when the id needed for that
 * type is empty. appOutJump builds the same descriptor from a JSON string and hands it to onClick.
 * The throttle timestamp is a static field shared by every caller.
 */
package com.melrovel.fu.fragment.home;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.fu.activity.middle.MiddlePageActivity;
import com.melrovel.fu.activity.middle.NewProductPageActivity;
import com.melrovel.fu.activity.ProductDetailActivity;
import com.melrovel.fu.activity.TitleBarWebViewActivity;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.fu.model.home.ClickTypeModel;
import com.melrovel.fu.ui.BYMyToast;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickTypeUtil {

    /**
     * Time of the last call that passed the network check. It starts at 0, so the first call
     * always passes the throttle.
     */
    private static long currentTime;

    public static void onClick(Context context, ClickTypeModel clickTypeModel) {
        if (!BYNetworkHelper.isNetworkAvailable(context)) {
            BYMyToast.getToast(context, "网络异常,请稍后重试").show();
            return;
        }
        // Example: a call accepted at 10000 ms causes a call at 10300 ms to be dropped (difference
        // 300), while one at 10500 ms is accepted. The timestamp is updated before the null check,
        // so an empty model still uses up the window.
        if (System.currentTimeMillis() - currentTime < 500) {
            return;
        }
        currentTime = System.currentTimeMillis();

        if (clickTypeModel == null || clickTypeModel.ext == null) {
            BYMyToast.getToast(context, "暂无可跳转的页面").show();
            return;
        }
        // A null or non-numeric clickType throws, and type stays 0. Case 0 does nothing and shows
        // no toast.
        int type = 0;
        try {
            type = Integer.valueOf(clickTypeModel.clickType);
        } catch (Exception e) {
        }

        // Missing or empty extras become empty strings, so the cases can test them with
        // TextUtils.isEmpty.
        String caption = "";
        if (clickTypeModel != null && clickTypeModel.ext != null && !TextUtils.isEmpty(clickTypeModel.ext.title)) {
            caption = clickTypeModel.ext.title;
        }

        String categoryId = "";
        if (clickTypeModel != null && clickTypeModel.ext != null && !TextUtils.isEmpty(clickTypeModel.ext.categoryID)) {
            categoryId = clickTypeModel.ext.categoryID;
        }

        String supplierId = "";
        if (clickTypeModel != null && clickTypeModel.ext != null && !TextUtils.isEmpty(clickTypeModel.ext.supplierID)) {
            supplierId = clickTypeModel.ext.supplierID;
        }

        // Unknown types fall to default and show the "no page to jump to" toast. Because Java
        // matches case labels by value, placing default before case 1 does not change which branch
        // runs.
        switch (type) {
            case 0:
                break;
            default:
                BYMyToast.getToast(context, "暂无可跳转的页面").show();
                break;
            case 1:// 商详
                if (TextUtils.isEmpty(clickTypeModel.ext.suId)) {
                    BYMyToast.getToast(context, "暂无可跳转的页面").show();
                    return;
                }
                // Only the exact string "1" marks the product as a model product.
                boolean isModelProduct = "1".equals(clickTypeModel.ext.isModel);
                ProductDetailActivity.start(context, clickTypeModel.ext.suId, isModelProduct);
                break;

            case 2:// H5
                if (TextUtils.isEmpty(clickTypeModel.ext.url)) {
                    BYMyToast.getToast(context, "暂无可跳转的页面").show();
                    return;
                }
                TitleBarWebViewActivity.startWithUrl(context, clickTypeModel.ext.url, true);
                break;

            case 3:
                if (TextUtils.isEmpty(supplierId)) {
                    BYMyToast.getToast(context, "暂无可跳转的页面").show();
                    return;
                }
                // The type is passed through, so the same activity receives a supplier id for type
                // 3 and a category id for type 4.
                MiddlePageActivity.start(context, type, caption, supplierId);
                break;

            case 4:// 列表页
                if (TextUtils.isEmpty(categoryId)) {
                    BYMyToast.getToast(context, "暂无可跳转的页面").show();
                    return;
                }
                MiddlePageActivity.start(context, type, caption, categoryId);
                break;

            case 5:
            case 6:
                // Types 5 and 6 need no id, so null is passed.
                MiddlePageActivity.start(context, type, caption, null);
                break;

            case 7:
                NewProductPageActivity.start(context, caption);
                break;
        }
    }

    public static void appOutJump(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        try {
            // Malformed JSON is caught below and only printed, and no navigation happens.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(value);
            if (jsonObject != null) {
                ClickTypeModel clickTypeModel = new ClickTypeModel();
                // ext is always created here, so onClick's null-ext guard passes.
                clickTypeModel.ext = new ClickTypeModel.ExtInfo();
                // optString returns "" for a missing key. Parsing "" fails, type becomes 0, and
                // onClick then does nothing.
                clickTypeModel.clickType = jsonObject.optString("type");
                clickTypeModel.ext.isModel = jsonObject.optString("isModel");
                clickTypeModel.ext.title = jsonObject.optString("title");

                // value is routed to the ext field that onClick reads for this type. Types 5 to 7
                // and unknown types ignore it.
                String valueStr = jsonObject.optString("value");
                int type = 0;
                try {
                    type = Integer.valueOf(clickTypeModel.clickType);
                } catch (Exception e) {
                }

                switch (type) {
                    case 1:
                        clickTypeModel.ext.suId = valueStr;
                        break;

                    case 2:
                        clickTypeModel.ext.url = valueStr;
                        break;

                    case 3:
                        clickTypeModel.ext.supplierID = valueStr;
                        break;

                    case 4:
                        clickTypeModel.ext.categoryID = valueStr;
                        break;

                    case 5:
                    case 6:
                    case 7:
                        break;
                }

                // onClick parses the type again and applies the network check and the 500 ms
                // throttle.
                onClick(context, clickTypeModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
