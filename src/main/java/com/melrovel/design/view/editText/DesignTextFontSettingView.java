/*
 * Shows the font picker for a text item in one of two modes: a single local-font tile with a "load
 * more" entry, or a horizontal list backed by DesignTextFontAdapter. The host supplies fonts
 * through setFontList and receives picks and load-more requests through TextFontSettingListener.
 * In list mode the view registers itself as the adapter's click listener, so a tapped item can be
 * scrolled into place before it is reported. scrollOffset accumulates scroll deltas and is
 * combined with adapter offsets to work out scroll distances.
 */
package com.melrovel.design.view.editText;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.design.R;
import com.melrovel.design.adapter.DesignTextFontAdapter;
import com.melrovel.design.module.TextFontBean;
import com.melrovel.design.util.DownloadFontUtil;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 微定制输入文字字体设置页面
 */
@NBSInstrumented
public class DesignTextFontSettingView extends FrameLayout implements DesignTextFontAdapter.TextFontClickListener {
    /**
     * Receives picks and load-more requests; it may be unset, and every callback checks it for
     * null first.
     */
    private TextFontSettingListener listener;
    //本地字体
    private LinearLayout localFontLayout;
    private ImageView firstFontImage;
    private LinearLayout loadMoreFontLayout;
    //其他字体
    private RecyclerView fontRecyclerView;
    private DesignTextFontAdapter fontAdapter;

    //字体列表
    private List<TextFontBean> fontList = new ArrayList<>();

    /**
     * Horizontal pixels scrolled since the view was built, summed from the scroll listener. It is
     * not reset when setFontList swaps the list.
     */
    private int scrollOffset = 0;

    /**
     * onFontSelected gets a position in the list passed to setFontList; the local-font tile always
     * reports 0.
     */
    public interface TextFontSettingListener {
        void onLoadMoreFont();
        void onFontSelected(int index);
    }

    /**
     * Relays the selected id to the adapter, which exists from construction on.
     */
    public void setSelectFontId(String id) {
        if (null != fontAdapter) {
            fontAdapter.setSelectFontId(id);
        }
    }

    public void setTextFontSettingListener(TextFontSettingListener listener) {
        this.listener = listener;
    }

    public DesignTextFontSettingView(@NonNull Context context) {
        this(context, null);
    }

    public DesignTextFontSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DesignTextFontSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initViews, whose findViewById calls need the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_design_text_font_setting, this);
        initViews(context);
    }

    private void initViews(Context context) {
        localFontLayout = findViewById(R.id.localFontLayout);
        firstFontImage = findViewById(R.id.imgFirstFont);
        loadMoreFontLayout = findViewById(R.id.llLoadMoreFont);
        fontRecyclerView = findViewById(R.id.fontRecyclerView);
        fontRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        fontRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each event adds its dx, so scrolling 120 px forward and then 40 px back leaves
                // scrollOffset at 80.
                scrollOffset += dx;
            }
        });
        fontAdapter = new DesignTextFontAdapter(context);
        fontRecyclerView.setAdapter(fontAdapter);
    }

    public void updateProgress(int index) {
        if (null != fontAdapter) {
            // A payload makes this a partial rebind of only the row at index; how
            // "progress_status" is handled is up to the adapter.
            fontAdapter.notifyItemChanged(index, "progress_status");
        }
    }

    public void setFontList(List<TextFontBean> list, boolean hasLocalFont) {
        // onFontClicked indexes this list, so it must be the same list the adapter shows.
        this.fontList = list;
        // The tile mode is used only when a local font exists and the list holds exactly one
        // entry; every other case, including a null list, uses the RecyclerView.
        if (hasLocalFont && null != list && list.size() == 1) {
            localFontLayout.setVisibility(View.VISIBLE);
            fontRecyclerView.setVisibility(View.GONE);
            // The tile image is decoded from the file at DownloadFontUtil.localFontFileName.
            firstFontImage.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeFile(DownloadFontUtil.localFontFileName));
            Drawable drawable = getContext().getDrawable(R.drawable.shape_solid_ffffff_border_784cfa_radius_5);
            firstFontImage.setBackground(drawable);
            loadMoreFontLayout.setOnClickListener(v -> {
                // Both tile taps are dropped whenever ReClickHelper.canClick returns false.
                if (ReClickHelper.canClick()) {
                    if (null != listener) {
                        listener.onLoadMoreFont();
                    }
                }
            });
            firstFontImage.setOnClickListener(v -> {
                if (ReClickHelper.canClick()) {
                    if (null != listener) {
                        listener.onFontSelected(0);
                    }
                }
            });
        } else {
            fontRecyclerView.setVisibility(View.VISIBLE);
            localFontLayout.setVisibility(View.GONE);
            // Registers this view so taps on adapter items reach onFontClicked.
            fontAdapter.setTextFontClickListener(this);
            if (hasLocalFont) {
                // With a local font present, its id is preselected before the list is handed over.
                fontAdapter.setSelectFontId(DownloadFontUtil.localFontId);
            }
            fontAdapter.setFontList(list);
        }
    }

    @Override
    public void onFontClicked(int index) {
        // The list scrolls only when the adapter reports it is needed and the tapped font's
        // fontStatus is "1". getItemScrollX is treated as an absolute offset, so if it returns 600
        // and scrollOffset is 250, the list scrolls by 350 and the listener raises scrollOffset to
        // 600. The index must be valid for fontList.
        if (fontAdapter.isScrollNeeded() && "1".equals(fontList.get(index).fontStatus)) {
            int totalOffset = fontAdapter.getItemScrollX(index);
            int targetOffset = totalOffset - scrollOffset;
            fontRecyclerView.scrollBy(targetOffset, 0);
        }

        // The pick is reported whether or not a scroll happened.
        if (null != listener) {
            listener.onFontSelected(index);
        }
    }

}
