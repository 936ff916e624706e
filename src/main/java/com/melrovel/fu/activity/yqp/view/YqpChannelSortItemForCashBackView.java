/*
 * Renders one entry of a channel's sort/filter bar and keeps an integer sortState that picks its
 * icons, its title colouring and the sort code it reports. setData sets the starting state from
 * panelInfo.type. setSortCode and updateCategory then move that state as the active code or
 * category panel changes. Each change goes through applyState, which sets the selected flag,
 * stores the state, redraws the compound icons and, for twoWayNew items, recolours the title.
 * getCurrentSortCode, getNextSortCode and the isPrice/isNormal checks read panelInfo directly, so
 * setData must run before them.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;

public class YqpChannelSortItemForCashBackView extends LinearLayout {

    /**
     * Set only by setData. While it is null, the type checks return false and setSortCode and
     * updateCategory do nothing.
     */
    public YqpChannelResultModel.MenuPanelInfo panelInfo;
    private TextView titleView;

    //1.默认排序       2.升序:排序icon为"↑"       3.降序:排序icon为"↓"
    private int sortState = 1;

    /**
     * updateIcons chooses among these drawables. All nine are loaded once in the constructor, so a
     * state change only swaps references.
     */
    private Drawable sortDefaultIcon;
    private Drawable sortUpIcon;
    private Drawable sortDownIcon;
    private Drawable categoryUnfoldIcon;
    private Drawable categoryUpIcon;
    private Drawable categoryDownIcon;
    private Drawable privilegeIcon;
    private Drawable privilegeSelectedIcon;
    private Drawable privilegeUnselectedIcon;

    public YqpChannelSortItemForCashBackView(@NonNull final Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_yqp_channel_sort_item_cash_back, this, true);
        titleView = (TextView) findViewById(R.id.tvSortTitle);

        sortDefaultIcon = context.getResources().getDrawable(R.drawable.icon_sizer_sort_999);
        sortUpIcon = context.getResources().getDrawable(R.drawable.icon_sizer_sort_up);
        sortDownIcon = context.getResources().getDrawable(R.drawable.icon_sizer_sort_down);
        categoryUnfoldIcon = context.getResources().getDrawable(R.drawable.icon_sizer_classify_unfold);
        categoryUpIcon = context.getResources().getDrawable(R.drawable.icon_sizer_classify_up);
        categoryDownIcon = context.getResources().getDrawable(R.drawable.icon_sizer_classify_down);
        privilegeIcon = context.getResources().getDrawable(R.mipmap.icon_yqp_channel_privilege);
        privilegeSelectedIcon = context.getResources().getDrawable(R.mipmap.icon_yqp_channel_privilege_selected);
        privilegeUnselectedIcon = context.getResources().getDrawable(R.mipmap.icon_yqp_channel_privilege_unselected);
    }

    /**
     * Maps sortState to the title's compound drawables: 1-3 give sort icons and 4-6 give category
     * icons. 7 and 8 put privilegeIcon on the left and a selected or unselected marker on the
     * right. Any other state, such as 0, 9, 10 or 11, leaves both sides null, which clears icons
     * set earlier.
     */
    private void updateIcons(){
        Drawable left = null;
        Drawable right = null;

        if(sortState == 1){
            right = sortDefaultIcon;
        }else if(sortState == 2){
            right = sortUpIcon;
        }else if(sortState == 3){
            right = sortDownIcon;
        }else if(sortState == 6){
            right = categoryUpIcon;
        }else if(sortState == 4){
            right = categoryUnfoldIcon;
        }else if(sortState == 5){
            right = categoryDownIcon;
        }else if(sortState == 7){
            right = privilegeSelectedIcon;
            left =privilegeIcon;
        }else if(sortState == 8){
            right = privilegeUnselectedIcon;
            left =privilegeIcon;
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
    }

    /**
     * twoWay, price and coin start at 1, category at 4, privilege at 8 and twoWayNew at 11; all of
     * these start unselected. Other types start at 0. Filter items instead take the caller's
     * selected flag and the model's visiable field.
     */
    public void setData(@NonNull YqpChannelResultModel.MenuPanelInfo panelInfo, boolean selected){
        if (panelInfo == null){
            return;
        }
        this.panelInfo = panelInfo;
        titleView.setText(panelInfo.title);
        int state = 0;
        if("twoWay".equals(this.panelInfo.type) || "price".equals(this.panelInfo.type) ||"coin".equals(this.panelInfo.type)){
            state = 1;
        } else if("category".equals(this.panelInfo.type)){
            state = 4;
        } else if("privilege".equals(this.panelInfo.type)){
            state = 8;
        }else  if("twoWayNew".equals(this.panelInfo.type)){
            state=11;
        }else if("filter".equals(this.panelInfo.type)){
            if(panelInfo.visiable){
                setVisibility(VISIBLE);
            }else {
                setVisibility(GONE);
            }
            // State 0 gives a filter no icons, and the return skips the unselected applyState
            // below.
            applyState(selected,0);
            return;
        }
        applyState(false,state);
    }

    /**
     * Also gates setItemSelected and setItemVisiable, so those calls do nothing on non-filter
     * items.
     */
    public boolean isFilter(){
        return Boolean.valueOf(panelInfo != null && "filter".equals(panelInfo.type));
    }

    /**
     * 获取当前价格的排序的状态
     */
    public boolean isPriceDesc(){
        // setSortCode sets 9 on a twoWayNew ascCode match and 10 on a descCode match. Paired with
        // defaultCode, this tells which side of the two-way title is sorted and in which
        // direction.
        return "price_asc".equals(panelInfo.defaultCode)  && sortState == 10;
    }
    public boolean isNormalDesc(){
        return "normal".equals(panelInfo.defaultCode)  && sortState == 10;
    }
    public boolean isNormalAsc(){
        return "normal".equals(panelInfo.defaultCode)  && sortState == 9;
    }
    public boolean isPriceAsc(){
        return "price_asc".equals(panelInfo.defaultCode)  && sortState == 9;
    }
    public boolean isNewestDefault(){
        return Boolean.valueOf(panelInfo != null && !TextUtils.isEmpty(panelInfo.type) && "newest".equals(panelInfo.defaultCode));
    }
    /**
     * Returns an empty string for states that carry no code. For example, an unselected twoWay
     * item at state 1 returns "".
     */
    public String getCurrentSortCode(){
        return codeForState(sortState);
    }

    /**
     * 获取点击后的sortCode
     */
    public String getNextSortCode(){
        // Predicts the code a tap would request without changing sortState. 1, 3 and 8 go to 2
        // (ascCode), and 2 goes to 3 (descCode). 10 and 11 go to 9 (ascCode), and 9 goes to 10
        // (descCode). States 4-7 stay at 0, which also yields ascCode. Example: a price item at 2
        // returns descCode, and feeding that into setSortCode moves it to 3.
        int nextState = 0;
        if (sortState == 1 || sortState == 3 || sortState==8){
            nextState = 2;
        } else if (sortState == 2){
            nextState = 3;
        } else if(sortState == 0){
            nextState =0;
        }else if (sortState == 11||sortState == 10){
            nextState = 9;
        } else if (sortState == 9){
            nextState = 10;
        }
        return codeForState(nextState);
    }

    public boolean isOneWay(){
        return Boolean.valueOf(panelInfo != null && !TextUtils.isEmpty(panelInfo.type)
                && ("oneWay".equals(panelInfo.type) || "normal".equals(panelInfo.type)));
    }

    public boolean isTwoWayNew(){
        return Boolean.valueOf(panelInfo != null && "twoWayNew".equals(panelInfo.type));
    }

    public void setItemSelected(boolean selected){
        if(isFilter()){
            setSelected(selected);
        }
    }
    public void setItemVisiable(int visiable){
        if(isFilter()){
            setVisibility(visiable);
        }
    }

    /**
     * Order matters: selected is set before updateTitleSpans reads it. sortState is set before
     * both updateIcons and updateTitleSpans read it.
     */
    private void applyState(boolean selected, int state) {
        setSelected(selected);
        sortState = state;
        updateIcons();
        updateTitleSpans(selected);
    }

    private void updateTitleSpans(boolean selected) {
        // Only twoWayNew titles are recoloured. The title is expected to contain a slash, because
        // index marks it and bounds every span below.
        if("twoWayNew".equals(panelInfo.type)){
            // Pads the slash with spaces. For example, "Sales/Price" becomes "Sales / Price" with
            // index 6, so the slash span covers [6, 7).
            String text=panelInfo.title.replace("/"," / ");
            int index=text.indexOf("/");
            // Unselected: the whole title is grey with a lighter slash. sortState is forced to 11,
            // so getNextSortCode then asks for ascCode.
            if(!selected){
                SpannableStringBuilder builder=new SpannableStringBuilder(text);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_666666)),0,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cccccc)),index,index+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                titleView.setText(builder);
                sortState=11;
                return;
            }
            // Selected ascending (9) highlights the text before the slash, and descending (10)
            // highlights the text after it. Any other selected state leaves the title text
            // unchanged.
            if(sortState==9){
                SpannableStringBuilder builder=new SpannableStringBuilder(text);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_784dfa)),0,index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cccccc)),index,index+1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_666666)),index+1,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(builder);
            }else if(sortState==10){
                SpannableStringBuilder builder=new SpannableStringBuilder(text);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_666666)),0,index,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cccccc)),index,index+1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_784dfa)),index+1,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(builder);
            }
        }
    }

    /**
     * Syncs the item to the code now active in the list and ignores a null code. Category and
     * filter items are not matched here and keep their state.
     */
    public void setSortCode(String code){
        if (code == null || panelInfo == null){
           return;
        }
        // One-way items show no icons (state 0). They are selected only when the code equals their
        // ascCode.
        if("oneWay".equals(panelInfo.type) || "normal".equals(panelInfo.type)){
            applyState(code.equals(panelInfo.ascCode), 0);
            return;
        }

        // A code belonging to another item resets the entry to the unselected default, 1.
        if("twoWay".equals(panelInfo.type)  || "price".equals(panelInfo.type) || "coin".equals(panelInfo.type)){
            if (code.equals(panelInfo.ascCode)){
                applyState(true, 2);
            } else if (code.equals(panelInfo.descCode)){
                applyState(true, 3);
            } else {
                applyState(false, 1);
            }
        } else if ("privilege".equals(panelInfo.type)){
            if (code.equals(panelInfo.ascCode)){
                applyState(true, 7);
            } else if (code.equals(panelInfo.descCode)){
                applyState(true, 7);
            } else {
                applyState(false, 8);
            }
        }else if("twoWayNew".equals(panelInfo.type)){
            if (code.equals(panelInfo.ascCode)){
                applyState(true, 9);
            } else if (code.equals(panelInfo.descCode)){
                applyState(true, 10);
            } else {
                applyState(false, 11);
            }
        }

    }

    /**
     * Category items only. Selected shows state 6 and, when collapsed, the chosen category's
     * title. Unselected while expanded shows 4. Unselected while collapsed still applies selected
     * true with state 5, replacing the title if one is given.
     */
    public void updateCategory(boolean isSelected, boolean isExpand, String selectedCategoryTitle){
        if(panelInfo == null){
            return;
        }
        if(!"category".equals(panelInfo.type)){
            return;
        }
        if(isSelected){
            if(!isExpand && !TextUtils.isEmpty(selectedCategoryTitle)){
                titleView.setText(selectedCategoryTitle);
            }
            applyState(isSelected, 6);
        }else{
            if(isExpand){
                applyState(isSelected, 4);
            }else{
                if(!TextUtils.isEmpty(selectedCategoryTitle)){
                    titleView.setText(selectedCategoryTitle);
                }
                applyState(true, 5);
            }
        }
    }

    /**
     * States 0, 2, 8 and 9 map to ascCode, 3 and 10 map to descCode, and every other state maps to
     * an empty string.
     */
    private String codeForState(int state){
        String result = "";
        if (state == 2 || state == 0 || state==8){
            result = panelInfo.ascCode;
        } else if (state == 3){
            result = panelInfo.descCode;
        }else if(state==9){
            result = panelInfo.ascCode;
        }else if (state==10){
            result = panelInfo.descCode;
        }
        return result;
    }

    public boolean isCategory(){
        return Boolean.valueOf(panelInfo != null && !TextUtils.isEmpty(panelInfo.type)
                && "category".equals(panelInfo.type));
    }
}
