/*
 * Runs the app's opening screen. It fades in the splash images (skipped when arriving from home),
 * then offers register or try-demo buttons. Registering reveals a form whose name, phone and email
 * are checked locally and then posted on a QueryThread while a non-cancelable loader blocks the
 * screen. responseHandler gets the reply on the main thread, stores the user in shared preferences
 * and routes to home or profile. The demo path sets AppConstants.isDemoMode and goes straight
 * home. Back first closes the form, then leaves through ExitActivity.
 */
package bd.com.elites.epgquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bd.com.elites.epgquiz.data.AppConstants;
import bd.com.elites.epgquiz.data.AppUtils;
import bd.com.elites.epgquiz.data.QueryThread;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SplashActivity extends Activity implements OnClickListener {

	/**
	 * Each is wired to this activity's onClick in initViews; signUp submits the form.
	 */
	Button registerButton;
	Button tryDemoButton;
	Button signUpButton;
	
	/**
	 * Assigned only in showRegistrationForm, so they are null until the form has been shown.
	 */
	EditText nameField;
	EditText phoneField;
	EditText emailField;
	
	ImageView esoralImage1;
	ImageView esoralImage2;
	ImageView esoralImage3;
	ImageView esoralImage4;
	
	/**
	 * Raw field text captured at submit; responseHandler saves these after the reply, so they must
	 * keep the submitted values until then.
	 */
	String nameValue;
	String phoneValue;
	String emailValue;
	
	boolean isSubmitting = false;
	/**
	 * True while the registration form is visible; onBackPressed uses it to choose between hiding
	 * the form and leaving the screen.
	 */
	boolean registrationShown = false;

	Dialog progressDialog;
	
	/**
	 * Shared preference keys. In this class the district and thana keys are only read, in
	 * isLocationSet.
	 */
	final String userNameKey = "userName";
	final String userPhoneKey = "userPhone";
	final String userEmailKey = "userEmail";
	final String userDistrictKey = "userDistrict";
	final String userThanaKey = "userThana";
	final String userLoggedStatusKey = "userLoggedStatus";
	final String serverUrl = AppConstants.SERVER_URL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fades this screen in over whichever screen started it.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out_fast);
		setContentView(R.layout.activity_splash);
		
		initViews();
	}
	
	private void initViews() {
		esoralImage1 = (ImageView)findViewById(R.id.esoralSplashImage1);
		esoralImage2 = (ImageView)findViewById(R.id.esoralSplashImage2);
		esoralImage3 = (ImageView)findViewById(R.id.esoralSplashImage3);
		esoralImage4 = (ImageView)findViewById(R.id.esoralSplashImage4);
		
		registerButton = (Button)findViewById(R.id.registerForFree);
		registerButton.setOnClickListener(this);
		tryDemoButton = (Button)findViewById(R.id.tryDemo);
		tryDemoButton.setOnClickListener(this);
		signUpButton = (Button)findViewById(R.id.signUp);
		signUpButton.setOnClickListener(this);
		
		// Read intent data
		Intent intent = getIntent();
		
		// Defaults to empty. A launch with no extras makes getExtras() return null, and the
		// resulting exception is caught below, leaving this value.
		String previousActivity = "";
		
		try {
		previousActivity = intent.getExtras().getString("previous_activity");
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		
		// The null check covers extras that exist but lack previous_activity. Arriving from home
		// hides the images and shows the buttons without any animation.
		if(previousActivity != null && previousActivity.equals("home")) {
			esoralImage1.setVisibility(View.INVISIBLE);
			esoralImage2.setVisibility(View.INVISIBLE);
			esoralImage3.setVisibility(View.INVISIBLE);
			esoralImage4.setVisibility(View.INVISIBLE);
			
			showInitialButtons();
		} else {
		
			// Setup animations
			Animation fadeInAnimation = AnimationUtils.loadAnimation(this,
					R.anim.fade_in);
			// A fresh animation is loaded for each image so that only the third carries the
			// listener. All three last 2000 ms, so they finish together.
			fadeInAnimation.setDuration(2000);
			esoralImage1.startAnimation(fadeInAnimation);
	
			fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
			fadeInAnimation.setDuration(2000);
			esoralImage2.startAnimation(fadeInAnimation);
	
			fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
			fadeInAnimation.setDuration(2000);
			fadeInAnimation.setAnimationListener(new AnimationListener() {
	
				@Override
				public void onAnimationStart(Animation animation) {
	
				}
	
				@Override
				public void onAnimationRepeat(Animation animation) {
	
				}
	
				@Override
				public void onAnimationEnd(Animation animation) {
					// The buttons appear only after the third image's fade-in completes.
					showInitialButtons();
				}
	
			});
	
			esoralImage3.startAnimation(fadeInAnimation);
		}
	}
	
	void showInitialButtons() {
		// The bounce plays on the whole initialButtons container. This method also runs when back
		// closes the form.
		Animation zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
		
		findViewById(R.id.initialButtons).setVisibility(View.VISIBLE);
		findViewById(R.id.initialButtons).startAnimation(zoomAnimation);
	}
	
	/**
	 * commit() writes synchronously, and the logged flag is set with the user details.
	 */
	void saveUserInfo(String name, String phone, String email) {
		SharedPreferences mPrefs = getSharedPreferences(getString(R.string.app_preference_key), MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(userNameKey, name);
		editor.putString(userPhoneKey, phone);
		editor.putString(userEmailKey, email);
		editor.putBoolean(userLoggedStatusKey, true);
		editor.commit();
	}
	
	void goToHome() {
		// Finishing before starting removes splash from the back stack, so back from home does not
		// return here.
		Intent intent = new Intent(this, HomeActivity.class);
		finish();
		startActivity(intent);
	}
	
	void registerUser(String name, String phone, String email) {		
		// Submit sign up data to server
		
		// Check Internet connection
		boolean isNetworkConnected = AppUtils.isNetworkConnected(this);
		
		if(!isNetworkConnected) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View dialogView = inflater.inflate(R.layout.information_dialog, null);
	        
	        TextView infoDialogHeader = (TextView)dialogView.findViewById(R.id.info_dialog_header);
	        infoDialogHeader.setText("No Internet Connection!");

	        TextView infoDialogBody = (TextView)dialogView.findViewById(R.id.info_dialog_body);
	        infoDialogBody.setText(getResources().getString(R.string.no_internet_connection_message));
	        
	        Button infoDialogOne = (Button)dialogView.findViewById(R.id.info_dialog_button_one);
	        infoDialogOne.setText("OK");
	        infoDialogOne.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	        
	        Button infoDialogTwo = (Button)dialogView.findViewById(R.id.info_dialog_button_two);
	        infoDialogTwo.setVisibility(View.GONE);
	        
	        dialog.setContentView(dialogView);
	        dialog.show();
		} else {
			ArrayList<NameValuePair> dataList = new ArrayList<NameValuePair>();
			
			// Form pairs posted to the server; action_type sign_up marks this post as a sign-up.
			dataList.add(new BasicNameValuePair("action_type", "sign_up"));
			dataList.add(new BasicNameValuePair("name", name));
			dataList.add(new BasicNameValuePair("phone", phone));
			dataList.add(new BasicNameValuePair("email", email));
			
			// Show loader
			progressDialog = new Dialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View dialogView = inflater.inflate(R.layout.progress_dialog, null);
	        
	        progressDialog.setContentView(dialogView);
	        // Not cancelable, so the form cannot be resubmitted while waiting. The response handler
	        // dismisses it on every reply.
	        progressDialog.setCancelable(false);
	        progressDialog.show();
			
			// responseHandler reads the reply from the message bundle under response and treats
			// null as a failed post.
			QueryThread queryThread = new QueryThread(responseHandler, dataList, serverUrl);
			queryThread.start();			
		}		
	}
	
	/**
	 * A failed post (no reply body) shows the connection error and stays on the form. Any reply
	 * saves the signed-up details and moves on: home if a district and thana are stored, otherwise
	 * to the profile.
	 */
	Handler responseHandler = new Handler() {
		  // Built as a field with the no-argument Handler constructor, so it is bound to the
		  // looper of the thread that creates the activity. That is the main thread, which lets it
		  // touch views.
		  public void handleMessage(Message msg) {
			  	// Dismissed first so the loader closes on both the failure path and the success
			  	// path.
			  	progressDialog.dismiss();
			  	if(msg.getData().getString("response") == null) {
			  		showNoInternetDialog();
			  		return;
			  	}
			  	// Only checks that the reply is non-null. Its content is not inspected, and the
			  	// saved values are the ones captured at submit time.
			  	saveUserInfo(nameValue, phoneValue, emailValue);

			  	if(isLocationSet()) {
					goToHome();
				} else {
					goToProfile();
				}
		  }
	};
	
	void goToProfile() {
		Intent intent = new Intent(this, ProfileActivity.class);
	    // Marks the origin as splash under previous_activity, the same extra key this screen reads
	    // for home.
	    intent.putExtra("previous_activity", "splash");
		finish();
		startActivity(intent);
	}
	
	/**
	 * Returns true only when all three inputs pass; otherwise it shows one dialog naming every
	 * failing field. Trimming affects only these local copies, not the caller's strings.
	 */
	boolean validateInputs(String name, String phone, String email) {
		String errorFields = "";
		boolean isValid = true;	// True means valid inputs, false means invalid inputs
		
		name = name.trim();
		phone = phone.trim();
		email = email.trim();
		
		// Check if name is given
		if(name.length() < 4) {
			// For example, " Ann " trims to 3 characters and fails.
			errorFields += "full name";
			isValid = false;
		}
		
		// Check if phone number is correct
		if((phone.startsWith("0") && phone.length() != 11) ||
			phone.length() == 0 || !phone.startsWith("01")) {		
			// The separators build a readable list. If all three fail, the text reads "full name,
			// mobile phone number and email address"; if only name and email fail, it reads "full
			// name and email address".
			if(!isValid) {
				errorFields += ", ";
			}

			errorFields += "mobile phone number";
			isValid = false;
		}
		
		// Check if email is correct
		if(!email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
			if(!isValid) {
				errorFields += " and ";
			}

			errorFields += "email address";
			isValid = false;
		}
		
		// Show invalid message
		if(!isValid) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View dialogView = inflater.inflate(R.layout.information_dialog, null);
	        
	        TextView infoDialogHeader = (TextView)dialogView.findViewById(R.id.info_dialog_header);
	        infoDialogHeader.setText("Incomplete Information!");

	        TextView infoDialogBody = (TextView)dialogView.findViewById(R.id.info_dialog_body);
	        infoDialogBody.setText("Please write your " + errorFields + " properly.");
	        
	        Button infoDialogOne = (Button)dialogView.findViewById(R.id.info_dialog_button_one);
	        infoDialogOne.setText("OK");
	        infoDialogOne.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	        
	        Button infoDialogTwo = (Button)dialogView.findViewById(R.id.info_dialog_button_two);
	        infoDialogTwo.setVisibility(View.GONE);
	        
	        dialog.setContentView(dialogView);
	        dialog.show();
		}
		
		return isValid;
	}
	
	/**
	 * The dialog cannot be cancelled, so the user must choose sign up or continue. onClick hides
	 * the initial buttons behind it.
	 */
	void showTryDemoDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.try_demo_dialog, null);
        
        Button demoSignUp = (Button)dialogView.findViewById(R.id.demo_sign_up);
        demoSignUp.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showRegistrationForm();
			}
		});
        
        Button demoContinue = (Button)dialogView.findViewById(R.id.demo_continue);
        demoContinue.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Set before going home. HomeItemAnimationListener reads it and, in demo mode,
				// sends position 4 back to this screen.
				AppConstants.isDemoMode = true;
				dialog.dismiss();
				goToHome();
			}
		});
        
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.show();
	}
	
	/**
	 * Requires showRegistrationForm to have run, since it assigns the three fields read here.
	 */
	void submitRegistration() {
		nameValue = nameField.getText().toString();
		phoneValue = phoneField.getText().toString();
		emailValue = emailField.getText().toString();
		
		// Validate inputs
		if(validateInputs(nameValue, phoneValue, emailValue)) {
			// Register user
			registerUser(nameValue, phoneValue, emailValue);
		}
	}
	
	/**
	 * Shown by responseHandler when a post returns no reply. Unlike the offline dialog in
	 * registerUser, it uses the connection error text and closes through SplashDismissListener.
	 */
	void showNoInternetDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.information_dialog, null);
        
        TextView infoDialogHeader = (TextView)dialogView.findViewById(R.id.info_dialog_header);
        infoDialogHeader.setText("No Internet Connection!");

        TextView infoDialogBody = (TextView)dialogView.findViewById(R.id.info_dialog_body);
        infoDialogBody.setText(getResources().getString(R.string.internet_connection_error_message));
        
        Button infoDialogOne = (Button)dialogView.findViewById(R.id.info_dialog_button_one);
        infoDialogOne.setText("OK");
        infoDialogOne.setOnClickListener(new SplashDismissListener(this, dialog));
        
        Button infoDialogTwo = (Button)dialogView.findViewById(R.id.info_dialog_button_two);
        infoDialogTwo.setVisibility(View.GONE);
        
        dialog.setContentView(dialogView);
        dialog.show();
	}
	
	void showRegistrationForm() {		
		// Swap the initial buttons for the registration form
		findViewById(R.id.initialButtons).setVisibility(View.GONE);
		findViewById(R.id.registrationForm).setVisibility(View.VISIBLE);
		
		// The fields are looked up here rather than in initViews. They get new listeners each time
		// the form is shown, and each listener trims its field on any focus change.
		nameField = (EditText)findViewById(R.id.name);
		nameField.setOnFocusChangeListener(new NameFocusListener(this));
		phoneField = (EditText)findViewById(R.id.phoneNumber);
		phoneField.setOnFocusChangeListener(new PhoneFocusListener(this));
		
		emailField = (EditText)findViewById(R.id.email);
		emailField.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String email = emailField.getText().toString().trim();
				emailField.setText(email);
			}
		});
		
		Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		findViewById(R.id.registrationForm).startAnimation(fadeInAnimation);
		
		registrationShown = true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Checks if user has already set her location info
	 */
	boolean isLocationSet() {
		// Missing keys read as empty, so the location counts as set only when both district and
		// thana are stored and non-empty.
		SharedPreferences mPrefs = getSharedPreferences(getString(R.string.app_preference_key), MODE_PRIVATE);
		String savedDistrict = mPrefs.getString(userDistrictKey, "");
		String savedThana = mPrefs.getString(userThanaKey, "");
		
		if(savedDistrict.length() == 0 || savedThana.length() == 0) {
			// Location info is not set
			return false;
		}
		
		return true;
	}

	@Override
	public void onBackPressed() {
		if(registrationShown) {
			// Hide registration form
			Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_fast);
			fadeOutAnimation.setAnimationListener(new AnimationListener() {			
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The form is hidden only after its fade-out ends, then the initial buttons
					// bounce back in.
					findViewById(R.id.registrationForm).setVisibility(View.GONE);
					showInitialButtons();
				}
			});
			findViewById(R.id.registrationForm).startAnimation(fadeOutAnimation);
			
			// Cleared at once, before the fade-out ends, so a second back press during the
			// animation leaves through ExitActivity.
			registrationShown = false;
		} else {		
			// With no form open, back finishes this screen and opens ExitActivity.
			Intent intent = new Intent(this, ExitActivity.class);
			finish();
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.registerForFree:
			showRegistrationForm();			
			break;
			
		case R.id.tryDemo:
			showTryDemoDialog();
			// The buttons are hidden behind the demo dialog. Sign up there shows the form, and
			// continue goes home.
			findViewById(R.id.initialButtons).setVisibility(View.GONE);
			break;
			
		case R.id.signUp:
			submitRegistration();
			break;
		}
	}
}
