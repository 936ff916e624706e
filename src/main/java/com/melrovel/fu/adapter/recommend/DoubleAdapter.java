/*
 * A ListView adapter that chains rows in this order: the first adapter, an optional middle view,
 * the second adapter, then an optional footer. An emptyView takes the place of the first adapter's
 * rows when that adapter has none. getCount, getItem, getItemViewType and getView each work out
 * the same position mapping from both adapters' current counts, so a change to one method's
 * mapping must be matched in the others. Middle, footer and empty views are returned as they are,
 * ignoring convertView.
 */
package com.melrovel.fu.adapter.recommend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * <p>拼接两个adapter，中间可插入middleView，末尾可加footerView，第一个adapter为空时可显示emptyView</p>
 */

public class DoubleAdapter<F extends BaseAdapter, S extends BaseAdapter> extends BaseAdapter {

    protected F firstAdapter;
    protected S secondAdapter;
    private View emptyView;
    private boolean showMiddle=false;
    private View middleView;
    private boolean showFooter =false;
    private View footerView;
    public DoubleAdapter(F adapter1, S adapter2){
        this.firstAdapter=adapter1;
        this.secondAdapter=adapter2;
    }

    public F getFirstAdapter() {
        return firstAdapter;
    }

    public S getSecondAdapter() {
        return secondAdapter;
    }

    /**
     * 设置中间view
     */
    public void setMiddleView(View middleView){
        this.middleView=middleView;
    }

    @Override
    public int getCount() {
        int firstCount=0;
        if(firstAdapter!=null){
            // With an emptyView set, the first section always counts at least one row. For
            // example, an empty first adapter still counts 1 for the emptyView.
            firstCount = emptyView!=null?Math.max(1, firstAdapter.getCount()):firstAdapter.getCount();
        }
        int secondCount=0;
        if(secondAdapter!=null){
            secondCount = secondAdapter.getCount();
        }
        int middleCount=0;
        // The middle row counts unless the emptyView takes its place for an empty first adapter.
        // firstAdapter must be non-null here.
        if(showMiddle&&(firstAdapter.getCount()!=0||emptyView==null)){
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
        // Position 0 shows the emptyView only when the first adapter has no rows and an emptyView
        // is set.
        if(position==0&&firstCount==0&&emptyView!=null){
            return emptyView;
        } else if (position < firstCount) {
            return firstAdapter.getItem(position);
        } else if(position==firstCount&&showMiddle){
            return middleView;
        } else if(position==getCount()-1&&showFooter){
            return footerView;
        }else if (position > firstCount||(position==firstCount&&!showMiddle)) {
            // The second adapter's index is shifted by one when a middle or empty row sits before
            // it. For example, firstCount 3 with showMiddle maps position 4 to second index 0, and
            // firstCount 0 with an emptyView maps position 1 to index 0.
            return secondAdapter.getItem((showMiddle||(firstCount==0&&emptyView!=null))?position-firstCount-1:position-firstCount);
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
        // Type values: 0 is a first-adapter row, 1 a second-adapter row, 2 the middle view, 3 the
        // footer and 4 the emptyView. getItemViewType must stay within these five values.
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
        if (position==getCount()-1&&showFooter){
            return 3;
        }
        // For example, with 3 first rows and no middle, empty or footer row, positions 0 to 2 get
        // type 0 and position 3 onward get type 1.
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
            // For example, with firstCount 2 and no middle or empty row, position 2 maps to second
            // index 0.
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
     * None of the setters call notifyDataSetChanged, so the caller must trigger a refresh after
     * changing them.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setShowMiddle(boolean showMiddle) {
        this.showMiddle = showMiddle;
    }
}
