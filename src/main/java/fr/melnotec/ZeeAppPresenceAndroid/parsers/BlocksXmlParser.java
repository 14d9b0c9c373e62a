/*
 * Reads a blocks XML file with SAX into a map from block name to that block's key/value pairs.
 * startElement and onElementEnd track whether parsing is inside the root data element and which
 * block and key are current, and the text collected by the base handler is stored when a value
 * element closes. The map comes from the caller and is added to, never cleared, so a second parse
 * merges into the same blocks.
 */
package fr.melnotec.ZeeAppPresenceAndroid.parsers;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser for blocks XML files
 *
 */
public final class BlocksXmlParser extends BaseXmlHandler {
    /**
     * Output map given to parse; each entry maps a block name to that block's values.
     */
    public HashMap<String, HashMap<String, String>> blocksByName;
    /**
     * Map that receives values for the block being read; null outside a block.
     */
    public HashMap<String, String> currentBlock;
    /**
     * key attribute of the most recently opened value element.
     */
    public String currentKey;
    /**
     * True once the root data element has been opened.
     */
    public boolean inData;
    public boolean inBlock;

    /**
     * Parse file
     *
     * @param _blocks Blocks data output param
     * @param _stream Data input stream
     * @throws java.io.IOException when stream is bad ...
     * @throws javax.xml.parsers.ParserConfigurationException internal error
     * @throws org.xml.sax.SAXException internal error
     *
     */
    public final void parse(HashMap _blocks, InputStream _stream) throws IOException, ParserConfigurationException, SAXException {
        this.inData = false;
        this.inBlock = false;
        blocksByName = _blocks;
        // Get a SAXParser from the SAXPArserFactory
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // These features stop the parser from fetching external entities and external DTDs, so
        // only the stream's own content is read.
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        SAXParser sp = spf.newSAXParser();
        // Parse the input
        sp.parse(_stream, this);
    }

    @Override
    public final void onElementEnd(final String _uri, final String _localName, final String _name) {
        super.onElementEnd(_uri, _localName, _name);
        // After the base handler pops the closing element, a size of 2 means the value sat
        // directly inside a block; values nested deeper are ignored.
        if (_localName.compareTo("value") == 0 && this.inData && this.elementPath.size() == 2) {
            currentBlock.put(currentKey, this.text.toString());
        } else if ( _localName.compareTo("block") == 0 && this.elementPath.size() == 1) {
            this.inBlock = false;
            this.currentBlock = null;
        } else if (_localName.compareTo("data") == 0 && this.elementPath.size() == 0) {
            this.inData = false;
        }
    }

    @Override
    public final void startElement(final String _uri, final String _localName, final String _name,
                                   final Attributes _attributes) throws SAXException {
        super.startElement(_uri, _localName, _name, _attributes);

        // data
        if (this.elementPath.size() == 1) {
            if (_localName.compareTo("data") == 0) {
                this.inData = true;
            }
        }

        if (this.elementPath.size() == 2 && this.inData && _localName.compareTo("block") == 0) {
            this.inBlock = true;
            // The block shall be registered
            final String blockName = _attributes.getValue("name");
            // Blocks with the same name share one map: a second block adds its values to the
            // first, and an equal key is overwritten by the later value.
            final Object blockObject = blocksByName.get(blockName);
            // An existing entry that is not a map is replaced by a new one.
            if (blockObject == null || !(blockObject instanceof HashMap)) {
                // Create a new dictionary
                currentBlock = new HashMap<String, String>();
                blocksByName.put(blockName, currentBlock);
            } else {
                currentBlock =  (HashMap<String, String>) blockObject;
            }
        } else if (this.elementPath.size() >= 2) {
            if (_localName.compareTo("value") == 0 && this.inData) {
                // A value without a key attribute sets currentKey to null, which HashMap accepts
                // as a key.
                currentKey = _attributes.getValue("key");
            }
        }
    }
}
