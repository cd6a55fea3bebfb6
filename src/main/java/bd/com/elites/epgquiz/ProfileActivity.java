/*
 * Shows and edits the user's profile (name, phone, email, district, thana), kept in private shared
 * preferences, and posts changes to the server. onCreate calls loadDistricts, loadProfile and
 * bindViews in that order. The district lookup map must exist before the saved district can be
 * turned into an index, and the input fields are filled only after the saved values are read.
 * District and thana are picked from list dialogs backed by QuizDatabase, and the thana list can
 * only open once a district is shown. collectAndValidate reads and checks the fields, and
 * updateProfile sends them through a QueryThread that reports to the handler built in the
 * constructor.
 */
package bd.com.elites.epgquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.elites.epgquiz.adapter.ListAdapter;
import bd.com.elites.epgquiz.data.AppConstants;
import bd.com.elites.epgquiz.data.AppUtils;
import bd.com.elites.epgquiz.data.QueryThread;
import bd.com.elites.epgquiz.data.QuizDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProfileActivity extends Activity {

	String name;
	String phone;
	String email;
	String district;
	String thana;
    private int districtId;
	Button updateButton;
	Button cancelButton;
	EditText districtField;
	EditText thanaField;
	ArrayList districts;
	ArrayList thanas;
	SharedPreferences preferences;
	QuizDatabase database;
	private EditText nameField;
	private EditText phoneField;
	private EditText emailField;
	Dialog progressDialog;
	/**
	 * Maps each district name to its 1-based position in districts, with the empty string mapped
	 * to 0 to mean no district. It is filled by loadDistricts.
	 */
	HashMap districtIds;
	/**
	 * Uses the same numbering as districtIds, so 0 means no district selected.
	 */
	int selectedDistrictIndex = 0;

	final String nameKey = "userName";
	final String phoneKey = "userPhone";
	final String emailKey = "userEmail";
	final String districtKey = "userDistrict";
	final String thanaKey = "userThana";
	final String loggedStatusKey = "userLoggedStatus";
	final String districtIdKey = "userDistrictId";
    final String serverUrl = AppConstants.SERVER_URL;
    Handler handler;

	/**
	 * Phone number as read from preferences. collectAndValidate later overwrites phone with the
	 * edited text, while this field keeps the stored number.
	 */
	String lastPhone = "";

	public ProfileActivity() {
		super();
        // Created in the constructor so it already exists when updateProfile passes it to a
        // QueryThread.
        handler = new ProfileMessageHandler(this);
	}

	void loadProfile() {
		preferences = getSharedPreferences(getString(R.string.app_preference_key),
			MODE_PRIVATE);
		name = preferences.getString(nameKey, "");
		phone = preferences.getString(phoneKey, "");
		lastPhone = phone;
		email = preferences.getString(emailKey, "");
		district = preferences.getString(districtKey, "");
		thana = preferences.getString(thanaKey, "");
        districtId = preferences.getInt(districtIdKey, 0);

		// loadDistricts must have run first, or districtIds is null. An empty saved district gives
		// 0, and a name stored at position 2 of districts gives 3.
		selectedDistrictIndex = (Integer) districtIds.get(district);
	}

	void showThanaDialog(int index) {
		// Checks the visible district text rather than any stored index, so an empty field stops
		// the thana dialog with a toast.
		if (districtField.getText().toString().length() == 0) {
			Toast.makeText(ProfileActivity.this, "Please Select your district first",
				Toast.LENGTH_SHORT).show();
		} else {

			// The thana list is read again each time the dialog opens, so it always follows the
			// index passed in.
			thanas = database.getThanas(index);

			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View thanaListView = inflater.inflate(R.layout.list_dialog, null);
			TextView header = (TextView) thanaListView
				.findViewById(R.id.profile_list_dialog_header);
			ListView thanaList = (ListView) thanaListView.findViewById(R.id.profile_list);
			header.setText("Select Your Upazila/Thana");
			thanaList.setAdapter(new ListAdapter(this, thanas));
			// The listener receives the dialog so it can close it once an item is chosen.
			thanaList.setOnItemClickListener(new ProfileThanaItemClickListener(this, dialog));
			dialog.setContentView(thanaListView);
			dialog.show();
		}
	}

	void updateProfile(String name, String email, String oldPhone, String newPhone, String district,
		String thana) {

        // When offline, only an information dialog is shown and nothing is sent.
        if (!AppUtils.isNetworkConnected(this)) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.information_dialog, null);
            ((TextView)dialogView.findViewById(R.id.info_dialog_header)).setText("No Internet Connection!");
            ((TextView)dialogView.findViewById(R.id.info_dialog_body)).setText(getResources().getString(R.string.no_internet_connection_message));
            Button button_one = (Button)dialogView.findViewById(R.id.info_dialog_button_one);
            button_one.setText("OK");
            button_one.setOnClickListener(new ProfileDismissListener(this, dialog));
            dialogView.findViewById(R.id.info_dialog_button_two).setVisibility(View.GONE);
            dialog.setContentView(dialogView);
            dialog.show();
        } else {
            // Form pairs for the request. Both the old and the new phone are included alongside
            // the edited fields.
            ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
            data.add(new BasicNameValuePair("action_type", "update_profile"));
            data.add(new BasicNameValuePair("name", name));
            data.add(new BasicNameValuePair("email", email));
            data.add(new BasicNameValuePair("old_phone", oldPhone));
            data.add(new BasicNameValuePair("new_phone", newPhone));
            data.add(new BasicNameValuePair("district", district));
            data.add(new BasicNameValuePair("thana", thana));
            System.out.println(name + " " + oldPhone + " " + newPhone + " " + email + " " + district + " " + thana);


            // Kept in a field rather than a local, because it cannot be cancelled and this method
            // never closes it.
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View progressView = inflater.inflate(R.layout.progress_dialog, null);
            TextView progressText = (TextView) progressView.findViewById(R.id.progressDialogText);
            progressText.setText("Updating Profile");
            progressDialog.setContentView(progressView);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The request runs off the UI thread and reports back through handler.
            QueryThread queryThread = new QueryThread(handler, data, serverUrl);
            queryThread.start();
        }
	}

	boolean validateInput(String name, String phone, String email, String district, String thana) {
		boolean processOk = true;
		String errorMessage = "";

		// Trimming changes only these local copies, so the caller's values and the saved profile
		// keep any spaces.
		name = name.trim();
		phone = phone.trim();
		email = email.trim();

		// The name needs at least 4 characters after trimming, so "Al" fails.
		if (name.length() < 4) {
			processOk = false;
			errorMessage += "full name";
		}

        // The phone fails when it is empty, does not start with "01", or starts with "0" without
        // being 11 characters long. In effect it must start with "01" and have 11 characters:
        // "01712345678" passes and "0171234" fails.
        if ((phone.startsWith("0") && phone.length() != 11) ||
                (phone.length() == 0) ||
                (!phone.startsWith("01"))) {
            if(!processOk){
                errorMessage += ", ";
            }
			processOk = false;
			errorMessage += "mobile phone number";
		}

		if (!email
			.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            // A separator is added only when an earlier check already failed, so the first error
            // is never preceded by a comma.
            if(!processOk){
                errorMessage += ", ";
            }
            processOk = false;
			errorMessage += "email address";
		}

		if (district.length() == 0) {
            if(!processOk){
                errorMessage += ", ";
            }
			processOk = false;
			errorMessage += "district";
		}

		if (thana.length() == 0) {
            if(!processOk){
                // The last item is joined with " and ". A short name plus an empty thana gives
                // "full name and thana".
                errorMessage += " and ";
            }
			processOk = false;
			errorMessage += "thana";
		}

		// One dialog lists every failed field, and the caller still gets the result back right
		// away.
		if (!processOk) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.information_dialog, null);
            ((TextView)dialogView.findViewById(R.id.info_dialog_header)).setText("Incomplete Information!");
            ((TextView)dialogView.findViewById(R.id.info_dialog_body)).setText("Please write your " + errorMessage + " properly.");
            Button button_one = (Button)dialogView.findViewById(R.id.info_dialog_button_one);
            button_one.setText("OK");
            button_one.setOnClickListener(new ProfileDialogDismissListener(this, dialog));
            dialogView.findViewById(R.id.info_dialog_button_two).setVisibility(View.GONE);
            dialog.setContentView(dialogView);
            dialog.show();
        }

		return processOk;
	}

	void loadDistricts() {
		database = new QuizDatabase(this);
		districts = database.getDistricts();
        districtIds = new HashMap();
        // Lets an empty saved district resolve to index 0 in loadProfile.
        districtIds.put("", 0);
        for(int i = 0; i < districts.size(); i++){
            // If two districts share a name, the later position overwrites the earlier one.
            districtIds.put(districts.get(i), i+1);
        }
	}

	void saveProfile(String name, String phone, String email, String district, String thana) {

		SharedPreferences.Editor preferenceEditor = getSharedPreferences(
			getString(R.string.app_preference_key), MODE_PRIVATE).edit();
		preferenceEditor.putString(nameKey, name);
		preferenceEditor.putString(phoneKey, phone);
		preferenceEditor.putString(emailKey, email);
		// Marks the user as logged in on every save.
		preferenceEditor.putBoolean(loggedStatusKey, true);
		preferenceEditor.putString(districtKey, district);
		preferenceEditor.putString(thanaKey, thana);
		// commit writes synchronously, so the values are stored when this returns.
		preferenceEditor.commit();
	}

	void bindViews() {
		nameField = (EditText) findViewById(R.id.profile_edittext_name);
		phoneField = (EditText) findViewById(R.id.profile_edittext_phone);
		emailField = (EditText) findViewById(R.id.profile_edittext_email);
		districtField = (EditText) findViewById(R.id.profile_edittext_district);
		thanaField = (EditText) findViewById(R.id.profile_edittext_thana);
        updateButton = (Button) findViewById(R.id.profile_button_update);
        cancelButton = (Button) findViewById(R.id.profile_button_cancel);

		// Fill the editable components with data
		nameField.setText(name);
		phoneField.setText(phone);
		emailField.setText(email);
		districtField.setText(district);
		thanaField.setText(thana);
		// Without focus these fields cannot be typed into, so a tap goes to the click listeners
		// that open the picker dialogs.
		districtField.setFocusable(false);
		thanaField.setFocusable(false);

		// Add onClick Listeners
		districtField.setOnClickListener(new ProfileDistrictClickListener(this));
		thanaField.setOnClickListener(new ProfileThanaClickListener(this));
        updateButton.setOnClickListener(new ProfileSaveClickListener(this));
        cancelButton.setOnClickListener(new ProfileHomeClickListener(this));

		Intent intent = getIntent();
		String previousActivity;
		try{
			// If the intent has no extras, getExtras returns null and the call throws; the catch
			// then falls back to an empty string.
			previousActivity = intent.getExtras().getString("previous_activity");
		}
		catch (Exception e){
			previousActivity = "";
			e.printStackTrace();
		}

		// Coming from "splash" disables Cancel, so the profile must be submitted before leaving
		// this way.
		if(previousActivity != null && previousActivity.equals("splash")) {
			cancelButton.setEnabled(false);
		}

	}

	boolean collectAndValidate() {
		// The fields hold the raw, untrimmed text; only validateInput works on trimmed copies.
		name = nameField.getText().toString();
		phone = phoneField.getText().toString();
		email = emailField.getText().toString();
		district = districtField.getText().toString();
		thana = thanaField.getText().toString();

		return validateInput(name, phone, email, district, thana);
	}

	void showDistrictDialog() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View districtListView = inflater.inflate(R.layout.list_dialog, null);
		TextView header = (TextView) districtListView
			.findViewById(R.id.profile_list_dialog_header);
		ListView districtList = (ListView) districtListView.findViewById(R.id.profile_list);
		header.setText("Select Your District");

		districtList.setAdapter(new ListAdapter(this, districts));
		districtList.setOnItemClickListener(new ProfileDistrictItemClickListener(this, dialog));
		dialog.setContentView(districtListView);
		dialog.show();
	}

	void openHome() {
		Intent intent = new Intent(ProfileActivity.this, HomeActivity.class);
		// finish and startActivity only queue work, so the home screen still starts after this
		// activity is finished.
		ProfileActivity.this.finish();
		startActivity(intent);
	}

	void showConnectionError() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.information_dialog, null);
        ((TextView)dialogView.findViewById(R.id.info_dialog_header)).setText("No Internet Connection!");
        ((TextView)dialogView.findViewById(R.id.info_dialog_body)).setText("There is a problem with your internet connection.\nPlease connect to internet.");
        Button button_one = (Button)dialogView.findViewById(R.id.info_dialog_button_one);
        button_one.setText("OK");
        button_one.setOnClickListener(new ProfileDismissListener(this, dialog));
        dialogView.findViewById(R.id.info_dialog_button_two).setVisibility(View.GONE);
        dialog.setContentView(dialogView);
        dialog.show();
	}

	@Override
	public void onBackPressed() {

		Intent intent = getIntent();
		String previousActivity;
		try{
			// Same fallback as in bindViews: missing extras give an empty string.
			previousActivity = intent.getExtras().getString("previous_activity");
		}
		catch (Exception e){
			previousActivity = "";
			e.printStackTrace();
		}

		// Only when opened from "home" does Back rebuild the home screen; any other origin uses
		// the default Back behaviour.
		if(previousActivity != null && previousActivity.equals("home")) {
			openHome();
		}
		else{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out_fast);
		setContentView(R.layout.activity_profile);
		// Order matters: loadProfile needs districtIds from loadDistricts, and bindViews fills the
		// fields from what loadProfile read.
		loadDistricts();
		loadProfile();
		bindViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
