/*
 * Parses a tabs XML file with SAX into the caller's list of TabItem objects, one per tab element,
 * in document order. startElement creates a TabItem when a tab opens and appends it at once;
 * onElementEnd copies the text of each direct child of the tab into it, turning the type string
 * into a TabType. The caller's list is cleared first, so it holds only the tabs of the latest
 * file.
 */
package fr.melnotec.ZeeAppPresenceAndroid.parsers;

import fr.melnotec.ZeeAppPresenceAndroid.model.TabItem;
import fr.melnotec.ZeeAppPresenceAndroid.model.TabType;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parse the tabs XML file
 *
 */
public final class TabsXmlParser extends BaseXmlHandler {
    /**
     * Caller's list, filled as tab elements open.
     */
    public Vector<TabItem> tabs;
    /**
     * Tab that receives child values; null between tabs.
     */
    public TabItem currentTab;
    /**
     * True while inside the root tabs element.
     */
    public boolean inTabs;
    /**
     * True while inside a tab element.
     */
    public boolean inTab;

    /**
     * Parse tabs file
     *
     * @param _tabs Tabs data output param
     * @param _stream Data input stream
     * @throws java.io.IOException when stream is bad ...
     * @throws javax.xml.parsers.ParserConfigurationException internal error
     * @throws org.xml.sax.SAXException internal error
     *
     */
    public final void parse(final Vector<TabItem> _tabs, final InputStream _stream)
    throws IOException, ParserConfigurationException, SAXException {
        // Clearing before parsing means a parse that fails part way leaves only the tabs read
        // before the error.
        _tabs.clear();
        this.tabs = _tabs;

        // Get a SAXParser from the SAXPArserFactory
        final SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        final SAXParser sp = spf.newSAXParser();
        // Parse the input
        sp.parse(_stream, this);
    }

    @Override
    public final void onElementEnd(final String _uri, final String _localName, final String _name) {
        super.onElementEnd(_uri, _localName, _name);

        // Retrieve the tab params
        if (this.inTab && this.elementPath.size() == 2) {
            if (_localName.equals("title")) {
                this.currentTab.setTitle(this.text.toString());
            } else if (_localName.equals("name")) {
                this.currentTab.setPageName(this.text.toString());
            } else if (_localName.equals("type")) {
                // Unrecognized type strings fall back to tabTemplate; for example "gallery" gives
                // a template tab, while "photoGallery" gives tabPhotoGallery.
                TabType type = TabType.tabTemplate;

                final String typeString = this.text.toString();
                if (typeString.equals("template")) {
                    type = TabType.tabTemplate;
                } else if (typeString.equals("calendar")) {
                    type = TabType.tabCalendar;
                } else if (typeString.equals("news")) {
                    type = TabType.tabNews;
                } else if (typeString.equals("rss")) {
                    type = TabType.tabRss;
                } else if (typeString.equals("photoGallery")) {
                    type = TabType.tabPhotoGallery;
                } else if (typeString.equals("videoGallery")) {
                    type = TabType.tabVideoGallery;
                } else if (typeString.equals("map")) {
                    type = TabType.tabMap;
                } else if (typeString.equals("catalog")) {
                    type = TabType.tabCatalog;
                } else if (typeString.equals("qrCode")) {
                    type = TabType.tabQrCode;
                } else if (typeString.equals("quizz")) {
                    type = TabType.tabQuizz;
                }

                this.currentTab.setTabType(type);
            } else if (_localName.equals("template")) {
                this.currentTab.setTemplate(this.text.toString());
            } else if (_localName.equals("dataSource")) {
                this.currentTab.setDataSource(this.text.toString());
            } else if (_localName.equals("icon")) {
                this.currentTab.setIcon(this.text.toString());
            } else if (_localName.equals("visible")) {
                // Only "0" disables the tab; any other visible value, or no visible element at
                // all, leaves the tab as it was created.
                if ("0".equals(this.text.toString())) {
                    this.currentTab.disable();
                }
            }

        } else if (_localName.equals("tab") && this.inTab && this.elementPath.size() == 1){
            // end of the tab section
            this.inTab = false;
            this.currentTab = null;
        } else if (_localName.equals("tabs") && this.inTabs && this.elementPath.size() == 0) {
            // end of the global tabs section
            this.inTabs = false;
        }
    }

    @Override
    public final void startElement(final String _uri, final String _localName, final String _name,
                           final Attributes _attributes) throws SAXException {
        super.startElement(_uri, _localName, _name, _attributes);

        // Every tab is declared under <root><tabs>...<tab *>...</tab>...</tabs></root>
        // we have to retrieve the data under the second level or more
        if (this.elementPath.size() == 1) {
            if (_localName.equals("tabs")) {
                this.inTabs = true;
            }
        } else if (this.elementPath.size() >= 2) {
            // A tab is recognized at any depth of 2 or more, but its fields are read only when it
            // sits at depth 2.
            if (_localName.equals("tab")) {
                this.inTab = true;
                this.currentTab = new TabItem();
                // Appended as soon as it opens, so the list order matches the file even before the
                // tab's fields are set.
                this.tabs.add(this.currentTab);
            }
        }
    }
}
