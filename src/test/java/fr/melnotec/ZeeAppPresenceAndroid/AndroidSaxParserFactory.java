/*
 * Wraps the JDK's built-in SAX factory with namespace awareness switched on, and hands every
 * parser request and feature call to it.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Host setting, not app code: Android's default SAX parser reports local names, the JDK's
 * (which Robolectric hands out) does not unless namespace aware. Surefire names this class in
 * javax.xml.parsers.SAXParserFactory so the app's parsers read XML as they do on a device.
 */
public final class AndroidSaxParserFactory extends SAXParserFactory
{
	/**
	 * newDefaultInstance ignores the javax.xml.parsers.SAXParserFactory property, which names this
	 * class, so building the delegate does not come back here.
	 */
	private final SAXParserFactory delegate = SAXParserFactory.newDefaultInstance();

	public AndroidSaxParserFactory()
	{
		// Set once on the delegate; setNamespaceAware or setValidating called on this object
		// itself never reach the parsers, which the delegate makes.
		delegate.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException
	{
		return delegate.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException
	{
		delegate.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException
	{
		return delegate.getFeature(name);
	}
}
