/*
 * Displays a drawable that the user pans by dragging, zooms by pinching, or animates to minimum or
 * maximum zoom, all through one image matrix. onMeasure fits and centres the drawable and stores
 * the fitted size as contentWidth and contentHeight. translateBy and scaleTo then change the
 * matrix while keeping the scaled content against the view edges. ZoomTouchListener passes touches
 * to it and to a ScaleGestureDetector, whose ZoomScaleListener calls scaleTo, and both animations
 * also end in scaleTo. currentScale is relative to the fitted size, so 1 means the whole image is
 * visible.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Description:  Customizable View that provides zoom capability
 *               for Bitmap objects.
 */
public final class ZoomImageView extends ImageView {

  // Minimum and maximum scale multiplier at normal and zoomed level.
  public static float minScale = 1.0f;
  /**
   * Both bounds are static, so changing one affects every instance.
   */
  public static float maxScale = 3.0f;

  // The information of the View area
  protected int touchMode = NONE;
  protected int viewWidth, viewHeight;
  /**
   * Size of the image after the fit in onMeasure; multiplied by currentScale, it gives the size
   * currently drawn.
   */
  protected float contentWidth, contentHeight;
  protected int prevHeight, prevWidth;
  /**
   * Pointer position of the previous drag step; translateBy moves by the difference from it and
   * then replaces it.
   */
  protected PointF lastTouch = new PointF();
  protected PointF focus = new PointF();
  Matrix matrix;

  // The scale information
  protected float currentScale = 1f;
  /**
   * Scale that a gesture or animation is heading for; onAnimationEnd applies it around focus.
   */
  protected float targetScale = 1f;
  
  // constant static values
  static final int NONE = 0;
  static final int DRAG = 1;
  static final int PINCH = 2;

  Context context = null;
  ScaleGestureDetector scaleDetector;

  /**
   * Constructor to define Context
   *
   * @param context - Application Context
   */
  public ZoomImageView(Context context) {
    super(context);
    super.setClickable(true);
    this.context = context;
    
    // The detector reports pinch gestures to ZoomScaleListener, which resizes the image through
    // scaleTo.
    scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
    
    matrix = new Matrix();
    setImageMatrix(matrix);
    // With the MATRIX scale type the ImageView draws using this matrix as given, so the fit and
    // zoom set here are the only transform applied.
    setScaleType(ScaleType.MATRIX);
    
    // Set the onTouch listener
    setOnTouchListener(new ZoomTouchListener(this));
  }

  // Returns an adjusted delta value so that it stops once the
  // edge of the image is reached.
  private static float clampTranslation(float delta, float current,
                                 float view, float content) {
    // A wider image has offsets between view-content and 0. For example, with view 400, content
    // 600 and offset -150, a delta of +200 becomes 150, stopping at 0, and a delta of -100 becomes
    // -50, stopping at -200.
    if (content <= view) {
      // No movement when content fits inside view
      delta = 0F;
    } else if (current + delta > 0F && delta > 0F) {
      delta = Math.max(-current, 0F);
    } else if (content - view
               + current + delta < 0F && delta < 0F) {
      delta = Math.min(-current - (content - view), 0F);
    }
    return delta;
  }

  // Returns the translation that brings the given content
  // offset back within the allowed range for the view area.
  private static float overflowCorrection(float delta, float view, float content) {
    // Returns the shift that brings the offset back into [min, max]. With view 400 and content 600
    // the range is -200 to 0, so offset 30 gives -30, offset -250 gives 50 and offset -100 gives
    // 0.
    float min, max;
    if (content <= view) {
      min = 0F;
      max = view - content;
    } else {
      min = view - content;
      max = 0F;
    }

    float overflow = 0F;
    if (delta < min) {
      overflow = -delta + min;
    } else if (delta > max) {
      overflow = -delta + max;
    }

    return overflow;
  }

  private void updateMatrix() {
    // The view is handed the matrix again after each change and invalidated, so the next draw uses
    // the new transform.
    setImageMatrix(matrix);
    invalidate();
  }

  /**
   * Moves the content by the distance from the last touch location.  It includes
   * a correction that stops the content from tearing away from the view.
   * @param touchX - X location of the current touch
   * @param touchY - Y location of the current touch
   */
  protected final void translateBy(float touchX, float touchY ) {
    // Apply the translation
	float dx = touchX - lastTouch.x;
	float dy = touchY - lastTouch.y;
    float[] values = new float[9];
    matrix.getValues(values);
    // MTRANS_X and MTRANS_Y hold the offset of the image's top-left corner in view pixels, which
    // the clamp compares with the view edges.
    float currentX = values[Matrix.MTRANS_X];
    float currentY = values[Matrix.MTRANS_Y];

    // Apply a correction to avoid
    // blank areas when sliding/stretching.
    float correctedDx = clampTranslation(dx, currentX,
             viewWidth, contentWidth * currentScale);
    // Each axis is clamped on its own against the drawn size, so a drag can keep moving along one
    // axis while the other stops at an edge.
    float correctedDy = clampTranslation(dy, currentY,
             viewHeight, contentHeight * currentScale);

    // Apply the translation to the matrix
    matrix.postTranslate(correctedDx, correctedDy);

    // Record the last touch location
    lastTouch.set(touchX, touchY);

    // Update the matrix
    updateMatrix();
  }

  /**
   * Scales the content to the specified scale and focus.
   * @param newScale - the new scale.  It is clamped between
   *                   minScale and maxScale.
   * @param focusX - X location of the scale focus
   * @param focusY - Y location of the scale focus
   */
  protected final void scaleTo(float newScale, float focusX, float focusY) {
	Log.d("==>scaleToGo", ""+newScale);
	Log.d("==>focusX", ""+focusX);
	Log.d("==>focusY", ""+focusY);
    // Clamp the desired scale within range
    float scaleBy;
    // postScale multiplies the existing matrix, so scaleBy is relative to currentScale:
    // currentScale 2 with newScale 5 and max 3 gives scaleBy 1.5 and newScale 3.
    if (newScale > maxScale) {
    	scaleBy = maxScale / currentScale;
    	newScale = maxScale;
    } else if (newScale < minScale) {
		scaleBy = minScale / currentScale;
    	newScale = minScale;
    } else
    	scaleBy = newScale / currentScale;

    // Keep the object position centered
    if( contentWidth*newScale <= viewWidth || contentHeight*newScale <= viewHeight ) {
    	// While the scaled image is no larger than the view on either axis, it scales about the
    	// view centre. A 400x300 fitted image in a 400x600 view does this up to scale 2, and above
    	// that it scales about the focus.
    	matrix.postScale(scaleBy, scaleBy, viewWidth/2, viewHeight/2);
    	currentScale = newScale;
    }
    else {
    	// Scale the matrix around the focus point
    	matrix.postScale(scaleBy, scaleBy, focusX, focusY);
    	currentScale = newScale;
    }

    // Apply a correction if the new scale creates an area
    // that has blank/empty space in it.
    float[] values = new float[9];
    matrix.getValues(values);
    float currentX = values[Matrix.MTRANS_X];
    float currentY = values[Matrix.MTRANS_Y];

    // After scaling, any offset outside the allowed range is pulled back, so zooming out near an
    // edge leaves no blank strip on one side.
    float dx = overflowCorrection(currentX, viewWidth, contentWidth * currentScale);
    float dy = overflowCorrection(currentY, viewHeight, contentHeight * currentScale);

    if (dx != 0 || dy != 0) {
      matrix.postTranslate(dx, dy);
    }
	// Update the matrix
    updateMatrix();
  }

  /**
   * @param event - Used to get the X,Y location the animation starts from
   *
   * Animate zooming to the minimum scale size.
   */
  public final synchronized void animateToMinScale(MotionEvent event) {
	float finalx = viewWidth / 2;
	float finaly = viewHeight / 2;
	focus.set(finalx, finaly);
	targetScale = minScale;
	float currentx = event.getX();
	float currenty = event.getY();
	
	// Scale falls to minScale while the focus moves in a straight line from the touch point to the
	// view centre, and every frame goes through scaleTo.
	ZoomAnimation zanimation = new ZoomAnimation(this, System.currentTimeMillis(), new LinearInterpolator(),currentScale, targetScale, currentx, finalx, currenty, finaly);

	// Enqueued for execution
	post(zanimation);
  }

  public final boolean isZoomed() {
	  // With the default minScale of 1, this means zoomed in beyond the fitted size.
	  return currentScale > 1;
  }
  
  /**
   * @param event - Used to get the X,Y location to zoom around
   *
   * Animate zooming to the maximum scale size.
   */
  public final synchronized void animateToMaxScale(MotionEvent event) {
    focus.set(event.getX(), event.getY());
    targetScale = maxScale;
    // The ScaleAnimation only changes how the view is drawn for 400 ms; the matrix stays the same
    // until onAnimationEnd applies targetScale around the same focus.
    Animation animation = new ScaleAnimation(currentScale, targetScale, currentScale, targetScale, Animation.ABSOLUTE, event.getX(), Animation.ABSOLUTE, event.getY());
    animation.setDuration(400);
    startAnimation(animation);
  }

  @Override
  protected final void onAnimationEnd() {
    // Only view Animations such as the one from animateToMaxScale reach here; the Runnable-based
    // zoom-out applies its scale frame by frame instead.
    super.onAnimationEnd();
    // Move the scaling to the point the user double-
    // clicked for a maximum zoom.
    scaleTo(targetScale, focus.x, focus.y);

    // Update the matrix
    updateMatrix();
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // The sizes offered by the parent are taken as the view area for all later clamping and
    // centring.
    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    
    // Rescales image on rotation
    if (prevHeight != viewWidth || prevHeight != viewHeight) {
      // A zero size leaves the matrix untouched until a later measure provides a real size.
      if (viewWidth == 0 || viewHeight == 0) {
        return;
      }
      prevHeight = viewHeight;
      prevWidth = viewWidth;

      // Get the new view dimensions and reset the scale size
      if (currentScale == 1f) {
        // The fit is redone only at scale 1, so a zoomed image keeps its matrix across a resize.
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() == 0  || drawable.getIntrinsicHeight() == 0) {
          return;
        }
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();

        // Reset the size of the image to the current view size
        float scaleX = (float) viewWidth / (float) imageWidth;
        float scaleY = (float) viewHeight / (float) imageHeight;
        // The smaller ratio fits the whole image: an 800x400 image in a 400x600 view gives scaleX
        // 0.5 and scaleY 1.5, so scale is 0.5, a 400x200 result with offsets 0 and 200.
        float scale = Math.min(scaleX, scaleY);
        
        matrix.setScale(scale,scale);

        // Center the image in the view
        float redundantXSpace = (float) viewWidth - (scale * (float) imageWidth);
        float redundantYSpace = (float) viewHeight - (scale * (float) imageHeight);
        float widthOffset = redundantXSpace / (float) 2;
        float heightOffset = redundantYSpace / (float) 2;
        matrix.postTranslate(widthOffset,heightOffset);
        // This equals scale times the image size, 400x200 in that example.
        contentWidth = viewWidth - (2 * widthOffset);
        contentHeight = viewHeight - (2 * heightOffset);
        
        setImageMatrix(matrix);
      }
    } 
  }
}
