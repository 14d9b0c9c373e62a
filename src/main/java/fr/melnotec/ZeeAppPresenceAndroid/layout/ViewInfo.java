/*
 * Record of one built view: the view, its builder, its attributes and its RelativeLayout
 * parameters, plus a children vector that both constructors create empty, so adding to it never
 * meets null.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Vector;

public final class ViewInfo {
  public HtmlViewBuilder2 builder;
  public HashMap<String, String> attributes;
  public RelativeLayout.LayoutParams layoutParams;
  public Vector children;
  public View view;

  public ViewInfo(){
	  children = new Vector();
  }
  
  public ViewInfo( View view, HtmlViewBuilder2 builder, HashMap<String, String> attributes ) {
    this.view = view;
    this.builder = builder;
    children = new Vector();
    this.attributes = attributes;
  }
}
