/*
 * Fragment that renders a share image from a FaceMergeShareBean and can return it as a Bitmap.
 * onCreate reads the bean from the arguments, then onCreateView inflates the layout, looks up the
 * views and binds the bean to them, in that order. bindData sets a background image, a title, a
 * main image, and a code image with its hint, chosen by shareType. The host then calls buildBitmap
 * to capture rootView, and may call resetQrHint to blank the hint. Both need the views from
 * onCreateView.
 */
package com.melrovel.share.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.R;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.domain.FaceMergeShareBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.activity.LongImgActivity;
import com.melrovel.utils.BitmapUtils;
import com.melrovel.utils.QrUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

// 脸型合成图
@NBSInstrumented
public class FaceMergeLongImgFragment extends Fragment implements LongImageFragmentImp{

    /**
     * Set in onCreate from the "from_type_data" argument. When it is null, bindData changes
     * nothing and the views keep their inflated state.
     */
    FaceMergeShareBean shareBean;
    /**
     * Inflated root, used both as the target of the background image and as the view buildBitmap
     * captures.
     */
    private View rootView;
    private TextView titleTv, qrDescTv;
    private ImageView mergeImgIv, qrIv;

    /**
     * Nothing loads for an empty url or while the fragment is not added. The load may finish
     * later, so onSuccess checks isAdded again before touching getActivity() and rootView.
     */
    private void loadBackground(String url) {
        if(!TextUtils.isEmpty(url) && isAdded()) {
            GlideUtil.loadImageWithCallback(getActivity(), url, new GlideUtil.LoadImageResult() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoadSuccess(Bitmap resource) {
                    if(isAdded()) {
                        BitmapDrawable drawable = new BitmapDrawable(getActivity().getResources(), resource);
                        rootView.setBackground(drawable);
                    }
                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
    }

    /**
     * Must run after rootView is inflated and before bindData, which dereferences every field set
     * here.
     */
    private void initViews() {
        titleTv = (TextView) rootView.findViewById(R.id.long_img_title);
        mergeImgIv = (ImageView) rootView.findViewById(R.id.merge_img_iv);
        qrIv = (ImageView) rootView.findViewById(R.id.qr_iv);
        qrDescTv = (TextView) rootView.findViewById(R.id.qr_desc_tv);
    }

    private void bindData() {
        if(shareBean != null) {
            loadBackground(shareBean.bgImgUrl);
            String firstContent = shareBean.firstContent;
            if(!TextUtils.isEmpty(firstContent)) {
                titleTv.setText(firstContent);
                titleTv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the title's space, so the rest of the image
                // does not move up when there is no title.
                titleTv.setVisibility(View.INVISIBLE);
            }

            String firstImgUrl = shareBean.firstImgUrl;
            // An empty url skips the load, so mergeImgIv keeps whatever the layout gives it.
            if(!TextUtils.isEmpty(firstImgUrl)) {
                GlideUtil.loadImageWithPlaceholder(getActivity(), firstImgUrl, mergeImgIv, R.drawable.base_bg_default_image);
            }

            String shareType = shareBean.shareType;
            String secondImgUrl = shareBean.secondImgUrl;
            // All three shareType branches below also write to qrIv.
            if(!TextUtils.isEmpty(secondImgUrl)) {
                GlideUtil.loadImage(getActivity(), secondImgUrl, qrIv);
            }

            String shareUrl = shareBean.shareUrl;
            // For "7", a QR bitmap is built from shareUrl at a 70dp size. An empty shareUrl blanks
            // the hint and shows icon_nopic instead.
            if("7".equals(shareType)) {
                if(!TextUtils.isEmpty(shareUrl)) {
                    qrIv.setImageBitmap(QrUtils.createQrCode(shareBean.shareUrl, BYSystemHelper.dp2px(getActivity(), 70)));
                    qrDescTv.setText("在微信中长按图片，识别二维码");
                } else {
                    qrDescTv.setText("");
                    qrIv.setImageResource(R.drawable.icon_nopic);
                }
            }  else if("8".equals(shareType)) {
                // For "8", the image comes from LongImgActivity.loadMiniProgramCode, and the hint
                // is set even when shareUrl is empty.
                LongImgActivity.loadMiniProgramCode(getActivity(), shareUrl, qrIv);
                qrDescTv.setText("在微信中长按图片，识别小程序");
            }  else {
                qrIv.setImageResource(R.drawable.icon_nopic);
            }
        }
    }

    /**
     * Reads rootView, so onCreateView must have run. The background loads asynchronously and may
     * not be set yet when this is called.
     */
    @Override
    public Bitmap buildBitmap() {
        return BitmapUtils.captureView(rootView);
    }

    /**
     * Blanks only the hint text. The image in qrIv stays.
     */
    @Override
    public void resetQrHint() {
        qrDescTv.setText("");
    }

    /**
     * Tracing starts before super.onCreate. The bean is read here so it is ready before
     * onCreateView calls bindData.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);

        shareBean = (FaceMergeShareBean) getArguments().getSerializable("from_type_data");
    }

    /**
     * exitMethod closes the trace opened by startTracingInFragment in onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_face_merge_long_img, container, false);
        initViews();
        bindData();
        NBSTraceEngine.exitMethod();
        return rootView;
    }

    @Override
    public void onPause() {
        // Stops the tracing session, passing whether the fragment is currently visible.
        NBSFragmentSession.getInstance().  fragmentSessionStopped(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().  fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
