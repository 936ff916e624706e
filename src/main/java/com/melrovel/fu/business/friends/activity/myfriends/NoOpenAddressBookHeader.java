/*
 * Shows a header with a title, a guide line and a button-like text, filled from the invite module
 * model by setData. The button text gets a rounded background when the view is built. Taps on the
 * header go to a listener set through setOnBtnClickListener, each one gated by ReClickHelper.
 */
package com.melrovel.fu.business.friends.activity.myfriends;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.myfriends.MyFriendsHeaderModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.ReClickHelper;

public class NoOpenAddressBookHeader extends FrameLayout {

    private TextView titleView;
    private TextView guideView;
    private TextView btnView;

    /**
     * Read when a tap happens, so it can be set or replaced any time after construction; while it
     * is null, taps do nothing.
     */
    private OnClickListener btnClickListener;

    public NoOpenAddressBookHeader(@NonNull Context context) {
        this(context, null);
    }

    public NoOpenAddressBookHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoOpenAddressBookHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_my_friends_no_open_address_book_header, this);

        titleView = findViewById(R.id.tvTitle);
        guideView = findViewById(R.id.tvGuide);
        btnView = findViewById(R.id.tvBtn);

        // Background for the button text: a solid color with corners rounded by 3 dp converted to
        // pixels.
        GradientDrawable btnBackGround = ByDrawableUtils.createRoundedDrawable(0xFFFFE9B4,
                BYSystemHelper.dpToPx(3.0F));
        btnView.setBackground(btnBackGround);

        setupClick();
    }

    public void setData(MyFriendsHeaderModel.InviteFriendsModuleModel data) {
        // A null model leaves the current texts as they are.
        if (data == null) {
            return;
        }
        titleView.setText(data.title);
        guideView.setText(data.unauthorizedGuide);
        btnView.setText(data.unauthorizedBtnStr);
    }

    public void setOnBtnClickListener(OnClickListener onBtnClickListener) {
        this.btnClickListener = onBtnClickListener;
    }

    private void setupClick() {
        // The listener is set on the header itself, not on btnView, so the view handed to
        // btnClickListener is this header.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener == null) {
                    return;
                }
                if (ReClickHelper.canClick()) {
                    btnClickListener.onClick(v);
                }
            }
        });
    }
}
