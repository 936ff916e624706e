/*
 * Loads one page of a special-page activity over the network and turns the response into the row
 * view models the page renders. loadData posts the activity id plus cursors left by the previous
 * page: last component index, id and type, offset and point index. A fresh load clears those
 * cursors first. On success each component with data becomes rows by type: 1 gives an image row, 2
 * and 3 give one product row per item plus a placeholder for an odd count, and 4 gives a divider.
 * The result reaches the listener as a SpecialListModelWrapper, so setListener has to be called
 * before loadData.
 */
package com.melrovel.fu.business.specialpage.model;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.business.specialpage.base.BaseViewModel;
import com.melrovel.fu.business.specialpage.bean.ProductItemBean;
import com.melrovel.fu.business.specialpage.bean.SpecialItemBean;
import com.melrovel.fu.business.specialpage.bean.SpecialListBean;
import com.melrovel.fu.business.specialpage.divider.DividerItemView;
import com.melrovel.fu.business.specialpage.divider.DividerItemViewModel;
import com.melrovel.fu.business.specialpage.image.ImageItemViewModel;
import com.melrovel.fu.business.specialpage.product.ProductItemViewModel;
import com.melrovel.fu.constants.API;

import java.util.ArrayList;
import java.util.List;

public class SpecialListModel {

    /**
     * Fixed per instance, sent with every request and copied into each product row.
     */
    private String activeId;
    private String netTag;
    /**
     * Paging cursor taken from the last non-empty product component of the latest response.
     */
    private String offset;
    /**
     * Starts as the constructor value, but a fresh load clears it. The constructor value is
     * therefore sent only if the first call is loadData(false).
     */
    private String pointIndex;
    /**
     * Identifier of the last component with data in the previous response, sent as lastId.
     */
    private String id;
    /**
     * Position of that same last component, sent as lastIndex.
     */
    private String index;

    private IOnLoadFinishListener<BaseViewModel> listener;

    /**
     * Title of the most recent successful response; null before any response arrives.
     */
    private String mTitle;
    public SpecialListModel(String activeId, String netTag, String pointIndex) {
        this.activeId = activeId;
        this.netTag = netTag;
        this.pointIndex = pointIndex;
    }

    /**
     * Type of the last component with data, sent as lastType and used to compute isProductLast.
     */
    private String type ;

    public String getOffset() {
        return offset;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * With isNew true, clears every cursor to start from the first page. With false, it continues
     * from the cursors the previous response left.
     */
    public void loadData(boolean isNew) {

        if (null != listener) {
            listener.showLoading();
        }

        if ( isNew ) {
            index = "";
            id = "";
            type = "";
            offset = "";
            pointIndex = "";
        }
        TextSignParams  params = new TextSignParams();
        params.put("activeId" , activeId);
        params.put("lastIndex" , index);
        params.put("lastId" , id);
        params.put("lastType" , type);
        params.put("offset" , offset);
        params.put("pageSize" , "20");
        params.put("pointIndex", pointIndex);
        // Cursors advance only inside onSuccess, so a failed request leaves them as they were,
        // ready for a retry with the same parameters.
        Net.post(API.specialPageList, params,
                new GsonCallback2<SpecialListBean>(SpecialListBean.class) {
                    @Override
                    public void onFail(BYError error) throws Exception {
                        listener.onLoadFail(error);

                    }

                    @Override
                    public void onSuccess(SpecialListBean specialListBean) throws Exception {
                        // The title is taken even when the component list is empty.
                        mTitle = specialListBean.title;
                        List<BaseViewModel> viewModelList = new ArrayList<>();
                        boolean isHasPlaceHolder = false; // 是否有占位控件
                        SpecialListModelWrapper wrapper = new SpecialListModelWrapper();
                        // A null or empty list reports an empty page with isProductLast false and
                        // leaves every cursor unchanged.
                        if (null == specialListBean.list || specialListBean.list.isEmpty()) {
                            wrapper.isHasPlaceHolder  = isHasPlaceHolder;
                            wrapper.list = viewModelList;
                            wrapper.size = 0;
                            wrapper.isProductLast = false;
                            listener.onLoadSuccess(wrapper);
                            return;
                        }

                        for (SpecialItemBean item : specialListBean.list) {

                            // Components without data add no rows and do not move the cursors.
                            if (null == item || null == item.data) {
                                continue;
                            }

                            if ("1".equals(item.type)) {
                                ImageItemViewModel imageItemViewModel = new ImageItemViewModel();
                                // Assigns the bean's list reference, so the row and the bean share
                                // one list.
                                imageItemViewModel.banners = item.data.banners;
                                viewModelList.add(imageItemViewModel);
                            } else if ( "2".equals(item.type)){

                                List<ProductItemBean> productsList = item.data.productsList;
                                // An empty product component adds no rows, and offset and
                                // pointIndex keep the values an earlier component set.
                                if (null == productsList || productsList.size() <= 0) {
                                   continue ;
                                }
                                // Later product components overwrite these, so the request after
                                // this one uses the last non-empty product component's values.
                                offset = item.data.offset;
                                pointIndex = item.data.pointIndex;
                                for ( ProductItemBean bean : item.data.productsList) {
                                    ProductItemViewModel productItemViewModel = new ProductItemViewModel(bean);
                                    productItemViewModel.activityId = activeId;
                                    productItemViewModel.lcId = item.id;
                                    productItemViewModel.type = item.type;
                                    productItemViewModel.isPlaceHolder = false;
                                    viewModelList.add(productItemViewModel);
                                }

                                // An odd count gets one placeholder row appended. For example, 5
                                // products give 6 rows, while 4 products give 4.
                                if (!isEvenNumber(item.data.productsList)) {
                                    isHasPlaceHolder = true;
                                    ProductItemViewModel placeHolderVM = new ProductItemViewModel(new ProductItemBean());
                                    placeHolderVM.isPlaceHolder = true;
                                    viewModelList.add(placeHolderVM);
                                }
                                // Holds only the count of the last non-empty product component,
                                // without placeholders. For example, components of 5 and then 3
                                // products leave 3.
                                wrapper.size = item.data.productsList.size();

                            } else if ("3".equals(item.type)) {

                                // Type 3 is built exactly like type 2; the rows differ only by the
                                // type value stored in each.
                                List<ProductItemBean> productsList = item.data.productsList;
                                if (null == productsList || productsList.size() <= 0) {
                                    continue ;
                                }
                                offset = item.data.offset;
                                pointIndex = item.data.pointIndex;
                                for ( ProductItemBean bean : item.data.productsList) {
                                    ProductItemViewModel productItemViewModel = new ProductItemViewModel(bean);
                                    productItemViewModel.activityId = activeId;
                                    productItemViewModel.lcId = item.id;
                                    productItemViewModel.type = item.type;
                                    productItemViewModel.isPlaceHolder = false;
                                    viewModelList.add(productItemViewModel);
                                }

                                if (!isEvenNumber(item.data.productsList)) {
                                    isHasPlaceHolder = true;
                                    ProductItemViewModel placeHolderVM = new ProductItemViewModel(new ProductItemBean());
                                    placeHolderVM.isPlaceHolder = true;
                                    viewModelList.add(placeHolderVM);
                                }
                                wrapper.size = item.data.productsList.size();
                            } else if ("4".equals(item.type)) {
                                DividerItemViewModel dividerItemViewModel = new DividerItemViewModel();
                                int height;
                                // A non-numeric or null height falls back to defaultHeight. For
                                // example, "24" gives 24 px, while "" or null gives the 12 dp
                                // default.
                                try {
                                    height = Integer.parseInt(item.data.height);
                                } catch (NumberFormatException e) {
                                    height = DividerItemView.defaultHeight;
                                }
                                dividerItemViewModel.height = height;
                                viewModelList.add(dividerItemViewModel);
                            }
                            // Runs for every component with data, including unknown types and
                            // empty product lists, so the next request resumes after the last such
                            // component.
                            index = item.index;
                            id = item.id;
                            type = item.type;
                        }



                        // type now holds the last component with data, so this flag tells whether
                        // the page ended with a product component.
                        wrapper.isProductLast = "2".equals(type) || "3".equals(type);
                        wrapper.list = viewModelList;
                        wrapper.isHasPlaceHolder  = isHasPlaceHolder;
                        listener.onLoadSuccess(wrapper);
                    }
                });
    }



    /**
     * A null or empty list counts as even and never gets a placeholder.
     */
    private boolean isEvenNumber(List<ProductItemBean> list) {
        return (null == list || list.size() == 0) ? true : list.size() % 2 == 0;
    }

    /**
     * Overrides the offset cursor sent by the next loadData(false); a fresh load clears it again.
     */
    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setListener(IOnLoadFinishListener<BaseViewModel>  listener) {
        this.listener = listener;
    }
}
