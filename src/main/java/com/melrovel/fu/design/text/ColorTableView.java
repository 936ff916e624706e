/*
 * Shows ten fixed color swatches in two rows of five and lets one swatch be selected across both
 * rows. Each color string is mapped to a drawable by name. Each swatch is an inflated, clickable
 * layout with a selection background that refreshSelection shows or hides. onClick reports the
 * chosen color string to an OnColorSelectListener, while selectColor sets the selection from a
 * color string without calling the listener.
 */
package com.melrovel.fu.design.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrovel.fu.R;
import com.melrovel.utils.BYSystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ColorTableView extends FrameLayout implements View.OnClickListener {

	private LinearLayout row1;
	private LinearLayout row2;
	
	private String[] row1Colors;
	private String[] row2Colors;
	
	private Drawable[] row1Drawables;
	private Drawable[] row2Drawables;
	
	private LayoutInflater inflater;
	
	private Drawable selectedBackground;
	
	/**
	 * At most one of the two indexes is non-negative, because every place that sets one clears the
	 * other.
	 */
	private int row1Selected = -1;
	private int row2Selected = -1;
	
	private OnColorSelectListener listener;
	
	public interface OnColorSelectListener{
		public void onColorSelected(String color);
	}
	
	public ColorTableView(Context context) {
		super(context);
		init();
	}



	public ColorTableView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ColorTableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	

	private View createColorView(Drawable drawable){
		View view = inflater.inflate( R.layout.layout_color, null);
		ImageView image = (ImageView) view.findViewById(R.id.imgColor);  
		image.setImageDrawable(drawable);
		view.setOnClickListener(this);
		return view;
	}
	
	private View getSelectBackground(View view){
		return view.findViewById(R.id.imgSelectBg);
	}
	
	private void init() {
		inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_two_row, this, true);
		
		row1 = (LinearLayout) findViewById(R.id.layoutRow1);
		row2 = (LinearLayout) findViewById(R.id.layoutRow2);
		
		loadColors();
		layoutRows();
	}
	
	/**
	 * Both row arrays must stay the same length, five to match the drawable arrays, because one
	 * loop indexes both rows.
	 */
	private void loadColors() {
		row1Colors = new String[]{
				"#000000", "#cccccc", "#ffffff", "#ff0000", "#ff1494"
		};
		
		row2Colors = new String[]{
				"#ffef64", "#51edc7", "#19d7fd", "#0056ff", "#7f4395"
		};
		
		Resources r = getResources();
		selectedBackground = r.getDrawable(R.drawable.color_design_sel);
		row1Drawables = new Drawable[5];
		row2Drawables = new Drawable[5];
		
		String packageName = BYSystemUtils.getPackageName(getContext());
		for (int i = 0; i < row1Colors.length; ++i) {

			// Drawable names drop the leading '#', so "#ff0000" looks up the drawable color_ff0000
			// in this app's package. Each color needs a drawable with such a name.
			String name1 = row1Colors[i].substring(1);
			String name2 = row2Colors[i].substring(1);

			row1Drawables[i] = r.getDrawable(r.getIdentifier("color_"+name1, "drawable", packageName));
			row2Drawables[i] = r.getDrawable(r.getIdentifier("color_"+name2, "drawable", packageName));
		}

	}

	private void layoutRows(){
		// The same offset pads above the first row and below the second, leaving no added space
		// between the rows.
		row1.setPadding(0, (int)getResources().getDimensionPixelOffset(R.dimen.d3_66px), 0, 0);
		for (int i = 0; i < row1Colors.length; ++i) {
			View child = createColorView(row1Drawables[i]);
			row1.addView(child);
		}
		row2.setPadding(0, 0, 0, (int)getResources().getDimensionPixelOffset(R.dimen.d3_66px));
		for (int i = 0; i < row2Colors.length; ++i) {
			View child = createColorView(row2Drawables[i]);
			row2.addView(child);
		}
	}
	
	/**
	 * Returns the selected row 1 color, otherwise the selected row 2 color, otherwise an empty
	 * string when nothing is selected.
	 */
	private String getSelectColor(){;
		if(row1Selected>=0){
			return row1Colors[row1Selected];
		}
		if(row2Selected>=0){
			return row2Colors[row2Selected];
		}
		return "";
	}
	
	/**
	 * Unselected swatches use INVISIBLE, so the hidden background keeps its layout space.
	 */
	public void refreshSelection(){
		for(int i=0; i<row1.getChildCount(); i++){
			if(row1Selected==i){
				getSelectBackground(row1.getChildAt(i)).setVisibility(VISIBLE);
			}
			else{
				getSelectBackground(row1.getChildAt(i)).setVisibility(INVISIBLE);
			}
		}
		
		for(int i=0; i<row2.getChildCount(); i++){
			if(row2Selected==i){
				getSelectBackground(row2.getChildAt(i)).setVisibility(VISIBLE);
			}
			else{
				getSelectBackground(row2.getChildAt(i)).setVisibility(INVISIBLE);
			}
		}
	}
	
	/**
	 * A color that is in neither row leaves the selection and the display unchanged, and the
	 * listener is not called.
	 */
	public void selectColor(String color){
		for(int i=0; i<row1Colors.length; i++){
			if(row1Colors[i].equals(color)){
				row1Selected = i;
				row2Selected = -1;
				refreshSelection();
				return;
			}
		}
		for(int i=0; i<row2Colors.length; i++){
			if(row2Colors[i].equals(color)){
				row1Selected = -1;
				row2Selected = i;
				refreshSelection();
				return;
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int index;
		// A view that is not in row 1, or that is row 1's selected swatch, falls through to row 2.
		// Tapping an already selected swatch in either row returns without calling the listener.
		index = row1.indexOfChild(v);
		if(index<0 || index==row1Selected){
			index = row2.indexOfChild(v);
			if(index<0 || index==row2Selected){
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			row2Selected = index;
			row1Selected = -1;
			// The listener runs before refreshSelection, so it gets the new color while the old
			// highlight is still shown.
			if(listener!=null){
				listener.onColorSelected(getSelectColor());
			}
			refreshSelection();
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		
		row1Selected = index;
		row2Selected = -1;
		if(listener!=null){
			listener.onColorSelected(getSelectColor());
		}
		refreshSelection();
		NBSEventTraceEngine.onClickEventExit();
	}
	public void setListener(OnColorSelectListener listener)
	{
		this.listener = listener;
	}
}
