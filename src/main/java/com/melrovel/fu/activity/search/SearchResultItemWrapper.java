/*
 * Describes one row of the search result list: a view type plus whatever payload that type needs,
 * and first/last flags for corner styling. The payload is a template, block title, tip items,
 * load-more hint or prebuilt content view. buildWrappers turns one page of server templates into
 * rows. viewTypeOf maps template type strings to TemplateViewProvider constants.
 */
package com.melrovel.fu.activity.search;

import android.view.View;

import com.melrovel.fu.domain.search.SearchResultBean;

import java.util.ArrayList;

public class SearchResultItemWrapper {
    public View contentView;
    public int viewType;
    public SearchResultBean.BlockDataItem blockData;
    public SearchResultBean.Template template;
    public boolean isFirst;
    public boolean isLast;
    public ArrayList<SearchResultBean.TipItem> tipItems;
    public String loadMoreHint;

    /**
     * Unknown strings map to 0, which createView has no case for, so those rows show an empty
     * placeholder. A null type throws NullPointerException in the String switch.
     */
    public static int viewTypeOf(String type) {
        int viewType;
        switch (type) {
            case "textButton":
                viewType = TemplateViewProvider.TEMPLATE_TEXT_BUTTON;
                break;
            case "image":
                viewType = TemplateViewProvider.TEMPLATE_IMAGE;
                break;
            case "store":
                viewType = TemplateViewProvider.TEMPLATE_STORE;
                break;
            case "doubleProduct":
                viewType = TemplateViewProvider.TEMPLATE_DOUBLE_PRODUCT;
                break;
            case "singleProduct":
                viewType = TemplateViewProvider.TEMPLATE_SINGLE_PRODUCT;
                break;
            case "groupBuySingleProduct":
                viewType = TemplateViewProvider.TEMPLATE_YQP_SINGLE_PRODUCT;
                break;
            default:
                viewType = 0;
        }
        return viewType;
    }

    /**
     * isFirst is set only on index 0 of page 1. isLast is set on the last template of a page when
     * isEnd is 0. For example, page 1 with three templates and isEnd 0 marks row 0 first and row 2
     * last; page 2 marks no row first.
     */
    public static ArrayList<SearchResultItemWrapper> buildWrappers(ArrayList<SearchResultBean.Template> templates, int pageNum, int isEnd) {
        ArrayList<SearchResultItemWrapper> wrappers = new ArrayList<>();
        if (templates == null || templates.isEmpty()) {
            return wrappers;
        }
        int length = templates.size();
        for (int i = 0; i < length; i++) {
            SearchResultBean.Template template = templates.get(i);
            SearchResultItemWrapper wrapper = new SearchResultItemWrapper();
            wrapper.viewType = SearchResultItemWrapper.viewTypeOf(template.type);
            wrapper.template = template;
            wrapper.isFirst = (pageNum == 1 && i == 0);
            wrapper.isLast = (isEnd == 0 && i == templates.size() - 1);
            wrappers.add(wrapper);
        }
        return wrappers;
    }
}
