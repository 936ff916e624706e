/*
 * Shows a banner with an avatar and message text when the bound bean's showMessage is "1", and
 * hides the whole view otherwise. Clicks pass through ReClickProxy, are tracked, and then open the
 * message's route for a result.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.SelectNewMessageBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickProxy;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;

public class SelectNewMessageView extends FrameLayout implements ISelectItemView<SelectNewMessageBean> {

    private ImageView avatar;
    private TextView messageText;

    private SelectNewMessageBean message;

    public SelectNewMessageView(@NonNull Context context) {
        this(context, null);
    }

    public SelectNewMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_select_new_message, this, true);
        avatar = findViewById(R.id.iv_avatar);
        messageText = findViewById(R.id.tv_new_message);

        // Every accepted click is tracked, even before any data is bound. The route opens with
        // request code 40961 only once setData has stored a message.
        setOnClickListener(new ReClickProxy(v -> {
            Utils.getBiUtils().getUbUtils().trackUb("feed_tabhot_news", "", (IBiParamSource) ActivityUtils.getActivityByContext(getContext()));
            if (message != null) {
                Utils.getRouterUtils().openUrlForResult(ActivityUtils.getActivityByContext(getContext()), message.routerUrl, 40961);
            }
        }));
    }

    @Override
    public void setData(@NonNull SelectNewMessageBean item) {
        this.message = item;

        // Any showMessage other than "1", including null, sets the whole view GONE, so it takes no
        // space and gets no clicks. The avatar and text keep whatever they showed before.
        if ("1".equals(item.showMessage)) {
            setVisibility(VISIBLE);
            GlideUtil.loadImageWithPlaceholder(getContext(), item.avatar, avatar, R.mipmap.icon_personal_center_avatar_default);
            messageText.setText(item.content);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * This view type records nothing when the selection is cleared.
     */
    @Override
    public void clearSelection() {
    }

}
