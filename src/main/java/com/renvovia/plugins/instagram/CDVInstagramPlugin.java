/*
 * Shares a screenshot of the Cordova web view, with a caption, to the Instagram app, and reports
 * whether that app is installed. Every execute call stores its callback in cbContext, which
 * isAvailable, the share runnable and onActivityResult answer later, so a newer call replaces the
 * callback of a pending share. share clears leftover images, then on the UI thread renders the
 * view to a PNG in internal storage and copies its bytes to instagram.png in the external files
 * directory. It sends that copy through a FileProvider URI, and onActivityResult deletes both
 * files and resolves the callback.
 */
package com.renvovia.plugins.instagram;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(8)
public class CDVInstagramPlugin extends CordovaPlugin {
    CallbackContext cbContext;
    CordovaPlugin cp;
    
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
	    boolean result = true;
	    cbContext = callbackContext;
		
		if (action.equals("share")) {					
			// Argument 0 must be an object holding a "caption" string; if either is missing, a
			// JSONException leaves execute before anything is shared.
			JSONObject options = args.getJSONObject(0);
			String text = options.getString("caption");
					
			this.share(text);		
		} else if (action.equals("IsAvailable")) {
            this.isAvailable();           
        } else {
            callbackContext.error("Invalid Action");
            // Returning false tells Cordova that the action was not handled.
            result = false;
        }
		
		return result;
	}
	
	private void isAvailable() {
	    try {
            PackageManager pm = webView.getContext().getPackageManager();
            // The returned info is unused: only whether NameNotFoundException is thrown matters.
            pm.getApplicationInfo("com.instagram.android", 0);
            this.cbContext.success();
        } catch (NameNotFoundException e) {
           this.cbContext.error("Application not installed");
        }
	}
	
	private void share(final String text) {
	    
	    // Removes images left by an earlier share that never reached onActivityResult, which also
	    // lets the append-mode stream below start from an empty file.
	    deleteTempFiles();
	    
	    //fill up the class object variable for the sake of accessibility from within the runnable.
	    cp = this;
	    
        // The drawing cache of the view is read on the UI thread, so the capture and all file work
        // run there.
        cordova.getActivity().runOnUiThread(new Runnable() {		
			public void run() {
			    
			    View view = webView.getView();
			    view.setDrawingCacheEnabled(true);
			    // Captures the current rendering of the web view; the cache is turned off again
			    // right after, so it isn't kept enabled.
			    Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
			    
			    view.setDrawingCacheEnabled(false);
			    
			    //persistently save a file in local storage
		        File f = new File(webView.getContext().getFilesDir().getPath()+ "tempImage");
			        
                try {
                    //saving a file onto the device
                    FileOutputStream fos = new FileOutputStream(f);
                    // PNG is lossless, so the quality value of 100 is ignored.
                    b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
		        
                    //read the file back into a byte array to write to external storage
                    FileInputStream imageInFile = new FileInputStream(f);
                    // The buffer is sized to the whole PNG so that a single read can hold it.
                    byte fileContent[] = new byte[(int)f.length()];
                    try {
                        imageInFile.read(fileContent);
                        imageInFile.close();
                    } catch (IOException e) {
                        cbContext.error(e.toString());
                    }
                    
                    //write to external storage
                    File filePath = new File(webView.getContext().getExternalFilesDir(null), "instagram.png");
                    
                    FileOutputStream os;
                    //intitating the stream
                    try {
                        // The stream opens in append mode, which relies on the earlier
                        // deleteTempFiles call having removed any previous instagram.png.
                        os = new FileOutputStream(filePath, true);
                    } catch (FileNotFoundException e) {
                        cbContext.error("File Not Found");
                        // On failure both files are removed and the runnable returns before any
                        // intent is sent.
                        deleteTempFiles();
                        return;
                    }
                    
                    try {
                        //write the actual file
                        os.write(fileContent);
                        os.flush();
                        os.close(); 
                    } catch (IOException e) {
                        cbContext.error("File Not Writeable");
                        deleteTempFiles();
                        return;
                    }
                    
                    //share to Instagram
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // A content URI that Instagram is granted to read: it can't read this app's files by path.
                    intent.putExtra (Intent.EXTRA_STREAM, FileProvider.getUriForFile(webView.getContext(), webView.getContext().getPackageName() + ".fileprovider", filePath));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    // Limiting the intent to this package sends it straight to that app, with no
                    // chooser.
                    intent.setPackage("com.instagram.android");
                    // The result comes back to onActivityResult on cp; the request code 12345 is
                    // not checked there.
                    cordova.startActivityForResult(cp, intent, 12345);
                    
        		    
                } catch (IOException e) {
                    // Reached when writing or closing the internal PNG fails.
                    cbContext.error(e.toString());
                }
                
			}
		});
	}
	
	//clears the temp files and reports the outcome of the share
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		deleteTempFiles();
		// OK reports success and CANCELED an error; any other result code reports nothing.
		if (resultCode == Activity.RESULT_OK) {
			Log.v("Instagram", "shared ok");
    		// Resolves whichever callback the latest execute call stored.
    		this.cbContext.success();
		}
		else if (resultCode == Activity.RESULT_CANCELED) {
			Log.v("Instagram", "share cancelled");
    		this.cbContext.error("Share Cancelled");
		}
	}
	
	private void deleteTempFiles() {
		 // Built like the path in share, with no separator, so ".../files" plus "tempImage" names
		 // ".../filestempImage" beside the files directory; the two paths must stay identical for
		 // cleanup to find the file.
		 File f = new File(webView.getContext().getFilesDir().getPath()+ "tempImage");
		 if (f.exists()) {
			Log.v("Instagram Plugin", "temp image found!!");
			// The result of delete is ignored, and a missing file is simply skipped.
			f.delete();
		 }
		 f = new File(webView.getContext().getExternalFilesDir(null), "instagram.png");
		 if (f.exists()) {
			Log.v("Instagram Plugin", "instagram image found!!");
			f.delete();
		 }
	}
}
