/*
 * Fills a caller-supplied map from a gallery XML document, keyed by each category's title
 * attribute and holding that category's pictures in document order. startElement works at fixed
 * depths (gallery 1, category 2, picture 3), creating a category list or a picture and linking it
 * into the map at once. onElementEnd copies leaf text into the current picture, and clears the
 * flags and current references as the enclosing elements close.
 */
package fr.melnotec.ZeeAppPresenceAndroid.parsers;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import fr.melnotec.ZeeAppPresenceAndroid.model.QualifiedName;

public final class GalleryParser extends BaseXmlHandler {

	protected boolean inGallery;
	protected boolean inCategory;
	protected boolean inPicture;
	protected QualifiedName currentPicture;
	/**
	 * Raw Vector of the current category's QualifiedName objects; it is the same instance stored
	 * in the map, so adds go straight into the result.
	 */
	protected Vector currentPictures;
	protected HashMap<String, Vector<QualifiedName>> categories;
	
	
	@Override
	public final void onElementEnd(String uri, String localName, String qName) {
		super.onElementEnd(uri, localName, qName);
		// After the base pops, depth 3 means a child of picture (depth 4) has just closed, and
		// text holds its content.
		if (inPicture && elementPath.size() == 3) {
			if (localName.equals("file"))
				currentPicture.file = text.toString();
			else if (localName.equals("extension"))
				currentPicture.extension = text.toString();
			else if (localName.equals("title"))
				currentPicture.title = text.toString();
		}
		else if (localName.equals("picture") && inPicture && elementPath.size() == 2) {
			inPicture = false;
			currentPicture = null;
		}
		else if (localName.equals("category") && inCategory && elementPath.size() == 1) {
			inCategory = false;
			currentPictures = null;
		}
		else if (localName.equals("gallery") && inGallery && elementPath.size() == 0) {
			inGallery = false;
		}

	}
	
	
	public final void parseGallery(HashMap<String, Vector<QualifiedName>> categories_, InputStream stream) throws IOException, ParserConfigurationException, SAXException {
		categories_.clear();
		// Cleared and filled in place, so if parsing throws, the map keeps the categories read so
		// far.
		categories = categories_;
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		spf
		.newSAXParser()
		.parse(stream, this);
	}
	
	
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (elementPath.size() == 1) {
			if (localName.equals("gallery"))
				inGallery = true;
		}
		else if (elementPath.size() == 2) {
			if (localName.equals("category")) {
				inCategory = true;
				String page = attributes.getValue("title");
				currentPictures = new Vector<QualifiedName>();
				// A repeated title replaces the earlier list in the map.
				categories.put(page, currentPictures);
			}
		}
		else if (elementPath.size() == 3) {
			if (localName.equals("picture")) {
				inPicture = true;
				currentPicture = new QualifiedName();
				currentPictures.add(currentPicture);
			}
		}
	}
}
