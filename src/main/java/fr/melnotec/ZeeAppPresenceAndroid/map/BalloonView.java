/*
 * Frame layout forming the balloon. It wraps a width-capped BalloonContainer into which the
 * balloon layout is inflated, and setData fills its title and snippet views from an overlay item.
 */
package fr.melnotec.ZeeAppPresenceAndroid.map;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;

import fr.melnotec.ZeeAppPresenceAndroid.Id;
import fr.melnotec.ZeeAppPresenceAndroid.Layout;

public final class BalloonView<Item extends OverlayItem> extends FrameLayout {
	private LinearLayout container;
	private TextView titleView;
	private TextView snippetView; 
	
	// Constructor
	
	public BalloonView(Context context, int balloonOffset) {
		super(context);
		// Side padding is 10 px and the bottom padding is the overlay's balloon offset, in pixels.
		this.setPadding(10, 0, 10, balloonOffset);
		this.container = new BalloonContainer(this, context);
		this.container.setVisibility(View.VISIBLE);
		// Inflating with the container as root attaches the layout to it and returns the
		// container, so the lookups below search inside it.
		View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(Layout.balloon_overlay, this.container);
		this.titleView = (TextView)view.findViewById(Id.balloon_item_title);
		this.snippetView = (TextView)view.findViewById(Id.balloon_item_snippet);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.NO_GRAVITY;
		this.addView(this.container, params);
	}
	
	// Private methods
	
	private final void setBalloonData(Item item) {
		// A null title or snippet clears and hides its view, so text from a previous item never
		// shows through.
		if (item.getTitle() != null) {
			this.titleView.setVisibility(View.VISIBLE);
			this.titleView.setText(item.getTitle());
		} else {
			this.titleView.setText("");
			this.titleView.setVisibility(View.GONE);
		}
		if (item.getSnippet() != null) {
			this.snippetView.setVisibility(View.VISIBLE);
			this.snippetView.setText(item.getSnippet());
		} else {
			this.snippetView.setText("");
			this.snippetView.setVisibility(View.GONE);
		}
	}
	
	// Public method
	
	public final void setData(Item item) {
		this.container.setVisibility(View.VISIBLE);
		this.setBalloonData(item);
	}
}
