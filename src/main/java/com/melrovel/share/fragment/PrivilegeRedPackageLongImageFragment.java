/*
 * Share card for a privilege red packet. onCreate reads a LongImgBean from the arguments,
 * onCreateView finds the views, and onViewCreated fills in texts, then starts the two counted
 * image loads (background and code). When both finish, the base class captures redPackageView at a
 * fixed 300dp width and shares it. The lifecycle overrides wrap the super calls in NBS tracing
 * hooks.
 */
package com.melrovel.share.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.base.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.model.LongImgBean;
import com.melrovel.utils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 特权红包分享长图 Fragment
 *
 * 复用 LongImgBean 数据模型
 *
 */
@NBSInstrumented
public class PrivilegeRedPackageLongImageFragment extends AbstractLongImageBaseFragment implements LongImageFragmentImp {

    /**
     * Read from the "arg_bean" argument. If it is null, bindData returns early, no image is
     * counted, and the card is never captured.
     */
    private LongImgBean imgBean;

    private ImageView bgImageView;
    private View redPackageView;
    private ImageView miniCodeView;
    private TextView titleView;
    private TextView firstContentView;
    private TextView secondContentView;



    /**
     * Texts are set first and the image loads last. The last load can trigger the capture, so the
     * texts must already be in place.
     */
    private void bindData() {
        if(imgBean == null) {
            return;
        }

        // 绑定标题
        if (!TextUtils.isEmpty(imgBean.shareTitle)) {
            titleView.setText(imgBean.shareTitle);
        }

        // 绑定内容1
        if (!TextUtils.isEmpty(imgBean.firstContent)) {
            firstContentView.setText(imgBean.firstContent);
        }

        // 绑定内容2
        if (!TextUtils.isEmpty(imgBean.secondContent)) {
            secondContentView.setText(imgBean.secondContent);
        }

        // Every branch overwrites firstContentView, replacing the firstContent set above. Type "7"
        // shows the QR hint only when shareUrl is non-empty; otherwise it falls to the empty hint
        // even though a fallback QR code is still drawn. Type "5" also gets the empty hint.
        if (!TextUtils.isEmpty(imgBean.shareType) && "7".equals(imgBean.shareType) && !TextUtils.isEmpty(imgBean.shareUrl)) {
            //二维码分享
            firstContentView.setText("微信识别二维码");
        }else if(!TextUtils.isEmpty(imgBean.shareType) && "8".equals(imgBean.shareType)){
            //小程序码分享
            firstContentView.setText("长按小程序码");

        }else{
            firstContentView.setText("");
        }

        // This is the first of the two counted images; the placeholder is shown if the load fails.
        loadImage(imgBean.bgImgUrl, bgImageView, R.drawable.bg_privilege_redpackage_longimg);
        // This is the second counted image, the QR or mini-program code.
        bindShareImage(imgBean.shareType, imgBean.shareUrl, miniCodeView);


    }

    /**
     * 获取需要加载的图片数量
     */
    @Override
    public int getImageCount() {
        // Must equal the number of onImageReady calls bindData produces: one for the background
        // and one for the code.
        return 2;
    }


    @Override
    public Bitmap buildBitmap() {
        // Example: at a display density of 3, 300dp is 900 pixels of capture width.
        return BitmapUtils.captureViewWithWidth(redPackageView, BYSystemHelper.dp2px(getActivity(), 300.0F));
    }

    @Override
    public void resetQrHint() {
        // Shows the default code image in place of the failed one. Before onCreateView has run,
        // the view is null and nothing happens.
        if(miniCodeView!=null) {
            miniCodeView.setImageResource(R.drawable.base_default_minicode_image);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super so the base onCreate, which creates mainHandler, is
        // included.
        NBSTraceEngine.startTracingInFragment(PrivilegeRedPackageLongImageFragment.class.getName());
        super.onCreate(savedInstanceState);
        // getArguments() must be set, with "arg_bean" holding a LongImgBean, or this line throws.
        imgBean = (LongImgBean) getArguments().getSerializable("arg_bean");
        NBSFragmentSession.fragmentOnCreateEnd(PrivilegeRedPackageLongImageFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(PrivilegeRedPackageLongImageFragment.class.getName(), "com.melrovel.share.fragment.PrivilegeRedPackageLongImageFragment", container);
        // The view is inflated without attaching; the fragment framework adds it to container.
        View view = inflater.inflate(R.layout.fragment_long_image_privilege_redpackage, container, false);
        redPackageView = view.findViewById(R.id.privilege_redpackage_view);
        bgImageView = view.findViewById(R.id.iv_privilege_redpackage_bg);
        miniCodeView = view.findViewById(R.id.iv_privilege_redpackage_minicode);
        titleView = view.findViewById(R.id.tv_privilege_redpackage_title);
        firstContentView = view.findViewById(R.id.tv_privilege_redpacket_long_img_content_1);
        secondContentView = view.findViewById(R.id.tv_privilege_redpacket_long_img_content_2);
        NBSFragmentSession.fragmentOnCreateViewEnd(PrivilegeRedPackageLongImageFragment.class.getName(), "com.melrovel.share.fragment.PrivilegeRedPackageLongImageFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data is bound only after onCreateView has assigned every view field that bindData uses.
        bindData();
    }

    /**
     * These lifecycle overrides only add NBS session hooks around the super calls and do not
     * change behaviour.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(PrivilegeRedPackageLongImageFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(PrivilegeRedPackageLongImageFragment.class.getName(), "com.melrovel.share.fragment.PrivilegeRedPackageLongImageFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(PrivilegeRedPackageLongImageFragment.class.getName(), "com.melrovel.share.fragment.PrivilegeRedPackageLongImageFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(PrivilegeRedPackageLongImageFragment.class.getName(), "com.melrovel.share.fragment.PrivilegeRedPackageLongImageFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(PrivilegeRedPackageLongImageFragment.class.getName(), "com.melrovel.share.fragment.PrivilegeRedPackageLongImageFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, PrivilegeRedPackageLongImageFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
