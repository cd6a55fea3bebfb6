/*
 * Checks ProfileActivity against the local QuizWebService: the district and thana pickers, the
 * field checks, the update post and the ways out. profile seeds the preference file with a saved
 * profile before building the screen with previous_activity set to home, so each test starts from
 * the fields it names. pick and pickerList act on the list inside whichever dialog is showing.
 */
package bd.com.elites.epgquiz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;

import bd.com.elites.epgquiz.data.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends Screens {

	static ProfileActivity profile(String district, String thana) {
		// commit writes synchronously, so the values are stored before the activity is built.
		ExamTest.preferences().edit().putString("userName", "Rahima Khatun").putString("userPhone", "01712345678")
				.putString("userEmail", "rahima@example.com").putString("userDistrict", district)
				.putString("userThana", thana).commit();
		Intent intent = new Intent().putExtra("previous_activity", "home");
		return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
	}

	/** Picks a row of the list dialog that the tap opened. */
	static void pick(int position) {
		ListView list = pickerList();
		// Works only for rows that are laid out in the dialog's list.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	static ListView pickerList() {
		return (ListView) dialog().findViewById(R.id.profile_list);
	}

	@Test
	public void pickersListDistrictsAndTheChosenDistrictsThanas() {
		ProfileActivity profile = profile("Dhaka", "Mirpur");
		assertEquals("Rahima Khatun", text(profile, R.id.profile_edittext_name));
		assertEquals("Mirpur", profile.thanaField.getText().toString());

		profile.districtField.performClick();
		// Five districts; choosing row 0 keeps the saved thana, while choosing another district
		// clears it.
		assertEquals(5, pickerList().getAdapter().getCount());
		pick(0);
		assertEquals("Mirpur", profile.thanaField.getText().toString());
		profile.districtField.performClick();
		pick(1);
		assertEquals("Chattogram", profile.districtField.getText().toString());
		assertEquals("", profile.thanaField.getText().toString());

		profile.thanaField.performClick();
		// The thana picker now lists the three thanas of the newly chosen district.
		assertEquals(3, pickerList().getAdapter().getCount());
		pick(2);
		assertEquals("Patiya", profile.thanaField.getText().toString());
	}

	@Test
	public void thanaPickerWithoutADistrictToasts() {
		ProfileActivity profile = profile("", "");
		// With no district chosen, the thana tap only toasts.
		profile.thanaField.performClick();
		assertEquals("Please Select your district first", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateNamesEveryBadField() {
		ProfileActivity profile = profile("", "");
		((EditText) profile.findViewById(R.id.profile_edittext_email)).setText("rahima@");
		// An incomplete email with an empty district and thana gives one dialog naming all three
		// fields.
		profile.updateButton.performClick();
		assertEquals("Please write your email address, district and thana properly.", text(dialog(), R.id.info_dialog_body));
	}

	@Test
	public void updatePostsTheProfileSavesItAndGoesHome() throws Exception {
		// Demo mode is switched on to show that a successful update turns it off.
		AppConstants.isDemoMode = true;
		ProfileActivity profile = profile("Khulna", "Dumuria");
		((EditText) profile.findViewById(R.id.profile_edittext_phone)).setText("01812345678");
		// The unregistered phone is accepted: the service stores the profile under it, the new
		// phone replaces the saved one, a toast shows and home opens.
		profile.updateButton.performClick();
		awaitReplies();

		Map<String, String> user = service.users.get("01812345678");
		assertEquals("Dumuria", user.get("thana"));
		assertEquals("01812345678", ExamTest.preferences().getString("userPhone", ""));
		assertEquals(false, AppConstants.isDemoMode);
		assertEquals("Profile Updated", ShadowToast.getTextOfLatestToast());
		next(profile, HomeActivity.class);
	}

	@Test
	public void refusedFailedOrOfflineUpdateShowsADialogAndStays() throws Exception {
		// Registering the phone first makes the service refuse the update.
		service.users.put("01812345678", new HashMap<String, String>());
		ProfileActivity profile = profile("Khulna", "Dumuria");
		((EditText) profile.findViewById(R.id.profile_edittext_phone)).setText("01812345678");
		profile.updateButton.performClick();
		awaitReplies();
		assertEquals("There is a problem with your internet connection.\nPlease connect to internet.",
				text(dialog(), R.id.info_dialog_body));
		assertNull(shadowOf(profile).getNextStartedActivity());

		// With the service down, the progress dialog closes, the same message shows, and the saved
		// phone keeps its old value.
		service.stop();
		profile.updateButton.performClick();
		awaitReplies();
		assertFalse(profile.progressDialog.isShowing());
		assertEquals("There is a problem with your internet connection.\nPlease connect to internet.",
				text(dialog(), R.id.info_dialog_body));
		assertNull(shadowOf(profile).getNextStartedActivity());
		assertEquals("01712345678", ExamTest.preferences().getString("userPhone", ""));

		// Without a network the no-internet dialog shows, and its button closes it.
		shadowOf((ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		profile.updateButton.performClick();
		Dialog dialog = dialog();
		assertEquals(profile.getString(R.string.no_internet_connection_message), text(dialog, R.id.info_dialog_body));
		dialog.findViewById(R.id.info_dialog_button_one).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelAndBackGoHome() {
		ProfileActivity profile = profile("", "");
		// Both Cancel and Back start HomeActivity when the screen came from home.
		profile.cancelButton.performClick();
		next(profile, HomeActivity.class);

		profile = profile("", "");
		profile.onBackPressed();
		next(profile, HomeActivity.class);
	}
}
