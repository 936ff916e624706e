package com.melrovel.fu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.melrovel.fu.view.BYGlassesGuideView;

import java.util.List;

/**
 * 试戴使用说明。The page count is guides.length; views must have at least that many entries.
 * Only the last page shows the enter button.
 */
public class BYGlassesGuideAdapter extends PagerAdapter {

    private Context context;
    private List<BYGlassesGuideView> views;
    private int[] guides;

    public BYGlassesGuideAdapter(Context context, List<BYGlassesGuideView> views, int[] guides) {
        this.context = context;
        this.views = views;
        this.guides = guides;
    }

    @Override
    public int getCount() {
        return guides.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BYGlassesGuideView view = views.get(position);
        view.setGuideImage(guides[position]);
        view.setEnterVisible(position == guides.length - 1);
        container.addView(view.getRootView());
        return view.getRootView();
    }

    /**
     * 隐藏动画进行时关闭各页的点击
     */
    public void setClickable(boolean clickable) {
        for (BYGlassesGuideView view : views) {
            view.setEnterClickable(clickable);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position).getRootView());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
