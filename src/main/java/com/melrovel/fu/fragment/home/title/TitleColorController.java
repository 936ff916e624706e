/*
 * Recolours the home title bar, tab strip, divider, message icon, title text and search hint as
 * the page scrolls, using one of two swappable states. selectState picks the state and calls its
 * onScroll once to paint it. Later scroll offsets arrive through onScroll and updateState, which
 * pass them to the current state's applyOffset. The barMode and iconMode fields remember what was
 * last painted, so repeated offsets skip reloading resources. selectState must run before any
 * scroll callback, because state is null until then.
 */
package com.melrovel.fu.fragment.home.title;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.view.SearchHintView;
import com.melrovel.fu.fragment.home.HomePagerSlidingTabStrip;

public class TitleColorController implements ScrollListener {

    public interface State {
        void onScroll(int top);

        void applyOffset(int top);
    }

    /**
     * -1 means nothing painted yet, so either state repaints on first use. Hotspot sets barMode to
     * 0 and Other sets it to 1. An iconMode of 0 means a white foreground, and 1 means grey text
     * with a purple indicator.
     */
    private int barMode = -1;
    private int iconMode = -1;
    /**
     * MAX_VALUE makes the drop test in Hotspot.onScroll pass on its first call: MAX_VALUE minus 0
     * is at least 3, so the bar gets painted at offset 0.
     */
    private int lastOffset = Integer.MAX_VALUE;

    private Drawable defaultBackground = new ColorDrawable(Color.WHITE);

    public View titleView;
    public HomePagerSlidingTabStrip tabStrip;
    public ImageView messageIcon;
    public TextView titleText;
    public SearchHintView searchHint;
    public View dividerView;

    private State state;

    @Override
    public void onScroll(int top) {
        updateState(top);
    }

    public void selectState(int which) {
        if (which == 0) {
            lastOffset = Integer.MAX_VALUE;
            state = new Hotspot();
        } else {
            state = new Other();
        }
        // Passes which as the offset, so Hotspot is painted from offset 0 while Other stores which
        // in lastOffset.
        state.onScroll(which);
    }

    public void updateState(int top) {
        state.applyOffset(top);
    }

    final class Hotspot implements State {

        @Override
        public void onScroll(int top) {
            // Repaints as fully opaque only when the offset has dropped by 3 or more since the
            // last call: going from 10 to 6 repaints, but a drop of 2 does not.
            if (lastOffset - top >= 3) {
                applyOffset(0);
            }
            lastOffset = top;
        }

        @Override
        public void applyOffset(int top) {
            // Background fades out linearly over the first 160 px of scrolling
            int alpha;
            if (top >= 160) {
                alpha = 0;
            } else {
                // Worked example: top 40 gives 120 * 255 / 160 = 191 after integer division, and
                // top 0 gives 255.
                alpha = (160 - top) * 255 / 160;
            }

            Drawable d1 = titleView.getResources().getDrawable(R.drawable.bg_home_category_grid);
            d1.setAlpha(alpha);
            Drawable d2 = tabStrip.getResources().getDrawable(R.drawable.bg_home_category_grid);
            d2.setAlpha(alpha);
            titleView.setBackground(d1);
            tabStrip.setTabBg(d2);
            // Once the background has faded out completely, the divider falls back to a solid grey
            // line.
            if (alpha > 0) {
                Drawable d3 = dividerView.getResources().getDrawable(R.drawable.bg_home_category_grid);
                d3.setAlpha(alpha);
                dividerView.setBackground(d3);
            } else {
                dividerView.setBackgroundColor(0xffcccccc);
            }

            // Marks the bar as gradient, so switching to Other later repaints the white
            // background.
            barMode = 0;

            // The foreground switches at half the fade distance. Because of the iconMode guard,
            // colours and drawables are reloaded only when the offset crosses 80, not on every
            // scroll step.
            if (top < 80) {
                if (iconMode != 0) {
                    messageIcon.setImageResource(R.drawable.icon_message_white);
                    titleText.setTextColor(Color.WHITE);
                    tabStrip.setTextColor(Color.WHITE);

                    tabStrip.setIndicatorColor(Color.WHITE);
                    tabStrip.setUpDownViewDrawable(tabStrip.getResources().getDrawable(R.drawable.icon_home_down_v2));

                    searchHint.setRoundBackground(searchHint.getResources().getDrawable(R.drawable.bg_search_input_round_corner_white));
                    iconMode = 0;
                }
            } else {
                if (iconMode != 1) {
                    messageIcon.setImageResource(R.drawable.icon_message_chat);
                    titleText.setTextColor(0xff666666);
                    tabStrip.setTextColor(0xff666666);

                    tabStrip.setIndicatorColor(0xff784cfa);
                    tabStrip.refreshTabs();
                    tabStrip.setUpDownViewDrawable(tabStrip.getResources().getDrawable(R.drawable.icon_home_down));

                    searchHint.setRoundBackground(searchHint.getResources().getDrawable(R.drawable.bg_search_input_round_corner_purple));
                    iconMode = 1;
                }
            }
        }
    }

    final class Other implements State {

        @Override
        public void onScroll(int top) {
            // defaultBackground is a single white drawable set on both the title view and the tab
            // strip.
            if (barMode != 1) {
                titleView.setBackground(defaultBackground);
                tabStrip.setTabBg(defaultBackground);
                dividerView.setBackgroundColor(0xffcccccc);

                barMode = 1;
            }

            if (iconMode != 1) {
                messageIcon.setImageResource(R.drawable.icon_message_chat);
                titleText.setTextColor(0xff666666);
                tabStrip.setTextColor(0xff666666);

                tabStrip.setIndicatorColor(0xff784cfa);
                tabStrip.setUpDownViewDrawable(tabStrip.getResources().getDrawable(R.drawable.icon_home_down));

                searchHint.setRoundBackground(searchHint.getResources().getDrawable(R.drawable.bg_search_input_round_corner_purple));
                iconMode = 1;
            }

            lastOffset = top;
        }

        /**
         * Left empty, so in this state scroll offsets leave the bar unchanged; only the onScroll
         * call from selectState paints it.
         */
        @Override
        public void applyOffset(int top) {
        }
    }
}
