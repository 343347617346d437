package com.telvelor.heart.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One row of the wheel; y is its laid-out position and scrollOffset a transient drag offset added
 * on top.
 */
class WheelItem {
	final WheelView wheelView;
	
	public int index;
	public String text;
	public int x;
	public int y;
	
	private Paint p;
	private Rect r;
	
	public int scrollOffset;
	
	public WheelItem(WheelView wheelView) {
		this.wheelView = wheelView;
		index = 0;
		text = "";
		x = 0;
		y = 0;
		scrollOffset = 0;
	}
	
	public void setScrollOffset(int offset) {
		scrollOffset = offset;
	}
	
	public void draw(Canvas canvas) {
		if (p == null) {
			p = new Paint();
			p.setAntiAlias(true);
		}
		if (r == null) {
			r = new Rect();
		}
		
		if (isInCenter()) {
			p.setColor(wheelView.selectedTextColor);
			
			// Text grows linearly toward the centre: at distance 0 it is selectedTextSize, at one
			// itemHeight away it is textSize.
			float d = getDistanceToCenter();
			if (!(d > 0)) {
				d *= -1;
			}
			float deltaSize = wheelView.selectedTextSize - wheelView.textSize;
			float s = wheelView.textSize + deltaSize * (1 - (d / (float) wheelView.itemHeight));
			p.setTextSize(s);
		} else {
			p.setColor(wheelView.textColor);
			p.setTextSize(wheelView.textSize);
		}
		
		// Bounds are measured before isVisible, which reads r, so draw must run before isVisible
		// is called elsewhere.
		p.getTextBounds(text, 0, text.length(), r);
		if (isVisible()) {
			canvas.drawText(text, x + wheelView.viewWidth / 2.0f - r.width() / 2, 
					y + scrollOffset + wheelView.itemHeight / 2 + r.height() / 2, p);
		}
	}
	
	public boolean isVisible() {
		if (y + scrollOffset > wheelView.totalHeight) {
			return false;
		}
		
		// Hidden only once the text baseline is above the top edge.
		if (y + scrollOffset + wheelView.itemHeight / 2 + r.height() / 2 < 0) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Folds any drag offset away and commits the move into y.
	 */
	public void applyScroll(int offset) {
		scrollOffset = 0;
		y += offset;
	}
	
	/**
	 * The centre band is itemHeight wide with a 2-pixel margin on each side; true if the item's
	 * top, bottom, or its whole span covers the band.
	 */
	public boolean isInCenter() {
		if ((y + scrollOffset >= wheelView.totalHeight / 2.0f - wheelView.itemHeight / 2 + 2.0f) && 
				(y + scrollOffset <= wheelView.totalHeight / 2.0f + wheelView.itemHeight / 2 - 2.0f)) {
			return true;
		} else if ((y + scrollOffset + wheelView.itemHeight >= wheelView.totalHeight / 2.0f - wheelView.itemHeight / 2 + 2.0f) 
				&& (y + scrollOffset + wheelView.itemHeight <= wheelView.totalHeight / 2.0f + wheelView.itemHeight / 2 - 2.0f)) {
			return true;
		} else if ((y + scrollOffset <= wheelView.totalHeight / 2.0f - wheelView.itemHeight / 2 + 2.0f) 
				&& (y + scrollOffset + wheelView.itemHeight >= wheelView.totalHeight / 2.0f + wheelView.itemHeight / 2 - 2.0f)) {
			return true;
		}
		
		return false;
	}
	
	public float getDistanceToCenter() {
		float distance = wheelView.totalHeight / 2.0f - wheelView.itemHeight / 2 - (y + scrollOffset);
		
		return distance;
	}
	
}
