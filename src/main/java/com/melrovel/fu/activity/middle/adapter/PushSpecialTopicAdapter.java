/*
 * Feeds a list-style widget with topic entries, each wrapped with a type code: type 0 becomes a
 * banner view filled from the wrapper's banner, types 1 to 3 become a template view chosen by the
 * wrapped template's own templateType, and any other type yields an empty View. getView builds a
 * fresh view on each call and takes its Context from the page container passed at construction.
 * setItems swaps the list and notifies observers.
 */
package com.melrovel.fu.activity.middle.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.fu.activity.middle.view.PushSpecialTopicItemBannerView;
import com.melrovel.fu.domain.middlepage.PushSpecialTopicItemWrapper;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.ui.template.utils.TemplateViewProvider;

import java.util.ArrayList;
import java.util.List;

public class PushSpecialTopicAdapter extends BaseAdapter {

    private List<PushSpecialTopicItemWrapper> items = new ArrayList<>();

    private IPageContainer pageContainer;

    public PushSpecialTopicAdapter(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    public void setItems(List<PushSpecialTopicItemWrapper> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list set through setItems counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // List views use each value from getItemViewType as an index into their recycler, so this
        // count has to exceed every type the items can carry.
        return 33;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        switch (getItemViewType(position)) {
            case 0:
                v = new PushSpecialTopicItemBannerView(pageContainer.getContext());
                ((PushSpecialTopicItemBannerView) v).setData(items.get(position).banner);
                break;
            case 1:
            case 2:
            case 3:
                // For types 1 to 3 the view class comes from template.templateType, not from the
                // wrapper type, and the following casts need the provider to return a
                // TemplateBaseView.
                v = TemplateViewProvider.createViewByType(pageContainer.getContext(), items.get(position).template.templateType);
                ((TemplateBaseView) v).setPageContainer(pageContainer);
                ((TemplateBaseView) v).setData(items.get(position).template);
                break;
            default:
                v = new View(pageContainer.getContext());
                break;
        }
        return v;
    }
}
