/*
 * Parses a layout XML file with SAX and builds its views while parsing. The template's own config
 * element becomes the layout config, which shows or hides the tab bar when it closes and sets the
 * container background after parsing. Each block's config element becomes a map from child element
 * name to text; when it closes, HtmlViewBuilder2.build turns it, together with the data blocks,
 * into a view added to the container, so views are added in document order. parseLayout stores the
 * container and blocks before parsing starts because the callbacks use them.
 */
package fr.melnotec.ZeeAppPresenceAndroid.parsers;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.layout.HtmlViewBuilder2;
import fr.melnotec.ZeeAppPresenceAndroid.layout.ViewInfo;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ResourceUtils;
import fr.melnotec.ZeeAppPresenceAndroid.views.TabVisibilityControl;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
    * Parse layout
 *
 *
 */
public final class LayoutXmlParser extends BaseXmlHandler {
    public boolean inTemplate;
    public boolean inConfig;
    public boolean inBlock;
    public boolean inItem;
    /**
     * Layout-wide config; null until the template's config element opens, which gives it a fresh
     * map.
     */
    public HashMap<String, String> config;
    /**
     * Map being filled for the block config that is currently open.
     */
    public HashMap<String, String> currentBlockConfig;
    /**
     * Every block config in document order; parseLayout never resets it, so it keeps entries
     * across parses done by the same instance.
     */
    public Vector blockList;
    /**
     * Block data from BlocksXmlParser, passed to every build call.
     */
    public HashMap dataBlocks;
    public HashMap viewsByName;
    /**
     * Container that receives each built view.
     */
    public RelativeLayout parentLayout;

    /**
     * parse layout.xml file.
     *
     * @param _stream Data input stream
     * @param _blocks Blocks data input param
     * @param _parentLayout Container layout for built graphical elements.
     * @throws java.io.IOException when stream is bad ...
     * @throws javax.xml.parsers.ParserConfigurationException internal error
     * @throws org.xml.sax.SAXException internal error
     * @return HashMap Layout configuration.
     */
    public final HashMap<String, String> parseLayout(InputStream _stream, HashMap<String, HashMap<String, String>> _blocks, RelativeLayout _parentLayout)
            throws IOException, ParserConfigurationException, SAXException {
        dataBlocks = _blocks;
        // Resetting config means a file without a template config leaves it null, which skips the
        // background step and returns null.
        config = null;
        this.parentLayout = _parentLayout;

        // Get a SAXParser from the SAXPArserFactory
        final SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        final SAXParser sp = spf.newSAXParser();
        // Parse the input
        sp.parse(_stream, this);

        // The background is applied only once the whole file has been read; a layout config
        // without backgroundColor makes the container transparent.
        if (config != null) {
            final String backgroundColor = config.get("backgroundColor");
            if (backgroundColor != null) {
                final int color = ResourceUtils.parseColor(backgroundColor);
                this.parentLayout.setBackgroundColor(color);
            } else {
                this.parentLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        return config;
    }

    @Override
    public final void onElementEnd(final String _uri, final String _localName, final String _name) {
        super.onElementEnd(_uri, _localName, _name);
        // Retrieve the tab params
        if (_localName.compareTo("config") == 0) {
            // inConfig is true only for the template-level config, so any other config closing is
            // a block config.
            if (this.inConfig) {
                // Exit the config section
                this.inConfig = false;

                // Tell the current activity whether the tab bar is hidden
                final TabVisibilityControl vg = (TabVisibilityControl)ZeeAppPresenceApplication.currentActivity;
                // Tabs are hidden only when noTabBar is exactly "1"; a missing or different value
                // keeps them shown, and the current activity must implement TabVisibilityControl
                // or the cast above throws.
                vg.setTabsHidden(config != null && config.get("noTabBar") != null && config.get("noTabBar").equals("1"));
            } else {
                this.inItem = false;
                // The new dictionary reaches its end here, instantiate the UI builder
                if (!currentBlockConfig.get("name").equals("back") && !currentBlockConfig.get("name").equals("navbar")) {
                    final ViewInfo info = HtmlViewBuilder2.build(currentBlockConfig, this.dataBlocks, this.viewsByName);
                    if (info.view != null) {
                        // Nettoyage du parent
                        if (info.view.getParent() != null) {
                            ((ViewGroup)info.view.getParent()).removeView(info.view);
                        }
                        // A RelativeLayout draws later children above earlier ones, so blocks that
                        // come later in the file appear on top.
                        this.parentLayout.addView(info.view, info.layoutParams);
                    }
                }
            }
        } else if (_localName.compareTo("block") == 0) {
            // nothing is stored for the block element itself
        } else {
            // store the string here
            if (this.inItem) {
                // Each leaf element inside a config stores its text under its own name; for
                // example an element named text holding Hello gives the entry text with value
                // Hello. The block config takes precedence when both flags are set.
                currentBlockConfig.put(_localName, this.text.toString());
            } else if (this.inConfig){
                config.put(_localName, this.text.toString());
            }
        }
    }

    @Override
    public final void startElement(final String _uri, final String _localName, final String _name,
                           final Attributes _attributes) throws SAXException {
        super.startElement(_uri,_localName, _name, _attributes);

        // The layout config is declared under <template><config>, each block's config under <block><config>
        if (this.elementPath.size() == 1) {
            if (_localName.compareTo("template") == 0) {
                this.inTemplate = true;
            }
        } else if (this.elementPath.size() == 2 && _localName.compareTo("config") == 0) {
            // A config directly under the root is the layout config; a config nested deeper is
            // handled in the branch below.
            this.inConfig = true;
            // instantiate a new dic.
            this.config = new HashMap<String, String>();
        } else if (this.elementPath.size() >= 2) {
            // definition des blocs
            if (_localName.compareTo("block") == 0) {
               this.inBlock = true;
            }

            // remplissage de la config.
            if (this.elementPath.size() >= 3 && _localName.compareTo("config") == 0) {
                // The entry at size minus 2 is the parent element, so only a config directly
                // inside a block starts a new block config.
                if ("block".compareTo(elementPath.get(elementPath.size() - 2)) == 0) {
                    this.inItem = true;
                    // We have a new config phase
                    this.currentBlockConfig = new HashMap<String, String>();
                    // Add this dic to the list of dic to manage
                    if (this.blockList == null) {
                        this.blockList = new Vector();
                    }
                    this.blockList.add(this.currentBlockConfig);
                }
            }
        }
    }
}
