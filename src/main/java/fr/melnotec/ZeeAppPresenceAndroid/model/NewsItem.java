/*
 * News entry that converts itself into a map of small maps, one per display field, keyed by names
 * such as title, image and date.
 */
package fr.melnotec.ZeeAppPresenceAndroid.model;

import java.util.HashMap;

public final class NewsItem {
	public int uniqueId;
	public String title;
	public String content;

	public String date;
	public String image;
	
	public final HashMap toMap(boolean useThumbnail) {
		final HashMap map = new HashMap();
		final HashMap title = new HashMap();
		title.put("text", this.title);
		map.put("title", title);
		final HashMap image = new HashMap();
		if (useThumbnail)
			image.put("image", "thumb_" + this.image);
		else
			image.put("image", this.image);
		map.put("image", image);
		final HashMap uniqueId = new HashMap();
		uniqueId.put("newsUniqueId", "" + this.uniqueId);
		map.put("newsUniqueId", uniqueId);
		final HashMap content = new HashMap();
		content.put("content", this.content);
		map.put("content", content);
		final HashMap date = new HashMap();
		// Reorders characters 0-3, 5-6 and 8-9, so YYYY-MM-DD becomes DD/MM/YYYY; date must be
		// non-null with at least 10 characters or substring throws.
		date.put("text", this.date.substring(8, 10) + "/" + this.date.substring(5, 7) + "/" + this.date.substring(0, 4));
		map.put("date", date);
		return map;
	}
}
