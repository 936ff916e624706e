/*
 * Renders a supplier-shop share card as a long image. onCreate reads a ShareSourceBean1 from the
 * arguments, and onViewCreated binds it to the views cached in onCreateView through refreshViews.
 * refreshViews shows one of three image templates, chosen by image count, and only a successful
 * template render calls onImageReady. buildBitmap then captures screenshotLayout as the shareable
 * bitmap. getImageCount and resetQrHint complete the LongImageFragmentImp contract, and the NBS
 * calls in the lifecycle methods report fragment timings to the monitoring agent.
 */
package com.melrovel.share.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.R;
import com.melrovel.domain.ShareSourceBean1;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.templatelayout.SupplierShopLongImageStyle1;
import com.melrovel.share.templatelayout.SupplierShopLongImageStyle2;
import com.melrovel.share.templatelayout.SupplierShopLongImageStyle3;
import com.melrovel.share.util.BusinessUtil;
import com.melrovel.ui.BoundImageView;
import com.melrovel.utils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 说明：分享长图-供货商店铺
 *
 */
@NBSInstrumented
public class SupplierShopLongImgFragment extends AbstractLongImageBaseFragment implements LongImageFragmentImp {

    /**
     * Only views inside this layout appear in the bitmap that buildBitmap returns.
     */
    private LinearLayout screenshotLayout; // 用于截图
    private LinearLayout starLayout;
    private TextView supplierNameView;
    private TextView manufactureView;
    private TextView shareTitleView;
    private TextView shareContentView;
    private TextView qrHintView;
    private TextView saveImgView;
    /**
     * At most one of the three template layouts is made visible, chosen in refreshViews by image
     * count.
     */
    private SupplierShopLongImageStyle1 style1Layout;
    private SupplierShopLongImageStyle2 style2Layout;
    private SupplierShopLongImageStyle3 style3Layout;
    private BoundImageView logoImage;
    private ImageView qrImage;

    // 长图数据
    private ShareSourceBean1 shareBean;

    /**
     * Inflates without attaching to container, since the fragment manager attaches the returned
     * view, and caches every view that refreshViews writes to.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SupplierShopLongImgFragment.class.getName(), "com.melrovel.share.fragment.SupplierShopLongImgFragment", container);
        View view = inflater.inflate(R.layout.fragment_long_image_supplier_shop, container, false);

        screenshotLayout = (LinearLayout) view.findViewById(R.id.layoutScreenshot);
        starLayout = (LinearLayout) view.findViewById(R.id.llStar);
        supplierNameView = (TextView) view.findViewById(R.id.tvSupplierName);
        manufactureView = (TextView) view.findViewById(R.id.tvManufacture);
        shareTitleView = (TextView) view.findViewById(R.id.tvTitle);
        shareContentView = (TextView) view.findViewById(R.id.tvContent);
        qrHintView = (TextView) view.findViewById(R.id.tvQrHint);
        saveImgView = (TextView) view.findViewById(R.id.tvSaveImg);
        style1Layout = (SupplierShopLongImageStyle1) view.findViewById(R.id.layoutStyle1);
        // Every template starts GONE, so refreshViews only has to make visible the one it picks.
        style1Layout.setVisibility(View.GONE);
        style2Layout = (SupplierShopLongImageStyle2) view.findViewById(R.id.layoutStyle2);
        style2Layout.setVisibility(View.GONE);
        style3Layout = (SupplierShopLongImageStyle3) view.findViewById(R.id.layoutStyle3);
        style3Layout.setVisibility(View.GONE);
        logoImage = (BoundImageView) view.findViewById(R.id.imageLogo);
        qrImage = (ImageView) view.findViewById(R.id.imageQr);

        NBSFragmentSession.fragmentOnCreateViewEnd(SupplierShopLongImgFragment.class.getName(), "com.melrovel.share.fragment.SupplierShopLongImgFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here because binding needs both the view fields set in onCreateView and the bean
        // read in onCreate.
        refreshViews();
    }

    /**
     * Returns early while shareBean is null. Each optional text is hidden when it is null or
     * empty, because TextUtils.isEmpty covers both cases. This method never sets a text view back
     * to VISIBLE.
     */
    public void refreshViews() {
        if (shareBean == null) {
            return;
        }
        setShareSourceBean(shareBean);

        // 供货商名
        if (TextUtils.isEmpty(shareBean.supplierName)) {
            supplierNameView.setVisibility(View.GONE);
        } else {
            supplierNameView.setText(shareBean.supplierName);
        }

        // 生产厂家
        if (TextUtils.isEmpty(shareBean.manufacture)) {
            manufactureView.setVisibility(View.GONE);
        } else {
            manufactureView.setText(shareBean.manufacture);
        }

        // 店铺星级
        BusinessUtil.setHeartRating(getActivity(), shareBean.starNum, starLayout, 12, 2);

        // 标题
        if (TextUtils.isEmpty(shareBean.shareTitle)) {
            shareTitleView.setVisibility(View.GONE);
        } else {
            shareTitleView.setText(shareBean.shareTitle);
        }

        // 内容
        if (TextUtils.isEmpty(shareBean.shareContent)) {
            shareContentView.setVisibility(View.GONE);
        } else {
            shareContentView.setText(shareBean.shareContent);
        }

        // 按图片数量选择模板
        if (shareBean.images != null && shareBean.images.size() > 0) {
            if (shareBean.images.size() == 1) {
                style1Layout.setVisibility(View.VISIBLE);
                // The listener is registered before the load starts so the outcome reaches it. A
                // false result is ignored and leaves onImageReady uncalled.
                style1Layout.setRenderListener(result -> {
                    if (result) {
                        onImageReady();
                    }
                });
                style1Layout.setImageUrl(shareBean.images.get(0));
            } else if (shareBean.images.size() == 2) {
                style2Layout.setVisibility(View.VISIBLE);
                style2Layout.setRenderListener(result -> {
                    if (result) {
                        onImageReady();
                    }
                });
                style2Layout.render(shareBean.images.get(0), shareBean.images.get(1));
            } else {
                style3Layout.setVisibility(View.VISIBLE);
                style3Layout.setRenderListener(result -> {
                    if (result) {
                        onImageReady();
                    }
                });
                style3Layout.render(shareBean.images.get(0), shareBean.images.get(1), shareBean.images.get(2));
            }
        }

        // 提示语
        if ("7".equals(shareBean.shareType) && !TextUtils.isEmpty(shareBean.shareUrl)) {
            qrHintView.setText("在微信中长按图片，识别二维码");
        } else if ("8".equals(shareBean.shareType)) {
            qrHintView.setText("在微信中长按图片，识别小程序");
        } else {
            qrHintView.setText("");
        }

        // The logo falls back to the default image drawable, and the share image for shareType and
        // shareUrl goes into qrImage.
        loadImage(shareBean.supplierIconUrl, logoImage, R.drawable.base_bg_default_image);
        bindShareImage(shareBean.shareType, shareBean.shareUrl, qrImage);
    }

    /**
     * Runs before onCreateView, so the bean is ready by the time onViewCreated binds it. If
     * "from_type_data" is absent, getSerializable returns null and refreshViews does nothing.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(SupplierShopLongImgFragment.class.getName());
        super.onCreate(savedInstanceState);
        shareBean = (ShareSourceBean1) getArguments().getSerializable("from_type_data");
        NBSFragmentSession.fragmentOnCreateEnd(SupplierShopLongImgFragment.class.getName());
    }

    /**
     * Captures at the screen width minus 60dp. For example, a 1080px screen at density 3 gives
     * 1080 − 180 = 900px.
     */
    @Override
    public Bitmap buildBitmap() {
        return BitmapUtils.captureViewWithWidth(screenshotLayout, BYSystemHelper.getScreenWidth(getActivity()) - BYSystemHelper.dp2px(getActivity(), 60f));
    }

    /**
     * Blanks the text but leaves its visibility as it was, unlike the GONE that refreshViews uses
     * for empty fields.
     */
    @Override
    public void resetQrHint() {
        qrHintView.setText("");
    }

    /**
     * Uses the same non-empty test as the template choice in refreshViews, so the count matches
     * whether a template was shown. A null bean gives 2.
     */
    @Override
    public int getImageCount() {
        // 3 when a template image is rendered, otherwise 2.
        return shareBean != null && shareBean.images != null && shareBean.images.size() > 0 ? 3 : 2;

    }

    @Override
    public void onPause() {
        // Reports the pause together with the current visibility before the framework handles it.
        NBSFragmentSession.getInstance().fragmentSessionPause(SupplierShopLongImgFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The begin and end reports bracket super so the agent times the resume itself.
        NBSFragmentSession.fragmentSessionResumeBegin(SupplierShopLongImgFragment.class.getName(), "com.melrovel.share.fragment.SupplierShopLongImgFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(SupplierShopLongImgFragment.class.getName(), "com.melrovel.share.fragment.SupplierShopLongImgFragment");
    }

    @Override
    public void onStart() {
        // Start is bracketed the same way as resume.
        NBSFragmentSession.getInstance().fragmentSessionStarted(SupplierShopLongImgFragment.class.getName(), "com.melrovel.share.fragment.SupplierShopLongImgFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(SupplierShopLongImgFragment.class.getName(), "com.melrovel.share.fragment.SupplierShopLongImgFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the hint before the framework receives it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SupplierShopLongImgFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
