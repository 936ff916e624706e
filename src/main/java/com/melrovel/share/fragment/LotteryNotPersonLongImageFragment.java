/*
 * Fragment that renders a lottery share image from a LotteryShareBean and returns part of it as a
 * Bitmap. onCreate reads the bean from the arguments. onCreateView then inflates the layout, runs
 * initViews, which already styles views by the bean's isWin flag, and then runs bindData to fill
 * in text, the product image and the code image. buildBitmap captures only screenshotLayout, not
 * the whole fragment view. resetQrHint blanks the code hint, and both methods need onCreateView to
 * have run.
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

// 抽奖分享长图
@NBSInstrumented
public class LotteryNotPersonLongImageFragment extends Fragment implements LongImageFragmentImp{

    /**
     * Container captured by buildBitmap. Views outside it are not part of the image.
     */
    private LinearLayout screenshotLayout;
    private TextView titleTv, supplierTv, lotteryNameTv, lotteryDesTv, qrHintTv, hintEncourageTv;
    private ImageView productImg, qrImg;
    private LotteryShareBean shareBean;

    /**
     * Reads shareBean as well as looking up views, so it depends on onCreate having set the bean
     * before onCreateView runs.
     */
    private void initViews(View view){
        screenshotLayout = (LinearLayout) view.findViewById(R.id.layoutScreenshot);
        titleTv = (TextView) view.findViewById(R.id.tvTitle);
        supplierTv = (TextView) view.findViewById(R.id.tvSupplier);
        lotteryNameTv = (TextView) view.findViewById(R.id.tvLotteryName);
        lotteryDesTv = (TextView) view.findViewById(R.id.tvLotteryDes);
        hintEncourageTv = (TextView) view.findViewById(R.id.tvHintEncourage);
        qrHintTv = (TextView) view.findViewById(R.id.tvQrHint);
        qrImg = (ImageView) view.findViewById(R.id.imageQr);
        productImg = (ImageView) view.findViewById(R.id.imageProduct);
        // Only isWin "1" shows the encouraging hint and gives the description grey text. Any other
        // value, and also a null bean, takes the else branch.
        if(shareBean != null && "1".equals(shareBean.isWin)){
            hintEncourageTv.setVisibility(View.VISIBLE);
            lotteryDesTv.setTextColor(Color.parseColor("#9b9b9b"));
        }else{
            // GONE removes the hint from the layout, so the content below moves up into its space.
            hintEncourageTv.setVisibility(View.GONE);
            // The non-winning style adds a rounded background and a lighter text colour.
            lotteryDesTv.setBackgroundResource(R.drawable.shape_corner_1dp_solid_f4f4f4);
            lotteryDesTv.setTextColor(Color.parseColor("#999999"));
        }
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
     * Needs initViews to have run. With a null bean, nothing is bound.
     */
    public void bindData(){

        if(shareBean != null) {
            titleTv.setText(shareBean.lotteryTitle);
            // tips is only written when isWin is "1", the same case where initViews made the hint
            // visible.
            if("1".equals(shareBean.isWin)){
                hintEncourageTv.setText(shareBean.tips);
            }
            GlideUtil.loadImageWithPlaceholder(getActivity(), shareBean.image, productImg, R.drawable.base_bg_default_image);
            supplierTv.setText(shareBean.lotterySubname);
            lotteryNameTv.setText(shareBean.lotteryName);
            lotteryDesTv.setText(shareBean.lotteryDes);
            // An empty or null shareType shows icon_nopic. A non-empty type other than "7" or "8",
            // for example "3", leaves both qrImg and qrHintTv as inflated.
            if (!TextUtils.isEmpty(shareBean.shareType)) {
                if (shareBean.shareType.equals("7")) {
                    // An empty url cannot be encoded, so the hint is blanked and the placeholder
                    // icon is used.
                    if (!TextUtils.isEmpty(shareBean.shareUrl)) {
                        qrImg.setImageBitmap(QrUtils.createQrCode(shareBean.shareUrl, BYSystemHelper.dp2px(getActivity(), 70)));
                        qrHintTv.setText("在微信中长按图片，识别二维码");
                    } else {
                        qrHintTv.setText("");
                        qrImg.setImageResource(R.drawable.icon_nopic);
                    }
                } else if (shareBean.shareType.equals("8")) {
                    // The image comes from LongImgActivity.loadMiniProgramCode, and the hint is
                    // set whether or not shareUrl is empty.
                    LongImgActivity.loadMiniProgramCode(getActivity(), shareBean.shareUrl, qrImg);
                    qrHintTv.setText("在微信中长按图片，识别小程序");
                }
            } else {
                qrImg.setImageResource(R.drawable.icon_nopic);
            }
        }

    }

    /**
     * The bean must be read here, before onCreateView, because both initViews and bindData use it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);

        shareBean = (LotteryShareBean) getArguments().getSerializable("from_type_data");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching to container, because the fragment framework
        // adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_long_image_lottery_not_person, container, false);
        initViews(view);
        bindData();
        NBSTraceEngine.exitMethod();
        return view;
    }

    @Override
    public void onPause() {
        // Stops the tracing session, passing the current visibility.
        NBSFragmentSession.getInstance().  fragmentSessionStopped(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        // Starts the tracing session before the base onStart.
        NBSFragmentSession.getInstance().  fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
