/*
 * Builds the tab row above search results: one equally wide SortItemView per order option
 * followed, when facets exist, by a filter button, and forwards taps on either to the listener.
 * bindPanel discards and rebuilds all children, while setOrderBy later pushes a chosen sort code
 * to every sort item so each updates its icon and selected state. fromType "1" turns on a mode
 * with a custom title colour and a medium text style on tap.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

/**
 * 搜索结果顶部tab 综合、排序、筛选
 */
public class SearchSortView extends LinearLayout {

    public interface  onItemClickListener{
        void  onSortItemClick(SortItemView sortItemView);
        void  onFiltrateClick();
    }

    /**
     * Read while bindPanel builds items and again at tap time, so it must be set before bindPanel
     * for the colour and icon set to apply.
     */
    private String fromType;
    public SearchSortView(@NonNull Context context) {
        super(context);
    }

    private   ColorStateList sortTitleColor;
    public SearchSortView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private onItemClickListener listener;
    private View filtrateView;
    private  ArrayList<SortItemView> sortItems = new ArrayList<>();

    public void  setData(SearchResultBean.TopPanelBean data){
        bindPanel(data,false);
    }

    public  void  setFiltrateSelected(boolean selected){
        if(filtrateView!=null){
            filtrateView.setSelected(selected);
        }
    }

    public  void setFromType(String fromType){
        this.fromType=fromType;
    }

    public void setListener(onItemClickListener listener){
       this.listener = listener;
    }


    /**
     * Each item decides itself whether the code matches its ascending or descending code; items of
     * neither one-way nor two-way type ignore it.
     */
    public  void  setOrderBy(String code){
        for(SortItemView view: sortItems){
            view.applySortCode(code);
        }
    }

    public void  setSortTitleColor(ColorStateList sortTitleColor){
       this.sortTitleColor=sortTitleColor;
    }

    public  void  bindPanel(SearchResultBean.TopPanelBean data,boolean shortLayout){
        // Null data returns early and leaves the previous children in place.
        if(data==null){
            return;
        }

        sortItems.clear();
        removeAllViews();

        // One params object is shared by every child: zero width with weight 1 splits the row
        // evenly, so three sort items plus the filter button each take a quarter.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight=1;
        if(data.orderByList!=null){
            for(int i=0;i<data.orderByList.size();i++){
                final SearchResultBean.OrderByItem item = data.orderByList.get(i);
               final SortItemView sortItem = new SortItemView(getContext());
                if("1".equals(fromType)&&sortTitleColor!=null){
                    sortItem.setSortTitleColor(sortTitleColor);
                    sortItem.setFromType(fromType);
                }
                // Only the item titled 上新 can show the red dot, and only when isShowRedDot is 1; a
                // tap hides it again.
                if("上新".equals(item.desc)){
                    sortItem.setRedDotVisible(data.isShowRedDot==1);
                }else {
                    sortItem.setRedDotVisible(false);
                }
                sortItem.setGravity(Gravity.CENTER);
                sortItem.bind(item,shortLayout);
                sortItem.setLayoutParams(params);

                sortItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        sortItem.setRedDotVisible(false);
                        if("1".equals(fromType)){
                            sortItem.applyMediumStyle();
                        }
                        // The listener is read at tap time, not at bind time, so setListener may
                        // come after bindPanel.
                        if(listener!=null){
                            listener.onSortItemClick(sortItem);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                addView(sortItem);
                sortItems.add(sortItem);
            }

        }

        if(data.facet!=null&&data.facet.size()>0){
            filtrateView=createFiltrateView();
            addView(filtrateView,params);
            filtrateView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if(listener!=null){
                        listener.onFiltrateClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }


    }

    private  View  createFiltrateView(){
        // Inflated without a parent, so the XML root's layout params are dropped and the shared
        // weighted params from addView apply; the root must be a LinearLayout for the cast.
        View filtrateView = LayoutInflater.from(getContext()).inflate(R.layout.view_search_result_filtrate_item, null);
                    LinearLayout filtrateLayout  = (LinearLayout) filtrateView;
        filtrateLayout.setGravity(Gravity.CENTER);
        return  filtrateView;
    }
}
