/*
 * Supplies list rows for news items. Each row is built by parsing an XML cell template into a
 * RelativeLayout, with that item's values filled in. The template name is read from the
 * "cellTemplate" key of config's "config" section, and the row height comes from the parser's
 * cellHeight setting after parsing. The register and unregister calls keep no observer, so the
 * list gets no change notices from this adapter.
 */
package fr.melnotec.ZeeAppPresenceAndroid.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.model.NewsItem;
import fr.melnotec.ZeeAppPresenceAndroid.parsers.LayoutXmlParser;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ScreenLayout;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * List adapter building each cell from the configured XML cell template.
 */
public final class CellListAdapter implements ListAdapter
{
    /**
     * The caller's vector is stored as given. List positions index straight into it, and getItemId
     * expects every entry to be a NewsItem.
     */
    protected final Vector<NewsItem> items;
    /**
     * Maps a section name to its key-value settings. getView reads only the "cellTemplate" key of
     * the "config" section.
     */
    protected final HashMap<String, HashMap<String, String>> config;
    
    public CellListAdapter(final Vector<NewsItem> items, final HashMap<String, HashMap<String, String>> config)
    {
        this.items = items;
        this.config = config;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return true;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(final int i)
    {
        return items.get(i);
    }

    @Override
    public long getItemId(final int i)
    {
        // Ids come from NewsItem.uniqueId, not from the position, so they stay tied to the item if the
        // list is reordered.
        return ((NewsItem) getItem(i)).uniqueId;
    }

    @Override
    public int getItemViewType(final int i)
    {
        // Tells the list not to recycle these views.
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    /**
     * Builds the cell for the given position by parsing the cell template with the item's values.
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup viewGroup)
    {
        // A convertView passed in is cast to RelativeLayout and reused, and the template is parsed
        // into it again.
        final RelativeLayout layout = convertView == null ? new RelativeLayout(ZeeAppPresenceApplication.getContext()):(RelativeLayout) convertView;
        try
        {
            // For example, a baseDir of "/d/" and a cellTemplate of "news" open "/d/news.xml". The
            // template file is read again for every row that getView builds.
            FileInputStream is = new FileInputStream(ZeeAppPresenceApplication.baseDir + config.get("config").get("cellTemplate") + ".xml");
            LayoutXmlParser parser = new LayoutXmlParser();
            // Each row gets a fresh name map, so views named in one cell do not carry over into
            // the next.
            parser.viewsByName = new HashMap<String, HashMap<String, String>>();
            parser.parseLayout(is, ((NewsItem) getItem(position)).toMap(true), layout);
            
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
            try
            {
                // The height is computed from the template's cellHeight through ScreenLayout. If
                // that value is missing or the computation throws, the exception is swallowed and
                // the height stays WRAP_CONTENT.
                params.height = ScreenLayout.getInstance().computeHeight(parser.config.get("cellHeight"), "0");
            }
            catch(Exception e)
            {//ok do nothing
            }
            
            layout.setLayoutParams(params);
        }
        catch (FileNotFoundException e)
        {
            // On any read or parse failure the layout is still returned. It may be empty or partly
            // filled, and it has no layout params set here.
            e.printStackTrace();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return layout;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public boolean hasStableIds()
    {
        // This holds because ids come from each NewsItem's uniqueId rather than from the item's
        // position.
        return true;
    }

    @Override
    public boolean isEmpty()
    {
        return items.isEmpty();
    }

    @Override
    public boolean isEnabled(int i)
    {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver)
    {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver)
    {
    }

}
