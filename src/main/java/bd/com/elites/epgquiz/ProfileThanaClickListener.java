/*
 * The district index is read at click time, not at construction, so the picker always follows the
 * latest district choice.
 */
package bd.com.elites.epgquiz;

import android.view.View;

/**
 * Opens the thana picker for the currently selected district index.
 */
class ProfileThanaClickListener implements View.OnClickListener {

	final ProfileActivity activity;
	
	ProfileThanaClickListener(ProfileActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.showThanaDialog(activity.selectedDistrictIndex);
	}
}
