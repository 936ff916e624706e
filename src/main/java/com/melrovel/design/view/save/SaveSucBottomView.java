/*
 * Bottom action bar of the save-success screen: it inflates its layout into itself and sends taps
 * on the home and design-list buttons to this view's click handler. That handler passes each tap
 * on to the SaveSucHandle supplied through bind. Each tap is throttled by ReClickHelper, then runs
 * the handle callback and records a behaviour event. Until bind is called the handle is null, so
 * taps do nothing.
 */
package com.melrovel.design.view.save;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.R;
import com.melrovel.design.view.share.InPageShareView;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 保存完成类型，保存完成的底部操作view
 */
@NBSInstrumented
public class SaveSucBottomView extends FrameLayout implements View.OnClickListener {
    private Context context;

    private Button myHomeButton;
    private Button goDesignButton;
    private View shareView;
    private InPageShareView inPageShareView;
    private View bottomEmptyView;

    /**
     * Callback set by bind. It is null until then, and onClick skips both navigation and tracking
     * while it is null.
     */
    private SaveSucHandle handle;

    public SaveSucBottomView(@NonNull Context context) {
        this(context, null);
    }

    public SaveSucBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaveSucBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }


    private void initViews() {
        // Passing attachToRoot true adds the inflated layout to this FrameLayout, so the returned
        // root is this view and the lookups below search its children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_save_suc_bottomview,
                this, true);
        myHomeButton = rootView.findViewById(R.id.myHomeBtn);
        goDesignButton = rootView.findViewById(R.id.goDesignBtn);
        shareView = rootView.findViewById(R.id.shareView);
        inPageShareView = rootView.findViewById(R.id.inPageShareView);
        bottomEmptyView = rootView.findViewById(R.id.bottomEmptyView);

        // 事件监听
        myHomeButton.setOnClickListener(this);
        goDesignButton.setOnClickListener(this);
    }

    public void bind(List<ShareSourceSyntheticImgBean> shareData, SaveSucHandle handle,
                     ShareLoadingView loadingView) {
        // Only the handle is stored here; later taps on the two buttons go through it.
        this.handle = handle;
    }

    @Override
    public void onClick(View v) {
        // The enter call must be matched by an exit call on every path, which is why each early
        // return below makes its own onClickEventExit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.myHomeBtn) {
            // 防止重复点击
            if (!ReClickHelper.canClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if(handle != null) {
                handle.goToMyHome();
                // Tracking runs only after the navigation callback and only when a handle exists.
                // The hosting context is passed as the parameter source only if it implements
                // IBiParamSource; otherwise null is passed.
                Utils.getBiUtils().getUbUtils()
                        .trackUb("dz_sdk_edit_myhomepage", null,
                                getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            }
        } else if (id == R.id.goDesignBtn) {
            if (!ReClickHelper.canClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if(handle != null) {
                handle.goToDesignList();
                Utils.getBiUtils().getUbUtils()
                        .trackUb("dz_sdk_edit_gotodzlist", null,
                                getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Navigation callbacks supplied by the host. Each one runs once per tap that passes the
     * repeat-click check on its button.
     */
    public interface SaveSucHandle {
        // 去我的主页
        void goToMyHome();
        // 去我的定制
        void goToDesignList();
    }

}
