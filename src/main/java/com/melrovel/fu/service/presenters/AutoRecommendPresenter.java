/*
 * Requests a list of recommended glasses for the model and supplier ids carried by the hosting
 * activity's intent, and moves an IAutoRecommendView through its loading, error and updated
 * states. The constructor reads the ids, so the presenter must be built once the view's activity
 * and intent exist. loadRecommendList then sends the request and stores the parsed list, which
 * getRecommendList exposes. The stored list stays null until a success or the empty-result error
 * code arrives, and the error view is shown while it is null.
 */
package com.melrovel.fu.service.presenters;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.TypeReference;
import com.melrovel.fu.activity.base.BasePresenter;
import com.melrovel.fu.activity.iview.IAutoRecommendView;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.RecommendGlassInfo;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AutoRecommendPresenter extends BasePresenter<IAutoRecommendView> {
    private String modelId;
    private String supplierId;
    private List<RecommendGlassInfo> recommendList;

    public AutoRecommendPresenter(IAutoRecommendView view) {
        super(view);
        initParams();
    }

    /**
     * Missing extras come back as null and go into the request unchanged.
     */
    private void initParams() {
        modelId =  getActivity().getIntent().getStringExtra("modelId");
        supplierId = getActivity().getIntent().getStringExtra("supplierId");
    }

    /**
     * Null before any load succeeds, or when the response body parsed to null.
     */
    public List<RecommendGlassInfo> getRecommendList() {
        return recommendList;
    }

    public void loadRecommendList() {
        view.showLoading3();
        NetApi.getSupplierInfo(modelId, supplierId, new GsonCallback<List<RecommendGlassInfo>>(null){
            @Override
            protected List<RecommendGlassInfo> parseJson(String json) {
                Gson gson = new Gson();
                Type type = new TypeReference<List<RecommendGlassInfo>>(){}.getType();
                return gson.fromJson(json, type);
            }

            @Override
            public void onSuccess(final List<RecommendGlassInfo> response) {
                // The view can be gone once the screen is detached; all UI work is skipped then.
                if(view == null){
                    return;
                }
                view.hideLoading();
                // A body that parses to null leaves the list null and shows the error view, but
                // updateUi still runs.
                recommendList = response;
                if(null == recommendList){
                    view.showNetErrorView();
                }else{
                    view.hideNetErrorView();
                }
                view.updateUi();
            }

            @Override
            public void onFail(final BYError error) {
                if(view == null){
                    return;
                }
                view.hideLoading();
                // 该错误码按空结果处理
                if (error.getCode() == 210001) {
                    recommendList = new ArrayList<RecommendGlassInfo>();
                    view.hideNetErrorView();
                    view.updateUi();
                } else {
                    view.showMessage(error.getMessage());
                    // Other failures keep any list from an earlier successful load, so the error
                    // view appears only if nothing has loaded yet; updateUi is not called on this
                    // path.
                    if(null == recommendList){
                        view.showNetErrorView();
                    }else{
                        view.hideNetErrorView();
                    }
                }
            }
        }, getActivityTag());
    }

}
