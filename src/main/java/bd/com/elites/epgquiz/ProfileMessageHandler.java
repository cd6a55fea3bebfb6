/*
 * Handles the server reply to a profile update. When response_type is success, it saves the
 * profile locally, leaves demo mode, confirms with a toast and opens home. When the reply is
 * missing or unreadable, or response_type is Wrong, it closes the progress dialog and shows a
 * connection error.
 */
package bd.com.elites.epgquiz;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import bd.com.elites.epgquiz.data.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileMessageHandler extends Handler {

	final ProfileActivity activity;
	
	ProfileMessageHandler(ProfileActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
	  	Bundle bundle = msg.getData();
	  	System.out.println(bundle.toString());
		JSONObject responseObject = null;
		
		String responseType = null;
		
		try {
			responseObject = new JSONObject(bundle.getString("response"));
			Log.i("response object", responseObject.toString());
			Log.i("update response", responseObject.toString());
			responseType = responseObject.getString("response_type");
		} catch(JSONException | NullPointerException exception) {
			exception.printStackTrace();
			
			// A missing or unparsable reply leaves responseType null, so neither check below runs
			// and this is the only reaction.
			activity.progressDialog.dismiss();
			activity.showConnectionError();
		}
		
		// Start next activity if response_type is success
		if(responseType != null && responseType.equals("success")) {
			// Saves the values the activity collected before sending, not values taken from the
			// reply.
			activity.saveProfile(activity.name, activity.phone, activity.email, activity.district, activity.thana);
			AppConstants.isDemoMode = false;
			activity.progressDialog.dismiss();
			Toast.makeText(activity.getApplicationContext(), "Profile Updated", Toast.LENGTH_SHORT).show();
			activity.openHome();
		} else if(responseType != null && responseType.equals("Wrong")) {
			activity.progressDialog.dismiss();
			
			activity.showConnectionError();
		}		
	}

}
