package com.melrovel.ui.wheelview.adapter;

/**
 * The numeric wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {

	// Values
	private int minValue;
	private int maxValue;

	/**
	 * Constructor
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}


	@Override
	public int getItemCount() {
		// Both bounds are inclusive, e.g. min 1 and max 12 give 12 items.
		return maxValue - minValue + 1;
	}
	
	
	public int indexOf(Integer item)
	{
		int index = -1;
		try
		{
			// A null item throws here and the catch leaves -1. Values outside the range are not
			// checked.
			index = item.intValue() - minValue;
		}
		catch (Exception e)
		{
		} 
		
		return index;
	}
	
	public Integer valueAt(int position)
	{
		// Out-of-range positions give 0, not null.
		if (position >= 0 && position < getItemCount()) {
			int value = minValue + position;
			return value;
		}
        return 0;
	}

	@Override
	public Object getItem(int index) {
		
		return valueAt(index);
	}
}
