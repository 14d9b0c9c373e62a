/*
 * Fills a caller-supplied Vector with NewsItem objects from a news XML document, with the news
 * root at depth 1 and item elements at depth 2. Each item is added to the Vector when its start
 * tag is seen. The text of its child elements is copied into the matching fields as each child
 * closes.
 */
package fr.melnotec.ZeeAppPresenceAndroid.parsers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import fr.melnotec.ZeeAppPresenceAndroid.model.NewsItem;

public final class NewsParser extends BaseXmlHandler {
	
	protected boolean inNews;
	protected boolean inItem;
	protected NewsItem currentItem;
	protected Vector<NewsItem> items;
	
	
	@Override
	public final void onElementEnd(String uri, String localName, String qName) {
		super.onElementEnd(uri, localName, qName);
		// Depth 2 after the pop means a direct child of item has closed; id text goes through
		// Integer.parseInt, so it must be a decimal integer such as 42.
		if (inItem && elementPath.size() == 2) {
			if (localName.equals("title"))
				currentItem.title = text.toString();
			else if (localName.equals("id"))
				currentItem.uniqueId = Integer.parseInt(text.toString());
			else if (localName.equals("content"))
				currentItem.content = text.toString();
			else if (localName.equals("publishedOn"))
				currentItem.date = text.toString();
			else if (localName.equals("image"))
				currentItem.image = text.toString();
		}
		else if (localName.equals("item") && inItem && elementPath.size() == 1) {
			inItem = false;
			currentItem = null;
		}
		else if (localName.equals("news") && inNews && elementPath.size() == 0) {
			inNews = false;
		}
	}
	
	
	public final void parseNews(Vector<NewsItem> items_, InputStream stream) throws IOException, ParserConfigurationException, SAXException {
		// Cleared and filled in place, so on a parse error the Vector keeps the items read so far.
		items_.clear();
		items = items_;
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
			if (localName.equals("news"))
				inNews = true;
		}
		else if (elementPath.size() == 2) {
			if (localName.equals("item")) {
				inItem = true;
				currentItem = new NewsItem();
				// Added before its fields are set; onElementEnd fills them in later through
				// currentItem.
				items.add(currentItem);
			}
		}
	}
}
