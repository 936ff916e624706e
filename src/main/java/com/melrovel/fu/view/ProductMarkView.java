/*
 * Shows a small product tag, which is either a coloured text label, an icon or a live-stream GIF,
 * using three children inside one inflated layout. Callers turn a server code into a MarkType with
 * parseMarkType or parseVLiveType and pass it to setMarkType. setMarkType hides the whole view for
 * NONE; otherwise it makes the view visible and, for the types its switch lists, calls a show
 * helper. Each helper shows one of the three children and hides the other two, so the last call
 * decides what is visible.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;

public class ProductMarkView extends FrameLayout {
    private TextView tagText;
    private ImageView tagIcon;
    private RelativeLayout liveLayout;
    private ImageView liveImage;

    public enum MarkType {
        NONE, RECOMMEND, NEW, GROUPBUY, YQP_NORMAL, YQP_SMALL, VLIVE, SUPPLIER_RECOMMEND
    }

    public ProductMarkView(Context context) {
        super(context);
        initView();
    }


    public ProductMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProductMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_product_mark, this, true);

        tagText = findViewById(R.id.tvMark);
        tagIcon = findViewById(R.id.ivMark);
        liveImage = findViewById(R.id.v_tag_img);
        liveLayout = findViewById(R.id.liveLayout);
    }

    /**
     * NONE returns early, so the children keep their last state while the view itself is GONE. The
     * switch cases choose either a text with a circle background or an icon.
     */
    public void setMarkType(MarkType type) {
        if (type == MarkType.NONE) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        switch (type) {
            case RECOMMEND:
                showText("推荐", R.drawable.bg_f7b200_circle);
                break;
            case NEW:
                showText("新品", R.drawable.bg_ff3333_circle);
                break;
            case GROUPBUY:
                showText("拼团", R.drawable.bg_7f4395_solid_circle);
                break;
            case YQP_NORMAL:
                showIcon(R.drawable.icon_yiqipin_shouye);
                break;
            case YQP_SMALL:
                showIcon(R.drawable.icon_yiqipin_liebiao);
                break;
        }
    }

    /**
     * backgroundRes is a drawable resource that is applied behind the label text.
     */
    protected void showText(String text, int backgroundRes) {
        tagText.setVisibility(VISIBLE);
        tagIcon.setVisibility(GONE);
        liveLayout.setVisibility(GONE);

        tagText.setText(text);
        tagText.setBackgroundResource(backgroundRes);
    }

    protected void showIcon(int iconRes) {
        tagText.setVisibility(GONE);
        tagIcon.setVisibility(VISIBLE);
        liveLayout.setVisibility(GONE);

        tagIcon.setImageResource(iconRes);
    }

    /**
     * The GIF is loaded through GlideUtil into liveImage inside liveLayout.
     */
    protected void showLive() {
        tagText.setVisibility(GONE);
        tagIcon.setVisibility(GONE);
        liveLayout.setVisibility(VISIBLE);

        GlideUtil.loadGifResourceCached(getContext(), R.drawable.ic_live_channel_living, liveImage);
    }

    /**
     * Maps "1" to NEW, "2" to GROUPBUY, "3" to YQP_NORMAL and "4" to SUPPLIER_RECOMMEND. Null,
     * empty or any other string yields NONE; e.g. "5" gives NONE.
     */
    public static MarkType parseMarkType(String markString) {
        MarkType type = MarkType.NONE;
        if (TextUtils.isEmpty(markString)) {
            return type;
        }
        if ("1".equals(markString)) {
            type = MarkType.NEW;
        } else if ("2".equals(markString)) {
            type = MarkType.GROUPBUY;
        } else if ("3".equals(markString)) {
            type = MarkType.YQP_NORMAL;
        } else if ("4".equals(markString)) {
            type = MarkType.SUPPLIER_RECOMMEND;
        }
        return type;
    }

    /**
     * Only "1" yields VLIVE; every other value, including null and empty, gives NONE.
     */
    public static MarkType parseVLiveType(String markString) {
        MarkType type = MarkType.NONE;
        if (TextUtils.isEmpty(markString)) {
            return type;
        }
        if ("1".equals(markString)) {
            type = MarkType.VLIVE;
        }
        return type;
    }
}
