/*
 * Contact details read once from a flat string map, where a suffix picks one of several contacts
 * stored side by side. Coordinates become a LatLon only when both are present.
 */
package fr.melnotec.ZeeAppPresenceAndroid.model;

import fr.melnotec.ZeeAppPresenceAndroid.map.LatLon;

import java.util.HashMap;

public final class ContactInfo {
	public final boolean hasLocation;
	public final String name;
	public final String address1;
	public final String address2;
	public final String postalBox;
	public final String zip;
	public final String city;
	public final String country;
	public final String phone;
	public final String mobile;
	public final String fax;
	public final String email;
	public final String website;
	public final String facebook;
	public final String twitter;
	public LatLon location;
	
	/**
	 * Each field reads the key made of its name followed by suffix, e.g. "city" +
	 * suffix. Keys that are missing leave their field null.
	 */
	public ContactInfo(HashMap<String, String> properties, String suffix) {
		name = properties.get("name" + suffix);
		address1 = properties.get("address1" + suffix);
		address2 = properties.get("address2" + suffix);
		postalBox = properties.get("postalBox" + suffix);
		zip = properties.get("zip" + suffix);
		city = properties.get("city" + suffix);
		country = properties.get("country" + suffix);
		phone = properties.get("phone" + suffix);
		mobile = properties.get("mobile" + suffix);
		fax = properties.get("fax" + suffix);
		email = properties.get("email" + suffix);
		website = properties.get("website" + suffix);
		facebook = properties.get("facebook" + suffix);
		twitter = properties.get("twitter" + suffix);
		// Both lat and lon keys must be present; with suffix "2" these are "lat2" and "lon2".
		// Otherwise location stays null and hasLocation false.
		if (properties.get("lat" + suffix) != null && properties.get("lon" + suffix) != null) {
			hasLocation = true;
			// Values must parse as doubles, or NumberFormatException escapes the constructor.
			location = new LatLon(Double.parseDouble(properties.get("lat" + suffix)), Double.parseDouble(properties.get("lon" + suffix)));
		} else {
			hasLocation = false;
		}
	}
}
