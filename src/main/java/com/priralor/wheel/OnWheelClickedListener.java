package com.priralor.wheel;

/***********************************************************************************
 * Wheel clicked listener interface.
 * <p/>
 * The onItemClicked() method is called when a user clicks on a pickerWheel item.
 * ***********************************************************************************/
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel the pickerWheel view whose state has changed
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
