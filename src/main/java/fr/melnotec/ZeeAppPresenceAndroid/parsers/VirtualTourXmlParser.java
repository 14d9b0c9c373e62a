/*
 * Parses a virtual tour XML file with SAX into one map that holds both tour pages and video
 * transitions by name, and returns the name of the entry point. Point elements become TourPage
 * objects that are filled from their hotspot children and initialX/initialY values and stored when
 * the point closes; transition elements become VideoLink objects stored as soon as they open. The
 * caller's map is cleared before parsing.
 */
package fr.melnotec.ZeeAppPresenceAndroid.parsers;

import fr.melnotec.ZeeAppPresenceAndroid.virtualTour.Hotspot;
import fr.melnotec.ZeeAppPresenceAndroid.virtualTour.TourPage;
import fr.melnotec.ZeeAppPresenceAndroid.virtualTour.VideoLink;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parse Virtual Tour file
 *
 */
public final class VirtualTourXmlParser extends BaseXmlHandler {
    /**
     * True once the root tour element has been opened.
     */
    protected boolean inTour;
    /**
     * True between the start and end of a point element.
     */
    protected boolean inPoint;
    
    /**
     * name attribute of the open point, used as its map key.
     */
    protected String pointName;
    /**
     * Page being built; hotspots and scroll offsets are added to it.
     */
    protected TourPage currentPoint;
    /**
     * Text of the entryPoint element; parseTour does not reset it between parses.
     */
    public String entryPoint;
    /**
     * Points and transitions share this map, hence the Object values; a later entry with the same
     * name replaces an earlier one of either kind.
     */
    public HashMap<String, Object> points;
    
    /**
     * Parse file
     *
     * @param _points Tour data output param
     * @param _stream Data input stream
     * @throws java.io.IOException when stream is bad ...
     * @throws javax.xml.parsers.ParserConfigurationException internal error
     * @throws org.xml.sax.SAXException internal error
     * @return String entry point name.
     *
     */
    public final String parseTour(HashMap<String, Object> _points, InputStream _stream)
    throws IOException, ParserConfigurationException, SAXException {
        this.points = _points;
        this.points.clear();

        // Get a SAXParser from the SAXPArserFactory
        final SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        final SAXParser sp = spf.newSAXParser();
        // Parse the input
        sp.parse(_stream, this);
        // Null when the file has no entryPoint and this instance has never read one.
        return this.entryPoint;
    }

    @Override
    public final void onElementEnd(final String _uri, final String _localName, final String _name) {
        super.onElementEnd(_uri, _localName, _name);

        // Retrieve the tour params
        if (_localName.equals("point")) {
            // end point
            if (this.inPoint == true) {
                this.points.put(this.pointName, this.currentPoint);
                this.inPoint = false;
            }
        } else if (this.inTour && _localName.equals("entryPoint") && this.elementPath.size() == 1) {
            // Enter the point of the tour start
            this.entryPoint = this.text.toString();
        } else if (this.inPoint && this.elementPath.size() == 2 && _localName.equals("initialX")) {
            // Retrieve the initial offset if provided
            this.currentPoint.scrollX = Integer.parseInt(this.text.toString());
        } else if (this.inPoint && this.elementPath.size() == 2 && _localName.equals("initialY")) {
            // Retrieve the initial offset if provided
            this.currentPoint.scrollY = Integer.parseInt(this.text.toString());
        } 
    };

    @Override
    public final void startElement(final String _uri, final String _localName, final String _name,
                           final Attributes _attributes) throws SAXException {
        super.startElement(_uri, _localName, _name, _attributes);

        // Points and transitions are declared under <tour>, hotspots under <point>
        if (this.elementPath.size() == 1) {
            if (_localName.equals("tour")) {
                this.inTour = true;
            }
        } else if (this.inTour) {
            if (this.elementPath.size() == 2) {
                if (_localName.equals("point")) {
                    this.inPoint = true;
                    this.currentPoint = new TourPage();
                    this.pointName = _attributes.getValue("name");
                    // A point without a name attribute is stored under the null key when it
                    // closes.
                    this.currentPoint.setImage(_attributes.getValue("image"));
                } else if (_localName.equals("transition")) {
                    // Built from the video and to attributes and stored right away under the
                    // transition's name attribute.
                    VideoLink link = new VideoLink(_attributes.getValue("video"), _attributes.getValue("to"));
                    this.points.put(_attributes.getValue("name"), link);
                }
            } else if (this.inPoint && this.elementPath.size() == 3) {
                if (_localName.equals("hotspot")) {
                    // All four geometry attributes must be present and numeric, or parseFloat
                    // throws; the transition attribute is passed to the hotspot as given.
                    Hotspot hotspot = new Hotspot(
                            Float.parseFloat(_attributes.getValue("x")),
                            Float.parseFloat(_attributes.getValue("y")),
                            Float.parseFloat(_attributes.getValue("width")),
                            Float.parseFloat(_attributes.getValue("height")),
                            _attributes.getValue("transition"));
                    this.currentPoint.getHotspots().add(hotspot);
                }
            }
        }
    }
}
