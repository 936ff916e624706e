package com.melrovel.fu.view.wheelview;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
    
    /** 
     * the count of the Wheel data.
     * 
     * @return the count of wheel data item 
     */
    public int getItemsCount();

    /** 
     * the width of wheelview.
     * @return the length of the longest wheel item
     */
    public int getMaximumLength();

    /** * the item of a index;
     * @param index the position of item 
     * @return the item string  */
    public String getItem(int index);
}
