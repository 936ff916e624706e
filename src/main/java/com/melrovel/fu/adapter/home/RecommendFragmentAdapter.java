/*
 * Fills a ListView with home items. Each item's moduleType, from 1 to 6, selects one of six home
 * item view classes, and any other value gets an empty View. getItemViewType and getViewTypeCount
 * let the ListView hand back recycled views of the matching type. For types 2 to 6 that recycled
 * view is rebound. Type 1 builds a new view on every call.
 */
package com.melrovel.fu.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrovel.fu.fragment.home.HomeItemViewFive;
import com.melrovel.fu.fragment.home.HomeItemViewFour;
import com.melrovel.fu.fragment.home.HomeItemViewOne;
import com.melrovel.fu.fragment.home.HomeItemViewSix;
import com.melrovel.fu.fragment.home.HomeItemViewThree;
import com.melrovel.fu.fragment.home.HomeItemViewTwo;
import com.melrovel.fu.model.home.HomeItemModel;

import java.util.Arrays;
import java.util.List;

public class RecommendFragmentAdapter extends BaseAdapter {
    /**
     * Holds the list passed to the constructor. When its contents change, notifyDataSetChanged is
     * needed.
     */
    protected List<HomeItemModel> items;
    private Context context;

    public RecommendFragmentAdapter(Context context, List<HomeItemModel> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * These ids must stay within 0 to getViewTypeCount() minus 1, which is 0 to 6, because
     * ListView indexes its recycle pools by view type.
     */
    private int typeDefault = 0;
    private int typeOne = 1;
    private int typeTwo = 2;
    private int typeThree = 3;
    private int typeFour = 4;
    private int typeFive = 5;
    private int typeSix = 6;

    /**
     * Only this list's size is used, as the view type count. Adding a type means adding it here as
     * well.
     */
    private List<Integer> viewTypes = Arrays.asList(
            typeDefault,
            typeOne,
            typeTwo,
            typeThree,
            typeFour,
            typeFive,
            typeSix);

    /**
     * A moduleType outside 1 to 6, such as 0 or 7, maps to typeDefault.
     */
    protected int getViewType(int position) {
        switch (items.get(position).moduleType) {
            case 1:
                return typeOne;
            case 2:
                return typeTwo;
            case 3:
                return typeThree;
            case 4:
                return typeFour;
            case 5:
                return typeFive;
            case 6:
                return typeSix;
            default:
                return typeDefault;
        }
    }

    @Override
    public int getCount() {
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
        return getViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, items.get(position), convertView);
    }

    @Override
    public int getViewTypeCount() {
        return viewTypes.size();
    }

    protected View createItemView(int position, final HomeItemModel itemData, View convertView) {
        int type = getViewType(position);

        // Type 1 ignores convertView and builds and binds a new view each time.
        if (type == typeOne) {
            HomeItemViewOne viewOne = new HomeItemViewOne(context);
            viewOne.bindData(itemData, position);
            return viewOne;

        } else if (type == typeTwo) {
            HomeItemViewTwo viewTwo;
            // The instanceof test also fails on null. So a missing or mismatched recycled view
            // leads to a new instance instead of a wrong cast.
            if (convertView != null && convertView instanceof HomeItemViewTwo) {
                viewTwo = (HomeItemViewTwo) convertView;
            } else {
                viewTwo = new HomeItemViewTwo(context);
            }
            viewTwo.setData(itemData, position);
            return viewTwo;

        } else if (type == typeThree) {
            HomeItemViewThree viewThree;
            if (convertView != null && convertView instanceof HomeItemViewThree) {
                viewThree = (HomeItemViewThree) convertView;
            } else {
                viewThree = new HomeItemViewThree(context);
            }
            viewThree.bindData(itemData, position);
            return viewThree;
        } else if (type == typeFour) {
            HomeItemViewFour viewFour;
            if (convertView != null && convertView instanceof HomeItemViewFour) {
                viewFour = (HomeItemViewFour) convertView;
            } else {
                viewFour = new HomeItemViewFour(context);
            }
            viewFour.bindData(itemData, position);
            return viewFour;
        } else if (type == typeFive) {
            HomeItemViewFive viewFive;
            if (convertView != null && convertView instanceof HomeItemViewFive) {
                viewFive = (HomeItemViewFive) convertView;
            } else {
                viewFive = new HomeItemViewFive(context);
            }
            viewFive.bindModel(itemData, position);
            return viewFive;
        } else if (type == typeSix) {
            HomeItemViewSix viewSix;
            if (convertView != null && convertView instanceof HomeItemViewSix) {
                viewSix = (HomeItemViewSix) convertView;
            } else {
                viewSix = new HomeItemViewSix(context);
            }
            viewSix.bindData(itemData, position);
            return viewSix;
        }

        // The default type returns a fresh, empty View on every call, so these positions draw
        // nothing.
        return new View(context);
    }


}
