/*
 * Opens the SMS composer prefilled with a message body from JavaScript and reports success once it
 * is launched. Any action name takes this same path, and onActivityResult only logs.
 */
package com.renvovia.plugins.sms;

import android.content.Intent;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

public class SMSComposer extends CordovaPlugin {
	public static final String TAG = "SMSComposer";
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callback) {
		boolean result = false;
		
		try {	
			JSONObject options = args.getJSONObject(0);
			// A missing object or "body" key throws inside the try, so the catch below sends its
			// message as the error.
			String msg = options.getString("body");
			
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.setType("vnd.android-dir/mms-sms");
			sendIntent.putExtra("sms_body",msg); 			
			// The callback's hash code serves as the request code; onActivityResult ignores it.
			cordova.startActivityForResult(this, sendIntent, callback.hashCode());
			
			//success only means the SMS window was opened; sending it is left to the user
			callback.success();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			callback.error(e.getMessage());
		}
		
		return result;
	}
	
    public void onActivityResult(int requestCode, int resultCode, Intent intent) { 
      Log.v(TAG, "SMS is closed");
    }
}
