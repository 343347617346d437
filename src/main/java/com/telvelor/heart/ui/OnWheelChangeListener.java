package com.telvelor.heart.ui;

/**
 * Wheel callbacks that carry an item's index and text when it is selected or changes.
 */
public interface OnWheelChangeListener {
    
    public void onItemSelected(int index, String text);
    
    public void onItemChanged(int index, String text);
    
}
