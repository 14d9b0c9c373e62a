/*
 * Shows one center-cropped thumbnail ImageView for each qualified name in the "-" group of the
 * given map. Each view is sized from thumbWidth and thumbHeight through ScreenLayout. It first
 * tries a "thumb_" file derived from the item and falls back to the item's own file name. Ids are
 * positions, and no data-set observers are kept.
 */
package fr.melnotec.ZeeAppPresenceAndroid.adapters;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.model.QualifiedName;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ResourceUtils;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ScreenLayout;

import java.util.HashMap;
import java.util.Vector;

/**
 * List adapter showing one thumbnail image per item.
 */
public final class ThumbnailListAdapter implements ListAdapter
{
    /**
     * This is null when thumbsToLoad has no "-" key. getCount and isEmpty then report an empty
     * list.
     */
    protected final Vector<QualifiedName> items;
    protected final HashMap<String, HashMap<String, String>> config;
    /**
     * Holds thumbWidth and thumbHeight, which are handed to ScreenLayout with "0" as the second
     * argument.
     */
    protected final HashMap<String, String> thumbSettings;

    public ThumbnailListAdapter(final HashMap<String, Vector<QualifiedName>> thumbsToLoad, final HashMap<String, HashMap<String, String>> config, final HashMap<String, String> thumbSettings)
    {
        // Only the "-" entry is read. Any other keys in thumbsToLoad are ignored.
        this.items = thumbsToLoad.get("-");
        this.config = config;
        this.thumbSettings = thumbSettings;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return true;
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(final int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position)
    {
        // The id is simply the position. For example, the third thumbnail gets id 2.
        return position;
    }

    @Override
    public int getItemViewType(final int i)
    {
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    /**
     * Builds an image view showing the thumbnail of the item at the given position.
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup viewGroup)
    {
        // A recycled view has its scale type, size, bounds and background set again below, so no
        // settings from an earlier row leak into this one.
        final ImageView resultView = (ImageView) (convertView == null ? new ImageView(ZeeAppPresenceApplication.getContext()) : convertView);

        resultView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ScreenLayout layout = ScreenLayout.getInstance();
        // Width and height are computed again on every call, from the settings map given to the
        // constructor.
        int width = layout.computeWidth( thumbSettings.get("thumbWidth"), "0" );
        int height = layout.computeHeight(thumbSettings.get("thumbHeight"), "0");
        resultView.setLayoutParams(new AbsListView.LayoutParams(width, height));
        resultView.setAdjustViewBounds(false);
        // The white background stays visible when neither file lookup finds an image.
        resultView.setBackgroundColor(Color.WHITE);
        
        QualifiedName item = (QualifiedName)getItem(position);
        // The thumbnail name is derived from the item. For example, file "p" and extension
        // "c" give "thumb_p.c".
        String filePath = "thumb_"+item.file+"."+item.extension;
        
        // A null URI from getFileUri is treated as "no thumbnail", which triggers the fallback
        // below.
        Uri imageUri = ResourceUtils.getFileUri(filePath);
        
        //attempt to open the un-derived file
        if(imageUri == null)
        {
            filePath = item.getFileName();
            imageUri = ResourceUtils.getFileUri(filePath);
        }

        // If both lookups return null, setImageURI(null) clears any image left over from a
        // recycled view.
        resultView.setImageURI(imageUri);

        return resultView;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public boolean isEmpty()
    {
        return items == null || items.isEmpty();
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
