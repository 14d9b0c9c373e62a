/*
 * Builds one native view from a map of string attributes. build picks a subclass by reflection
 * from the map's type and asks it for the view. It wraps the view in a ViewInfo, records it by
 * name in a shared registry when one is given, and then applies attributes. Each attribute is read
 * first from a per-name overriding map and then from the view's own map. Subclasses supply
 * createView and may extend applyAttributes; info is set before applyAttributes runs, so action
 * handlers attach to it.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

import fr.melnotec.ZeeAppPresenceAndroid.actions.ActionHandler;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ResourceUtils;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ScreenLayout;

import java.util.HashMap;

public abstract class HtmlViewBuilder2 {
	protected HashMap viewsByName;
	protected ViewInfo info;

	public static ViewInfo build(HashMap<String, String> map, HashMap<String, HashMap> overridingMap, HashMap viewsHash) {
		String type = map.get("type");
		
		HtmlViewBuilder2 builder;
		try {
			// For example, type Image resolves to ImageViewBuilder in this package; any failure,
			// such as an unknown type or no public no-argument constructor, makes build return
			// null.
			builder = (HtmlViewBuilder2)Class.forName("fr.melnotec.ZeeAppPresenceAndroid.layout."+type+"ViewBuilder").getConstructor().newInstance();
		}
		catch(Exception ex) {
			ex.printStackTrace();
			return null;
			
		}
		// Set before createView, so a subclass can reach the registry while it creates its view.
		builder.viewsByName = viewsHash;
		View nview = builder.createView();
		if(builder.viewsByName != null) {
			builder.info = new ViewInfo(nview, builder, map);
			builder.viewsByName.put(map.get("name"), builder.info);
		}
		else {
			builder.info = new ViewInfo(nview, builder, map);
		}
		
		builder.info.layoutParams = ScreenLayout.createLayoutParams(map);
		// Overrides are keyed by the view's name; a missing entry becomes an empty map, so every
		// lookup falls through to the view's own attributes.
		HashMap overriding = overridingMap == null ? null : overridingMap.get(map.get("name"));
		if(overriding == null)
			overriding = new HashMap();
		
		builder.applyAttributes(nview, overriding, map);
		return builder.info;
	}
	
	public static String lookup(String key, HashMap<String, String> defaults1, HashMap<String, String> defaults2) {
		// Returns the first map's value when that map exists and holds the key, otherwise the
		// second map's value.
		return defaults1 == null ? defaults2.get(key) : (defaults1.get(key) == null ? defaults2.get(key) : defaults1.get(key));
	}

	public static String lookupOrDefault(String key, HashMap<String, String> defaults1, HashMap<String, String> defaults2, String defaultValue) {
		String result = lookup(key, defaults1, defaults2);
		return result == null ? defaultValue : result;
	}

	public abstract View createView();

	public void applyAttributes(View view, HashMap<String, String> overridingMap, HashMap<String, String> hashMap) {
		String bg = lookup("backgroundColor", overridingMap, hashMap);
    	if(bg != null)
    		view.setBackgroundColor(ResourceUtils.parseColor(bg));
    	else
    		view.setBackgroundColor(Color.TRANSPARENT);
    	
    	// setAlpha exists only from Honeycomb on; the default 1.0 is fully opaque, and a
    	// non-numeric alpha makes parseFloat throw.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    		view.setAlpha(Float.parseFloat(lookupOrDefault("alpha", overridingMap, hashMap, "1.0")));
    	
    	// The action type and its configuration come from the same map: when the overrides have no
    	// actionType, the handler is configured from the view's own map instead.
    	String action = overridingMap != null ? overridingMap.get("actionType") : null;
    	if(action == null) {
    		action = hashMap.get("actionType");
    		overridingMap = hashMap;
    	}
    	if(action != null && action.length() != 0) {
    		ActionHandler ahandler = ActionHandler.create(action);
    		if(ahandler != null) {
    			ahandler.configure(overridingMap);
    			bindAction(ahandler, view);
    			if(info != null)
	    			info.children.add(ahandler);
    		}
    	}
	}

	public final void bindAction(ActionHandler ahandler, View view) {
		view.setOnClickListener(new ActionClickListener(this, ahandler));
	}
}
