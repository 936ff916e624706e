/*
 * Pages through a list of image URLs in a ViewPager, one full-size ImageView per page, and turns
 * taps on the pager into actions. instantiateItem loads each page and installs a touch listener on
 * the pager. That listener stores the current index, its ImageView and the pager in fields before
 * feeding the shared GestureDetector. The detector callbacks read those fields: a double tap
 * inside the current image goes to the activity if it implements ImageViewDoubleClick, and a
 * confirmed single tap opens the zoom viewer with all URLs.
 */
package com.melrovel.fu.business.friends.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.imageShower.SelectDetailZoomImgShowActivity;
import com.melrovel.fu.business.friends.util.SelectDetailBusinessUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SelectDetailPagerAdapter extends PagerAdapter {

    private Activity activity;
    private ViewPager viewPager;
    private Stack<View> viewStack;
    GestureDetector gestureDetector;
    private List<String> imageUrls = new ArrayList<>();
    private ImageViewDoubleClick doubleClickListener;
    private int currentIndex;
    private ImageView currentImageView;//双击
    private ViewGroup container;

    private List<ImageView> imageViews = new ArrayList<>();

    /**
     * Maps each position to its page view, so the touch listener can find the view at the pager's
     * current item; instantiating a position again overwrites its entry.
     */
    private SparseArray<ImageView> imageViewsByPosition = new SparseArray<>();

    public SelectDetailPagerAdapter(Activity activity) {

        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // currentImageView was set by the touch listener just before this event reached
                // the detector.
                final boolean isTouch = isTouchInsideView(currentImageView, e.getX(), e.getY());
                if (doubleClickListener != null && isTouch) {
                    doubleClickListener.onDoubleClick(container, viewStack, e);
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return super.onDoubleTapEvent(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                // Rebuilt on each single tap: the shown position keeps its real view and every
                // other position gets a new empty ImageView, so the list size matches imageUrls.
                imageViews.clear();

                for (int i = 0; i < imageUrls.size(); i++) {
                    if (currentIndex == i) {
                        imageViews.add(i, currentImageView);
                    } else {
                        ImageView imageView = new ImageView(activity);
                        imageViews.add(i, imageView);
                    }
                }

                SelectDetailZoomImgShowActivity.launch(activity, (ViewPager) container, imageUrls, false, 1);

                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return super.onSingleTapUp(e);
            }
        });
        this.activity = activity;
        viewStack = new Stack<>();
        // Optional; without it double taps are checked and then ignored.
        if (activity instanceof ImageViewDoubleClick) {
            doubleClickListener = (ImageViewDoubleClick) activity;
        }
    }

    @Override
    public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup parent, int position) {
        final ImageView currentView;
        currentView = new ImageView(parent.getContext());
        SelectDetailBusinessUtils.loadImageInto(parent.getContext(), currentView, imageUrls.get(position), R.drawable.base_bg_default_image);
        parent.addView(currentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        imageViewsByPosition.put(position, currentView);

        currentView.setId(position);

        // Set on the pager, not on the page, and replaced by each call, so one listener feeds the
        // detector.
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewPager viewPager = (ViewPager) parent;
                // Read on every touch, so the tap callbacks act on the page visible when the
                // gesture happens rather than the page instantiated last.
                currentIndex = viewPager.getCurrentItem();
                currentImageView = imageViewsByPosition.get(currentIndex);
                container = parent;
                return gestureDetector.onTouchEvent(event);
            }
        });


        return currentView;
    }

    @Deprecated
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * getCount calls size() on this list, so it must not be null.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    private boolean isTouchInsideView(View view, float x, float y) {
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);

        // Strict bounds: with a visible rect of 0,0,1080,1920, a tap at x = 1080 or y = 0 counts
        // as outside.
        if (x > rect.left && x < rect.right && y > rect.top && y < rect.bottom) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
    //双击协议
    public interface ImageViewDoubleClick {
        /**
         * Receives the pager, the adapter's view stack and the double-tap event; the adapter
         * ignores the returned boolean.
         */
        boolean onDoubleClick(ViewGroup container, Stack<View> viewStack, MotionEvent e);
    }
}
