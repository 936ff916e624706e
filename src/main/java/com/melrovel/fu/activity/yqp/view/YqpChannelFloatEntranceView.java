/*
 * Floating entry view showing an avatar, a text line and a nickname, with the nickname cut down to
 * fit the 58 dp icon width plus an ellipsis. setData fills the views from an entry bean and
 * measures the nickname with the label's own Paint to decide where to cut it. A null bean makes
 * the three child views INVISIBLE so the entry keeps its space.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.YqpHomeEntryBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class YqpChannelFloatEntranceView extends FrameLayout {
    CircleImageView avatarView;
    TextView nameView;
    TextView nickNameView;
    YqpHomeEntryBean.YqpEntryBean entryBean;
    /**
     * Kept for the dp to pixel conversions in dpToPx.
     */
    Context context;
    /**
     * Width budget for the nickname, measured against the avatar icon size.
     */
    private float iconSizeDp = 58f;

    public YqpChannelFloatEntranceView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public YqpChannelFloatEntranceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YqpChannelFloatEntranceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.yqp_channel_float_item, this, true);
        avatarView = findViewById(R.id.img1);
        nameView = findViewById(R.id.textName);
        nickNameView = findViewById(R.id.nickName);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setData(YqpHomeEntryBean.YqpEntryBean entryBean) {
        this.entryBean = entryBean;
        if (entryBean != null) {
            // Empty content leaves the earlier text in place; the nickname check below behaves the
            // same way.
            if (!TextUtils.isEmpty(this.entryBean.content)) {
                nameView.setText(this.entryBean.content);
            }
            if (!TextUtils.isEmpty(this.entryBean.nickname)) {
                Paint paint = nickNameView.getPaint();
                Rect moreWidthRect = new Rect();
                // Measures the ellipsis so its width can be reserved when the nickname is
                // shortened.
                paint.getTextBounds("\u2026", 0, 1, moreWidthRect);

                Rect textRect = new Rect();
                paint.getTextBounds(this.entryBean.nickname, 0, this.entryBean.nickname.length(), textRect);
                // A nickname that already fits within the icon width is shown whole.
                if (textRect.width() > dpToPx(iconSizeDp)) {
                    int count = this.entryBean.nickname.length();
                    // Shortens the prefix one character at a time, starting at length minus one,
                    // until prefix plus ellipsis fits; e.g. for a 10-character name the first
                    // prefix measured is 9 characters long.
                    while (count-- > 0) {
                        paint.getTextBounds(entryBean.nickname, 0, count, textRect);
                        if (textRect.width() <= dpToPx(iconSizeDp) - moreWidthRect.width()) {
                            break;
                        }
                    }
                    // count holds the length of the prefix that fit when the loop broke out.
                    nickNameView.setText(this.entryBean.nickname.substring(0, count) + "\u2026");
                } else {
                    nickNameView.setText(this.entryBean.nickname);
                }
            }
            ImageLoaderUtil.displayWithPlaceholder(this.entryBean.avaterUrl, avatarView, R.drawable.icon_user_image);
        }
        // INVISIBLE rather than GONE keeps the entry's layout size when there is no bean.
        nameView.setVisibility(this.entryBean != null ? VISIBLE : INVISIBLE);
        nickNameView.setVisibility(this.entryBean != null ? VISIBLE : INVISIBLE);
        avatarView.setVisibility(this.entryBean != null ? VISIBLE : INVISIBLE);
    }

    private int dpToPx(float dp) {
        return BYSystemHelper.dp2px(context, dp);
    }
}
