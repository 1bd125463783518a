/*
 * Bridges the MediabrixAPI ad library to JavaScript: execute starts init, load and show requests,
 * and the IAdEventsListener callbacks answer them later. Each request first returns NO_RESULT with
 * keep-callback set, so its JavaScript callback stays open until the library reports back. Init
 * and show callbacks are single fields that each new call replaces. Load callbacks are kept per
 * placement id and are found again by the target the library passes back. The interstitial flag
 * set by showVideoAd picks the value sent to the JavaScript completion hook on a reward.
 */
package com.renvovia.plugins.mediaBrix;

import android.util.Log;

import com.ixsatro.picsong.PicTheSong;
import com.mediabrix.android.api.IAdEventsListener;
import com.mediabrix.android.api.MediabrixAPI;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaBrixPlugin extends CordovaPlugin implements IAdEventsListener{
  static final String BASE_URL = "http://mobile15.mediabrix.com/manifest";
  static final String APP_ID = "YOUR_MEDIABRIX_APP_ID";
  static final String TAG = "MediaBrixPlugin";
  
  
  CallbackContext initAdCallbackContext;
  CallbackContext showAdCallbackContext;
  /**
   * Keyed by placement id; a second request for the same placement replaces the earlier callback,
   * which then never resolves.
   */
  HashMap<String,CallbackContext> loadAdCallbackContexts = new HashMap<String,CallbackContext>();
  boolean isInterstitial;
    
  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException{
    boolean result = false;
    
    // A host activity of any other class throws ClassCastException here.
    PicTheSong activity = (PicTheSong) cordova.getActivity();
    
    Log.d(TAG, action);
        
    if(action.equals("init")){
    	MediabrixAPI.getInstance().initialize(activity.getBaseContext(), MediaBrixPlugin.BASE_URL, MediaBrixPlugin.APP_ID, this);
    	initAdCallbackContext = callbackContext;
    	PluginResult pr = new PluginResult(PluginResult.Status.NO_RESULT);
    	pr.setKeepCallback(true);
    	callbackContext.sendPluginResult(pr);
        result = true;
    }else if(action.equals("requestVideoAd")) {
    	String placementId = args.getString(0);
    	// Index 2 holds the variables object and index 1 is not read; each value is converted with
    	// getString before it is passed to load.
    	JSONObject mbvars = args.getJSONObject(2);
    	Log.d(TAG, mbvars.toString());
		HashMap<String, String> mbrixVars = new HashMap<String,String>();
		for(Iterator i = mbvars.keys(); i.hasNext();){
			String key = (String) i.next();
			mbrixVars.put(key, mbvars.getString(key));
		}
		MediabrixAPI.getInstance().load(activity.getBaseContext(), placementId, mbrixVars);
		loadAdCallbackContexts.put(placementId,callbackContext);
    	PluginResult pr = new PluginResult(PluginResult.Status.NO_RESULT);
    	pr.setKeepCallback(true);
    	callbackContext.sendPluginResult(pr);
    	Log.d(TAG,"here");
    	// Returns directly, which has the same effect as setting result to true.
    	return true;
    }else if(action.equals("showVideoAd")) {
    	String placementId = args.getString(0);
    	String isInterstitialAdString = args.getString(2);
    	Log.d(TAG,isInterstitialAdString);
    	// Matching is by substring and case-sensitive, so "YES_AD" counts and "yes" does not.
    	if(isInterstitialAdString.contains("YES")){
    		isInterstitial = true;
    	}else{
    		isInterstitial = false;
    	}
    	MediabrixAPI.getInstance().show(activity, placementId);
    	showAdCallbackContext = callbackContext;
    	PluginResult pr = new PluginResult(PluginResult.Status.NO_RESULT);
    	pr.setKeepCallback(true);
    	callbackContext.sendPluginResult(pr);
        result = true;
    }else {
      callbackContext.error("Invalid Action");
      result = false;
    }
    
    return result;
  }
  
    public void onAdClosed(String target){
      Log.d(TAG, "ad closed");
      this.showAdCallbackContext.success(target);
    }
    public void onAdReady(String target){
      Log.d(TAG, "ad ready");
      // Relies on target matching a placement id stored by requestVideoAd; the entry stays in the
      // map afterwards.
      this.loadAdCallbackContexts.get(target).success();
    }
    public void onAdRewardConfirmation(String target){
      Log.d(TAG, "reward");
      if(isInterstitial){
    	  // Sends 1 for an interstitial and 0 otherwise.
    	  this.webView.sendJavascript("javascript:window.plugins.mediaBrix._didCompleteViewAd(1)");
      }else{
    	  this.webView.sendJavascript("javascript:window.plugins.mediaBrix._didCompleteViewAd(0)");
      }
      // The reset makes a later reward that follows no new showVideoAd report 0.
      isInterstitial = false;
    }
    public void onAdUnavailable(String target){
      Log.d(TAG, "no ad");
      this.loadAdCallbackContexts.get(target).error("no ad");
    }
    public void onStarted(String target){
      Log.d(TAG, "ready to roll");
      this.initAdCallbackContext.success();
    }
   
}
