/*
 * Shows a three-step progress bar inflated from a layout, made of three icon nodes, two connecting
 * lines and three labels. The constructor fills parallel arrays so steps can be addressed by index
 * 0 to 2, left to right, and then hides the view. setProgress is the only public entry point. It
 * checks its input, shows the view, then restyles labels, icons and lines against the same current
 * step index.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

import java.util.List;

public class OrderProgressView extends FrameLayout {

    public OrderProgressView(Context context) {
        this(context, null);
    }

    public OrderProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderProgressView(Context context, AttributeSet attrs, int defStyjkle) {
        super(context, attrs, defStyjkle);

        initViews();
    }

    /**
     * Index 0 is the left step, 1 the centre and 2 the right. lineViews[i] joins step i to step
     * i+1.
     */
    private OrderProgressItemView[] itemViews = new OrderProgressItemView[3];
    private TextView[] textViews = new TextView[3];
    private View[] lineViews = new View[2];

    private OrderProgressItemView itemLeft;
    private OrderProgressItemView itemCenter;
    private OrderProgressItemView itemRight;
    private View lineLeft;
    private View lineRight;
    private TextView textLeft;
    private TextView textCenter;
    private TextView textRight;


	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_bill_status_progress, this);

		itemLeft = (OrderProgressItemView) findViewById(R.id.item_left);
		lineLeft = findViewById(R.id.line_left_to_center);
		itemCenter = (OrderProgressItemView) findViewById(R.id.item_center);
		lineRight = findViewById(R.id.line_center_to_right);
		itemRight = (OrderProgressItemView) findViewById(R.id.item_right);
        textLeft = (TextView) findViewById(R.id.txt_item_left);
        textCenter = (TextView) findViewById(R.id.txt_item_center);
        textRight = (TextView) findViewById(R.id.txt_item_right);

        itemViews[0] = itemLeft;
        itemViews[1] = itemCenter;
        itemViews[2] = itemRight;

        lineViews[0] = lineLeft;
        lineViews[1] = lineRight;

        textViews[0] = textLeft;
        textViews[1] = textCenter;
        textViews[2] = textRight;

        setVisibility(GONE);
	}

	/**
	 * Steps before position are marked done, the step at position is on, and later steps are not
	 * started. For example, position 1 makes the left step done, the centre on and the right not
	 * started, with the right label in the lighter grey.
	 */
	private void setItemIcons(int position) {
		for (int i = 0; i < itemViews.length; ++i) {
			if (i < position) {
				itemViews[i].setState(OrderProgressItemView.STATE_DONE);
                textViews[i].setTextColor(getResources().getColor(R.color.color_333333));
            } else if (i == position) {
				itemViews[i].setState(OrderProgressItemView.STATE_ON);
                textViews[i].setTextColor(getResources().getColor(R.color.color_333333));
            } else {
				itemViews[i].setState(OrderProgressItemView.STATE_INIT);
                textViews[i].setTextColor(getResources().getColor(R.color.color_666666));
            }
		}
	}

	/**
	 * A line is highlighted once the step on its left is finished. Position 0 leaves both lines
	 * grey, position 1 highlights only the left line, and position 2 highlights both.
	 */
	private void setItemLines(int position) {
		for (int i = 0; i < lineViews.length; ++i) {
			if (i < position) {
				lineViews[i].setBackgroundResource(R.color.text_color_b768a5);
			} else {
				lineViews[i].setBackgroundResource(R.color.color_grey_cccccc);
			}
		}
	}

    /**
     * Relies on setProgress having already checked that there are exactly three texts.
     */
    private void setItemTexts(List<String> progressTexts) {
        for (int i = 0; i < 3; ++i) {
            textViews[i].setText(progressTexts.get(i));
        }
    }

    public void setProgress(List<String> progressTexts, int progress) {
        // Only exactly three labels and a step index of 0, 1 or 2 are accepted. A rejected call
        // changes nothing, so the view keeps its earlier content and visibility, which stays GONE
        // if setProgress never succeeded.
        if (progressTexts == null || progressTexts.size() != 3 || progress < 0 || progress >= progressTexts.size()) {
            return;
        }

        setVisibility(VISIBLE);
        setItemTexts(progressTexts);
        setItemIcons(progress);
        setItemLines(progress);
    }

}
