/*
 * Renders the X-Buy banner with up to two text lines over a background image. The banner is hidden
 * when the bean, its banner info or the background URL is missing. Each line is split around a
 * highlighted parameter into a left, middle and right text view. The second line is shown only
 * when it has content.
 */
package com.melrovel.fu.business.xbuy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.xbuy.bean.XBuyBannerInfoBean;
import com.melrovel.fu.business.xbuy.bean.XBuyInfoBean;
import com.melrovel.utils.BYImageLoaderUtil;

import java.util.regex.Pattern;

public class XBuyBannerView extends LinearLayout {

    private View rootView;
    private View content1Layout;
    private TextView content1Left;
    private TextView content1Middle;
    private TextView content1Right;
    private View content2Layout;
    private TextView content2Left;
    private TextView content2Middle;
    private TextView content2Right;

    public XBuyBannerView(Context context) {
        this(context, null);
    }

    public XBuyBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBuyBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_x_buy_banner_y, this, true);

        rootView = findViewById(R.id.llViewXBuyBannerView);
        content1Layout = findViewById(R.id.llViewXBuyBannerContent1);
        content1Left = (TextView) findViewById(R.id.tvViewXBuyBannerContent11);
        content1Middle = (TextView) findViewById(R.id.tvViewXBuyBannerContent12);
        content1Right = (TextView) findViewById(R.id.tvViewXBuyBannerContent13);
        content2Layout = findViewById(R.id.llViewXBuyBannerContent2);
        content2Left = (TextView) findViewById(R.id.tvViewXBuyBannerContent21);
        content2Middle = (TextView) findViewById(R.id.tvViewXBuyBannerContent22);
        content2Right = (TextView) findViewById(R.id.tvViewXBuyBannerContent23);
    }

    private void fillSplitText(TextView leftView, TextView middleView, TextView rightView, String text, String param) {
        // When the parameter is empty or not found, only the left view is set, to the whole text.
        if (TextUtils.isEmpty(param) || !text.contains(param)) {
            leftView.setText(text);
        } else {
            // Pattern.quote makes the parameter match literally even if it holds regex characters.
            // For example, "Save 5 yuan now" with "5 yuan" gives left "Save ", middle "5 yuan" and
            // right " now".
            String[] splitText = text.split(Pattern.quote(param));
            String left = splitText[0];
            // Anything other than exactly two parts leaves the right side empty. For example,
            // "a-b-c" with "-" splits into three parts, and "ab-" drops its trailing empty part,
            // leaving one.
            String right = splitText.length == 2 ? splitText[1] : "";

            leftView.setText(left);
            middleView.setText(param);
            rightView.setText(right);
        }
    }

    public void setData(XBuyInfoBean dataInfo) {

        // A missing background URL hides the whole banner, even if it has text.
        if (dataInfo == null || dataInfo.xBuyBannerInfo == null || TextUtils.isEmpty(dataInfo.xBuyBannerInfo.bgImgUrl)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        XBuyBannerInfoBean bannerInfo = dataInfo.xBuyBannerInfo;
        fillSplitText(content1Left, content1Middle, content1Right, bannerInfo.firstContent, bannerInfo.firstParam);
        // An empty second content hides the second line's layout entirely.
        if (TextUtils.isEmpty(dataInfo.xBuyBannerInfo.secondContent)) {
            content2Layout.setVisibility(GONE);
        } else {
            content2Layout.setVisibility(VISIBLE);
            fillSplitText(content2Left, content2Middle, content2Right, dataInfo.xBuyBannerInfo.secondContent, dataInfo.xBuyBannerInfo.secondParam);
        }
        BYImageLoaderUtil.setBackgroundImage(getContext(), dataInfo.xBuyBannerInfo.bgImgUrl, rootView);
    }
}
