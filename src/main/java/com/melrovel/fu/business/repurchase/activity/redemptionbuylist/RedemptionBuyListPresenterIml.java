/*
 * Drives a redemption buy list screen: it turns screen events into requests on a model object and
 * routes each asynchronous result back to a view held through a weak reference. Each request
 * method first calls the view's onLoadComplete, then sends the request. Both the success and
 * failure callbacks call clearSelection before any screen-specific update or error message. A
 * successful loadRedemptionBuyList stores the activity id and the returned list bean, and later
 * calls such as showUnchosenAlert, showRuleInfo and the delete handlers read them. detachView
 * drops the view and the model, so later calls return early and late callbacks discard their
 * results. Two tracking methods also report the current goods and welfare selection through the
 * analytics utilities.
 */
package com.melrovel.fu.business.repurchase.activity.redemptionbuylist;

import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.business.repurchase.activity.redemptionbuylist.model.RedemptionBuyListModelIml;
import com.melrovel.fu.business.repurchase.bean.RedemptionActivityStatusBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsItemBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsStatusBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListSubmitBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionGoodsCheckBean;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * All request results arrive in anonymous GsonCallback2 instances. Each one re-checks
 * isViewAttached because the view may have been detached or collected while the request was in
 * flight.
 */
public class RedemptionBuyListPresenterIml implements RedemptionBuyListContract.IPresenter {

    /**
     * Held weakly so a pending network callback does not keep the view alive; it is set to null by
     * detachView, and every access goes through isViewAttached first.
     */
    private WeakReference<RedemptionBuyListContract.IView> view;
    /**
     * Created in the constructor with the caller's tag and set to null by detachView; methods that
     * test it return early once the presenter is detached.
     */
    private RedemptionBuyListModelIml model;
    /**
     * Last non-null list returned by loadRedemptionBuyList; it stays null until a load succeeds,
     * so showUnchosenAlert and showRuleInfo do nothing before then.
     */
    private RedemptionBuyListBean listBean;
    /**
     * Recorded at the start of every loadRedemptionBuyList call, even one that returns early, and
     * reused by both onDeleteClick overloads, which take no activity id of their own.
     */
    private String activityId;

    /**
     * The tag is passed only to the model; the view reference is built once here and is not
     * replaced later.
     */
    public RedemptionBuyListPresenterIml(Object tag, RedemptionBuyListContract.IView redemptionBuyListView) {
        if (view == null) {
            view = new WeakReference<>(redemptionBuyListView);
        }
        model = new RedemptionBuyListModelIml(tag);
    }

    /**
     * Clears all selected entries for the activity and keeps the page open. Both outcomes dismiss
     * the loading dialog, but an error message is shown only on failure.
     */
    public void cancelAllSelected(String activityId) {
        if (model == null || !isViewAttached()) return;
        view.get().onLoadComplete();
        model.cancleAllSelectedRedemptionBuyList(activityId, new GsonCallback2<Void>(Void.class) {
            @Override
            public void onSuccess(Void bean) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    view.get().dismissLoadingDialog();
                }
            }

            @Override
            public void onFail(BYError error) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    // Failures without a message, or with an empty one, are skipped silently here
                    // and in every other callback.
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        view.get().showErrorMessage(error.getMessage());
                    }
                    view.get().dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Same request as cancelAllSelected, but success closes the page. On failure the page stays
     * open, shows the error message if there is one, and does not dismiss any dialog.
     */
    public void cancelAllSelectedAndFinish(String activityId) {
        if (model == null || !isViewAttached()) return;
        view.get().onLoadComplete();
        model.cancleAllSelectedRedemptionBuyList(activityId, new GsonCallback2<Void>(Void.class) {
            @Override
            public void onSuccess(Void bean) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    view.get().finishPage();
                }
            }

            @Override
            public void onFail(BYError error) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        view.get().showErrorMessage(error.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Runs only after a load has produced a non-empty goods list. An empty goods string opens the
     * back dialog with the list's unchosen-alert info; a non-empty one calls showSubmitProgress.
     * The welfare argument does not affect the outcome.
     */
    public void showUnchosenAlert(String goodsString, String welfareString) {
        if (!isViewAttached()) return;
        if (listBean == null || listBean.goodsList.size() <= 0) {
            return;
        }
        if (TextUtils.isEmpty(goodsString)) {
            view.get().showBackDialog(listBean.unchosenAlertInfo);
        } else {
            view.get().showSubmitProgress();
        }
    }

    /**
     * True only while the reference exists and still points to a live view; every view call in
     * this class is guarded by it.
     */
    private boolean isViewAttached() {
        return view != null && view.get() != null;
    }

    /**
     * Sends a "jjg_list_back" event whose params look like "items=<code>&source=<source>". For
     * example, a non-empty goods string with an empty welfare string gives items=1, so with source
     * "home" the params are "items=1&source=home".
     */
    public void trackListBack(String source, String goodsString, String welfareString, IBiParamSource biParamSource) {
        StringBuilder paramBuilder = new StringBuilder();
        // Encodes which of goods and welfare are selected
        String items;
        // Codes chosen here: no goods and no welfare give "3", welfare only gives "2", goods only
        // gives "1", and both give "0".
        if (TextUtils.isEmpty(goodsString)) {
            if (TextUtils.isEmpty(welfareString)) {
                items = "3";
            } else {
                items = "2";
            }
        } else {
            if (TextUtils.isEmpty(welfareString)) {
                items = "1";
            } else {
                items = "0";
            }
        }
        paramBuilder.append("items=").append(items).append("&source=").append(source);
        Utils.getBiUtils().getUbUtils().trackUb("jjg_list_back", paramBuilder.toString(), biParamSource);
    }

    /**
     * Loads the first screen of the list. Filters are passed through unchanged to the model. Only
     * a non-null response replaces listBean; a failed or empty load keeps the previous one.
     */
    public void loadRedemptionBuyList(String activityId, String categoryId, String sortType, String tagIds) {
        // Stored before the attachment check, so the delete handlers see the latest activity id
        // even if this call sends no request.
        this.activityId = activityId;
        if (model == null || !isViewAttached()) return;
        view.get().onLoadComplete();
        model.requestData(activityId, categoryId, sortType, tagIds, new GsonCallback2<RedemptionBuyListBean>(RedemptionBuyListBean.class) {
            @Override
            public void onSuccess(RedemptionBuyListBean bean) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    view.get().showEmptyView();
                    // A null body is handled like a failure: the cart count is refreshed and the
                    // list on screen is not replaced.
                    if (bean == null) {
                        view.get().refreshCartCount();
                        return;
                    }
                    listBean = bean;
                    view.get().showBuyList(bean);
                }
            }

            @Override
            public void onFail(BYError error) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    view.get().refreshCartCount();
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        view.get().showErrorMessage(error.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Fetches another page of goods. pageNum is a string, and only the page "1" triggers
     * onLoadComplete, so later pages load without that step.
     */
    public void loadMoreGoods(String pageNum, String activityId, String backCategoryId, String sortType, String timeStamp, String tagIds) {
        if (model == null || !isViewAttached()) return;
        if ("1".equals(pageNum)) {
            view.get().onLoadComplete();
        }
        model.loadMOreRedemptionBuyList(activityId, pageNum, backCategoryId, sortType, timeStamp, tagIds, new GsonCallback2<RedemptionBuyListGoodsBean>(RedemptionBuyListGoodsBean.class) {
            @Override
            public void onSuccess(RedemptionBuyListGoodsBean bean) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    view.get().showGoods(bean);
                }
            }

            @Override
            public void onFail(BYError error) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        view.get().showErrorMessage(error.getMessage());
                        // The network error view is shown only together with a non-empty error
                        // message; a failure with no message leaves the screen unchanged apart
                        // from clearSelection.
                        view.get().showNetworkError();
                    }
                }
            }
        });
    }

    /**
     * Shows the rule content from the last loaded list as a toast; does nothing if no list is
     * loaded or the list has no rule info.
     */
    public void showRuleInfo() {
        if (!isViewAttached()) return;
        if (listBean == null || listBean.ruleInfo == null) return;
        view.get().showToast(listBean.ruleInfo.content);
    }

    @Override
    public void onItemClick(int position, boolean isSelected, String activityId, String suId) {
        if (isViewAttached()) {
            view.get().setItemChecked(position, isSelected, activityId, suId);
        }
    }

    /**
     * Submits the chosen items with the flag "0". Both success and failure end in
     * showLoadingDialog; a non-empty toast from the response is shown as a message first, and a
     * null response stops before the dialog.
     */
    public void submitRedemptionBuyList(String actId, String suIds, String selectedWelfareId) {
        if (model == null || !isViewAttached()) return;
        view.get().onLoadComplete();
        model.submitRedemptionBuyList(actId, suIds, selectedWelfareId, "0", new GsonCallback2<RedemptionBuyListSubmitBean>(RedemptionBuyListSubmitBean.class) {
            @Override
            public void onSuccess(RedemptionBuyListSubmitBean bean) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (bean == null) return;
                    if (!TextUtils.isEmpty(bean.toast)) {
                        view.get().showErrorMessage(bean.toast);
                    }
                    view.get().showLoadingDialog();
                }
            }

            @Override
            public void onFail(BYError error) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        view.get().showErrorMessage(error.getMessage());
                    }
                    view.get().showLoadingDialog();
                }
            }
        });
    }

    /**
     * Same submit request but with the flag "1"; a non-null response is passed whole to
     * showSubmitResult, and a failure only shows its message.
     */
    public void submitRedemptionBuyListForResult(String actId, String suIds, String selectedWelfareId) {
        if (model == null || !isViewAttached()) return;
        view.get().onLoadComplete();
        model.submitRedemptionBuyList(actId, suIds, selectedWelfareId, "1", new GsonCallback2<RedemptionBuyListSubmitBean>(RedemptionBuyListSubmitBean.class) {
            @Override
            public void onSuccess(RedemptionBuyListSubmitBean bean) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (bean == null) return;
                    view.get().showSubmitResult(bean);
                }
            }

            @Override
            public void onFail(BYError error) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        view.get().showErrorMessage(error.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Passes the welfare selection and its prices straight to the view's submit-button state
     * without any request.
     */
    @Override
    public void onWelfareChecked(boolean isSelected, String originPrice, String salesPrice) {
        if (isViewAttached()) {
            view.get().setSubmitEnabled(isSelected, originPrice, salesPrice);
        }
    }

    /**
     * Fetches fresh data for one item. The selected flag is captured by the callback and returned
     * with the refreshed bean, so the view can apply the caller's selection to the new data.
     */
    public void refreshGoodsItem(boolean selected, String itemId) {
        if (model == null || !isViewAttached()) return;
        view.get().onLoadComplete();
        model.refreshGoodItem(itemId, new GsonCallback2<RedemptionBuyListGoodsItemBean>(RedemptionBuyListGoodsItemBean.class) {
            @Override
            public void onSuccess(RedemptionBuyListGoodsItemBean bean) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (bean == null) return;
                    view.get().setGoodsItemSelected(selected, bean);
                }
            }

            @Override
            public void onFail(BYError error) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        view.get().showErrorMessage(error.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onTipClick(String tip) {
        if (isViewAttached()) {
            view.get().showToast(tip);
        }
    }

    /**
     * Unlike most request methods, this one does not check the model for null. After detachView
     * the view check still returns early, because detachView clears both the view and the model.
     */
    public void checkGoodsStatus(int position, String goodsId, String skuId, String itemType, String urlUuid) {
        if (!isViewAttached()) return;
        view.get().onLoadComplete();
        // Position is carried only through the callback, so the view can match the check result to
        // the row that asked for it.
        model.checkGoodsDetailStatus(goodsId, skuId, itemType, urlUuid, new GsonCallback2<RedemptionGoodsCheckBean>(RedemptionGoodsCheckBean.class) {
            @Override
            public void onSuccess(RedemptionGoodsCheckBean bean) throws Exception {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (bean == null) return;
                    view.get().showGoodsCheck(position, bean);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        view.get().showErrorMessage(error.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onCheckChanged(View greyFatherView, int position, boolean isChecked, String actId, String suId) {
        if (isViewAttached()) {
            view.get().bindItemView(greyFatherView, position, isChecked, actId, suId);
        }
    }

    @Override
    public void onCheckedDeleteClick(RedemptionBuyListGoodsItemBean goodsItem, int position, boolean isChecked, String actId, String suId) {
        if (isViewAttached()) {
            view.get().showGoodsItemView(goodsItem, null, position, isChecked, actId, suId);
        }
    }

    /**
     * Fetches the activity status without arguments; the isGoodsChecked flag is captured and
     * returned with the result so the view knows which action started the check.
     */
    public void checkActivity(boolean isGoodsChecked) {
        if (!isViewAttached()) return;
        view.get().onLoadComplete();
        model.checkActivityStatus(new GsonCallback2<RedemptionActivityStatusBean>(RedemptionActivityStatusBean.class) {
            @Override
            public void onSuccess(RedemptionActivityStatusBean bean) throws Exception {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (bean == null) return;
                    view.get().updateActivityStatus(isGoodsChecked, bean);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        view.get().showErrorMessage(error.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends a "jjg_list_selected" event in the same "items=<code>&source=<source>" format as
     * trackListBack, with its own codes: nothing selected gives "3", welfare only gives "2", goods
     * only gives "0", and both give "1".
     */
    public void trackListSelected(String source, String goodsString, String welfareString, IBiParamSource biSource) {
        StringBuilder param = new StringBuilder();
        // Encodes which of goods and welfare are selected
        String items;
        if (TextUtils.isEmpty(goodsString)) {
            if (TextUtils.isEmpty(welfareString)) {
                items = "3";
            } else {
                items = "2";
            }
        } else {
            if (TextUtils.isEmpty(welfareString)) {
                items = "0";
            } else {
                items = "1";
            }
        }
        param.append("items=").append(items).append("&source=").append(source);
        Utils.getBiUtils().getUbUtils().trackUb("jjg_list_selected", param.toString(), biSource);
    }

    /**
     * After this call, every method that checks the view or the model returns at once, and
     * callbacks still in flight find no view and drop their results.
     */
    public void detachView() {
        if (view != null) {
            // Clearing the reference first means a callback that still holds this WeakReference
            // object also sees no view.
            view.clear();
            view = null;
        }
        model = null;
    }

    /**
     * Checks the sale state of the chosen spec for an item in the list; it returns early without a
     * request if the spec or its suData is missing.
     */
    @Override
    public void onSpecClick(int position, RedemptionBuyListGoodsItemBean goodsItem, RedemptionBuyListGoodsStatusBean.SpecInfo specInfo, String goodsId, String actId) {
        if (model == null || !isViewAttached() || specInfo == null || specInfo.suData == null) return;
        view.get().onLoadComplete();
        model.checkRedemptionBuyListGoodsSpec(specInfo.suData.suID, actId, "2", new GsonCallback2<RedemptionBuyListGoodsStatusBean>(RedemptionBuyListGoodsStatusBean.class) {
            @Override
            public void onSuccess(RedemptionBuyListGoodsStatusBean bean) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (bean == null) return;
                    // A saleStatus of "0" or "4" passes the new spec info to the item. Any other
                    // status updates the item with the whole status bean and shows the response
                    // toast if there is one.
                    if ("0".equals(bean.saleStatus) || "4".equals(bean.saleStatus)) {
                        view.get().updateSpecInfo(position, goodsItem, bean.specInfo, goodsId, actId);
                    } else {
                        view.get().updateGoodsStatus(position, goodsItem, bean);
                        if (!TextUtils.isEmpty(bean.toast)) {
                            view.get().showErrorMessage(bean.toast);
                        }
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        view.get().showErrorMessage(error.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Variant with no goods item bean: it sends the same request but shows spec info or goods
     * status by position rather than updating an item object.
     */
    @Override
    public void onSpecClick(int position, RedemptionBuyListGoodsStatusBean.SpecInfo specInfo, String goodsId, String actId) {
        if (model == null || !isViewAttached() || specInfo == null || specInfo.suData == null) return;
        view.get().onLoadComplete();
        model.checkRedemptionBuyListGoodsSpec(specInfo.suData.suID, actId, "2", new GsonCallback2<RedemptionBuyListGoodsStatusBean>(RedemptionBuyListGoodsStatusBean.class) {
            @Override
            public void onSuccess(RedemptionBuyListGoodsStatusBean bean) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (bean == null) return;
                    if ("0".equals(bean.saleStatus) || "4".equals(bean.saleStatus)) {
                        view.get().showSpecInfo(position, bean.specInfo, goodsId, actId);
                    } else {
                        view.get().showGoodsStatus(position, bean);
                        if (!TextUtils.isEmpty(bean.toast)) {
                            view.get().showErrorMessage(bean.toast);
                        }
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        view.get().showErrorMessage(error.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onSpecConfirm(int position, String goodsId, SuItemModel suItemModel, String actId, boolean isFromSpec) {

    }

    /**
     * Checks the sale state before opening the detail for a confirmed spec item; only a saleStatus
     * of "0" opens showSuItemDetail.
     */
    @Override
    public void onSpecItemConfirm(String goodsId, String suId, String itemId, SuItemModel itemModel) {
        if (model == null || !isViewAttached()) return;
        view.get().onLoadComplete();
        model.checkRedemptionBuyListGoodsSpec(goodsId, suId, "0", new GsonCallback2<RedemptionBuyListGoodsStatusBean>(RedemptionBuyListGoodsStatusBean.class) {
            @Override
            public void onSuccess(RedemptionBuyListGoodsStatusBean bean) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (bean == null) return;
                    if ("0".equals(bean.saleStatus)) {
                        view.get().showSuItemDetail(itemId, itemModel);
                    } else {
                        if (!TextUtils.isEmpty(bean.toast)) {
                            view.get().showErrorMessage(bean.toast);
                        }
                        // For any status except "0", the toast is shown if present. The status
                        // view is then opened for every other status except "4", with position -1
                        // because this path has no row position.
                        if (!"4".equals(bean.saleStatus)) {
                            view.get().showGoodsStatus(-1, bean);
                        }
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        view.get().showErrorMessage(error.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Deletes one entry using the activity id stored by the last loadRedemptionBuyList call, so it
     * relies on that call having run first. On success the view updates the cart count for the
     * deleted position.
     */
    @Override
    public void onDeleteClick(int position, String goodsId, String suId) {
        if (model == null || !isViewAttached()) return;
        view.get().onLoadComplete();
        model.delRedemptionBuyList(position, goodsId, suId, activityId, new GsonCallback2<Void>(Void.class) {
            @Override
            public void onSuccess(Void bean) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    view.get().updateCartCount(position);
                }
            }

            @Override
            public void onFail(BYError error) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        view.get().showErrorMessage(error.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Same delete request, but on success the view is given the goods item bean and its position
     * instead of only a cart-count update.
     */
    @Override
    public void onDeleteClick(RedemptionBuyListGoodsItemBean goodsItem, int position, String goodsId, String suId) {
        if (model == null || !isViewAttached()) return;
        view.get().onLoadComplete();
        model.delRedemptionBuyList(position, goodsId, suId, activityId, new GsonCallback2<Void>(Void.class) {
            @Override
            public void onSuccess(Void bean) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    view.get().updateGoodsItem(goodsItem, position);
                }
            }

            @Override
            public void onFail(BYError error) {
                if (isViewAttached()) {
                    view.get().clearSelection();
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        view.get().showErrorMessage(error.getMessage());
                    }
                }
            }
        });
    }
}
