/*
 * Carries a supplier page's response, which Gson fills through @SerializedName, and turns its
 * new-product block into rows for display. getShowData appends an optional section title, then
 * DoubleProduct rows that each hold two consecutive items. isShowSearch decides from the search
 * settings whether a search entry is shown. The other fields are kept as they were parsed.
 */
package com.melrovel.fu.domain.middlepage;

import android.text.TextUtils;

import com.melrovel.fu.activity.middle.IntModel;
import com.melrovel.fu.domain.category.DoubleProduct;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.model.template.TemplateModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SupplierListInfo extends BasePageInfo{



    @SerializedName("supplierInfo")
    public SupplierInfoBean supplierInfo;
    @SerializedName("header")
    public HeaderBean header;
    @SerializedName("newProduct")
    public NewProductBean newProduct;
    @SerializedName("categoryList")
    public List<CategoryListBean> categoryList;
    public StateInfo stateInfo;
    public SearchInfo searchInfo;
    public TemplateModel templateHeader;
    @SerializedName("categoryData")
    public CategoryList categoryData;


    /**
     * Appends to the given list and returns that same list. Nothing is added when newProduct, its
     * item list or that list's size is null or zero. A pair is built at each odd index and at the
     * last index; an odd count leaves the last item with a null partner and index -1. For 3 items,
     * i=1 adds (0,1) and i=2 adds (2,null,2,-1); for 4 items, i=1 adds (0,1) and i=3 adds (2,3).
     */
    @Override
    public List<Object> getShowData(ArrayList<Object> arrayList, IntModel model) {

        if (newProduct!= null && newProduct.item !=null && newProduct.item.size()!=0) {
            // TextUtils.isEmpty treats null as empty, so a missing title adds no row.
            if(!TextUtils.isEmpty(newProduct.itemName)){
                arrayList.add(newProduct.itemName);
            }
            List<ProductItem> itemList = newProduct.item;
            int size = itemList.size();
            int loop = 0 ;
            int end = 0;
            for (int i =0 ; i<size ;i++){
                // The last index is tested before the odd-index case, so an odd last index is
                // paired once, not twice.
                if (i==size-1){

                    if (size%2 ==0){
                        loop = i - 1;
                        end = i;
                        arrayList.add(new DoubleProduct(itemList.get(loop), itemList.get(end),loop,end));
                    }else {
                        loop = i;
                        arrayList.add(new DoubleProduct(itemList.get(loop), null,loop,-1));
                    }

                }else {
                    if(i%2==1){
                        loop = i-1;
                        end = i;
                        arrayList.add(new DoubleProduct(itemList.get(loop), itemList.get(end),loop,end));
                    }
                }

            }
        }
        return arrayList;
    }

    /**
     * True only when searchInfo exists and showSearch is exactly the string "1"; a missing object
     * or any other value hides search.
     */
    public boolean isShowSearch() {
        if (searchInfo != null && "1".equals(searchInfo.showSearch)) {
            return true;
        }
        return false;
    }

    public static class StateInfo {
        public String state;
        public String stateContent;
        public String stateImageUrl;
    }

    public static class SearchInfo {
        public String searchRouterUrl;
        public String searchTextTip;
        public String showSearch;
    }


    private static class NewProductBean {

        @SerializedName("itemName")
        public String itemName;
        @SerializedName("item")
        public List<ProductItem> item;

    }

    public static class CategoryList {
        @SerializedName("position")
        public int position;
        @SerializedName("categoryList")
        public List<CategoryListBean> categoryList;

        public CategoryList(int position, List<CategoryListBean> categoryList) {
            this.position = position;
            this.categoryList = categoryList;
        }
    }
}
