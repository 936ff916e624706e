/*
 * Renders one clickable rights tile with a title and an image, and routes a tap through a login
 * check. setData stores the model and rights info and fills the views, and the click handler later
 * reads that rights info. Users who are not logged in are sent to the login screen for a result
 * with request code 3002. Logged-in users get the router URL opened, a red-dot click recorded and
 * a tracking event sent. The context must be an Activity, since both click paths cast it.
 */
package com.melrovel.fu.activity.rights.view;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.MimeInfoBean;
import com.melrovel.fu.model.rights.CenterRightsItemModel;
import com.melrovel.fu.utils.PersonalCenterRightsRedDotUtils;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PersonalCenterRightsView extends FrameLayout {

    private Context context;

    private ImageView imageView;
    private TextView titleView;

    private CenterRightsItemModel itemModel;
    private int position;
    private MimeInfoBean.RightsInfoBean rightsInfo;
    private String sourceTag;

    /**
     * All three constructors inflate the same layout into this frame, so the image and title views
     * exist before setData is called.
     */
    public PersonalCenterRightsView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();

    }

    public PersonalCenterRightsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PersonalCenterRightsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.rights_flipper_view, this, true);
        imageView = findViewById(R.id.iv_rights_img);
        titleView = findViewById(R.id.tv_rights_title);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * If setData was never called or routerUrl is empty, nothing is opened, yet the tracking event
     * below is still sent.
     */
    private void onItemClicked() {
        if (rightsInfo != null && !TextUtils.isEmpty(rightsInfo.routerUrl)) {
            Utils.getRouterUtils().openUrl((Activity) context, rightsInfo.routerUrl);
        }

        // records which red dot the user has seen, "2" for the rights dot, "1" for the plain one
        if (rightsInfo != null && rightsInfo.showRightsRedDot != null && rightsInfo.showRightsRedDot.equals("1")) {
            // The rights flag is checked first: when both flags are "1" only "2" is marked, and a
            // flag other than exactly "1" marks nothing.
            PersonalCenterRightsRedDotUtils.markClicked("2");
        } else if (rightsInfo != null && rightsInfo.showRedDot != null && rightsInfo.showRedDot.equals("1")) {
            PersonalCenterRightsRedDotUtils.markClicked("1");
        }


        // The context is passed as the parameter source only if it implements IBiParamSource;
        // otherwise null is passed.
        Utils.getBiUtils().getUbUtils().trackUb("goods_of_rights_and_interests", null,
                context instanceof IBiParamSource ? (IBiParamSource) context : null);

    }


    /**
     * Login state is read through the application context, while the login screen is started from
     * this view's Activity context.
     */
    final void onViewClicked(View view) {
        boolean isLogin = LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn();
        if (!isLogin) {
            LoginActivity.startLoginForResult((Activity)context, 3002);
        } else {
            onItemClicked();
        }
    }

    /**
     * The fields are replaced even when model is null, but in that case the title and image keep
     * whatever they showed before.
     */
    public void setData(CenterRightsItemModel model, int position, MimeInfoBean.RightsInfoBean itemInfo, String sourceTag) {
        this.itemModel = model;
        this.position = position;
        this.rightsInfo = itemInfo;
        this.sourceTag = sourceTag;
        if (model != null) {
            titleView.setText(model.title);
            ImageLoaderUtil.displayWithPlaceholder(model.imageUrl, imageView, R.drawable.base_bg_default_image);
        }
    }
}
