/*
 * Builds and manages the filter panel of the search results page: facet groups arrive through
 * setFacetData, each group becomes a SearchScreeningItemView inside a scroll view, and taps on
 * options are folded into one filter string that the OK button hands to the registered listener.
 * The layout is inflated lazily on the first setFacetData call, not in the constructors, so
 * methods that touch child views must not run before it. Selection lives in two parallel lists
 * plus the joined selectedFilter, and a reload or reset clears all three together.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.search.ScreeningBean;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.melrovel.utils.SystemBarUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

/**
 * 搜索结果页筛选view
 */
@NBSInstrumented
public class SearchScreeningView extends FrameLayout implements View.OnClickListener {

    /**
     * Set by the first updateView; because inflate attaches to this view it refers to this view
     * itself, and null means the layout is not built yet.
     */
    private View rootView=null;
    private Button resetButton;
    private Button okButton;
    private ScrollView scrollView;

    private LinearLayout itemContainer;
    private ArrayList<ScreeningBean> screeningBeans=new ArrayList<>();
    private ArrayList<SearchResultBean.FacetItem>  facetItems=new ArrayList<>();

    /**
     * Parallel to selectedTexts: position k in both lists describes the same group, with at most
     * one entry per group index.
     */
    private ArrayList<Integer> selectedIndexes = new ArrayList<>();
    private ArrayList<String> selectedTexts = new ArrayList<>();
    /**
     * Entries of selectedTexts joined with "|"; this is the value handed to the OK listener.
     */
    public String selectedFilter = "";
    public String currentKeyword = "";

    private OnScreeningOkClickListener okListener;


    public SearchScreeningView(@NonNull Context context) {
        super(context);

    }

    public SearchScreeningView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public SearchScreeningView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    /**
     * With reloadView true it scrolls to the top, drops every selection and rebuilds all groups;
     * with false it only makes sure the layout exists and leaves items and choices as they are.
     */
    private void updateView(boolean reloadView){

        if(rootView==null){
            rootView= LayoutInflater.from(getContext()).inflate(R.layout.view_search_screening, this,true);

            scrollView= rootView.findViewById(R.id.svSearchScreeningView);
            itemContainer= rootView.findViewById(R.id.linSearchScreeningItemView);
            resetButton=rootView.findViewById(R.id.btnSearchScreeningReset);
            okButton=rootView.findViewById(R.id.btnSearchScreeningOk);
            View rootView1 = rootView.findViewById(R.id.rl_root_view);

            resetButton.setOnClickListener(this);
            okButton.setOnClickListener(this);
            SystemBarUtil.fitStatusBar(getContext(),rootView1);
        }

        if(reloadView){
            scrollView.scrollTo(0,0);
            selectedFilter="";
            selectedTexts.clear();
            selectedIndexes.clear();
            renderItems();

        }


    }

   /**
    * A non-empty screeningBeans list takes precedence; facetItems are used only when it is empty.
    * Each item gets its group position as view id and click index, so toggleSelection can map a
    * tap back to facetItems by that index.
    */
   private void renderItems(){
        itemContainer.removeAllViews();
        if(!screeningBeans.isEmpty()){
            for (int i = 0; i < screeningBeans.size(); i++) {
                SearchScreeningItemView item = new SearchScreeningItemView(getContext());
                if(screeningBeans.get(i).selectType.equals("single")){
                    item.setSingle(true);
                }
                // The expand control shows only for more than three options: four values show it,
                // three do not.
                if(screeningBeans.get(i).childList.size()>3){
                    item.setShowSeclect(true);
                }  else {
                    item.setShowSeclect(false);
                }
                item.setScreeningData((ArrayList) screeningBeans.get(i).childList,screeningBeans.get(i).parentTitle,false,i);
                item.setmOnItemClickListener(new SearchScreeningItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index,String text) {
                        toggleSelection(index,text);
                    }
                });
                item.setId(i);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(layoutParams);
                item.setLayoutParams(params);
                itemContainer.addView(item);

        }
    }else {
            for (int i = 0; i < facetItems.size(); i++) {
                SearchScreeningItemView item = new SearchScreeningItemView(getContext());
                if(facetItems.get(i).type.equals("single")){
                    item.setSingle(true);
                }
                if(facetItems.get(i).values.size()>3){
                    item.setShowSeclect(true);
                }  else {
                    item.setShowSeclect(false);
                }
                item.setFacetData(facetItems.get(i).title,facetItems.get(i).values,false,i);
                item.setmOnItemClickListener(new SearchScreeningItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index,String text) {
                        toggleSelection(index,text);
                    }
                });
                item.setId(i);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(layoutParams);
                item.setLayoutParams(params);
                itemContainer.addView(item);

            }
        }


    }

    /**
     * Same non-empty keyword as before keeps current items and selections and only adopts data if
     * no facets are held yet; a new keyword replaces facets and resets; an empty keyword clears
     * currentKeyword, replaces facets and resets. Calling twice with "shoes" keeps the first
     * call's choices.
     */
    public  void  setFacetData(final ArrayList<SearchResultBean.FacetItem>   data,String filterRootText){

        if(!TextUtils.isEmpty(filterRootText)){//有关键字
            if(currentKeyword.equals(filterRootText)){
                if(facetItems.isEmpty()){
                    this.facetItems=data;
                }
                updateView(false);
            }else {
                currentKeyword = filterRootText;
                this.facetItems=data;
                updateView(true);
            }
        }else {
            currentKeyword = "";
            this.facetItems=data;
            updateView(true);

        }
    }



    /**
     * Keeps one entry per group: an earlier entry for index is removed first, then a non-empty
     * text appends a fresh one, so empty or null text clears that group. Group 0 with key brand
     * picking A, then group 2 with key color picking red, gives brand:A|color:red.
     */
    private void toggleSelection(int index,String filterString) {
        boolean contains = selectedIndexes.contains(index);

        if (contains) {
            for(int i = 0;i<facetItems.size();i++){
                if(selectedIndexes.get(i)==index){
                    // remove(int) removes by position, not by value, so both lists lose the same
                    // position and stay aligned.
                    selectedTexts.remove(i);
                    selectedIndexes.remove(i);
                    break;
                }
            }

        }

        if(filterString!=null && !filterString.equals("")){
            selectedIndexes.add(index);
            if(screeningBeans.isEmpty()){
                selectedTexts.add(facetItems.get(index).key+":"+filterString);
            }else {
                selectedTexts.add(index+":"+filterString);
            }
        }

        if(selectedTexts.size()>0){
            StringBuilder builder = new StringBuilder();
            for(int i = 0;i<selectedTexts.size();i++){
                if(i==0){
                    builder.append(selectedTexts.get(i));
                }else {
                    builder.append("|").append(selectedTexts.get(i));
                }
            }
            selectedFilter = builder.toString();
        }else {
            selectedFilter="";
        }


    }

    /**
     * Needs the layout from an earlier setFacetData, since itemContainer is null until then;
     * rebuilding the items also clears their on-screen selection.
     */
    public void resetSelection(){
        selectedTexts.clear();
        selectedIndexes.clear();
        selectedFilter="";
        renderItems();
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the whole handler and must stay paired around every
        // branch.
        NBSActionInstrumentation.onClickEventEnter(view, this);
      switch (view.getId()){
          case R.id.btnSearchScreeningReset:
              resetSelection();
              break;
          case R.id.btnSearchScreeningOk:
              // Without a listener the OK tap does nothing; the reported selectedFilter may be
              // empty.
              if(okListener!=null){
                  okListener.onOkClick(selectedFilter);
              }
              break;
      }
        NBSActionInstrumentation.onClickEventExit();
    }


    public void setOnScreeningOkClickListener(OnScreeningOkClickListener okListener) {
        this.okListener = okListener;
    }

    public interface OnScreeningOkClickListener {
        void onOkClick(String selectedFilterString);
    }
}
