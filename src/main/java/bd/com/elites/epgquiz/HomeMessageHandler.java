/*
 * Reads a server reply from the message bundle under the key response, parses it as JSON and
 * checks its response_type. On success it copies the reply's response text into the home promo
 * view and makes the view visible; HomeMessageClickListener later shows that same text in a
 * dialog.
 */
package bd.com.elites.epgquiz;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class HomeMessageHandler extends Handler {
	final HomeActivity activity;
	
	HomeMessageHandler(HomeActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
	  Bundle bundle = msg.getData();
		
	  JSONObject messageObject = null;
	  String responseType = null;
		
	  try {
			// A failed post (null reply) or a parse failure leaves responseType null, so nothing is
			// shown.
			messageObject = new JSONObject(bundle.getString("response"));
			responseType = messageObject.getString("response_type");
		} catch(JSONException | NullPointerException exception) {
			exception.printStackTrace();
		}
		
	  if(responseType != null && responseType.equals("success")) {
			try {
				activity.promoText.setText(messageObject.getString("response"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Shown even if reading the text failed, in which case the view keeps its earlier
			// text.
			activity.promoText.setVisibility(View.VISIBLE);
	  } else if(responseType != null && responseType.equals("Wrong")) {
	  } 
	}
}
