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
	 * Each field reads the key made of its name followed by displayString, e.g. "city" +
	 * displayString. Keys that are missing leave their field null.
	 */
	public ContactInfo(HashMap<String, String> properties, String displayString) {
		name = properties.get("name" + displayString);
		address1 = properties.get("address1" + displayString);
		address2 = properties.get("address2" + displayString);
		postalBox = properties.get("postalBox" + displayString);
		zip = properties.get("zip" + displayString);
		city = properties.get("city" + displayString);
		country = properties.get("country" + displayString);
		phone = properties.get("phone" + displayString);
		mobile = properties.get("mobile" + displayString);
		fax = properties.get("fax" + displayString);
		email = properties.get("email" + displayString);
		website = properties.get("website" + displayString);
		facebook = properties.get("facebook" + displayString);
		twitter = properties.get("twitter" + displayString);
		// A location is built only when both lat and lon keys are present; otherwise location
		// stays null. A value that is not a number makes parseDouble throw NumberFormatException.
		if (properties.get("lat" + displayString) != null && properties.get("lon" + displayString) != null) {
			hasLocation = true;
			location = new LatLon(Double.parseDouble(properties.get("lat" + displayString)), Double.parseDouble(properties.get("lon" + displayString)));
		} else {
			hasLocation = false;
		}
	}
}
