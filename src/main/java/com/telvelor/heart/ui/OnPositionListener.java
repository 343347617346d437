package com.telvelor.heart.ui;

/**
 * Notified with the new index whenever the position changes.
 */
public interface OnPositionListener {
    
    public void onPositionChanged(int index);
    
}
