/*
 * Lists search result templates, creating one SearchResultItemForMefy per row with the adapter's
 * mode. Each row gets the page container and its template on bind. A click opens the item's
 * redirectUrl through the router, only when that URL is non-empty and the context is an Activity.
 * Mode 1 appends a mefy business-type parameter. Mode 2 appends sourcePageId=1, joined with "?" or
 * "&" depending on whether the URL already has a query. Other modes open nothing.
 */
package com.melrovel.fu.business.repurchase.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.fu.activity.search.SearchResultViewHolder;
import com.melrovel.fu.activity.search.view.TemplateBaseView;
import com.melrovel.fu.business.repurchase.view.SearchResultItemForMefy;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapterForMefy extends RecyclerView.Adapter<SearchResultViewHolder> {


    private Context context;
    /**
     * Passed to every item view and also picks the redirect rule applied on click.
     */
    private int mode;
    private List<SearchResultBean.Template> templates = new ArrayList<>();
    private IPageContainer pageContainer;

    public SearchResultAdapterForMefy(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Always clears first, so null or empty input leaves an empty list rather than keeping the old
     * results.
     */
    public void setTemplates(ArrayList<SearchResultBean.Template> templates) {
        this.templates.clear();
        if (templates != null && !templates.isEmpty()){
            this.templates.addAll(templates);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Never null, since templates is created at construction and only cleared or filled
        // afterward.
        return templates.size();
    }

    @NonNull
    @Override
    public SearchResultViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        SearchResultItemForMefy itemForMefy = new SearchResultItemForMefy(context, mode);
        return new SearchResultViewHolder(itemForMefy);
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultViewHolder searchResultViewHolder, int position) {
        // Rows created here are always SearchResultItemForMefy, which the cast on the next lines
        // relies on. Other view types would be left unbound.
        if (searchResultViewHolder.itemView instanceof TemplateBaseView) {
            TemplateBaseView templateBaseView = (TemplateBaseView) searchResultViewHolder.itemView;
            // The page container is set before the data, so setData can already use it.
            templateBaseView.setPageContainer(pageContainer);
            templateBaseView.setData(templates.get(position));
            ((SearchResultItemForMefy) searchResultViewHolder.itemView).setOnItemClickListener((view, data) -> {
                if (!TextUtils.isEmpty(data.redirectUrl) && context instanceof Activity) {
                    if (mode == 1) {
                        // Always joins with "&". Example: a URL ending in "?id=3" becomes
                        // "?id=3&biztype=mefy".
                        Utils.getRouterUtils().openUrl(((Activity) context), data.redirectUrl + "&biztype=mefy");
                    } else if (mode == 2) {
                        // The separator depends on whether the URL already contains "?". Example:
                        // a path without a query gets "?sourcePageId=1", and one ending in "?id=3"
                        // gets "&sourcePageId=1".
                        Utils.getRouterUtils().openUrl(((Activity) context), data.redirectUrl + (data.redirectUrl.contains("?") ? "&" : "?") + "sourcePageId=" + 1);
                    }
                }
            });
        }
    }

}
