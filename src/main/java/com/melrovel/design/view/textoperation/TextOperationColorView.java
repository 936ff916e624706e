/*
 * Color page with a 0–100 seek bar, a percentage label that follows its thumb, and a horizontal
 * list of color swatches. Seek bar changes go to OnColorListener.onValueChanged. Tapping a swatch
 * marks it selected, rebinds the list, reports its index and color string through onColorSelected,
 * and scrolls it to the center of the screen. setColors stores the raw colors and updateColors
 * turns them into swatch beans. refresh restores the seek bar to 100% and rebuilds the list.
 */
package com.melrovel.design.view.textoperation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.design.R;
import com.melrovel.design.module.TextOperationColorsBean;
import com.melrovel.helper.BYSystemHelper;

import java.util.ArrayList;

public class TextOperationColorView extends FrameLayout {

    private Context context;
    private SeekBar seekBar;
    private TextView progressText;
    private RecyclerView colorRecyclerView;
    private ColorsAdapter colorsAdapter;
    private OnColorListener colorListener;
    /**
     * Raw list from setColors, kept so refresh can rebuild the swatches from it.
     */
    private ArrayList<TextOperationColorsBean.ColorsBean> colors;

    public TextOperationColorView(Context context) {
        this(context, null);
    }

    public TextOperationColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextOperationColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_preinstall_text_operation_color, this, true);
        seekBar = findViewById(R.id.seekBar);
        progressText = findViewById(R.id.tv_progress);
        colorRecyclerView = findViewById(R.id.rv_colors);
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        initSeekBar();
    }

    public void refresh() {
        initSeekBar();
        updateColors();
    }

    private void initSeekBar() {
        if (seekBar == null) {
            return;
        }
        // Progress and label start at 100%; the label is placed 146dp from the left before
        // setTvProgress first positions it from measured widths.
        seekBar.setProgress(100);
        seekBar.setMax(100);
        progressText.setText(String.format("%d%%", 100));
        progressText.setX(BYSystemHelper.dp2px(context, 146));
        // Each refresh installs a new listener that replaces the previous one; it reports every
        // progress change, whether it comes from the user or from code.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progressText == null) {
                    return;
                }
                setTvProgress(progress);
                if (colorListener != null) {
                    colorListener.onValueChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Centers the label over the thumb: the usable track is the bar width less 7dp at each end,
     * split into max steps. For example, at density 2 with bar left 20px, width 300px and a 40px
     * label, one step is (300 - 28) / 100 = 2.72. Progress 50 then gives 20 - 20 + 14 + 136 = 150.
     * At 100 the whole label width is subtracted so it ends at the thumb (266); at 0 it is pulled
     * left only 4dp (26).
     */
    private void setTvProgress(int progress) {
       final String percent = String.format("%d%%", progress);
        progressText.setText(percent);
        float length = progressText.getWidth();
        float start = seekBar.getLeft();
        float range = Math.abs(seekBar.getMax());
        float offset = BYSystemHelper.dp2px(context, 7);
        float xDis = (seekBar.getWidth() - offset * 2) / range;
        float x = (progress == 0 ? (start - BYSystemHelper.dp2px(context, 4)) : (start - (progress != 100 ? (length / 2) : length)))
                + offset + xDis * progress;
        progressText.setX(x);
    }

    class ColorsAdapter extends RecyclerView.Adapter<ColorsHolder> {

        private Context context;
        /**
         * Index of the swatch tapped last; each data update resets it to 0, so the first swatch
         * counts as selected until another is tapped.
         */
        private int selectedPosition;
        private ArrayList<TextOperationColorsBean.ColorsBean> colorsList;
        /**
         * 屏幕宽度的一半
         */
        private int halfScreenWidth;

        public ColorsAdapter(Context context, ArrayList<TextOperationColorsBean.ColorsBean> colorsList) {
            this.context = context;
            this.colorsList = colorsList;
            selectedPosition = 0;
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = getContext().getResources().getDisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            // Half the display width in pixels, for example 540 on a 1080px screen; scrollToView
            // centers swatches against it.
            halfScreenWidth = outMetrics.widthPixels / 2;
        }

        public void updateData(ArrayList<TextOperationColorsBean.ColorsBean> colorsList) {
            this.colorsList = colorsList;
            selectedPosition = 0;
        }

        @Override
        public int getItemCount() {
            // A null list shows no swatches.
            return colorsList == null ? 0 : colorsList.size();
        }

        @NonNull
        @Override
        public ColorsHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
            return new ColorsHolder(LayoutInflater.from(context).inflate(R.layout.item_view_text_operation_color,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ColorsHolder holder, int position) {
            holder.colorItemView.setColor(colorsList.get(position));
            // The listener keeps the position from bind time; notifyDataSetChanged below rebinds
            // every holder, so each listener is renewed after a selection.
            holder.colorItemView.setOnClickListener((v) -> {
                if (selectedPosition != position) {
                    if (colorsList != null) {
                        // Clears the old flag and sets the new one before rebinding, so setColor
                        // draws only the tapped swatch enlarged.
                        colorsList.get(selectedPosition).isSelected = false;
                        colorsList.get(position).isSelected = true;
                        notifyDataSetChanged();
                        if (colorListener != null && colorsList.get(position) != null) {
                            colorListener.onColorSelected(position, colorsList.get(position).color);
                        }
                        selectedPosition = position;
                        scrollToView(holder.colorItemView);
                    }
                }
            });
        }

        /**
         *  scroll the view to the middle of the screen
         */
        private void scrollToView(View view) {
            int[] locations = new int[2];
            view.getLocationOnScreen(locations);
            int viewWidth = view.getWidth();
            // Distance from the swatch's center to the screen's center. For example, a 100px
            // swatch at screen x 800 with a half width of 540 scrolls 800 - 540 + 50 = 310px to
            // the right; a negative result scrolls left.
            int x = locations[0] - halfScreenWidth + viewWidth / 2;
            colorRecyclerView.smoothScrollBy(x, 0);
        }
    }

    class ColorsHolder extends RecyclerView.ViewHolder {

        public TextOperationColorItemView colorItemView;

        public ColorsHolder(View itemView) {
            super(itemView);
            colorItemView = itemView.findViewById(R.id.colorItemView);
        }
    }

    public void setColors(ArrayList<TextOperationColorsBean.ColorsBean> colors) {
        this.colors = colors;
        updateColors();
    }

    private void updateColors() {
        ArrayList<TextOperationColorsBean.ColorsBean> colorsBeanArrayList = new TextOperationColorsBean().getColorsList(colors);
        // The adapter is created and attached on the first call only; later calls swap its data
        // and rebind all swatches.
        if (colorsAdapter == null) {
            colorsAdapter = new ColorsAdapter(context, colorsBeanArrayList);
            colorRecyclerView.setAdapter(colorsAdapter);
        } else {
            colorsAdapter.updateData(colorsBeanArrayList);
            colorsAdapter.notifyDataSetChanged();
        }
    }

    public void setmOnColorListener(OnColorListener l) {
        this.colorListener = l;
    }

    public interface OnColorListener {
        void onValueChanged(float value);
        void onColorSelected(int position, String s);
    }
}
