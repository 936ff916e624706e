/*
 * Header for the new-user section. It feeds one NewUserSortModel to an operation layout and a sort
 * layout, and relays their callbacks to listeners set from outside. setData installs wrapper
 * callbacks that read the outer listener fields only when they fire, so the setters may be called
 * before or after setData. The sort wrapper also records the last chosen sort value and category
 * id, which getSortFillData turns into a single string. A null model hides the section and clears
 * that recorded state.
 */
package com.melrovel.fu.fragment.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.YqpChannelSortItemView;
import com.melrovel.fu.model.newUserDiscount.NewUserSortModel;
import com.melrovel.fu.view.NewUserOperationLayout;
import com.melrovel.fu.view.NewUserSortLayout;

public class HomeNewUserHeaderView extends FrameLayout {

    private View containerView;
    private NewUserOperationLayout operationLayout;
    private NewUserSortLayout sortLayout;
    private NewUserOperationLayout.OnOperationDiscountClickListener operationDiscountListener;
    private NewUserSortLayout.OnSortClickListener sortListener;
    /**
     * Last sort value and category id reported by the sort layout. Both are null until a change
     * arrives or after setData(null).
     */
    private String sortValue;
    private String sortKey;

    public HomeNewUserHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public HomeNewUserHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeNewUserHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_new_user_header_view, this, true);
        containerView = findViewById(R.id.newUserLayout);
        operationLayout = findViewById(R.id.newUserOperationLayout);
        sortLayout = findViewById(R.id.newUserSortLayout);
    }

    /**
     * Gives callers direct access to the inner sort layout, beyond the listener relay below.
     */
    public NewUserSortLayout getNewUserSortLayout(){
        return sortLayout;
    }

    /**
     * Joins the recorded key and value as "key,value", for example "5" and "price" give "5,price".
     * It returns "" when both are null or empty.
     */
    public String getSortFillData(){
        if (!TextUtils.isEmpty(sortValue) || !TextUtils.isEmpty(sortKey)) {
            return sortKey + "," + sortValue;
        }

        return "";
    }

    public void setData(NewUserSortModel model) {
        // A null model hides the whole header and forgets the recorded sort, so getSortFillData
        // then returns "".
        if(model == null){
            containerView.setVisibility(GONE);
            sortValue = null;
            sortKey = null;
        }else{
            containerView.setVisibility(VISIBLE);

            operationLayout.setData(model);
            operationLayout.setOnOperationDiscountClickListener((imageUrl, extend2, extend7) -> {
                if (operationDiscountListener != null) {
                    operationDiscountListener.onDiscountClick(imageUrl, extend2, extend7);
                }
            });

            //排序
            sortLayout.setListener(null);
            sortLayout.setData(model);
            sortLayout.setListener(new NewUserSortLayout.OnSortClickListener() {
                @Override
                public void onCategoryChanged(String value, String categoryId) {
                    // The choice is recorded before the outer listener is called, so
                    // getSortFillData already returns the new pair when that listener runs.
                    sortValue = value;
                    sortKey = categoryId;
                    if (sortListener != null) {
                        sortListener.onCategoryChanged(value, categoryId);
                    }
                }

                @Override
                public void onTabClick(YqpChannelSortItemView sortItemView) {
                    if (sortListener != null) {
                        sortListener.onTabClick(sortItemView);
                    }
                }
            });
        }
    }

    public void setNewUserOperationListener(NewUserOperationLayout.OnOperationDiscountClickListener listener){
        operationDiscountListener = listener;
    }

    public void setNewUserSortListener(NewUserSortLayout.OnSortClickListener listener){
        sortListener = listener;
    }
}
