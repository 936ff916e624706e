/*
 * A list row that inflates a layout holding a name text and a selection icon, and exposes both as
 * public fields that the adapter sets directly.
 */
package com.melrovel.fu.activity.product.deliveryAddress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;

public class PlaceView extends FrameLayout {
  public TextView nameView;
  public ImageView selectIcon;

  public PlaceView(Context context) {
    super(context);
    initViews();
  }

  private void initViews() {
    LayoutInflater.from(getContext())
        .inflate(R.layout.view_place, this, true);

    nameView = (TextView) findViewById(R.id.nameTV);
    selectIcon = (ImageView) findViewById(R.id.selectIV);
  }

  /**
   * true shows the icon; false sets it to GONE, which also removes it from the layout.
   */
  public void setSelect(boolean select) {
    if (select) {
      selectIcon.setVisibility(View.VISIBLE);
    } else {
      selectIcon.setVisibility(View.GONE);
    }
  }

  public PlaceView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public PlaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }


}
