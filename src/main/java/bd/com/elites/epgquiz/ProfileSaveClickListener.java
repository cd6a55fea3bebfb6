/*
 * Sends the profile form to the server only when collectAndValidate succeeds, passing lastPhone
 * alongside the new phone to updateProfile.
 */
package bd.com.elites.epgquiz;

import android.view.View;

class ProfileSaveClickListener implements View.OnClickListener {

	final ProfileActivity activity;
	
	ProfileSaveClickListener(ProfileActivity activity) {	
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// Validate and save data to server
		if(activity.collectAndValidate()) {
			activity.updateProfile(activity.name, activity.email, activity.lastPhone, activity.phone, activity.district, activity.thana);
		}
	}
}
