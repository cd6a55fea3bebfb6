/*
 * Returns from the profile screen to home, finishing the profile screen first so back does not
 * come back to it.
 */
package bd.com.elites.epgquiz;

import android.content.Intent;
import android.view.View;

class ProfileHomeClickListener implements View.OnClickListener {	
	
	final ProfileActivity activity;
	
	ProfileHomeClickListener(ProfileActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(activity, HomeActivity.class);
		activity.finish();
		activity.startActivity(intent);
	}
}
