/*
 * A ListView adapter that chains the first adapter's rows, an optional middle view and the second
 * adapter's rows, mapping positions from both adapters' current counts each time it is called.
 * Unlike DoubleAdapter, getCount adds the middle row whenever showMiddle is set, even if the first
 * adapter is empty. The middle view is returned as it is, ignoring convertView. Changes to the
 * position mapping must be made the same way in getCount, getItem, getItemViewType and getView.
 */
package com.melrovel.fu.adapter.recommend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * <p>拼接两个adapter，中间可插入middleView</p>
 */

public class InteractDoubleAdapter<F extends BaseAdapter, S extends BaseAdapter> extends BaseAdapter {

    protected F firstAdapter;
    protected S secondAdapter;
    private View emptyView;
    private boolean showMiddle=false;
    private View middleView;
    private boolean showFooter =false;
    private View footerView;
    public InteractDoubleAdapter(F adapter1, S adapter2){
        this.firstAdapter=adapter1;
        this.secondAdapter=adapter2;
    }

    public F getFirstAdapter() {
        return firstAdapter;
    }

    public S getSecondAdapter() {
        return secondAdapter;
    }

    @Override
    public int getCount() {
        int firstCount=0;
        if(firstAdapter!=null){
            firstCount = emptyView!=null?Math.max(1, firstAdapter.getCount()):firstAdapter.getCount();
        }
        int secondCount=0;
        if(secondAdapter!=null){
            secondCount = secondAdapter.getCount();
        }
        int middleCount=0;
        // Here the middle row is counted whenever showMiddle is set, with no exception for an
        // empty first adapter.
        if(showMiddle){
            middleCount=1;
        }
        int footerCount=0;
        if(showFooter){
            footerCount=1;
        }
        return firstCount + secondCount + middleCount + footerCount;
    }

    @Override
    public Object getItem(int position) {
        int firstCount = 0;
        if (firstAdapter != null) {
            firstCount = firstAdapter.getCount();
        }
        int secondCount = 0;
        if (secondAdapter != null) {
            secondCount = secondAdapter.getCount();
        }
        // Positions below the first adapter's count go straight to the first adapter.
        if (position < firstCount) {
            return firstAdapter.getItem(position);
        } else if(position==firstCount&&showMiddle){
            return middleView;
        } else if(position==getCount()-1&&showFooter){
            return footerView;
        }else if (position > firstCount||(position==firstCount&&!showMiddle)) {
            // When the middle view is shown, second-adapter indices are shifted down by one. For
            // example, firstCount 2 with showMiddle maps position 3 to second index 0.
            return secondAdapter.getItem(showMiddle?position-firstCount-1:position-firstCount);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Five types are declared so that the values 0 to 4 returned by getItemViewType fit in the
        // range the list view accepts.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0&&firstAdapter.getCount()==0&&emptyView!=null){
            return 4;
        }
        if (position==firstAdapter.getCount()&&showMiddle){
            return 2;
        }
        if (position==getCount()&&showFooter){
            return 3;
        }
        // For example, with 2 first rows and showMiddle, position 1 gets type 0, position 2 type 2
        // and position 3 type 1.
        return position < firstAdapter.getCount()?0:1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int firstCount = 0;
        if (firstAdapter != null) {
            firstCount = firstAdapter.getCount();
        }
        int secondCount = 0;
        if (secondAdapter != null) {
            secondCount = secondAdapter.getCount();
        }
        if(position==0&&firstCount==0&&emptyView!=null){
            return emptyView;
        }else if (position < firstCount) {
            return firstAdapter.getView(position, convertView, parent);
        } else if(position==firstCount&&showMiddle){
            return middleView;
        } else if(position==getCount()-1&&showFooter){
            return footerView;
        }else if (position > firstCount||(position==firstCount&&!showMiddle)) {
            int pos;
            // For example, with firstCount 2 and showMiddle, position 4 maps to second index 1.
            if(showMiddle||(firstCount==0&&emptyView!=null)){
                // 中间view或emptyView占用了一个位置
                pos=position-firstCount-1;
            }else {
                pos=position-firstCount;
            }
            return secondAdapter.getView(pos, convertView, parent);
        } else {
            return null;
        }

    }

    /**
     * 设置中间view
     */
    public void setMiddleView(View middleView){
        // Setting the view alone doesn't show it. setShowMiddle(true) is also needed for the row
        // to count.
        this.middleView=middleView;
    }

    /**
     * The list is not refreshed here, so the caller must call notifyDataSetChanged for the change
     * to show.
     */
    public void setShowMiddle(boolean showMiddle) {
        this.showMiddle = showMiddle;
    }


}
