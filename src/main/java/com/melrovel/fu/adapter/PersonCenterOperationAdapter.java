/*
 * Shows personal-center entry icons as square cells in one or two rows of a RecyclerView.
 * setEntryList stamps each entry with a 1-based originPosition. When there are more than 10
 * entries, it also reorders them so that the first half of the list forms the top row. The static
 * configureLayoutParams picks a NotScrollLinearLayoutManager and sizes the RecyclerView from the
 * entry count. onBindViewHolder uses the same count to give top-row cells a bottom gap.
 * preLoadState gates the exposure reports, and clicks go to the public itemClickListener.
 */
package com.melrovel.fu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.PersonCenterInfoBean;
import com.melrovel.fu.fragment.BYPersonalCenterFragment;
import com.melrovel.fu.utils.NotScrollLinearLayoutManager;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PersonCenterOperationAdapter extends RecyclerView.Adapter<PersonCenterOperationHolder> {

    private Context context;
    private int itemSize = -1;  // item 边长，大于0 时按此值设置 item 宽高
    private int horizontalMargin = 0;   // 横向间距
    private int rowSpacing = 0; // 两行间距

    /**
     * Null until setEntryList runs, and getItemCount reports 0 meanwhile. With up to 10 entries it
     * is the caller's own list, so changes the caller makes to that list show up here.
     */
    private List<PersonCenterInfoBean.EntryInfo> entryInfos;

    private IBiParamSource biParamSource;

    /**
     * When this is null or its showEntryAnimation is true, binding sends the icon exposure report
     * and the trackSpot for entry 30. Otherwise both are skipped.
     */
    private BYPersonalCenterFragment.PreLoadState preLoadState;

    public PersonCenterOperationAdapter(Context context, int itemSize, IBiParamSource biParamSource) {
        this.context = context;
        this.biParamSource = biParamSource;
        this.itemSize = itemSize;
        // The 10dp left margin and the 13dp row gap are converted to pixels once, using this
        // context's display metrics.
        horizontalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        rowSpacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, this.context.getResources().getDisplayMetrics());
    }

    @NonNull
    @Override
    public PersonCenterOperationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item is inflated with no parent, so the root's XML layout_ attributes are not
        // applied. Binding sets rootLayout's size and margins itself.
        return new PersonCenterOperationHolder(LayoutInflater.from(context).inflate(R.layout.item_operation_label_personal_center, null));
    }

    @Override
    public void onBindViewHolder(@NonNull PersonCenterOperationHolder holder, int position, @NonNull List<Object> payloads) {
        // The default implementation delegates to the two-argument onBindViewHolder, so the full
        // bind runs on every call. The payload branch then applies the red dot again.
        super.onBindViewHolder(holder, position, payloads);

        if (payloads.size() > 0) {
            // payload 有值则只更新显示
            PersonCenterInfoBean.EntryInfo entryInfo = entryInfos.get(position);
            // The red dot is visible only when showRedDot is exactly "1". A null, empty or any
            // other value hides it.
            if (!TextUtils.isEmpty(entryInfo.showRedDot) && "1".equals(entryInfo.showRedDot)) {
                holder.redPoint.setVisibility(View.VISIBLE);
            } else {
                holder.redPoint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PersonCenterOperationHolder holder, int position) {

        PersonCenterInfoBean.EntryInfo entryInfo = entryInfos.get(position);

        // A null entry clears the icon, the label and the click handler, so a recycled holder does
        // not keep the previous entry's content.
        if (entryInfo == null) {
            holder.redPoint.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
            holder.labelView.setText(null);
            holder.rootLayout.setOnClickListener(null);
            return;
        }

        if (!TextUtils.isEmpty(entryInfo.showRedDot) && "1".equals(entryInfo.showRedDot)) {
            holder.redPoint.setVisibility(View.VISIBLE);
        } else {
            holder.redPoint.setVisibility(View.GONE);
        }

        if (preLoadState == null || preLoadState.showEntryAnimation) {
            // 埋点
            String trackGa = "meiju=" + entryInfo.entryId;
            // The report is tagged "meiju=<entryId>" and tied to the item view. The context is
            // passed as the parameter source only if it implements IBiParamSource.
            UBReportUtils.reportWhenAttached(holder.itemView, "gerenzhongxin_icon_show", trackGa, context instanceof IBiParamSource ? (IBiParamSource) context : null);
        }

        // 设置每个小item 的大小, item 是正方形, 左间距10dp, 多行时第一行下间距13dp
        if (holder.rootLayout.getWidth() != itemSize && itemSize > 0) {
            // This branch also forces the width and height to itemSize. Both branches set the same
            // margins.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.rootLayout.getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            // Five or fewer entries form a single row, so each cell gets only the 10dp left
            // margin.
            if (entryInfos.size() <= 5) {
                lp.setMargins(horizontalMargin, 0, 0, 0);
            } else {
                // Cells whose position falls in the first (n+1)/2 get the 13dp bottom gap. For
                // example, with n = 12 that half is 6, so positions 0–5 get the gap and 6–11 get
                // none.
                lp.setMargins(horizontalMargin, 0, 0, position / ((entryInfos.size() + 1) >> 1) == 0 ? rowSpacing : 0);
            }
            holder.rootLayout.setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.rootLayout.getLayoutParams();
            if (entryInfos.size() <= 5) {
                lp.setMargins(horizontalMargin, 0, 0, 0);
            } else {
                lp.setMargins(horizontalMargin, 0, 0, position / ((entryInfos.size() + 1) >> 1) == 0 ? rowSpacing : 0);
            }
            holder.rootLayout.setLayoutParams(lp);
        }
        holder.labelView.setText(entryInfo.label);
        holder.iconView.setVisibility(View.VISIBLE);
        // The same mipmap is used as both the placeholder and the error image.
        GlideUtil.loadImageWithPlaceholderAndError(context, entryInfo.iconUrl, holder.iconView, R.mipmap.person_center_icon_no_bitmap, R.mipmap.person_center_icon_no_bitmap);

        // A second click within 500ms is dropped by ReClickHelper. The position passed to the
        // listener is the one captured at bind time.
        holder.rootLayout.setOnClickListener(v -> {
            if (itemClickListener != null && ReClickHelper.canClick(500L)) {
                itemClickListener.onItemClick(entryInfo, position);
            }
        });

        // Entry "30" is also tracked with its routerUrl as the jump target, under the same
        // preLoadState rule as the exposure report.
        if ((preLoadState == null || preLoadState.showEntryAnimation) && "30".equals(entryInfo.entryId)) {
            // 入口 30 绑定其跳转地址
            Utils.getBiUtils().getExpUtils().trackSpot(holder.rootLayout, entryInfo.routerUrl, biParamSource);
        }
    }

    /**
     * Set by the caller. While it is null, item clicks do nothing.
     */
    public OnOperationItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return entryInfos == null ? 0 : entryInfos.size();
    }

    /**
     * Scans entryInfos in order and returns the routerUrl of the first non-null entry whose
     * entryId matches. It returns null when nothing matches or the list is null or empty.
     */
    public String findRouterUrlByEntryId(@NonNull String entryId) {
        if (entryInfos == null || entryInfos.size() == 0) return null;
        for (PersonCenterInfoBean.EntryInfo entryInfo : entryInfos) {
            if (entryInfo == null) {
                continue;
            }
            if (entryInfo.entryId != null && entryId.equals(entryInfo.entryId)) {
                return entryInfo.routerUrl;
            }
        }
        return null;
    }

    /**
     * 数据源处理
     *
     * @param entries
     */
    public void setEntryList(List<PersonCenterInfoBean.EntryInfo> entries) {
        // Null or empty input leaves a fresh empty list. This method calls no notify method in any
        // case.
        if (entries == null || entries.size() == 0) {
            entryInfos = new ArrayList<>();
            return;
        }

        // origin position 第一个元素从1算起
        for (int i = 0; i < entries.size(); i++) {
            // Null entries keep their slot and are skipped here, so originPosition always reflects
            // the index in the caller's list.
            if (entries.get(i) != null)
                entries.get(i).originPosition = i + 1;
        }

        int pageSize = 10;
        if (entries.size() <= pageSize) {
            // Up to 10 entries, the caller's list object itself is kept. A later call with more
            // than 10 entries replaces it with a new list.
            entryInfos = entries;
        } else if (entries.size() > pageSize) {
            // Both branches build a new list, so the caller's list is never changed by the
            // reordering.
            if (entryInfos == null) {
                entryInfos = new ArrayList<>();
            } else {
                entryInfos = new ArrayList<>();
            }
            // 重排了前两行，第一页
            for (int i = 0; i < 5; i++) {
                entryInfos.add(entries.get(i));
            }
            // For example, with 13 entries the first half is 1–5, 11, 13 and the second half is
            // 6–10, 12 (1-based). Each original row of five stays column-aligned, and the extra
            // entries alternate between the rows.
            for (int i = 10; i < entries.size(); i += 2) {
                entryInfos.add(entries.get(i));
            }

            // 重排第二页的前两行
            for (int i = 5; i < 10; i++) {
                entryInfos.add(entries.get(i));
            }
            for (int i = 11; i < entries.size(); i += 2) {
                entryInfos.add(entries.get(i));
            }
        }
    }

    /**
     * Screen width minus 80dp, split into five columns. This gives the same result as
     * getItemWidthWithOffset(activity, 80f).
     */
    public static int getItemWidth(@NonNull Activity activity) {
        Point displaySize = getDisplaySize(activity);
        displaySize.x = (int) (displaySize.x - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, activity.getResources().getDisplayMetrics()));
        return displaySize.x / 5;
    }

    /**
     * For example, a 1080px screen at density 3 with a 70dp offset gives (1080 − 210) / 5 = 174px.
     */
    public static int getItemWidthWithOffset(@NonNull Activity activity, float offset) {
        Point displaySize = getDisplaySize(activity);
        displaySize.x = (int) (displaySize.x - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offset, activity.getResources().getDisplayMetrics()));
        return displaySize.x / 5;
    }

    /**
     * Reads the default display's size into a new Point. Callers change its x freely.
     */
    public static Point getDisplaySize(@NonNull Activity activity) {
        Point s = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(s);
        return s;
    }

    /**
     * Mutates the RecyclerView's existing FrameLayout params and returns that same object. The
     * change applies only once the params are set back or a layout is requested. The itemWidth
     * argument is used only for five or fewer entries; otherwise it is recomputed.
     */
    public static FrameLayout.LayoutParams configureLayoutParams(@NonNull Activity activity, @NonNull RecyclerView recyclerView, @NonNull List<PersonCenterInfoBean.EntryInfo> entryInfos, int itemWidth) {
        int pageCount = 0; // 行数，0 为invalid ，1 为一行 ，2 为两行
        if (entryInfos.size() <= 5) {
            // 第一种情况，入口位数不满2行
            pageCount = 1;
            recyclerView.setLayoutManager(new NotScrollLinearLayoutManager(activity, entryInfos.size(), RecyclerView.VERTICAL, false));
        } else if (entryInfos.size() <= 10) {
            // 第二种情况，入口小于等于10，且大于5
            pageCount = 2;
            itemWidth = getItemWidthWithOffset(activity, 80f);
            recyclerView.setLayoutManager(new NotScrollLinearLayoutManager(activity, 5, RecyclerView.VERTICAL, false));
        } else if (entryInfos.size() > 10) {
            // 第三种情况，入口数大于10
            pageCount = 2;
            itemWidth = getItemWidthWithOffset(activity, 70f);
            // With more than 10 entries the count argument is the number of columns, (n+1)/2. For
            // example, 11 entries give 6.
            recyclerView.setLayoutManager(new NotScrollLinearLayoutManager(activity, (entryInfos.size() + 1) / 2, RecyclerView.VERTICAL, false));
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();

        if (pageCount == 1) {
            // 一行，高度为 item 高度
            lp.height = itemWidth;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // 两行，高度为两行 item 加 18dp
            lp.height = (int) (itemWidth * 2 + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, activity.getResources().getDisplayMetrics()));
            if (entryInfos.size() <= 10) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
                // For example, 12 entries, a 174px item and a 30px margin give 6 × 204 = 1224px,
                // which can be wider than the screen.
                lp.width = ((entryInfos.size() + 1) >> 1) * (itemWidth + margin);
            }

        }
        return lp;
    }

    public void setPreLoadState(BYPersonalCenterFragment.PreLoadState preLoadState) {
        this.preLoadState = preLoadState;
    }

    /**
     * Receives the bound entry and its adapter position on a debounced click.
     */
    public interface OnOperationItemClickListener {

        void onItemClick(PersonCenterInfoBean.EntryInfo entryInfo, int position);
    }
}
