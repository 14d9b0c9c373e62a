/*
 * Builds a lookup from each TabType ordinal to a switch index from 1 to 10, filled once in a
 * static initializer. A tab type not listed keeps index 0.
 */
package fr.melnotec.ZeeAppPresenceAndroid.tools;

import fr.melnotec.ZeeAppPresenceAndroid.model.TabType;

/** Maps each tab type to its index in tab switches. */
public final class TabSwitchMap {
	public static final int[] tabTypeIndex = new int[TabType.values().length];

	static {
		tabTypeIndex[TabType.tabTemplate.ordinal()] = 1;
		tabTypeIndex[TabType.tabNews.ordinal()] = 2;
		tabTypeIndex[TabType.tabCalendar.ordinal()] = 3;
		tabTypeIndex[TabType.tabRss.ordinal()] = 4;
		tabTypeIndex[TabType.tabPhotoGallery.ordinal()] = 5;
		tabTypeIndex[TabType.tabVideoGallery.ordinal()] = 6;
		tabTypeIndex[TabType.tabMap.ordinal()] = 7;
		tabTypeIndex[TabType.tabCatalog.ordinal()] = 8;
		tabTypeIndex[TabType.tabQrCode.ordinal()] = 9;
		tabTypeIndex[TabType.tabQuizz.ordinal()] = 10;
	}
}
