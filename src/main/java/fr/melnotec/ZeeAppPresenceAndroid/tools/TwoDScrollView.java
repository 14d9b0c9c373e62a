/*
 * Pans a single oversized child under the finger by changing this view's own scroll offset, never
 * by moving the child. Measuring lets the child exceed the view, scrollTo clamps every offset, and
 * onLayout clamps again after size changes. Touch handling is split: onInterceptTouchEvent watches
 * a gesture and claims it once it passes the slop, after which onTouchEvent keeps panning. Both
 * share lastX, lastY and isDragging.
 */
package fr.melnotec.ZeeAppPresenceAndroid.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds one child larger than itself and lets the user drag it in both directions. Every scroll,
 * by drag or by scrollTo, is kept within the child: 0..childWidth-viewWidth horizontally and
 * 0..childHeight-viewHeight vertically.
 */
public final class TwoDScrollView extends FrameLayout {
	/** Distance in px a finger must move before a touch becomes a drag rather than a tap. */
	protected final int touchSlop;
	
	protected float lastX;
	protected float lastY;
	protected boolean isDragging;
	
	// Constructors
	
	public TwoDScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	// Layout
	
	/**
	 * The child gets its own layout size when it has one, and is unconstrained otherwise, so it
	 * can be larger than this view.
	 */
	@Override
	protected final void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		// Margins and the parent's specs are ignored; only the child's own layout size decides.
		child.measure(childMeasureSpec(params.width), childMeasureSpec(params.height));
	}
	
	private static int childMeasureSpec(int size) {
		// MATCH_PARENT and WRAP_CONTENT are negative, so both end in UNSPECIFIED, while a size of
		// 500 gives EXACTLY 500.
		if (size >= 0)
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}
	
	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A smaller child or a larger view may leave the current position out of range.
		scrollTo(getScrollX(), getScrollY());
	}
	
	// Scrolling
	
	/** Clamped to the child's bounds. scrollBy goes through here too. */
	@Override
	public final void scrollTo(int x, int y) {
		// Worked case: a child 800 px wide in a 300 px view with 10 px padding on each side gives
		// maxX = 800 - 280 = 520, so scrollTo(600, y) lands on 520 and scrollTo(-5, y) on 0; a
		// child narrower than the view gives maxX 0.
		int maxX = Math.max(0, childSize(true) - (getWidth() - getPaddingLeft() - getPaddingRight()));
		int maxY = Math.max(0, childSize(false) - (getHeight() - getPaddingTop() - getPaddingBottom()));
		super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
	}
	
	/**
	 * Width or height of the child. A fixed layout size is used as soon as it is set (the tour
	 * sets the page size then posts its scroll before the next layout pass); otherwise the laid
	 * out size. Zero without a child.
	 */
	private int childSize(boolean horizontal) {
		if (getChildCount() == 0)
			return 0;
		View child = getChildAt(0);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		int size = horizontal ? params.width : params.height;
		if (size >= 0)
			return size;
		return horizontal ? child.getWidth() : child.getHeight();
	}
	
	/** Scrolls by the finger's move since the last point, then remembers the new point. */
	private void dragTo(float x, float y) {
		// The scroll moves opposite to the finger: dragging left from 200 to 150 gives
		// scrollBy(50, 0). The cast truncates and lastX takes the new point anyway, so a 2.7 px
		// move scrolls 2.
		scrollBy((int) (lastX - x), (int) (lastY - y));
		lastX = x;
		lastY = y;
	}
	
	// Touch handling
	
	/**
	 * Taps go through to the child (the tour image acts on ACTION_UP). The gesture is taken over
	 * only once the finger has moved beyond the touch slop; the child then gets ACTION_CANCEL.
	 */
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = ev.getX();
				lastY = ev.getY();
				isDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// lastX and lastY stay at the ACTION_DOWN point until the drag starts, so with a
				// slop of 8 a finger going from 100 to 110 scrolls by the full 10, not 2.
				if (!isDragging && (Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop)) {
					isDragging = true;
					// The event that starts the drag is not passed to onTouchEvent, so its move is
					// applied here.
					dragTo(ev.getX(), ev.getY());
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isDragging = false;
				break;
		}
		return isDragging;
	}
	
	/** Gets the drag once intercepted, or the whole gesture when no child took the ACTION_DOWN. */
	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = ev.getX();
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				isDragging = true;
				dragTo(ev.getX(), ev.getY());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isDragging = false;
				break;
		}
		// Returning true keeps the rest of the gesture coming here.
		return true;
	}
}
