/*
 * Hosts one long-image fragment chosen by the "from_type" extra, and offers a static helper that
 * fills an ImageView with a mini-program code fetched from the server. The static launchers put
 * the type and a serializable payload on the Intent. onCreate inflates the layout, and only when
 * the container holds no restored fragment does showContentByType pick a show method. That method
 * copies the payload into the fragment's arguments and adds the fragment. Requests made through
 * loadMiniProgramCode carry requestTag, and onDestroy cancels requests by that tag so their
 * callbacks stop once this screen goes away.
 */
package com.melrovel.share.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melrovel.base.R;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.API;
import com.melrovel.domain.ShareSourceBean1;
import com.melrovel.share.fragment.PrivilegeRedPackageLongImageFragment;
import com.melrovel.share.fragment.ProductDetailLongImgFragment;
import com.melrovel.share.fragment.SupplierShopLongImgFragment;
import com.melrovel.share.model.LongImgBean;
import com.melrovel.share.model.LongImgMiniCodeBean;
import com.melrovel.ui.BYLoadingProgressBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class LongImgActivity extends Activity implements View.OnClickListener {
    /**
     * Attached to every mini-program code request and passed to Net.cancelRequests in onDestroy;
     * it is static, so the same tag is used whichever activity calls loadMiniProgramCode.
     */
    public static final String requestTag=LongImgActivity.class.getSimpleName()+"_tag";
    /**
     * Either the fragment added by a show method or the one found in R.id.container after
     * recreation; exposed through getContentFragment.
     */
    private Fragment contentFragment;
    /**
     * Public field set in initViews; onResume makes it visible on every resume, so it must not be
     * touched before initViews runs.
     */
    public BYLoadingProgressBar loadingBar;

    /**
     * fromType is later read by showContentByType, e.g. 1 gives ProductDetailLongImgFragment and 5
     * gives PrivilegeRedPackageLongImageFragment, both reading the bean stored here under
     * "arg_bean".
     */
    public static void launch(Activity activity, LongImgBean longImgBean, int fromType) {
        Intent intent = new Intent(activity, LongImgActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("arg_bean", longImgBean);
        intent.putExtra("from_type", fromType);
        activity.startActivity(intent);
        // Zero for both resources turns off the opening animation; the closing animation is set in
        // onBackPressed.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 生成的是商品详情长图
     */
    private void showProductDetail() {
        FragmentManager fm = getFragmentManager();
        contentFragment = new ProductDetailLongImgFragment();
        Bundle args = new Bundle();
        // Forwards the Intent's "arg_bean" extra under the same key; if the extra is absent the
        // fragment receives null for it.
        args.putSerializable("arg_bean", getIntent().getSerializableExtra("arg_bean"));
        contentFragment.setArguments(args);
        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // that such a transaction may not be restored later.
        fm.beginTransaction().add(R.id.container, contentFragment).commitAllowingStateLoss();
    }

    /**
     * 生成的是特权红包长图
     */
    private void showPrivilegeRedPackage() {
        FragmentManager fm = getFragmentManager();
        contentFragment = new PrivilegeRedPackageLongImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_bean", getIntent().getSerializableExtra("arg_bean"));
        contentFragment.setArguments(args);
        fm.beginTransaction().add(R.id.container, contentFragment).commitAllowingStateLoss();
    }

    /**
     * Always sets type 2, so showContentByType routes to showSupplierShop, which reads the source
     * bean from "from_type_data" instead of "arg_bean"; unlike launch, no NEW_TASK flag is set.
     */
    public static void launchFromShare(Activity activity, ShareSourceBean1 shareSourceBean) {
        Intent intent = new Intent(activity, LongImgActivity.class);
        intent.putExtra("from_type", 2);
        intent.putExtra("from_type_data", shareSourceBean);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 生成的是供应商店铺长图
     */
    private void showSupplierShop() {
        FragmentManager fm=this.getFragmentManager();
        contentFragment=new SupplierShopLongImgFragment();
        Bundle args = new Bundle();
        // launch never sets this key, so a type 2 screen opened through launch passes null here.
        args.putSerializable("from_type_data", getIntent().getSerializableExtra("from_type_data"));
        contentFragment.setArguments(args);
        fm.beginTransaction().add(R.id.container, contentFragment).commitAllowingStateLoss();
    }

    private void showContentByType() {
        // A missing extra defaults to 1, the product detail image; values other than 1, 2 and 5
        // match no case and leave the container empty.
        int fromType = getIntent().getIntExtra("from_type", 1);
        switch (fromType) {
            case 1:
                showProductDetail();
                break;
            case 2:
                showSupplierShop();
                break;
            case 5:
                showPrivilegeRedPackage();
                break;
        }
    }

    private void initViews() {
        // The layout must be in place before onCreate looks up or adds fragments in
        // R.id.container.
        setContentView(R.layout.activity_longimg);
        loadingBar=(BYLoadingProgressBar)findViewById(R.id.loadingBar);
    }

    private void emptyInit() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after the default back handling finishes the activity: no enter animation for
        // the screen below, activity_bottom_out for this one.
        overridePendingTransition(0, R.anim.activity_bottom_out);
    }

    public Fragment getContentFragment() {
        return contentFragment;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LongImgActivity.class.getName());

        super.onCreate(savedInstanceState);
        initViews();
        emptyInit();
        // After recreation the fragment manager restores the earlier fragment into the container,
        // so a new one is added only when it is empty; otherwise two fragments would stack.
        contentFragment = getFragmentManager().findFragmentById(R.id.container);
        if (contentFragment == null) {
            showContentByType();
        }

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Net.cancelRequests(requestTag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LongImgActivity.class.getName());
        return super .onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LongImgActivity.class.getName());

        super .onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LongImgActivity.class.getName());

        super.onResume();
        // Runs on every resume, including a return from another screen, so the bar is shown again
        // each time.
        loadingBar.setVisible(true);

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LongImgActivity.class.getName());

        super .onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LongImgActivity.class.getName());

        super .onStop();
    }


    /**
     * 加载小程序码到imageView；请求失败或图片加载失败时显示默认小程序码图
     */
    public static void loadMiniProgramCode(final Activity activity, String url, final ImageView imageView) {
        // A null view ends the call before any request is made; an empty or null url shows the
        // default code image with no network call.
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.base_default_minicode_image);
            return;
        }
        // The url goes out as the "weChatMiniCode" parameter; the response's weChatMiniImgUrl is
        // then loaded by GlideUtil with the default image as placeholder.
        TextSignParams params = new TextSignParams();
        params.addParam("weChatMiniCode", url);
        Net.postWithTag(API.miniProQrCodeUrl, params, new GsonCallback<LongImgMiniCodeBean>(LongImgMiniCodeBean.class) {
            @Override
            public void onSuccess(LongImgMiniCodeBean response) throws Exception {
                // The response can arrive after the caller closed; returning then avoids starting
                // an image load for a finishing activity.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                GlideUtil.loadImageWithPlaceholder(activity, response.weChatMiniImgUrl, imageView,
                        R.drawable.base_default_minicode_image);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // A failed request leaves the view on the default code image.
                imageView.setImageResource(R.drawable.base_default_minicode_image);
            }
        }, requestTag);
    }
}
