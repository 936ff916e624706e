/*
 * Loads recommended glasses for the suID and supplierID extras, which it reads from the host
 * activity's Intent when it is constructed. requestRecommendGlasses shows a loader and calls the
 * network API with a Gson-parsed callback. The callback stores the list and moves the view between
 * its loading, error and refreshed states. recommendGlasses stays null until a response or a
 * handled failure sets it, and the view reads it through getRecommendGlasses.
 */
package com.melrovel.fu.activity.product;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.TypeReference;
import com.melrovel.fu.activity.base.BasePresenter;
import com.melrovel.fu.activity.iview.IAutoRecommendView;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.RecommendGlassInfo;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailAutoRecommendPresenter extends BasePresenter<IAutoRecommendView> {
    private List<RecommendGlassInfo> recommendGlasses;
    private String suId;
    private String supplierId;

    public GoodsDetailAutoRecommendPresenter(IAutoRecommendView view) {
        super(view);
        loadIntentParams();
    }

    /**
     * Runs in the constructor, so the Intent must already carry these extras when the presenter is
     * created.
     */
    private void loadIntentParams() {
        suId = getActivity().getIntent().getStringExtra("suID");
        supplierId = getActivity().getIntent().getStringExtra("supplierID");
    }

    public List<RecommendGlassInfo> getRecommendGlasses() {
        return recommendGlasses;
    }

    public void requestRecommendGlasses() {
        view.showLoading3();
        NetApi.getSupplierInfo(suId, supplierId, new GsonCallback<List<RecommendGlassInfo>>(null) {
            @Override
            protected List<RecommendGlassInfo> parseJson(String json) {
                return NBSGsonInstrumentation.fromJson(new Gson(), json, new TypeReference<List<RecommendGlassInfo>>() {
                }.getType());
            }

            @Override
            public void onSuccess(List<RecommendGlassInfo> result) {
                // Both callbacks return early when view is null, leaving the stored list
                // unchanged.
                if (view == null) return;
                view.hideLoading();
                recommendGlasses = result;

                // A null body shows the error view, but the view is still told to refresh.
                if (recommendGlasses != null) {
                    view.hideNetErrorView();
                } else {
                    view.showNetErrorView();
                }
                view.onDataRefresh();
            }

            @Override
            public void onFail(BYError error) {
                if (view == null) return;
                view.hideLoading();
                // Error code 210001 is handled as an empty result: the list becomes empty, so the
                // view shows its empty layout rather than an error.
                if (error.getCode() == 210001) {
                    recommendGlasses = new ArrayList<>();
                    view.hideNetErrorView();
                    view.onDataRefresh();
                } else {
                    view.showMessage(error.getMessage());
                    // For other failures, a list loaded earlier keeps the error view hidden; the
                    // error view appears only when nothing has loaded yet.
                    if (recommendGlasses != null) {
                        view.hideNetErrorView();
                    } else {
                        view.showNetErrorView();
                    }
                }
            }
        }, getActivityTag());
    }

}
