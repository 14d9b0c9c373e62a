/*
 * Reads a config XML document into a fresh IntroVideo. parseConfig builds a SAX parser with
 * external entities and external DTD loading switched off and feeds it this handler. startElement
 * sets inConfig on a root named config, then maps the attributes of its direct children onto the
 * IntroVideo. All work happens on start tags, and element text is never read. Elements at deeper
 * levels, or outside config, are ignored.
 */
package fr.melnotec.ZeeAppPresenceAndroid.parsers;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import fr.melnotec.ZeeAppPresenceAndroid.model.IntroVideo;
import fr.melnotec.ZeeAppPresenceAndroid.model.IntroVideoOrientation;

public final class ConfigParser extends BaseXmlHandler {

	/**
	 * Result object for the current parse, replaced on every parseConfig call.
	 */
	IntroVideo config;
	boolean inConfig;
	
	@Override
	public final void onElementEnd(String uri, String localName, String qName) {
		super.onElementEnd(uri, localName, qName);
		if (qName.equals("config") && inConfig && elementPath.size() == 1)
			inConfig = false;
	}
	
	
	public final IntroVideo parseConfig(InputStream stream) throws IOException, ParserConfigurationException, SAXException {
		config = new IntroVideo();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		spf
		.newSAXParser()
		.parse(stream, this);
		return config;
	}
	
	
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// The base has already pushed this element, so depth 1 is the root and depth 2 its
		// children.
		if (elementPath.size() == 1) {
			if (qName.equals("config"))
				inConfig = true;
		}
		else if (inConfig && elementPath.size() == 2) {
			if (qName.equals("introVideo")) {
				String s = attributes.getValue("orientation");
				// An orientation other than portrait or landscape, or no orientation at all,
				// leaves the IntroVideo's orientation untouched.
				if (s != null) {
					if (s.equals("portrait"))
						config.setOrientation(IntroVideoOrientation.IntroVideoOrientationPortrait);
					else if (s.equals("landscape"))
						config.setOrientation(IntroVideoOrientation.IntroVideoOrientationLandscape);
				}
				config.setVideoFile(attributes.getValue("file"));
				s = attributes.getValue("skippable");
				// Only the exact value 0 disables skipping; any other value, or no attribute,
				// keeps the IntroVideo's default.
				if (s != null && s.equals("0"))
					config.disableSkip();
			}
			else if (qName.equals("autoUpdate"))
				config.enableAutoUpdate();
			else if (qName.equals("introPage")) {
				String s = attributes.getValue("timeout");
				// Unlike the rating counters below, a non-numeric timeout raises
				// NumberFormatException, which ends the parse.
				if (s != null)
					config.setIntroPageTimeout(Integer.parseInt(s));
				config.setIntroPage(attributes.getValue("name"));
			}
			else if (qName.equals("autoUpdate")) {
				config.enableAutoUpdate();
			}
			else if (qName.equals("ratings")) {
				String s = attributes.getValue("enabled");
				// Only enabled="1" turns ratings on, and the three counters are read only then; a
				// counter that does not parse as an integer is skipped, leaving whatever the
				// IntroVideo already held.
				if (s != null && s.equals("1"))  {
					config.enableRatings();
					s = attributes.getValue("daysUntilPrompt");
					if (s != null) {
						try {
							config.setDaysUntilPrompt(Integer.parseInt(s));
						}
						catch(NumberFormatException e) {}
					}
					s = attributes.getValue("usesUntilPrompt");
					if (s != null) {
						try {
							config.setUsesUntilPrompt(Integer.parseInt(s));
						}
						catch(NumberFormatException e) {}
					}
					s = attributes.getValue("usesPerWeekForPrompt");
					if (s != null) {
						try {
							config.setUsesPerWeekForPrompt(Integer.parseInt(s));
						}
						catch(NumberFormatException e) {}
					}
				}
			}
		}
	}
}
