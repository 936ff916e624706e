/*
 * Shows a paged list of recommended products, whose category can be switched from a dropdown
 * opened by tapping the title. BaseMiddlePageActivity handles the paging. This class supplies the
 * response type, the request in requestPage and the setup in initPageState, and after each page it
 * updates the title, the dropdown and the blank view in showPageData. Picking a dropdown entry
 * stores its recommendType and reloads page 1. A blank view covers the content when a page has no
 * products, and tapping it reloads.
 */
package com.melrovel.fu.activity.middle;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.domain.middlepage.RecommandProductBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/product/browse/recommendProduct")
public class RecommendListPageActivity extends BaseMiddlePageActivity<RecommandProductBean> implements XListView.IXListViewListener {
    /**
     * Sent with every request. showPageData replaces it with the server's value, and a dropdown
     * choice replaces it before reloading.
     */
    @Autowired
    String recommendType;
    private String recommendTitle;
    private List<RecommandProductBean.Title> titleList = new ArrayList<RecommandProductBean.Title>();

    private TextView titleView;

    private View blankView;
    private LinearLayout dropdownLayout;

    private Context context;
    private View titleCenterView;

    /**
     * Builds one dropdown entry, 44dp high, full width, single line and ellipsized at the end; it
     * uses context, so initPageState must have run first.
     */
    private TextView createTitleItem() {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                BYSystemHelper.dp2px(context, 44)));
        tv.setBackgroundColor(getResources().getColor(R.color.white));
        tv.setTextColor(getResources().getColor(R.color.color_333333));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(20, 0, 20, 0);
        tv.setTextSize(18);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setSingleLine();
        return tv;
    }

    /**
     * The title's selected state follows the dropdown's visibility, here and in showDropdown.
     */
    private void hideDropdown() {
        dropdownLayout.setVisibility(View.GONE);
        titleView.setSelected(false);
    }

    private void initTitleView() {
        getTitleBar().getLayoutRight().setVisibility(View.GONE);
        titleCenterView = LayoutInflater.from(context).inflate(
                R.layout.title_recommand_list_page, null);
        titleView = (TextView) titleCenterView.findViewById(R.id.titleView);

        getTitleBar().setCenterView(titleCenterView);

        blankView = LayoutInflater.from(context).inflate(
                R.layout.blank_recommand_list_page, null);
        // Added to the content area and hidden until a page comes back with no products.
        contentLayout.addView(blankView);

        blankView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        blankView.setVisibility(View.GONE);

        // A full-size dim layer with the dropdown entries stacked vertically on it.
        dropdownLayout = new LinearLayout(context);
        LayoutParams dropdownParam = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dropdownLayout.setLayoutParams(dropdownParam);
        dropdownLayout.setOrientation(LinearLayout.VERTICAL);
        dropdownLayout.setBackgroundColor(this.getResources().getColor(
                R.color.transplant_40));
        contentLayout.addView(dropdownLayout);
        dropdownLayout.setVisibility(View.GONE);

        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dropdownLayout.isShown()) {
                    hideDropdown();
                } else {
                    showDropdown();
                }
            }
        });

        // Returning true consumes every touch on the dim area so views underneath get none;
        // touching it does not close the dropdown.
        dropdownLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }



    private void showDropdown() {
        dropdownLayout.setVisibility(View.VISIBLE);
        titleView.setSelected(true);
    }

    /**
     * Builds a 1px-high white row filled by a grey line. A non-zero flag adds 20px side padding,
     * so the line is inset; flag 0 gives a full-width line.
     */
    private LinearLayout createDivider(int flag) {
        LinearLayout divider = new LinearLayout(context);
        LayoutParams dividerParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                1);
        divider.setBackgroundColor(getResources().getColor(R.color.white));
        if (flag != 0) {
            divider.setPadding(20, 0, 20, 0);
        }
        LinearLayout line = new LinearLayout(context);
        LayoutParams lineParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        line.setBackgroundColor(getResources().getColor(R.color.cccccc));
        line.setLayoutParams(lineParam);
        divider.setLayoutParams(dividerParam);
        divider.addView(line);
        return divider;
    }

    @Override
    protected void onRetryLoad() {
        // Restarts from page 1 through the base class.
        super.loadPage(1);
    }

    @Override
    public Class<RecommandProductBean> getPageInfoClass() {
        return RecommandProductBean.class;
    }

    @Override
    public void showPageData() {
        super.showPageData();
        if (pageInfo != null) {
            // The type and title from the server override what was requested.
            this.recommendType = pageInfo.recommendType;
            this.recommendTitle = pageInfo.title;
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(recommendTitle);

            titleList = pageInfo.titleList;
            // The dropdown is offered only when there is more than one title; otherwise the title
            // is disabled and shown as selected.
            if (titleList.size() > 1) {
                titleView.setEnabled(true);
                dropdownLayout.removeAllViews();
                int i = 0;
                for (final RecommandProductBean.Title item : titleList) {
                    // Skips the current type. i counts the entries added, so only the first
                    // divider is full width; for titles A, B and C with B current, the result is
                    // divider(0), A, divider(1), C.
                    if (item.recommendType.equals(recommendType)) {
                        continue;
                    }

                    dropdownLayout.addView(createDivider(i));
                    i++;
                    TextView tv = createTitleItem();
                    tv.setText(item.title);
                    dropdownLayout.addView(tv);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The new type is stored before loadPage(1), so the reload requests
                            // it.
                            recommendType = item.recommendType;
                            recommendTitle = item.title;
                            hideDropdown();
                            loadPage(1);
                        }
                    });
                }
            } else {
                titleView.setSelected(true);
                titleView.setEnabled(false);
            }

            if (pageInfo.getProductList() == null
                    || pageInfo.getProductList().size() == 0) {
                blankView.setVisibility(View.VISIBLE);
            } else {
                blankView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initPageState() {
        context = this;
        // Reads the extra directly, without waiting for ARouter injection.
        recommendType = getIntent().getStringExtra("recommendType");
        // Pages here are numbered from 1.
        pageIndex = 1;
        initTitleView();
    }

    @Override
    protected void requestPage(GsonCallback callback, int pageIndex) {
        showLoading3();
        // The second argument is "1" when the contacts permission is granted, else
        // "0"; page size is 20.
        NetApi.loadRecommendFriends(recommendType, PermissionUtils.hasContactsPermission(this) ? "1" : "0" ,this.getBiPvId(), pageIndex, 20, callback, getTag());

    }

    @Override
    protected void onProductClick(ProductItem productItem) {

    }
}
