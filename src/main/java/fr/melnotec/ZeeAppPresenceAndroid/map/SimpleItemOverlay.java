/*
 * Plain item overlay backed by a list, with markers centred on their points and no balloon;
 * addItem repopulates after every add so the overlay sees the new item.
 */
package fr.melnotec.ZeeAppPresenceAndroid.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class SimpleItemOverlay extends ItemizedOverlay<OverlayItem> {
  private ArrayList<OverlayItem> items;
  
  public SimpleItemOverlay(Drawable defaultMarker) {
    super(boundCenter(defaultMarker));
    items = new ArrayList<OverlayItem>();
  }

  public final void addItem(OverlayItem item) {
    items.add(item);
    populate();
  }
  
  @Override
  protected final OverlayItem createItem(int i) {
    // i must be below size(), or the list throws.
    return items.get(i);
  }
  
  public final int size() {
    return items.size();
  }
}
