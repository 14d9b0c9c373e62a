package fr.melnotec.ZeeAppPresenceAndroid.model;

/**
 * Kinds of tab content a TabItem can declare.
 */
public enum TabType {
	tabTemplate, tabCalendar, tabNews, tabRss, tabPhotoGallery, tabVideoGallery, tabMap, tabCatalog, tabQrCode, tabQuizz;
}
