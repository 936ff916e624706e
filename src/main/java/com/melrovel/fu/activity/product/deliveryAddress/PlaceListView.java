/*
 * Wraps one divider-less ListView that shows place names, marks the last tapped row with an icon
 * and reports the tapped row's index to a listener. Each row is a PlaceView built or recycled by
 * the nested adapter, which keeps the selected position.
 */
package com.melrovel.fu.activity.product.deliveryAddress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 地址选择
 */
public class PlaceListView extends FrameLayout {
  private ListView listView;
  /**
   * A new adapter is created on every setData call.
   */
  private MyAdapter adapter;
  private OnPlaceSelectListener placeSelectListener;

  public PlaceListView(Context context) {
    super(context);
    initListView();
  }

  private void initListView() {
    listView = new ListView(getContext());
    listView.setDividerHeight(0);
    addView(listView);
  }

  public void setData(List<? extends MyAdapter.Place> list) {
    // The listener is captured when the adapter is built, so setPlaceSelectListener must be called
    // before setData; setting it later does not reach the current adapter.
    adapter = new MyAdapter(getContext(), placeSelectListener);
    adapter.setPlaces(list);
    listView.setAdapter(adapter);
  }

  public void setPlaceSelectListener(OnPlaceSelectListener placeSelectListener) {
    this.placeSelectListener = placeSelectListener;
  }

  public PlaceListView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initListView();
  }

  public PlaceListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initListView();
  }

  public interface OnPlaceSelectListener {
    void onPlaceSelect(View v, int index);
  }

  public static class MyAdapter extends BaseAdapter {
    private Context context;
    private List<? extends Place> places;
    /**
     * -1 means no row is selected; setPlaces resets it to -1.
     */
    private int selectedPosition = -1;
    private OnPlaceSelectListener selectListener;

    public MyAdapter(Context context, OnPlaceSelectListener selectListener) {
      this.context = context;
      this.selectListener = selectListener;
    }

    @Override
    public int getCount() {
      return places == null ? 0 : places.size();
    }

    @Override
    public Object getItem(int position) {
      return places.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      // A recycled convertView is cast, which assumes every row this adapter hands out is a
      // PlaceView.
      PlaceView placeView = null;
      if (convertView == null) {
        placeView = new PlaceView(context);
      } else {
        placeView = (PlaceView) convertView;
      }

      placeView.nameView.setText(places.get(position).name());

      if (selectedPosition == position) {
        placeView.selectIcon.setVisibility(View.VISIBLE);
      } else {
        placeView.selectIcon.setVisibility(View.GONE);
      }

      final PlaceView finalPlaceView = placeView;
      // The click listener is set again on each bind, so a recycled row reports its current
      // position and not an old one.
      placeView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          NBSActionInstrumentation.onClickEventEnter(v, this);
          // Redrawing moves the icon: after tapping row 0 and then row 2, only row 2 shows it.
          selectedPosition = position;
          notifyDataSetChanged();

          if (selectListener != null) {
            selectListener.onPlaceSelect(finalPlaceView, position);
          }
          NBSActionInstrumentation.onClickEventExit();
        }
      });

      return placeView;
    }

    public void setPlaces(List<? extends Place> places) {
      this.places = places;
      selectedPosition = -1;
      notifyDataSetChanged();
    }

    public interface Place {
      String name();
    }
  }
}
