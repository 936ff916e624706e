/*
 * Shows one address line from an inflated layout, with an optional top spacer and bottom divider.
 * Every constructor inflates the layout and caches the four child views, so callers only need to
 * call bindAddress to fill the view or hide it.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.BYAddress;
import com.melrovel.fu.view.base.SpaceView;

public class AddressView extends FrameLayout {

    public SpaceView spaceView;
    public ImageView positionView;
    public TextView addressView;
    public View bottomLineView;

    public AddressView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_address, this, true);
        spaceView = findViewById(R.id.topSpaceView);
        positionView = findViewById(R.id.positionView);
        addressView = findViewById(R.id.addressTV);
        bottomLineView = findViewById(R.id.bottomLineView);
    }

    public AddressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * A null address hides the whole view as GONE and leaves the old text in place. Otherwise the
     * view becomes visible and the address object is stored as the view's tag, so code that holds
     * only the view can get it back. top shows the spacer and bottom shows the divider.
     */
    public void bindAddress(BYAddress address, boolean top, boolean bottom) {
        if (address == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        setTag(address);
        addressView.setText(address.getAddressDetail());
        if (top) {
            spaceView.setVisibility(View.VISIBLE);
        } else {
            spaceView.setVisibility(View.GONE);
        }
        if (bottom) {
            bottomLineView.setVisibility(View.VISIBLE);
        } else {
            bottomLineView.setVisibility(View.GONE);
        }
    }

}
