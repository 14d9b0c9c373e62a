/*
 * Shows one gallery picture full screen, where the user can swipe between pictures of the same
 * category and double-tap to zoom. The category and starting position come from the intent and
 * index the static galleries map filled by PhotoGalleryTabActivity. Every touch goes to the views
 * first and then to a GestureDetector. Its callbacks either change position and call showPicture,
 * or toggle the zoom.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import fr.melnotec.ZeeAppPresenceAndroid.Id;
import fr.melnotec.ZeeAppPresenceAndroid.Layout;
import fr.melnotec.ZeeAppPresenceAndroid.layout.ZoomImageView;
import fr.melnotec.ZeeAppPresenceAndroid.model.QualifiedName;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ResourceUtils;

public class PhotoGalleryPictureTabActivity extends Activity 
	implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener 
{

	protected ZoomImageView pictureView;
	
	protected int position;
	protected String category;

	protected GestureDetector gestureDetector;
	
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		// This is the horizontal speed a fling must exceed, in the pixels-per-second units of
		// onFling. Flings are ignored while zoomed, so dragging a zoomed picture never changes it.
		// For example, velocityX 1000 goes back one picture, -1000 goes forward one, and 500 does
		// nothing. At either end of the category, nothing moves.
		final float threshold = 800;	
		
		if (!pictureView.isZoomed()) {
			if (velocityX > threshold) {
				// Go to previous picture of the current gallery category
				if (position > 0) {
					position--;
					showPicture();
				}			
			}
			else if (velocityX < -threshold) {
				// Go to next picture of the current gallery category
				if (position + 1 < PhotoGalleryTabActivity.galleries.get(category).size()) {
					position++;
					showPicture();
				}			
			}
		}
		
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(Layout.main);
		
		// The detector reports both plain gestures and double-tap gestures to this activity.
		gestureDetector = new GestureDetector(this);
		gestureDetector.setOnDoubleTapListener(this);
		
		RelativeLayout mainLayout = (RelativeLayout) findViewById(Id.main);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,  
				RelativeLayout.LayoutParams.FILL_PARENT
		);
		
		category = getIntent().getStringExtra("category");
		position = getIntent().getIntExtra("position", 0);
				
		pictureView = new ZoomImageView(this);
		showPicture();
		
		mainLayout.addView(pictureView, params);
	}
	
	@Override
	public void onLongPress(MotionEvent e) { }

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) { }

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// Acting only on the UP of the second tap toggles the zoom once per double tap. A zoomed
		// picture goes back to its minimum scale; otherwise it zooms to its maximum scale around
		// the tap.
		if (e.getAction() == MotionEvent.ACTION_UP) {
			if (pictureView.isZoomed()) {
				pictureView.animateToMinScale(e);
			} else {
				pictureView.animateToMaxScale(e);
			}
		}
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return true;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Views get the event first, but their result is ignored. This way the detector sees every
		// touch, even those the picture view consumed.
		super.dispatchTouchEvent(ev);
		return onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return gestureDetector.onTouchEvent(e);
	}
	
	private void showPicture() {
		// The category must have an entry in galleries, and position must be a valid index into
		// its vector.
		QualifiedName currentPicture = PhotoGalleryTabActivity.galleries.get(category).get(position);
		String name = currentPicture.getFileName();
		pictureView.setImageURI(ResourceUtils.getFileUri(name));
	}

}
