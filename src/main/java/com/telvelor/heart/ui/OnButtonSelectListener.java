package com.telvelor.heart.ui;

/**
 * Receives the chosen button index; the click and animation listeners pass -1, 0 or 1.
 */
public interface OnButtonSelectListener {
    
    public void onButtonSelected(int index);
    
}
