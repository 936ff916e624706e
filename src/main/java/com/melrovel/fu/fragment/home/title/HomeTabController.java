/*
 * Shows or hides contentView as the home page scrolls, with behavior chosen per tab. setState
 * installs a Hotspot state for tab 0 or an Other state for any other tab. Offsets arriving through
 * onScroll go to the current state's applyOffset. Under Hotspot, contentView is visible while the
 * offset is at most 16dp and gone beyond that; under Other it stays visible.
 */
package com.melrovel.fu.fragment.home.title;

import android.view.View;

import com.melrovel.helper.BYSystemHelper;

public class HomeTabController implements ScrollListener {


    public interface  State{

        void onScroll(int pos);
        void applyOffset(int offset);

    }

    final class Hotspot implements State{

        private final  int threshold = BYSystemHelper.dpToPx(16.0F);

        @Override
        public void onScroll(int pos) {
            // A drop of 3 or more from lastScrollY resets the offset to 0 and shows contentView;
            // otherwise the stored offset is reapplied. When setState passes 0 with lastScrollY
            // still at Integer.MAX_VALUE, the reset branch runs.
            if(lastScrollY -pos >=3){
                applyOffset(0);
            }else{
                applyOffset(currentOffset);
            }
            lastScrollY = pos;
        }

        @Override
        public void applyOffset(int offset){
           currentOffset = offset;
            if(contentView == null){
                return ;
            }

            if(offset <= threshold){
                contentView.setVisibility(View.VISIBLE);
            }else{
                contentView.setVisibility(View.GONE);
            }
        }
    }

    final class  Other implements State{

        @Override
        public void onScroll(int pos) {
            // Restoring Integer.MAX_VALUE means a later switch back to Hotspot again begins by
            // showing contentView.
            lastScrollY = Integer.MAX_VALUE;
            if(contentView != null ) contentView.setVisibility(View.VISIBLE);
        }

        @Override
        public void applyOffset(int offset) {

        }
    }


    public View contentView;

    public int currentOffset;


    public void setState(int currentTabId){
        if(currentTabId == 0){
             state = new Hotspot();
        }else{
            state=new Other();
        }
        state.onScroll(currentTabId);

    }

    public void dispatchOffset(int offset){
        if(state != null){
            state.applyOffset(offset);
        }
    }

    private State state;
    private int lastScrollY = Integer.MAX_VALUE;

    @Override
    public void onScroll(int dy) {
           dispatchOffset(dy);
    }



}
