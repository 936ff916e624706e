/*
 * Filter group for a search screen: a titled grid of options whose selection is tracked both as
 * display texts and as codes. Callers set single or multi choice and showSelect first, then call
 * one data setter. That setter copies texts and selected flags into the lists and calls initView,
 * which inflates the layout, configures GridViewGroup and registers the click listener that
 * matches single. Each grid click updates selectedItems for the summary text, and selectedCodes
 * for the comma-joined string passed with groupPos to OnItemClickListener. With more than six
 * options, the see-all row toggles the content area between full height and a capped height.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.search.ScreeningBean;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchScreeningItemView extends FrameLayout implements View.OnClickListener{
    private TextView titleView;
    private TextView selectedContentView;
    private ImageView moreIcon;
    private RelativeLayout seeAllLayout;
    private GridViewGroup gridViewGroup;
    private FrameLayout contentFrame;
    /**
     * Both colours are resolved in initView and used for the summary text: selectedColor when
     * something is chosen, normalColor when it is cleared.
     */
    private int selectedColor;
    private int normalColor;

    private String title = "标题";
    /**
     * Index of this group among its siblings, passed to the grid and returned in every
     * OnItemClickListener callback.
     */
    private int groupPos;
    private boolean expanded;
    /**
     * Display texts of the chosen options in click order, joined with commas into
     * selectedContentView.
     */
    private List<String> selectedItems = new ArrayList<>();
    /**
     * Read in initView to choose the grid listener, so it must be set before the data setters.
     */
    private boolean single;

    /**
     * Seeded from facet values whose selected flag is non-zero, then toggled on each click.
     */
    private List<String> selectedCodes = new ArrayList<>();     //单选或者多选时，传的code

    /**
     * Empty when data comes from setScreeningData; the click handlers then use the clicked
     * position as the code.
     */
    private ArrayList<SearchResultBean.FacetItemValue> facetValues = new ArrayList<>();

    /**
     * Runs parallel to showContents with one flag per option and is handed to the grid to mark the
     * initial selections; entries may be null.
     */
    private ArrayList<Integer> selectedFlags = new ArrayList<>();

    /**
     * The last comma-joined code string sent to the listener, or empty when nothing is chosen.
     */
    private String selectedText = "";

    /**
     * When false, initView hides the see-all row, and the branch that reveals it for a non-empty
     * selection is skipped.
     */
    private boolean showSelect = true;
    /**
     * Option texts in grid order. Its size decides whether the view is shown at all and whether
     * folding applies (more than six).
     */
    private ArrayList<String> showContents = new ArrayList<>();

    /**
     * No constructor inflates anything; the layout is built only when a data setter calls
     * initView.
     */
    public SearchScreeningItemView(@NonNull Context context) {
        super(context);
    }

    public SearchScreeningItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchScreeningItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //使用ScreeningBean的筛选数据
    public void setScreeningData(ArrayList<ScreeningBean.ScreeningChildBean> arrayList, String title, boolean expand, int groupPos) {
        this.title = title;
        this.expanded = expand;
        this.groupPos = groupPos;

        // Entries are appended to the existing lists, so each instance expects a single data call.
        // Items from ScreeningBean do not seed selectedItems or selectedCodes.
        for (int i = 0; i < arrayList.size(); i++) {
            showContents.add(arrayList.get(i).childContent);
            selectedFlags.add(arrayList.get(i).isSelcet);

        }
        initView();
    }

    public void setFacetData(String title, ArrayList<SearchResultBean.FacetItemValue> arrayList, boolean expand, int groupPos) {
        this.title = title;
        // The caller's list is kept by reference, and its codes are read again on every click.
        this.facetValues = arrayList;
        this.expanded = expand;
        this.groupPos = groupPos;

        getChildShowContent();
        initView();
    }

    //从FacetItemValue中取出展示内容和选中状态
    private void getChildShowContent() {
        // With no facet values nothing is added; if showContents is still empty, applyExpandState
        // hides the whole view.
        if (facetValues.isEmpty()) {
            return;
        }
        for (int i = 0; i < facetValues.size(); i++) {
            showContents.add(facetValues.get(i).desc);
            selectedFlags.add(facetValues.get(i).selected);
            Integer flag = facetValues.get(i).selected;
            // A null or zero flag means not selected; any other value pre-selects the option, e.g.
            // selected=1 adds both its desc and its code.
            if (flag != null && flag != 0) {
                selectedItems.add(facetValues.get(i).desc);
                selectedCodes.add(facetValues.get(i).code);
            }
        }
    }

    private void initView() {
        selectedColor = getContext().getResources().getColor(R.color.color_784dfa);
        normalColor = getContext().getResources().getColor(R.color.text_color_666666);

        // Attaches the layout to this view; the lookups below depend on it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_screening_item, this, true);

        titleView = (TextView) findViewById(R.id.txtTitle);
        selectedContentView = (TextView) findViewById(R.id.txtSelectConetnt);
        contentFrame = (FrameLayout) findViewById(R.id.frameConetnt);
        moreIcon = (ImageView) findViewById(R.id.imgMore);
        seeAllLayout = (RelativeLayout) findViewById(R.id.relSeeAll);
        gridViewGroup = (GridViewGroup) findViewById(R.id.gridViewGroup);

        //设置分类组标识位
        gridViewGroup.setGroupPos(groupPos);
        // Grid cells are 85 dp wide and x3_64px high, so two rows fit the folded x3_188px.
        gridViewGroup.setChildViewWidth(BYSystemHelper.dp2px(getContext(), 85));//设置宽度
        gridViewGroup.setChildViewHeight(getResources().getDimensionPixelOffset(R.dimen.x3_64px));//设置高度
        gridViewGroup.setItemBGResNor(R.drawable.shape_solid_f7_corner_4);//设置背景
        gridViewGroup.setItemBGResPre(R.drawable.shape_stroke_784dfa_white_corner_4);//点击背景
        gridViewGroup.setItemTextColorPre(ContextCompat.getColor(getContext(), R.color.color_784dfa));
        gridViewGroup.setItems(showContents, selectedFlags, "TEVMODE");
        setGroupListeners();
        // Groups that start expanded, and groups with showSelect off, start with no see-all row.
        if (expanded || !showSelect) {
            seeAllLayout.setVisibility(GONE);
        }
        applyExpandState(expanded);

        seeAllLayout.setOnClickListener(this);
    }

    /**
     * 设置分类item被点击监听
     */
    private void setGroupListeners() {
        //设置单选监听
        if(single) {
            // Single choice uses setGroupClickListener and multi choice uses
            // setGroupClickListener2. Both update the texts and then the codes, and the codes step
            // notifies the item listener.
            gridViewGroup.setGroupClickListener((position, groupPos) -> {
                updateSelectedItem(showContents.get(position));
                // Without facet data, the position itself is used as the code, as a string; e.g.
                // the third option sends "2".
                if (facetValues.isEmpty()) {
                    updateSelected(position + "");
                } else {
                    updateSelected(facetValues.get(position).code);
                }
            });
        }
        else {
            //支持多选
            gridViewGroup.setGroupClickListener2((position, groupPos) -> {
                updateSelectedItem(showContents.get(position));
                if (facetValues.isEmpty()) {
                    updateSelected(position + "");
                } else {
                    updateSelected(facetValues.get(position).code);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Toggles expanded, turns the arrow by 180 degrees and reapplies the content height.
        if (id == R.id.relSeeAll) {
            if (expanded) {
                expanded = false;
                moreIcon.setRotation(0);
            } else {
                expanded = true;
                moreIcon.setRotation(180);
            }
            applyExpandState(expanded);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 设置是否显示选中项
     */
    public void setShowSeclect(boolean showSeclect) {
        // Read only in initView and updateSelectedItem, so it must be set before the data setters
        // to affect the initial setup.
        this.showSelect = showSeclect;
    }


    /**
     * 设置是否是单选
     */
    public void setSingle(boolean single) {
        this.single = single;
    }

    /**
     * 应用扩展状态
     */
    private void applyExpandState(boolean isExpanded) {
        // An empty group hides the whole view and skips the rest of the setup.
        if (showContents.isEmpty()) {
            //没有内容，隐藏控件
            setVisibility(GONE);
            return;
        }
        //有内容，就展示控件
        setVisibility(VISIBLE);
        titleView.setText(title);
        // Six or fewer options are never folded. If nothing is chosen, the see-all row and the
        // arrow are hidden, and the content height is left unchanged.
        if (showContents.size() <= 6) {
            if (selectedItems.isEmpty()) {
                //没有选中不显示右边箭头控件
                seeAllLayout.setVisibility(GONE);
                moreIcon.setVisibility(View.GONE);
            }
            return;
        }
        //根据展开状态设置内容区域高度
        if (isExpanded) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            contentFrame.setLayoutParams(params);
        } else {
            //收起时，限制内容高度
            LinearLayout.LayoutParams params;
            if (showContents.size() > 6) {
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.x3_188px));
            } else {
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.x3_106px));
            }
            contentFrame.setLayoutParams(params);
        }
    }

    /**
     * 点击时，更新显示的选择项
     *
     * @param content 被点击项的展示内容
     */
    private void updateSelectedItem(String content) {
        // Single choice keeps at most one text. Clicking the chosen option empties the list, and
        // clicking another option replaces it.
        if (single) {
            //单选情况下，只存储当前数据
            if (selectedItems.contains(content)) {
                //如果当前数据已包含，则将其去除
                selectedItems.clear();
            } else {
                //如果未包含，则加入
                selectedItems.clear();
                selectedItems.add(content);
            }
        } else {
            //多选情况下，将当前数据加入已选择数据中
            if (selectedItems.contains(content)) {
                selectedItems.remove(content);
            } else {
                selectedItems.add(content);
            }
        }

        // Texts are joined with commas in selection order, e.g. picking "Red" then "Blue" shows
        // "Red,Blue".
        StringBuilder builder = null;
        if (selectedItems.size() > 0) {
            builder = new StringBuilder();
            for (int i = 0; i < selectedItems.size(); i++) {
                if (i == 0) {
                    builder.append(selectedItems.get(i));
                } else {
                    builder.append("," + selectedItems.get(i));
                }
            }
            //展示右侧箭头
            if ((seeAllLayout.getVisibility() == GONE && showSelect) || (expanded && showSelect)) {
                if (showContents.size() <= 6) {
                    seeAllLayout.setVisibility(GONE);
                } else {
                    seeAllLayout.setVisibility(VISIBLE);
                }
            }
            //显示选中的项
            selectedContentView.setText(builder.toString());
            selectedContentView.setTextColor(selectedColor);
        } else {

            // With nothing chosen and more than six options, the row shows and the summary is
            // cleared in the normal colour. With six or fewer, the row is hidden and the summary
            // text is left as it is.
            if (showContents.size() <= 6) {
                seeAllLayout.setVisibility(GONE);
            } else {
                seeAllLayout.setVisibility(VISIBLE);
                selectedContentView.setText("");
                selectedContentView.setTextColor(normalColor);
            }

        }
    }

    /**
     * 多选或者单选时，更新展示的code,即传递给接口的字段
     *
     * @param code 被点击项的code
     */
    private void updateSelected(String code) {
        // Follows the same toggle rules as updateSelectedItem, applied to codes, e.g. in single
        // mode clicking code "3" twice ends with an empty list.
        if (single) {
            if (selectedCodes.contains(code)) {
                selectedCodes.clear();
            } else {
                selectedCodes.clear();
                selectedCodes.add(code);
            }
        } else {
            if (selectedCodes.contains(code)) {
                selectedCodes.remove(code);
            } else {
                selectedCodes.add(code);
            }
        }

        if (selectedCodes.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < selectedCodes.size(); i++) {
                if (i == 0) {
                    builder.append(selectedCodes.get(i));
                } else {
                    builder.append("," + selectedCodes.get(i));
                }
            }
            // Codes are joined with commas, e.g. "a" and "c" give "a,c"; an empty list gives "".
            selectedText = builder.toString();
        } else {
            selectedText = "";
        }

        // The listener gets the full current selection for this group, not just the clicked code,
        // and is skipped if none is set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(groupPos, selectedText);
        }
    }

    /**
     * 条目被点击的监听
     */
    private OnItemClickListener mOnItemClickListener;


    /**
     * May be set after initView, because the click handlers read the field at click time.
     */
    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 条目被点击
     */
    public interface OnItemClickListener {

        public void onItemClick(int groupPos, String code);
    }

}
