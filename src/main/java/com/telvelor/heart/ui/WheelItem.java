/*
 * Draws one entry of a wheel picker and tracks where it sits. Its on-screen position is the base y
 * plus a temporary scrollOffset; applyScroll folds a movement into y and clears that offset. draw
 * picks the text colour and size by whether the item lies in the central band, measures the text,
 * and paints it horizontally centred while it is on screen. All sizes and colours come from the
 * owning WheelView.
 */
package com.telvelor.heart.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class WheelItem {
	final WheelView wheelView;
	
	public int index;
	public String text;
	public int x;
	public int y;
	
	private Paint paint;
	private Rect textBounds;
	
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
		// The paint and bounds are created lazily on the first draw and reused afterwards.
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		if (textBounds == null) {
			textBounds = new Rect();
		}
		
		if (isInCenter()) {
			paint.setColor(wheelView.selectedTextColor);
			
			float distance = getDistanceToCenter();
			// Makes the distance non-negative, so items above and below the centre shrink alike.
			if (!(distance > 0)) {
				distance *= -1;
			}
			float deltaSize = wheelView.selectedTextSize - wheelView.textSize;
			// The size grows linearly toward selectedTextSize as the item nears the centre; with
			// textSize 14, selectedTextSize 20, itemHeight 40 and distance 10, it is 14 + 6 × 0.75
			// = 18.5.
			float size = wheelView.textSize + deltaSize * (1 - (distance / wheelView.itemHeight));
			paint.setTextSize(size);
		} else {
			paint.setColor(wheelView.textColor);
			paint.setTextSize(wheelView.textSize);
		}
		
		// Bounds are measured before isVisible, which reads textBounds, so draw must run before
		// isVisible is called elsewhere.
		paint.getTextBounds(text, 0, text.length(), textBounds);
		if (isVisible()) {
			canvas.drawText(text, x + wheelView.viewWidth / 2.0f - textBounds.width() / 2, 
					y + scrollOffset + wheelView.itemHeight / 2 + textBounds.height() / 2, paint);
		}
	}
	
	public boolean isVisible() {
		// The item is hidden once its top lies below the view's total height.
		if (y + scrollOffset > wheelView.totalHeight) {
			return false;
		}
		
		// The item is hidden when the baseline used by drawText lies above the top edge.
		if (y + scrollOffset + wheelView.itemHeight / 2 + textBounds.height() / 2 < 0) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Moves the item permanently by offset and drops any temporary offset, so later offsets build
	 * on the new position.
	 */
	public void applyScroll(int offset) {
		scrollOffset = 0;
		y += offset;
	}
	
	public boolean isInCenter() {
		// Three cases count as centred, using a band of itemHeight around totalHeight/2, shrunk by
		// 2 pixels on each side: the item's top lies inside the band, its bottom lies inside it,
		// or the item spans the whole band. With totalHeight 200 and itemHeight 40, the band runs
		// from 82 to 118.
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
		// Zero when the item's top sits at totalHeight/2 − itemHeight/2, which means it is exactly
		// centred; positive when the item is above that point.
		return wheelView.totalHeight / 2.0f - wheelView.itemHeight / 2 - (y + scrollOffset);
	}
	
}
