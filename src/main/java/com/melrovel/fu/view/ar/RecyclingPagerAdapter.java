package com.melrovel.fu.view.ar;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * {@link PagerAdapter}的封销版，
 * 与ListView一样，可以复用View减少内存占用
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        // Called from the constructor, before subclass fields are set, so an override must not
        // depend on instance state.
        recycleBin.setViewTypeCount(getViewTypeCount()); //将默认ViewType的个数传充给复用池
    }

    /**
     * 默认的item类型只有一种
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * 销毁View
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        //类型为 -1 的不复用
        int viewType = getItemViewType(position);
        // Views of type -1 are discarded instead of pooled.
        if (viewType != -1) {
            recycleBin.addScrapView(view, position, viewType);
        }
    }

    /**
     * 创建并返回当前位置的View
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View view;
        if (viewType == -1) {
            view = getView(position, null, container);
        } else {
            //对于未缓存的元素，将自动按顺序进行缓存，
            // 但是缓存中没有之时，将获取的为null，由adapter自行处理
            view = getView(position, recycleBin.getScrapView(position, viewType), container);
        }
        // The view itself is returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(view); //将View添加到ViewPager容器中

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Active views are moved to scrap before the pager rebuilds its pages, so the rebuilt
        // pages can reuse them.
        recycleBin.moveActiveToScrap();
        super.notifyDataSetChanged();
    }

    /**
     * 获取给定角表下标的Item View
     * ViewPager中是对View进行再利用
     * callback to give you the view that you can recycle！
     *
     * @param position    The position of the datum this view represents.
     * @param convertView 可复用的ViewPager元素，做为convertView参考
     *                    是通过当前 getItemViewType(position) 返回的值来复用
     * @param parent      ViewPager
     */
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * Get the view type id associated with a specific position in the data set.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
