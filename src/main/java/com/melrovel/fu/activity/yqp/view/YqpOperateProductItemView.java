/*
 * Renders one product card from a JSON object. setViewData turns the Gson element into an org.json
 * object and reads every field with optString, so a missing key becomes an empty string. It fills
 * the image, the two prices and the texts, and hands the "labels" array to setLabelJsonArr, which
 * builds up to three styled tags through addLabel. The routerUrl it reads is kept in a field and
 * posted in a YqpOperateProductItemClickEvent through EventBusUtil when the card is tapped. Any
 * exception during binding is swallowed, which can leave the card partly filled.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.YqpOperateProductItemClickEvent;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.google.gson.JsonElement;

import org.json.JSONArray;
import org.json.JSONObject;

public class YqpOperateProductItemView extends FrameLayout {
    private static final String TAG = YqpOperateProductItemView.class.getSimpleName();
    /**
     * Kept from the constructor and used by addLabel to create the tag TextViews.
     */
    private Context context;

    private ImageView productImage;
    //主标题
    private TextView titleText;
    //二级标题 使用背景描述代替
    private TextView manufacturerText;
    //商品拼团前价格
    private TextView groupBeforePriceText;
    //商品拼团后价格
    private TextView groupAfterPriceText;
    //最多展示三个标签
    private LinearLayout labelContainer;
    //点评 使用comentInfo
    private TextView commentText;
    //营销语
    private TextView privilegeText;
    //跳转信息
    private String routerUrl;

    public YqpOperateProductItemView(@NonNull Context context) {
        this(context, null);
    }

    public YqpOperateProductItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YqpOperateProductItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // The layout is attached to this FrameLayout before initViews runs, because findViewById
        // only finds the inflated children after this call.
        inflater.inflate(R.layout.yqp_operate_view_vertical_product_item_layout, this, true);
        initViews();
    }

    private void initViews() {
        productImage = findViewById(R.id.ivProductImg);
        groupBeforePriceText = findViewById(R.id.tvGroupBeforePrice);
        groupAfterPriceText = findViewById(R.id.tvGroupAfterPrice);
        labelContainer = findViewById(R.id.labelContainer);
        manufacturerText = findViewById(R.id.tvManufacturer);
        titleText = findViewById(R.id.tvProductTitle);
        commentText = findViewById(R.id.tvComment);
        privilegeText = findViewById(R.id.tv_yqp_operate_product_item_privilege);
        // The listener reads routerUrl when the tap happens rather than when the listener is
        // created, so it always posts the url from the most recent setViewData.
        setOnClickListener(v -> {
            EventBusUtil.post(new YqpOperateProductItemClickEvent(routerUrl));
        });
    }

    public void setLabelJsonArr(JSONArray objects) {
        // Old tags are cleared first so that binding a recycled card again does not add to the
        // previous labels.
        labelContainer.removeAllViews();
        if (objects == null || objects.length() == 0) {
            labelContainer.setVisibility(GONE);
            return;
        }
        // At most the first three array entries are tried, so five labels give indices 0, 1 and 2.
        // An entry that is not an object, or that throws in addLabel, is dropped by the empty
        // catch but still counts toward the three.
        for (int i = 0; i < objects.length() && i < 3; i++) {
            try {
                addLabel(objects.getJSONObject(i), i);
            } catch (Exception ignored) {
            }
        }
        // The container is only made visible here. If every entry is skipped, its visibility is
        // left as it was.
        if (labelContainer.getChildCount() > 0) {
            labelContainer.setVisibility(VISIBLE);
        }
    }

    private void addLabel(JSONObject jo, int i) {
        if (jo == null) {
            return;
        }
        // Entries without "content" produce no tag.
        String content = jo.optString("content");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String bgColor = jo.optString("color");
        // Text colour defaults to white. Background and stroke are applied only when their keys
        // are present.
        String textColor = jo.optString("textColor", "#FFFFFF");
        String strokeColor = jo.optString("roundColor");

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(BYSystemHelper.dp2px(getContext(), 1));
        if (!TextUtils.isEmpty(bgColor)) {
            // Color.parseColor throws on an unparsable value. The exception leaves addLabel before
            // addView, so that tag is not added.
            gradientDrawable.setColor(Color.parseColor(bgColor));
        }
        if (!TextUtils.isEmpty(strokeColor)) {
            // Math.max keeps the stroke at least one pixel wide, even if converting half a dp
            // gives zero.
            gradientDrawable.setStroke(Math.max(1, BYSystemHelper.dp2px(getContext(), .5f)), Color.parseColor(strokeColor));
        }

        TextView textView = new TextView(context);
        textView.setText(content);
        textView.setBackground(gradientDrawable);
        textView.setTextColor(Color.parseColor(textColor));
        textView.setTextSize(9);
        textView.setIncludeFontPadding(false);
        textView.setPadding(BYSystemHelper.dp2px(getContext(), 2), BYSystemHelper.dp2px(getContext(), 1), BYSystemHelper.dp2px(getContext(), 2), BYSystemHelper.dp2px(getContext(), 1));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The spacing depends on the array index, not on how many tags were added. If entry 0 was
        // skipped, the first visible tag still gets the 4dp left margin.
        if (i > 0) {
            layoutParams.leftMargin = BYSystemHelper.dp2px(getContext(), 4);
        }
        labelContainer.addView(textView, layoutParams);
    }

    private void setTextOrHide(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        // Empty or null text hides the view. The text is still set, so a hidden view is cleared.
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        textView.setText(text);
    }

    public void setViewData(JsonElement element) {
        Utils.getLogUtils().logDebugWithTag(TAG, element == null ? "" : element.toString());
        // Null or non-object input returns early and leaves the previous content and routerUrl in
        // place.
        if (element == null || !element.isJsonObject()) {
            return;
        }
        try {
            // Re-parsing through toString lets the code use org.json's optString and optJSONArray
            // defaults instead of null checks on each Gson member.
            JSONObject ja = new JSONObject(element.toString());

            String image = ja.optString("image");
            String priceAfterGroup = ja.optString("priceStrAfterGroup");
            String priceBeforeGroup = ja.optString("priceStrBeforeGroup");
            String priceBeforeGroupText = ja.optString("priceStrBeforeGroupText");
            String title = ja.optString("title");
            String background = ja.optString("background");
            String salePoint = ja.optString("salePoint");
            String privilegeInfo = ja.optString("privilegeInfo");
            String commentInfo = ja.optString("commentInfo");
            routerUrl = ja.optString("routerUrl");
            JSONArray labelsObjArr = ja.optJSONArray("labels");

            GlideUtil.loadCircleImage(getContext(), image, productImage, R.drawable.icon_nopic);

            // An empty label falls back to the string resource. For example, label "X" and price
            // "99" give "X:  " followed by whatever formatPrice makes of "99".
            priceBeforeGroupText = TextUtils.isEmpty(priceBeforeGroupText) ? StringUtil.getString(R.string.price_before_group_txt) : priceBeforeGroupText;
            groupBeforePriceText.setText(priceBeforeGroupText + ":  " + Utils.getPriceUtils().formatPrice(priceBeforeGroup));
            groupAfterPriceText.setText(Utils.getPriceUtils().formatPrice(priceAfterGroup));

            setLabelJsonArr(labelsObjArr);

            setTextOrHide(manufacturerText, background);
            setTextOrHide(titleText, title);
            setTextOrHide(commentText, commentInfo);
            // This does the same as setTextOrHide, except that the old privilege text is kept
            // while the view is hidden.
            if (TextUtils.isEmpty(privilegeInfo)) {
                privilegeText.setVisibility(GONE);
            } else {
                privilegeText.setVisibility(VISIBLE);
                privilegeText.setText(privilegeInfo);
            }
        } catch (Exception ignored) {
        }
    }
}
