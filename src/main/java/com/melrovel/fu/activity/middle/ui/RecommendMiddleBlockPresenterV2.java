/*
 * Presenter for a second block-list flow. loadPreview posts a pageType to fetch preview data, and
 * loadBlockPage posts paging parameters to fetch block data; each reports to a weakly held view.
 * Every callback returns early once no view is attached. loadBlocks cancels the requests with the
 * given tag and drops the view, so it ends delivery rather than starting a load, and attachView
 * must be called again afterwards.
 */
package com.melrovel.fu.activity.middle.ui;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.fu.domain.middlepage.RecommendMiddleListModel;
import com.melrovel.fu.model.template.TemplateModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecommendMiddleBlockPresenterV2 implements RecommendMiddleBlockContractV2.IPresenter{

    private WeakReference<RecommendMiddleBlockContractV2.IView> viewRef;

    @Override
    public void attachView(RecommendMiddleBlockContractV2.IView view) {

        // A view is stored only when none is attached, so a second attach without a detach in
        // between keeps the first view.
        if (viewRef == null) {
            viewRef = new WeakReference<>(view);
        }
    }


    @Override
    public void loadBlocks(String requestId) {
        Net.cancelRequests(requestId);
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * Unlike loadBlockPage, this does not cancel earlier requests with the same tag before
     * posting.
     */
    @Override
    public void loadPreview(String pageType,String requestId) {
        TextSignParams params = new TextSignParams();
        params.put("pageType",pageType);
        Net.postWithTag(API.PERSONAL_CENTER_RECOMMEND_PRE, params, new GsonCallback2<PersonalCenterRecommendPreBean>(PersonalCenterRecommendPreBean.class) {

            @Override
            public void onSuccess(PersonalCenterRecommendPreBean data) {
                notifySuccess(data);
            }
            @Override
            public void onFail(BYError error) {
                notifyFail(error);
            }

        },requestId);
    }

    /**
     * The success and failure paths of the preview request each check for an attached view before
     * calling it.
     */
    private void notifySuccess(PersonalCenterRecommendPreBean data) {

        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        viewRef.get().showPreview(data);
    }


    private void notifyFail(BYError error) {

        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        viewRef.get().showLoadError2(error);
    }

    @Override
    public void loadBlockPage(String pageIndex,String pageId, String pageType, String topicId,String requestId) {
        Net.cancelRequests(requestId);
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", pageIndex);
        params.put("pageId",pageId);
        // String.valueOf turns a null pageType into the text "null", while the other values are
        // passed as given.
        params.put("pageType", String.valueOf(pageType));
        params.put("topicId",topicId);

        Net.postWithTag(API.RECOMMEND_MIDDLE_LIST_V2, params, new GsonCallback2<RecommendMiddleListModel>(RecommendMiddleListModel.class ) {
            @Override
            public void onSuccess(RecommendMiddleListModel data) {

                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                // On every successful response the view first receives a null error, before any
                // data is delivered.
                viewRef.get().showRefreshError2(null);
                if (data != null && data.getBlockList() != null && data.getBlockList().size() != 0) {
                    List<TemplateModel> templateList = new ArrayList<>();
                    // Templates from all blocks are concatenated without validity filtering. An
                    // empty result is reported through onDataComplete, the same way as a missing
                    // or empty block list.
                    for(RecommendMiddleListModel.BlockListBean item:data.getBlockList()){
                        templateList.addAll(item.getBlock());
                    }
                    if (templateList.size() == 0) {
                        viewRef.get().onDataComplete();
                        return;
                    }
                    viewRef.get().showBlocks(templateList);
                } else {
                    viewRef.get().onDataComplete();
                }
            }
            @Override
            public void onFail(BYError error) {
                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                viewRef.get().showRefreshError2(error);
            }
        },requestId);
    }

}
