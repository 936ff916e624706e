package com.melrovel.fu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.activity.PageSignPointFragment;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.middlepage.NewUserDiscountMiddleModel;
import com.melrovel.fu.model.NewUserDiscountAttachResultEvent;
import com.melrovel.fu.model.template.TemplateModel;

/**
 * 新人专享区块：嵌在个人中心、我的特权页里，展示新人专区的商品。
 * The result of loading is announced with NewUserDiscountAttachResultEvent under the tag given
 * to newInstance: isSuc "1" when the zone has items, else "0".
 */
public class NewUserDiscountFragment extends PageSignPointFragment {

    private static final String ARG_TAG = "new_user_discount_tag";
    private static final String ARG_SOURCE = "new_user_discount_source";

    private LinearLayout itemLayout;
    private Fragment hostFragment;
    private BYPersonalCenterFragment.PreLoadState preLoadState;
    private IPageContainer pageContainer;

    /**
     * @param requestTag the host's tag, echoed in the attach result event
     * @param source where the block sits ("4" personal center, "5" my privileges)
     */
    public static NewUserDiscountFragment newInstance(String requestTag, String source) {
        NewUserDiscountFragment fragment = new NewUserDiscountFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TAG, requestTag);
        bundle.putString(ARG_SOURCE, source);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setHostFragment(Fragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    public void setPreLoadState(BYPersonalCenterFragment.PreLoadState preLoadState) {
        this.preLoadState = preLoadState;
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    private String getRequestTagArg() {
        return getArguments() == null ? "" : getArguments().getString(ARG_TAG, "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        itemLayout = new LinearLayout(getContext());
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        return itemLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadZone();
    }

    /**
     * Called by the host each time its page is shown again; reloads the zone.
     */
    public void onPageShow() {
        if (isAdded() && itemLayout != null) {
            loadZone();
        }
    }

    private void loadZone() {
        NetApi.getNewUserZone(new GsonCallback2<NewUserDiscountMiddleModel>(NewUserDiscountMiddleModel.class) {
            @Override
            public void onSuccess(NewUserDiscountMiddleModel model) throws Exception {
                postResult(bindZone(model) > 0);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                postResult(false);
            }
        }, getRequestTagArg());
    }

    /**
     * One line per item title in the zone's templates; returns how many were shown.
     */
    private int bindZone(NewUserDiscountMiddleModel model) {
        if (itemLayout == null) {
            return 0;
        }
        itemLayout.removeAllViews();
        int count = 0;
        if (model == null || model.blockList == null) {
            return 0;
        }
        for (NewUserDiscountMiddleModel.BlockListBean block : model.blockList) {
            if (block == null || block.block == null) {
                continue;
            }
            for (TemplateModel template : block.block) {
                if (template == null || template.data == null) {
                    continue;
                }
                for (JsonElement element : template.data) {
                    if (element == null || !element.isJsonObject()) {
                        continue;
                    }
                    JsonElement title = element.getAsJsonObject().get("title");
                    if (title == null || title.isJsonNull()) {
                        continue;
                    }
                    TextView textView = new TextView(getContext());
                    textView.setText(title.getAsString());
                    itemLayout.addView(textView);
                    count++;
                }
            }
        }
        return count;
    }

    private void postResult(boolean success) {
        NewUserDiscountAttachResultEvent event = new NewUserDiscountAttachResultEvent();
        event.isSuc = success ? "1" : "0";
        event.tag = getRequestTagArg();
        EventBusUtil.post(event);
    }
}
