/*
 * Shows the tab's contacts as markers on a map, plus the user's own position when a location fix
 * is known. mergeParsedData builds the contact list from numbered keys in the "config" block.
 * onResume then rebuilds the overlays from that list, centres on the first located contact and
 * wires the two centring buttons. Location updates start in onResume and stop in onStop, so
 * tracking runs only while the screen is in front. The contact list, map controller and first
 * contact are fields shared by these steps and by the button listeners.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.maps.MapController;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import fr.melnotec.ZeeAppPresenceAndroid.Drawable2;
import fr.melnotec.ZeeAppPresenceAndroid.Strings;
import fr.melnotec.ZeeAppPresenceAndroid.layout.ViewInfo;
import fr.melnotec.ZeeAppPresenceAndroid.map.GestureMapView;
import fr.melnotec.ZeeAppPresenceAndroid.map.LatLon;
import fr.melnotec.ZeeAppPresenceAndroid.map.LocationTracker;
import fr.melnotec.ZeeAppPresenceAndroid.map.PoiOverlay;
import fr.melnotec.ZeeAppPresenceAndroid.map.SimpleItemOverlay;
import fr.melnotec.ZeeAppPresenceAndroid.model.ContactInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class MapTabActivity extends TabMapContentActivity {
	protected Vector<ContactInfo> contacts;
	
	/**
	 * Location of the first contact that has one. It is only assigned while null, so it keeps its
	 * first value across later resumes.
	 */
	public LatLon firstContact;
	
	public OverlayItem lastItem;
	
	public MapController mapController;
	public List<Overlay> overlays;
	
	public boolean userLocated = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with LocationTracker.startUpdates in onResume.
		LocationTracker.stopUpdates();
	}
	
	@Override
	public final void mergeParsedData(HashMap<String, HashMap<String, String>> parsed) {
		super.mergeParsedData(parsed);
		
		HashMap<String, String> data;
		data = parsed.get("config");
		
		if (data != null) 
		{
			// Contacts are numbered from 1. With contactCount "2", the entries are read with the
			// suffixes "_1" and "_2", matching the 1-based index used by centerOnContact. A
			// non-numeric count makes parseInt throw.
			String contactCount = data.get("contactCount");
			if (contactCount != null)
			{
				int number = Integer.parseInt(contactCount);
				this.contacts = new Vector<ContactInfo>(number);
				for (int i = 1; i <= number; i++)
				{
					this.contacts.add(new ContactInfo(data, "_" + i));
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		try
		{
			super.onResume();
			LocationTracker.startUpdates(this);
	
			
	    	mapView = (GestureMapView) tabLayouts.get("map").view;
	    	overlays = mapView.getOverlays();
	    	// Each resume adds the overlays anew.
	    	overlays.clear();

			Drawable marker = getResources().getDrawable(Drawable2.ico_marker);
			PoiOverlay poiOverlay = new PoiOverlay(marker, mapView);
			poiOverlay.enableCloseButton();
			poiOverlay.disableDisclosure();
			
			// Contacts without a location get no marker and never become firstContact.
			for (ContactInfo contact : contacts) {
				if (contact.hasLocation) {					
					
					// Save first contact location
					if (firstContact == null)
					{
						firstContact = contact.location;
					}
					
					lastItem = new OverlayItem(contact.location.toGeoPoint(), contact.name, 
							(contact.address1 == null ? "" : contact.address1 + " ")
							+ (contact.address2 == null ? "" : contact.address2 + " ")
							+ (contact.city == null ? "" : contact.city)
					);
					
					poiOverlay.addItem(lastItem);
					
					// The contains check attaches the overlay on the first located contact and
					// never adds it twice. With no located contact, the overlay stays off the map.
					if (!overlays.contains(poiOverlay))
						overlays.add(poiOverlay);
				}
			}	
			
			// Centring on the overlay is immediately followed by an animation to the first located
			// contact, so the view ends on that contact at zoom level 17.
			mapController = mapView.getController();
			mapController.setCenter(poiOverlay.getCenterPoint());
	        
	        // centerOnFirstContact: the first located contact, which need not be contact 1.
			mapController.animateTo(firstContact.toGeoPoint());
			mapController.setZoom(17);
	
			
			// The user marker is its own overlay, added after the contact overlay, so it is drawn
			// above the contacts.
			if (LocationTracker.hasFix) {					
				Drawable ic = getResources().getDrawable(Drawable2.ico_marker_me);
				
				SimpleItemOverlay currentLocation = new SimpleItemOverlay(ic);
								
				LatLon userLocation = new LatLon(LocationTracker.latitude, LocationTracker.longitude);
				OverlayItem userItem = new OverlayItem(userLocation.toGeoPoint(), getResources().getString(Strings.currentLocation), "");
				
				currentLocation.addItem(userItem);
				overlays.add(currentLocation);
				
				userLocated = true;
			}
			
			ViewInfo layout;
			Button button;
			
			// Each centring button is optional in the layout. A missing layout entry or view
			// leaves that button without a listener.
			layout = tabLayouts.get("centerOnUser");
			if (layout != null) {
				button = (Button) layout.view;
				if (button != null) {
					button.setOnClickListener(new MyLocationClickListener(this));
				}
			}
			
			layout = tabLayouts.get("centerOnFirstContact");
			if (layout != null) {
				button = (Button) layout.view;
				if (button != null) {
					button.setOnClickListener(new MapCenterClickListener(this));
				}
			}
		
		}
		catch (Exception e) {
			Toast.makeText(this, Strings.unavailable_page, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		int screenX = (int) event.getX();
		int screenY = (int) event.getY();
		
    	// Zooms in one level while keeping the tapped pixel fixed on screen. Returning true
    	// consumes the double tap.
    	mapView.getController().zoomInFixing(screenX, screenY);
		
		return true;
	}
	
	/**
	 * i is 1-based, matching the "_i" suffixes read in mergeParsedData, so centerOnContact(1)
	 * moves to contacts.get(0).
	 */
	public final void centerOnContact(int i) {
		ContactInfo contact = contacts.get(i - 1);
		mapController.animateTo(contact.location.toGeoPoint());
	}
	
}
