/*
 * SAX handler base that keeps a stack of open element local names and the character text read
 * since the latest start tag, then calls the onElementEnd hook on every end tag so subclasses can
 * read that text.
 */
package fr.melnotec.ZeeAppPresenceAndroid.parsers;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BaseXmlHandler extends DefaultHandler {

	protected StringBuffer text;
	protected Vector<String> elementPath;

	
	public BaseXmlHandler() {
		super();
		text = new StringBuffer();
		elementPath = new Vector<String>();
	}

	
	public void onElementEnd(String uri, String localName, String qName) {}
	
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Popped before the hook runs, so a hook sees the depth of the closing element's parent,
		// e.g. 1 when a child of the root closes.
		elementPath.removeElementAt(elementPath.size()-1);
		onElementEnd(uri, localName, qName);
		super.endElement(uri, localName, qName);
	}


	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		text.setLength(0);
		elementPath.add(localName);
		super.startElement(uri, localName, qName, attributes);
	}
}
