/*
 * Share card for product details. onCreate reads a LongImgBean from the arguments, onCreateView
 * finds the views, and onViewCreated calls bindData. bindData hides each empty text row, formats
 * the price, and sets a QR hint by share type. It then starts two counted image loads: the detail
 * image and the code. Once both finish, the base class captures containerView at the screen width
 * minus 84dp and shares it. The lifecycle overrides add NBS tracing around the super calls.
 */
package com.melrovel.share.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.model.LongImgBean;
import com.melrovel.utils.BitmapUtils;
import com.melrovel.utils.PriceUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class ProductDetailLongImgFragment extends AbstractLongImageBaseFragment {
    /**
     * Assigned in onCreateView; bindData assumes all of them are non-null.
     */
    TextView factoryView, titleView, descView, priceView, qrDescView;
    ImageView detailImageView, qrImageView;
    LongImgBean imgBean;
    View topLayout;
    private View containerView;

    private void bindData() {
        if(imgBean == null)
            return;

        //制造商
        if(TextUtils.isEmpty(imgBean.manufacture)) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            factoryView.setText(imgBean.manufacture);
        }

        //标题
        if(TextUtils.isEmpty(imgBean.shareTitle)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(imgBean.shareTitle);
        }

        //描述
        if(TextUtils.isEmpty(imgBean.shareContent)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(imgBean.shareContent);
        }

        // 价格
        if(TextUtils.isEmpty(imgBean.priceStr)) {
            priceView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            // The currency symbol is prepended, and the spans below rely on it being the first
            // character.
            String priceStr = PriceUtils.getInstance().getPriceSymbol() + imgBean.priceStr;
            SpannableString priceSpan = SpannableString.valueOf(priceStr);
            // Example: with a one-character symbol S and priceStr "99.50", the text is "S99.50".
            // Span 0–1 shrinks S to 62.5%, and lastIndexOf(".") = 3 shrinks ".50" (3–6) the same
            // way.
            priceSpan.setSpan(new RelativeSizeSpan(0.625f), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Without a decimal point only the leading symbol is shrunk.
            if(priceStr.lastIndexOf(".") != -1) {
                priceSpan.setSpan(new RelativeSizeSpan(0.625f), priceStr.lastIndexOf("."), priceStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            priceView.setText(priceSpan);
        }

        // 二维码描述
        if (!TextUtils.isEmpty(imgBean.shareType) && "7".equals(imgBean.shareType) && !TextUtils.isEmpty(imgBean.shareUrl)) {
            qrDescView.setText("在微信中长按图片，识别二维码");
        }else if(!TextUtils.isEmpty(imgBean.shareType) && "8".equals(imgBean.shareType)){
            qrDescView.setText("在微信中长按图片，识别小程序");
        }else{
            qrDescView.setText("");
        }

        // 加载图片
        loadImage(imgBean.shareImageUrl, detailImageView, R.drawable.base_bg_default_image);

        // This is the second counted image, matching getImageCount() of 2.
        bindShareImage(imgBean.shareType, imgBean.shareUrl, qrImageView);
    }


    @Override
    public int getImageCount() {
        return 2;
    }

    @Override
    public Bitmap buildBitmap() {
        // Example: on a 1080-pixel-wide screen at density 3, the width is 1080 − 252 = 828 pixels.
        return BitmapUtils.captureViewWithWidth(containerView, BYSystemHelper.getScreenWidth(getActivity()) - BYSystemHelper.dp2px(getActivity(), 84.0F));
    }


    @Override
    public void resetQrHint() {
        // Clears only the hint. The code image itself is reset to the default in loadMiniCode's
        // failure path.
        qrDescView.setText("");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(ProductDetailLongImgFragment.class.getName());
        super.onCreate(savedInstanceState);
        // getArguments() must be set, with "arg_bean" holding a LongImgBean, or this line throws.
        imgBean = (LongImgBean) getArguments().getSerializable("arg_bean");
        NBSFragmentSession.fragmentOnCreateEnd(ProductDetailLongImgFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ProductDetailLongImgFragment.class.getName(), "com.melrovel.share.fragment.ProductDetailLongImgFragment", container);
        View view = inflater.inflate(R.layout.fragment_long_image_product_detail, container, false);
        // containerView is the view captured into the share bitmap.
        containerView = view.findViewById(R.id.relLongImgContainer);
        factoryView  = view.findViewById(R.id.tv_factory);
        titleView  = view.findViewById(R.id.tvTitle);
        descView  = view.findViewById(R.id.tvDesc);
        priceView  = view.findViewById(R.id.tvPrice);
        detailImageView = view.findViewById(R.id.ivDetail);
        qrImageView = view.findViewById(R.id.ivQrImg);
        qrDescView  = view.findViewById(R.id.tvQrDesc);

        // Holds the manufacturer row and is hidden as a whole when there is no manufacturer.
        topLayout = view.findViewById(R.id.topLayout);
        NBSFragmentSession.fragmentOnCreateViewEnd(ProductDetailLongImgFragment.class.getName(), "com.melrovel.share.fragment.ProductDetailLongImgFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the views exist, because bindData writes to them and starts the
        // counted loads.
        bindData();
    }

    /**
     * These lifecycle overrides only add NBS session hooks around the super calls.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ProductDetailLongImgFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ProductDetailLongImgFragment.class.getName(), "com.melrovel.share.fragment.ProductDetailLongImgFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(ProductDetailLongImgFragment.class.getName(), "com.melrovel.share.fragment.ProductDetailLongImgFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ProductDetailLongImgFragment.class.getName(), "com.melrovel.share.fragment.ProductDetailLongImgFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(ProductDetailLongImgFragment.class.getName(), "com.melrovel.share.fragment.ProductDetailLongImgFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ProductDetailLongImgFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
