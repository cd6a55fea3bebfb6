/*
 * Drives SplashActivity against the local web service: the logo fade and button reveal, opening
 * from home, form validation, sign-up online, offline and with the server down, the demo choice,
 * and back navigation. Sign-up outcomes are read from the service's users map, the next started
 * activity and the stored preferences.
 */
package bd.com.elites.epgquiz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import bd.com.elites.epgquiz.data.AppConstants;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends Screens {

	/**
	 * setup runs create through resume; idling 3 seconds lets the 2-second logo fade finish, so
	 * the initial buttons are visible before a test taps them.
	 */
	static SplashActivity splash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		return splash;
	}

	/** Opens the registration form and types into it. */
	static SplashActivity fillForm(String name, String phone, String email) {
		SplashActivity splash = splash();
		splash.findViewById(R.id.registerForFree).performClick();
		splash.nameField.setText(name);
		splash.phoneField.setText(phone);
		splash.emailField.setText(email);
		return splash;
	}

	@Test
	public void launchFadesInTheLogosThenShowsTheButtons() {
		// Only create runs here, so the state is checked before the animation starts: the buttons
		// are hidden and the fade lasts 2000 ms. After start, resume and 3 seconds of idling, the
		// buttons show.
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
		SplashActivity splash = controller.get();
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.initialButtons).getVisibility());
		assertEquals(2000, splash.esoralImage3.getAnimation().getDuration());
		controller.start().resume().visible();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, splash.findViewById(R.id.initialButtons).getVisibility());
	}

	@Test
	public void openedFromHomeShowsTheButtonsAtOnce() {
		// A previous_activity of home skips the animation: the buttons are visible without any
		// idling, and the first logo stays invisible.
		Intent intent = new Intent().putExtra("previous_activity", "home");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.initialButtons).getVisibility());
		assertEquals(View.INVISIBLE, splash.esoralImage1.getVisibility());
	}

	@Test
	public void formTrimsFieldsAndNamesEveryBadOneInOneDialog() {
		SplashActivity splash = fillForm("  Al ", "123", "x@");
		// Calling the focus listener with hasFocus false acts as leaving the field, which trims
		// the name.
		splash.nameField.getOnFocusChangeListener().onFocusChange(splash.nameField, false);
		assertEquals("Al", splash.nameField.getText().toString());

		splash.findViewById(R.id.signUp).performClick();

		// Three bad fields give exactly one dialog in all.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals("Incomplete Information!", text(dialog(), R.id.info_dialog_header));
		assertEquals("Please write your full name, mobile phone number and email address properly.",
				text(dialog(), R.id.info_dialog_body));
	}

	@Test
	public void offlineSignUpShowsTheDialogAndSendsNothing() {
		SplashActivity splash = fillForm("Rahima Khatun", "01712345678", "rahima@example.com");
		// A null active network makes the app see no connection, and the empty users map shows
		// that no request reached the service.
		shadowOf((ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		splash.findViewById(R.id.signUp).performClick();

		assertEquals(splash.getString(R.string.no_internet_connection_message), text(dialog(), R.id.info_dialog_body));
		assertTrue(service.users.isEmpty());
	}

	@Test
	public void signUpRegistersSavesTheUserAndOpensTheProfile() throws Exception {
		SplashActivity splash = fillForm("Rahima Khatun", "01712345678", "rahima@example.com");
		splash.findViewById(R.id.signUp).performClick();
		// The progress dialog is up while the request runs on a QueryThread; awaitReplies joins
		// that thread and delivers the reply.
		assertTrue(splash.progressDialog.isShowing());
		awaitReplies();

		Map<String, String> user = service.users.get("01712345678");
		assertEquals("Rahima Khatun", user.get("name"));
		// With no district and thana stored, sign-up leads to the profile, prefilled with the
		// phone and email, with its cancel button disabled.
		ProfileActivity profile = next(splash, ProfileActivity.class);
		assertEquals("01712345678", text(profile, R.id.profile_edittext_phone));
		assertEquals("rahima@example.com", text(profile, R.id.profile_edittext_email));
		assertFalse(profile.cancelButton.isEnabled());
	}

	@Test
	public void signUpWithALocationStoredGoesHome() throws Exception {
		// With district and thana already stored, the same sign-up goes straight to HomeActivity
		// instead.
		ExamTest.preferences().edit().putString("userDistrict", "Dhaka").putString("userThana", "Mirpur").commit();
		SplashActivity splash = fillForm("Rahima Khatun", "01712345678", "rahima@example.com");
		splash.findViewById(R.id.signUp).performClick();
		awaitReplies();
		next(splash, HomeActivity.class);
	}

	@Test
	public void failedSignUpPostShowsTheConnectionErrorAndStays() throws Exception {
		// The server is stopped before posting, so the request fails. The progress dialog closes,
		// the connection error shows, no activity starts and userPhone is not saved.
		service.stop();
		SplashActivity splash = fillForm("Rahima Khatun", "01712345678", "rahima@example.com");
		splash.findViewById(R.id.signUp).performClick();
		awaitReplies();

		assertFalse(splash.progressDialog.isShowing());
		assertEquals(splash.getString(R.string.internet_connection_error_message), text(dialog(), R.id.info_dialog_body));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		assertEquals("", ExamTest.preferences().getString("userPhone", ""));
	}

	@Test
	public void tryDemoOffersSignUpOrContinuesInDemoMode() {
		SplashActivity splash = splash();
		// tryDemo hides the initial buttons and shows a dialog, whose sign-up button reveals the
		// form.
		splash.findViewById(R.id.tryDemo).performClick();
		assertEquals(View.GONE, splash.findViewById(R.id.initialButtons).getVisibility());
		Dialog dialog = dialog();
		dialog.findViewById(R.id.demo_sign_up).performClick();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.registrationForm).getVisibility());

		// A fresh splash tests the other branch: continue sets the static isDemoMode and opens
		// HomeActivity.
		splash = splash();
		splash.findViewById(R.id.tryDemo).performClick();
		dialog().findViewById(R.id.demo_continue).performClick();
		assertTrue(AppConstants.isDemoMode);
		next(splash, HomeActivity.class);
	}

	@Test
	public void backClosesTheFormThenLeavesThroughExit() {
		SplashActivity splash = splash();
		splash.findViewById(R.id.registerForFree).performClick();
		// The first back closes the form and, after a 1-second idle, brings the buttons back
		// without finishing. The second back finishes the splash and starts ExitActivity, which
		// finishes at once.
		splash.onBackPressed();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, splash.findViewById(R.id.initialButtons).getVisibility());
		assertEquals(View.GONE, splash.findViewById(R.id.registrationForm).getVisibility());
		assertFalse(splash.isFinishing());

		splash.onBackPressed();
		assertTrue(splash.isFinishing());
		assertTrue(next(splash, ExitActivity.class).isFinishing());
	}
}
