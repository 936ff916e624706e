/*
 * A product card that inflates its own layout, finds its child views once, and is filled by
 * setViewData from a Gson JsonElement. setViewData turns the element into its JSON text and
 * re-parses it as an org.json JSONObject, so every field is read with opt* defaults instead of
 * throwing on a missing key. It also stores redirectUrl, which the click listener set up in
 * initViews reads on each tap and posts inside a TagProductItemClickEvent on the event bus. Labels
 * are built as TextViews at runtime, up to three. Any exception during binding is swallowed, so
 * views already set keep their values.
 */
package com.melrovel.fu.activity.tag.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.tag.model.TagProductItemClickEvent;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.google.gson.JsonElement;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagProductItemView extends FrameLayout {

    private static final String TAG = TagProductItemView.class.getSimpleName();
    private ImageView productImage;
    private TextView titleView;
    private TextView manufacturerView;
    private TextView priceView;
    private ProductMarkView productMark;
    private LinearLayout labelContainer;
    private TextView commentView;
    private Context context;
    /**
     * Written by setViewData and read by the click listener at tap time; before any data is bound
     * the posted event carries null.
     */
    private String redirectUrl;

    public TagProductItemView(@NonNull Context context) {
        this(context, null);
    }

    public TagProductItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagProductItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // attachToRoot is true, so the layout's children become children of this FrameLayout,
        // which the findViewById calls in initViews depend on.
        LayoutInflater.from(context).inflate(R.layout.view_tag_vertical_product_item_layout
                , this, true);

        initViews();
    }

    private void initViews() {
        productImage = findViewById(R.id.ivProductImg);
        productMark = findViewById(R.id.productMark);
        priceView = findViewById(R.id.tvPrice);
        labelContainer = findViewById(R.id.labelContainer);
        manufacturerView = findViewById(R.id.tvManufacturer);
        titleView = findViewById(R.id.tvProductTitle);
        commentView = findViewById(R.id.tvComment);

        // The lambda reads redirectUrl when the tap happens, not when the listener is registered,
        // so binding new data also changes where a tap leads.
        setOnClickListener(v -> EventBusUtil.post(new TagProductItemClickEvent(redirectUrl)));
    }

    private void setLabelJsonArr(JSONArray labelArr) {
        // Labels from an earlier bind are cleared first, so a reused view does not pile up label
        // views.
        labelContainer.removeAllViews();

        if (labelArr == null || labelArr.length() == 0) {
            labelContainer.setVisibility(GONE);
            return;
        }

        for (int i = 0; i < labelArr.length(); i++) {
            // Only array indexes 0 to 2 are tried. An entry that fails or is skipped still uses up
            // one of these slots: if entry 0 has empty content, at most entries 1 and 2 appear.
            if (i >= 3) {
                break;
            }

            try {
                JSONObject labelInfo = labelArr.getJSONObject(i);
                addLabel(labelInfo, i);
            } catch (Exception e) {
                // An entry that is not a JSON object, or whose colour string fails to parse, is
                // dropped and the loop moves on.
                continue;
            }
        }

        // The container is shown only when at least one label view was actually added.
        if (labelContainer.getChildCount() > 0) {
            labelContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * 添加标签
     */
    private void addLabel(JSONObject labelInfo, int labelCount) {
        if (labelInfo == null) {
            return;
        }

        String labelText = labelInfo.optString("content");
        if (TextUtils.isEmpty(labelText)) {
            return;
        }

        String labelBgColor = labelInfo.optString("color");
        // The text colour falls back to white when the "textColor" key is absent. The background
        // and stroke colours have no fallback and are simply left unset.
        String labelTextColor = labelInfo.optString("textColor", "#ffffff");
        String labelStrokeColor = labelInfo.optString("roundColor");

        GradientDrawable labelBgDrawable = new GradientDrawable();
        labelBgDrawable.setCornerRadius(BYSystemHelper.dp2px(getContext(), 1));

        if (!TextUtils.isEmpty(labelBgColor)) {
            // Color.parseColor throws IllegalArgumentException on a malformed string. The
            // exception leaves addLabel and is caught in setLabelJsonArr, so that label is
            // skipped.
            labelBgDrawable.setColor(Color.parseColor(labelBgColor));
        }

        if (!TextUtils.isEmpty(labelStrokeColor)) {
            // Math.max keeps the border at least 1px wide, so a half-dp stroke never comes out at
            // zero width on low-density screens.
            labelBgDrawable.setStroke(Math.max(1, BYSystemHelper.dp2px(getContext(), 0.5f)), Color.parseColor(labelStrokeColor));
        }

        TextView labelTextView = new TextView(context);
        labelTextView.setText(labelText);
        labelTextView.setBackground(labelBgDrawable);
        labelTextView.setTextColor(Color.parseColor(labelTextColor));
        // setTextSize with a bare number uses scaled pixels, so the label follows the user's
        // font-size setting.
        labelTextView.setTextSize(9);
        labelTextView.setIncludeFontPadding(false);
        labelTextView.setPadding(BYSystemHelper.dp2px(getContext(), 2), BYSystemHelper.dp2px(getContext(), 1)
                , BYSystemHelper.dp2px(getContext(), 2), BYSystemHelper.dp2px(getContext(), 1));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        if (labelCount > 0) {
            layoutParams.leftMargin = BYSystemHelper.dp2px(getContext(), 4);
        }

        labelContainer.addView(labelTextView, layoutParams);
    }

    /**
     * Only the exact string "1" gives NEW. setViewData passes String.valueOf of an int, so
     * isShowIcon 1 shows the mark, while 0 or a missing key (optInt returns 0) gives NONE.
     */
    private ProductMarkView.MarkType parseMarkType(String markTypeStr) {
        ProductMarkView.MarkType markType = ProductMarkView.MarkType.NONE;
        if (TextUtils.isEmpty(markTypeStr)) {
            return markType;
        }

        if ("1".equals(markTypeStr)) {
            markType = ProductMarkView.MarkType.NEW;
        }

        return markType;
    }

    private void setTextOrHide(TextView textView, String t) {
        if (textView == null) {
            return;
        }
        // Null or empty text hides the view. Non-empty text shows it again, so a reused card
        // recovers from an earlier empty bind.
        textView.setVisibility(TextUtils.isEmpty(t) ? View.GONE : View.VISIBLE);
        textView.setText(t);
    }

    public void setViewData(JsonElement jsonObject) {
        Utils.getLogUtils().logDebugWithTag(TAG, jsonObject == null ? "" : jsonObject.toString());

        // Null input and non-object JSON such as arrays or primitives leave the card unchanged,
        // including its old redirectUrl.
        if (jsonObject == null || !jsonObject.isJsonObject()) {
            return;
        }

        try {
            // The Gson element is round-tripped through its JSON text so the org.json opt*
            // accessors can be used.
            JSONObject item = new JSONObject(jsonObject.toString());
            String image = item.optString("image");
            String priceStr = item.optString("priceStr");
            String title = item.optString("title");
            String background = item.optString("background");
            String salePoint = item.optString("salePoint");
            String commentInfo = item.optString("commentInfo");
            redirectUrl = item.optString("redirectUrl");
            int isShowIcon = item.optInt("isShowIcon");
            /** 标签*/
            JSONArray labels = item.optJSONArray("labels");

            /**设置图片*/
            GlideUtil.loadCircleImage(getContext(), image, productImage, R.drawable.icon_nopic);
            /**设置new标签*/
            productMark.setMarkType(parseMarkType(String.valueOf(isShowIcon)));
            /**价格*/
            priceView.setText(Utils.getPriceUtils().formatPrice(priceStr));

            /**标签*/
            setLabelJsonArr(labels);

            /**背景优先，为空时显示卖点*/
            if (!TextUtils.isEmpty(background)) {
                // A non-empty background wins over salePoint. For example, background "A" and
                // salePoint "B" shows "A", and the row is hidden only when both are empty.
                salePoint = background;
            }
            setTextOrHide(manufacturerView, salePoint);
            /**商品名称*/
            setTextOrHide(titleView, title);
            /**评价*/
            setTextOrHide(commentView, commentInfo);
        } catch (Exception e) {
        }
    }
}
