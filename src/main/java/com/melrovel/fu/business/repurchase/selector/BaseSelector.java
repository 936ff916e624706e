/*
 * Base for the selector components of a TitleBarActivity. bindGroup stores the chosen group and
 * its type and, on scene list pages, puts three BI values on the activity. Later, the static apply
 * methods and appendPayResultBi read those values back through a Context to add request params, a
 * header and a URL suffix, so they add nothing until a bind has run. handleClick sends tracking
 * events chosen by the group type. dismissSelector and refreshSelector hide or show the activity's
 * loading indicator.
 */
package com.melrovel.fu.business.repurchase.selector;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.business.repurchase.activity.ActiveSceneListActivity;
import com.melrovel.fu.business.repurchase.activity.ActiveSceneTogetherListActivity;
import com.melrovel.fu.business.repurchase.bean.SceneBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.EncodeUtils;

/**
 * 描述：组件的父类
 */

public abstract class BaseSelector<T extends TitleBarActivity> {
    //  组件对应的activity
    public T activity;
    // 选中组件
    public SceneBean.GroupListBean selectedGroup;
    //  组件类型
    public String groupType;

    /**
     * dismissSelector and refreshSelector check this for null before using it.
     */
    public BaseSelector(T activity) {
        this.activity = activity;
    }

    // 展开组件的方式
    public abstract void setupView();

    /**
     * 组件和数据绑定
     *
     * @param selectedGroup
     */
    public void bindGroup(SceneBean.GroupListBean selectedGroup, String groupType) {
        // Kept for handleClick, which tracks nothing while selectedGroup is null.
        this.selectedGroup = selectedGroup;
        this.groupType = groupType;

        // Only scene list pages get the BI data. It is stored on the activity so that the static
        // methods, which receive only a Context, can find it.
        if (activity instanceof ActiveSceneTogetherListActivity || activity instanceof ActiveSceneListActivity) {
            ActiveSceneListActivity temp = (ActiveSceneListActivity) activity;
            ActiveSceneListActivity.SeletorNeedData seletorNeedData = new ActiveSceneListActivity.SeletorNeedData();
            // selectedGroup must be non-null here because its fields are read directly. firstValue
            // becomes toConfirmOrderBi, secondValue becomes the toPayResultBi URL suffix, and
            // thirdValue becomes the stp header.
            seletorNeedData.firstValue = selectedGroup.toConfirmOrderBi;
            seletorNeedData.secondValue = selectedGroup.toPayResultBi;
            String sceneId = selectedGroup.sceneId;
            seletorNeedData.thirdValue = selectedGroup.addShopCarBi;
            // Each bind replaces the earlier object, so later requests use the last bound group.
            temp.seletorNeedData = seletorNeedData;
        }
    }

    public void dismissSelector() {
        if (activity != null) {
            activity.hideLoading();
        }
    }

    public void refreshSelector() {
        if (activity != null) {
            activity.showLoading3();
        }
    }

    /*----------------------------点击逻辑handle----------------------------*/

    // 定义枚举定义点击事件的类型
    public enum ClickType {
        addToShop,//添加到购物车
        buyNow,//立即购买
        comment,//添加评论
    }

    /**
     * Builds a query-style string. For example, type "0", scene "s1", group "g2" and product "p3"
     * give changjingpage_type=0&changjingpage_id=s1&productgroup_id=g2&product_id=p3, and a null
     * argument shows up as the text null.
     */
    public void trackBuyNow(String changjingpage_type, String changjingpage_id, String productgroup_id, String product_id, IBiParamSource paramSource) {
        String content = "changjingpage_type=" + changjingpage_type + "&changjingpage_id=" +
                changjingpage_id + "&productgroup_id=" + productgroup_id + "&product_id=" + product_id;
        Utils.getBiUtils().getUbUtils().trackUb("changjingpage_guigesheet_buynow", content, paramSource);
    }

    /**
     * All-scenes variant: it has no scene type or id and sends its own event name;
     * trackAllAddToCart below follows the same pattern.
     */
    public void trackAllBuyNow(String productgroup_id, String product_id, IBiParamSource paramSource) {
        String content = "productgroup_id=" + productgroup_id + "&product_id=" + product_id;
        Utils.getBiUtils().getUbUtils().trackUb("allchangjingpage_guigesheet_buynow", content, paramSource);
    }

    public void trackAddToCart(String changjingpage_type, String changjingpage_id, String productgroup_id, String product_id, IBiParamSource paramSource) {
        String content = "changjingpage_type=" + changjingpage_type + "&changjingpage_id=" +
                changjingpage_id + "&productgroup_id=" + productgroup_id + "&product_id=" + product_id;
        Utils.getBiUtils().getUbUtils().trackUb("changjingpage_guigesheet_addcart", content, paramSource);
    }

    public void trackAllAddToCart(String productgroup_id, String product_id, IBiParamSource paramSource) {
        String content = "productgroup_id=" + productgroup_id + "&product_id=" + product_id;
        Utils.getBiUtils().getUbUtils().trackUb("allchangjingpage_guigesheet_addcart", content, paramSource);
    }

    //    埋点处理 添加BI
    public void handleClick(ClickType type, IBiParamSource paramSource) {
        // Clicks before bindGroup sets a group are dropped.
        if (selectedGroup != null) {
            handleClickForType(selectedGroup, type, groupType, paramSource);
        }
    }

    //    按类别处理点击 各个类要添加不同的点击事件，即不同页面
    public void handleClickForType(SceneBean.GroupListBean selectedGroup, ClickType type, String groupType, IBiParamSource paramSource) {
        // groupType "2" tracks scene type "0", "1" tracks scene type "1", and "3" uses the
        // all-scenes events. Any other groupType, and the comment click type, track nothing.
        if ("2".equals(groupType)) {//商品
            if (type == ClickType.addToShop) {
                trackAddToCart("0", selectedGroup.sceneId, selectedGroup.groupId, selectedGroup.productId, paramSource);
            } else if (type == ClickType.buyNow) {
                trackBuyNow("0", selectedGroup.sceneId, selectedGroup.groupId, selectedGroup.productId, paramSource);
            }
        } else if ("1".equals(groupType)) {//活动
            if (type == ClickType.addToShop) {
                trackAddToCart("1", selectedGroup.sceneId, selectedGroup.groupId, selectedGroup.productId, paramSource);
            } else if (type == ClickType.buyNow) {
                trackBuyNow("1", selectedGroup.sceneId, selectedGroup.groupId, selectedGroup.productId, paramSource);
            }
        } else if ("3".equals(groupType)) {//all
            if (type == ClickType.addToShop) {
                trackAllAddToCart(selectedGroup.groupId, selectedGroup.productId, paramSource);
            } else if (type == ClickType.buyNow) {
                trackAllBuyNow(selectedGroup.groupId, selectedGroup.productId, paramSource);
            }
        }
    }

    /**
     * Adds buy-now or add-to-cart request data from a scene list page, using what bindGroup
     * stored. Other contexts and the comment click type leave textParams unchanged.
     */
    public static void applyClickParams(Context context, ClickType clickType, MelrovelTextParams textParams) {
        if (context instanceof ActiveSceneTogetherListActivity || context instanceof ActiveSceneListActivity) {
            if (clickType == ClickType.buyNow) {
                ActiveSceneListActivity temp = (ActiveSceneListActivity) context;
                ActiveSceneListActivity.SeletorNeedData selectorNeedData = temp.seletorNeedData;
                //stp
                if (selectorNeedData != null && !TextUtils.isEmpty(selectorNeedData.thirdValue)) {
                    // thirdValue is URL-encoded into the stp header, and only when it is
                    // non-empty.
                    String stp = EncodeUtils.urlEncode(selectorNeedData.thirdValue);
                    textParams.getHeaders().put("stp", stp);
                }
                // scene is "1" for buy now and "4" for add to cart, and it is set even when no
                // bound data exists.
                textParams.put("scene", "1");
                //toConfirmOrderBi
                if (selectorNeedData != null && !TextUtils.isEmpty(selectorNeedData.firstValue)) {
                    // toConfirmOrderBi is sent for buy now only, never for add to cart.
                    textParams.put("toConfirmOrderBi", selectorNeedData.firstValue);
                }
            } else if (clickType == ClickType.addToShop) {
                textParams.put("scene", "4");
                //stp
                ActiveSceneListActivity temp = (ActiveSceneListActivity) context;
                ActiveSceneListActivity.SeletorNeedData selectorNeedData = temp.seletorNeedData;
                if (selectorNeedData != null && !TextUtils.isEmpty(selectorNeedData.thirdValue)) {
                    String stp = EncodeUtils.urlEncode(selectorNeedData.thirdValue);
                    textParams.getHeaders().put("stp", stp);
                }
            }
        }
    }

    /**
     * Follows the same rules as applyClickParams, applied to signed params.
     */
    public static void applySignParams(Context context, ClickType clickType, TextSignParams textSignParams) {
        if (context instanceof ActiveSceneTogetherListActivity || context instanceof ActiveSceneListActivity) {
            if (clickType == ClickType.buyNow) {
                ActiveSceneListActivity temp = (ActiveSceneListActivity) context;
                ActiveSceneListActivity.SeletorNeedData selectorNeedData = temp.seletorNeedData;
                //stp
                if (selectorNeedData != null && !TextUtils.isEmpty(selectorNeedData.thirdValue)) {
                    String stp = EncodeUtils.urlEncode(selectorNeedData.thirdValue);
                    textSignParams.getHeaders().put("stp", stp);
                }
                textSignParams.put("scene", "1");
                //toConfirmOrderBi
                if (selectorNeedData != null && !TextUtils.isEmpty(selectorNeedData.firstValue)) {
                    textSignParams.put("toConfirmOrderBi", selectorNeedData.firstValue);
                }
            } else if (clickType == ClickType.addToShop) {
                textSignParams.put("scene", "4");
                //stp
                ActiveSceneListActivity temp = (ActiveSceneListActivity) context;
                ActiveSceneListActivity.SeletorNeedData selectorNeedData = temp.seletorNeedData;
                if (selectorNeedData != null && !TextUtils.isEmpty(selectorNeedData.thirdValue)) {
                    String stp = EncodeUtils.urlEncode(selectorNeedData.thirdValue);
                    textSignParams.getHeaders().put("stp", stp);
                }
            }
        }
    }

    /**
     * 获取paybi参数
     *
     * @param context
     * @return
     */
    public static String appendPayResultBi(Context context, String targetUrl) {
        // Joins with "&", so targetUrl is expected to already carry a query. For example, "a?x=1"
        // with secondValue "b" gives "a?x=1&toPayResultBi=b".
        if (context instanceof ActiveSceneTogetherListActivity || context instanceof ActiveSceneListActivity) {
            ActiveSceneListActivity temp = (ActiveSceneListActivity) context;
            ActiveSceneListActivity.SeletorNeedData selectorNeedData = temp.seletorNeedData;
            if (selectorNeedData != null && !TextUtils.isEmpty(selectorNeedData.secondValue)) {
                targetUrl += "&toPayResultBi=" + selectorNeedData.secondValue;
            }
        }
        // Returned unchanged on other contexts, when nothing is bound, or when secondValue is
        // empty.
        return targetUrl;
    }
}
