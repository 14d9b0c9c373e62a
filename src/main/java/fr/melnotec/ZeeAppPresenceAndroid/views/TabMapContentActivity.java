/*
 * Shows one tab of the app as a com.google.android.maps MapActivity whose content is built from
 * XML files named by the tab's configuration. onCreate resolves the TabItem for the "tabTag"
 * extra, parses optional block data and the template into the main layout, and merges the blocks
 * into parsedData through mergeParsedData. onResume logs a news or page view from that data and
 * applies tabsHidden to the host tab bar. The back key opens a yes/no exit dialog wired to
 * MapExitListener and MapCancelListener unless MainActivity.shouldFinishCurrent forces an
 * immediate finish. The gesture callbacks are present but consume nothing.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.Session;
import com.google.android.maps.MapActivity;

import fr.melnotec.ZeeAppPresenceAndroid.Id;
import fr.melnotec.ZeeAppPresenceAndroid.Layout;
import fr.melnotec.ZeeAppPresenceAndroid.MainActivity;
import fr.melnotec.ZeeAppPresenceAndroid.Strings;
import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.layout.ViewInfo;
import fr.melnotec.ZeeAppPresenceAndroid.map.GestureMapView;
import fr.melnotec.ZeeAppPresenceAndroid.model.TabItem;
import fr.melnotec.ZeeAppPresenceAndroid.parsers.BlocksXmlParser;
import fr.melnotec.ZeeAppPresenceAndroid.parsers.LayoutXmlParser;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ActivityCloser;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ResourceUtils;
import fr.melnotec.ZeeAppPresenceAndroid.tools.StatsLogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Custom map activity.
 */
public class TabMapContentActivity extends MapActivity implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener, TabVisibilityControl {

    /**
     * Key of this tab in MainActivity.tabConfigs, taken from the "tabTag" extra and used for
     * statistics and logs.
     */
    protected String tabTag;
    protected TabItem tabDefinition;

    /**
     * Filled through the layout parser's viewsByName field while the template is parsed; null when
     * the tab has no template.
     */
    protected HashMap<String,ViewInfo> tabLayouts;
    protected HashMap<String,String> tabValues;
    /**
     * Blocks gathered by mergeParsedData, keyed by block name; onResume looks for its
     * "newsUniqueId" block.
     */
    protected HashMap<String,HashMap<String,String>> parsedData;
    /**
     * Read by onResume to hide or show the host tab bar; changed through setTabsHidden.
     */
    protected boolean tabsHidden=false;
    protected String tabName;
    /**
     * Recreated on every back press that asks for confirmation. The map exit and cancel listeners
     * close it through this field.
     */
    public AlertDialog exitDialog;
    public GestureMapView mapView;

	/**
	 * Calls the MapActivity back action directly, so the overridden onBackPressed and its dialog
	 * are bypassed. MapExitListener uses it once the user confirms.
	 */
	public final void confirmBackPress(){
    		super.onBackPressed();
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the active Facebook session, when one exists, so a session flow
		// started here can finish.
		Session activeSession = Session.getActiveSession();
		if(activeSession!=null){
			activeSession.onActivityResult(this, requestCode, resultCode, data);
		}
	}
    
	@Override
	public void onBackPressed() {
		// When shouldFinishCurrent is set, the activity finishes without a dialog and the flag is
		// cleared, so only this one press skips the question.
		if(!MainActivity.shouldFinishCurrent){
			// The positive button leaves through MapExitListener; the negative one only closes the
			// dialog through MapCancelListener.
			exitDialog = new AlertDialog.Builder(this).setTitle(getResources().getString(Strings.exit)).setPositiveButton(getResources().getString(Strings.yes), new MapExitListener(this)).setNegativeButton(getResources().getString(Strings.no), new MapCancelListener(this)).create();
					exitDialog.setMessage(getResources().getString(Strings.askExit));
					exitDialog.show();
			
		} else {
			MainActivity.shouldFinishCurrent=false;
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A true "EXIT" extra finishes the activity before any view is built. The extra is first
        // reset to false on the intent, so later reads of this intent see false.
        if(getIntent().getBooleanExtra("EXIT", false)) {
            getIntent().putExtra("EXIT", false);
            finish();
        } else {
            // Only a positive "timeout" value, in milliseconds, creates an ActivityCloser; the
            // default 0 creates none.
            int closeTimeoutMs=getIntent().getIntExtra("timeout", 0);
            if(closeTimeoutMs>0){
                new ActivityCloser(this,closeTimeoutMs);
            }

            ZeeAppPresenceApplication.currentActivity=this;
            super.setContentView(Layout.main);

            tabTag=getIntent().getStringExtra("tabTag");
            // The next block calls getDataSource on this without checking for null, so tabTag must
            // match a tabConfigs entry.
            tabDefinition=MainActivity.tabConfigs.get(tabTag);

            Log.d("DEBUG","Starting activity "+tabTag);

            // IO, SAX and parser configuration errors are printed and otherwise swallowed. Parsing
            // stops at the failing step, and tabName stays unset.
            try {

                //blocks
                HashMap<String,HashMap<String,String>> blocks=null;
                // The blocks come from baseDir + dataSource + ".xml". Without one, blocks stays
                // null and the layout gets no block data.
                if(tabDefinition.getDataSource()!=null) {
                    BlocksXmlParser parser=new BlocksXmlParser();
                    blocks=new HashMap<String,HashMap<String,String>>();
                    parser.parse(blocks, new FileInputStream(ZeeAppPresenceApplication.baseDir+tabDefinition.getDataSource()+".xml"));
                }

                //layout
                // The layout file is baseDir + template + ".xml".
                if(tabDefinition.getTemplate()!=null) {
                    LayoutXmlParser layoutParser=new LayoutXmlParser();
                    tabLayouts=new HashMap<String, ViewInfo>();
                    // The parser records views into this map, so tabLayouts is filled as a side
                    // effect of parseLayout.
                    layoutParser.viewsByName=tabLayouts;
                    tabValues=layoutParser.parseLayout(new FileInputStream(ZeeAppPresenceApplication.baseDir+tabDefinition.getTemplate()+".xml"),
                                                    blocks,
                                                    (RelativeLayout)findViewById(Id.main));

                    //config
                    HashMap<String,String> config=blocks!=null ? blocks.get("config") : null;
                    // The background colour from the "config" block is only applied when a
                    // template was parsed. A missing "config" block or "backgroundColor" entry
                    // leaves the layout's colour as is.
                    if(config!=null) {
                        String bg=config.get("backgroundColor");
                        if(bg!=null) {
                            ((RelativeLayout)findViewById(Id.main)).setBackgroundColor(ResourceUtils.parseColor(bg));
                        }
                    }
                }

                if(blocks!=null) {
                    mergeParsedData(blocks);
                }
                // Only set when both parses finished without an exception.
                tabName=tabDefinition.getTitle();

            } catch (IOException ioe) {
                ioe.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies blocks shallowly into parsedData. The first call makes parsedData a clone of blocks;
     * later calls add its entries with putAll. For example, an existing "config" block is replaced
     * by a new "config" block, while other names stay. A null argument would throw, so onCreate
     * calls this only after blocks were parsed.
     */
    public void mergeParsedData(HashMap<String,HashMap<String,String>> blocks) {
        if(parsedData == null) {
            parsedData=(HashMap<String, HashMap<String, String>>) blocks.clone();
        } else {
            parsedData.putAll((HashMap<String, HashMap<String, String>>) blocks.clone());
        }
    }

	/**
	 * Logs one statistic per resume: a news view with the id found under "newsUniqueId" in the
	 * block of the same name, or else a page view for tabTag. It then updates the host tab bar's
	 * visibility.
	 */
	@Override
	protected void onResume() {
        Log.d("DEBUG","Resuming activity "+tabTag);

        ZeeAppPresenceApplication.currentActivity=this;

        boolean sent=false;
        if(parsedData != null) {
            HashMap<String, String> news = parsedData.get("newsUniqueId");
            if(news!=null) {
                String newsId=news.get("newsUniqueId");
                StatsLogger.logNewsView(tabTag,newsId);
                sent=true;
            }
        }
        if (!sent) {
            StatsLogger.logPageView(tabTag);
        }

        super.onResume();

        // Prefers the custom TabScrollView and falls back to android.R.id.tabs. currentTabActivity
        // must be set, and if neither view exists the tab bar is left unchanged.
        View tabsView=ZeeAppPresenceApplication.currentTabActivity.findViewById(Id.TabScrollView);
        if(tabsView==null) {
            tabsView=ZeeAppPresenceApplication.currentTabActivity.findViewById(android.R.id.tabs);
        }
        if(tabsView!=null) {
            if (tabsHidden) {
                tabsView.setVisibility(View.GONE);
            } else {
                tabsView.setVisibility(View.VISIBLE);
            }
        }
    }

	
	/**
	 * Every gesture callback in this class returns false or does nothing, so none of them consume
	 * a touch event.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {

		return false;
	}

	@Override
	public boolean onDown(MotionEvent event) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX,
			float velocityY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent startEvent, MotionEvent endEvent, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {

	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {

		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

    @Override
    protected void onStop() {
        super.onStop();

        Log.d("DEBUG","Leaving actitivy "+tabTag);
    }

    /**
     * Required by MapActivity; reports that no route is shown on the map.
     */
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * Builds a new GestureMapView with the API key from the mapKey string resource and makes it
     * clickable and enabled. The view is only returned; it is not attached to a layout or stored
     * in mapView here.
     */
    public final View createMapView() {
        GestureMapView newView=new GestureMapView(this,getString(Strings.mapKey));
        newView.setClickable(true);
        newView.setEnabled(true);
        return newView;
    }

    @Override
    public final int getVerticalOffset() {
        return 0;
    }

    @Override
    public final boolean isTabsVisible() {
        // Inverse of tabsHidden.
        return !tabsHidden;
    }

    @Override
    public final void setTabsHidden(boolean tabsHidden) {
        this.tabsHidden=tabsHidden;
    }
}
