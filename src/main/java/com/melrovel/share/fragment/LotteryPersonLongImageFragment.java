/*
 * Fragment that renders a lottery share image with a person section from a LotteryShareBean and
 * returns part of it as a Bitmap. onCreate reads the bean from the arguments. onCreateView then
 * inflates the layout, looks up the views with initViews, and binds the bean with bindData. Unlike
 * the version without the person section, all styling by isWin happens in bindData. The tips hint
 * here depends only on whether tips is empty. buildBitmap captures screenshotLayout, and
 * resetQrHint blanks the code hint. Both need onCreateView to have run.
 */
package com.melrovel.share.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.R;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.domain.LotteryShareBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.activity.LongImgActivity;
import com.melrovel.utils.BitmapUtils;
import com.melrovel.utils.QrUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

// 抽奖分享长图 人物
@NBSInstrumented
public class LotteryPersonLongImageFragment extends Fragment implements LongImageFragmentImp{

    /**
     * screenshotLayout is the container captured by buildBitmap.
     */
    private LinearLayout screenshotLayout, personLayout;
    private TextView titleTv, personNameTv, productNameTv, personNumTv, qrHintTv, hintEncourageTv;
    private ImageView personIconImg, productImg, qrImg;
    private View dottedView;
    private LotteryShareBean shareBean;

    /**
     * Only looks up views and reads no data, so it can run before the bean is checked. bindData
     * must come after it.
     */
    private void initViews(@NonNull View view){
        screenshotLayout = (LinearLayout) view.findViewById(R.id.layoutScreenshot);
        personLayout = (LinearLayout) view.findViewById(R.id.layoutPerson);
        titleTv = (TextView) view.findViewById(R.id.tvTitle);
        personNameTv = (TextView) view.findViewById(R.id.tvPersonName);
        productNameTv = (TextView) view.findViewById(R.id.tvLotteryProductName);
        personNumTv = (TextView) view.findViewById(R.id.tvPersonNum);
        hintEncourageTv = (TextView) view.findViewById(R.id.tvHintEncourage);
        qrHintTv = (TextView) view.findViewById(R.id.tvQrHint);
        qrImg = (ImageView) view.findViewById(R.id.imageQr);
        personIconImg = (ImageView) view.findViewById(R.id.imagePersonIcon);
        productImg = (ImageView) view.findViewById(R.id.imageProduct);
        dottedView = view.findViewById(R.id.viewDotted);
    }

    @Override
    public Bitmap buildBitmap() {
        return BitmapUtils.captureView(screenshotLayout);
    }

    @Override
    public void resetQrHint() {
        qrHintTv.setText("");
    }

    /**
     * Public, but it dereferences the fields from initViews, so it is only usable after
     * onCreateView. A null bean leaves the views unchanged.
     */
    public void bindData(){

        if(shareBean != null) {
            titleTv.setText(shareBean.lotteryTitle);
            // isWin "1" only changes the text colour. Every other value, including null, gets a
            // rounded background, a lighter colour and horizontal padding.
            if("1".equals(shareBean.isWin)){
                personNumTv.setTextColor(Color.parseColor("#9b9b9b"));
            }else{
                personNumTv.setBackgroundResource(R.drawable.shape_corner_1dp_solid_f4f4f4);
                personNumTv.setTextColor(Color.parseColor("#999999"));
                // setPadding takes pixels, so the 2dp is converted first. It is applied to left
                // and right only, with top and bottom set to zero.
                int padding = BYSystemHelper.dp2px(getActivity(), 2);
                personNumTv.setPadding(padding, 0, padding, 0);
            }
            GlideUtil.loadImageWithPlaceholder(getActivity(), shareBean.image, productImg, R.drawable.base_bg_default_image);
            productNameTv.setText(shareBean.lotteryName);
            personNumTv.setText(shareBean.lotteryDes);
            // An empty or null shareType shows icon_nopic. A non-empty type other than "7" or "8"
            // leaves qrImg and qrHintTv untouched.
            if (!TextUtils.isEmpty(shareBean.shareType)) {
                if (shareBean.shareType.equals("7")) {
                    // With "7" and an empty url there is nothing to encode, so the hint is blanked
                    // and the placeholder icon is used.
                    if (!TextUtils.isEmpty(shareBean.shareUrl)) {
                        qrImg.setImageBitmap(QrUtils.createQrCode(shareBean.shareUrl, BYSystemHelper.dp2px(getActivity(), 70)));
                        qrHintTv.setText("在微信中长按图片，识别二维码");
                    } else {
                        qrHintTv.setText("");
                        qrImg.setImageResource(R.drawable.icon_nopic);
                    }
                } else if (shareBean.shareType.equals("8")) {
                    // loadMiniProgramCode fills qrImg, and the hint is set even when shareUrl is
                    // empty.
                    LongImgActivity.loadMiniProgramCode(getActivity(), shareBean.shareUrl, qrImg);
                    qrHintTv.setText("在微信中长按图片，识别小程序");
                }
            } else {
                qrImg.setImageResource(R.drawable.icon_nopic);
            }
            // Shown whenever tips is non-empty, regardless of isWin. Otherwise it is GONE, so it
            // takes no space in the captured image.
            if(!TextUtils.isEmpty(shareBean.tips)){
                hintEncourageTv.setText(shareBean.tips);
                hintEncourageTv.setVisibility(View.VISIBLE);
            }else{
                hintEncourageTv.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);

        // Read here so the bean exists before onCreateView calls bindData.
        shareBean = (LotteryShareBean) getArguments().getSerializable("from_type_data");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_long_image_lottery_person, container, false);
        initViews(view);
        bindData();
        // Closes the trace started in onCreate.
        NBSTraceEngine.exitMethod();
        return view;
    }

    @Override
    public void onPause() {
        // Stops the tracing session with the current visibility.
        NBSFragmentSession.getInstance().  fragmentSessionStopped(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().  fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
