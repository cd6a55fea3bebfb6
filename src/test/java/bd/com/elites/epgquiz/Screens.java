/*
 * Base class for screen tests. Before each test, a QuizWebService starts on a loopback port,
 * AppConstants.SERVER_URL is pointed at it and demo mode is turned off. After each test,
 * outstanding QueryThreads finish before the service stops. Tests use the helpers to wait for
 * replies, follow the intent a screen last started and read texts off views.
 */
package bd.com.elites.epgquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import bd.com.elites.epgquiz.data.AppConstants;
import bd.com.elites.epgquiz.data.QueryThread;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import webservice.QuizWebService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the web service stand-in for each test and walks the app from screen to
 * screen the way it starts them.
 */
public abstract class Screens {

	static final String PROMO = "Mock tests every Friday: www.example.org";
	QuizWebService service;

	@Before
	public void startService() throws Exception {
		service = new QuizWebService(PROMO);
		// SERVER_URL and isDemoMode are static, so every screen built in the test posts to this
		// server and takes its online paths.
		AppConstants.SERVER_URL = service.start();
		AppConstants.isDemoMode = false;
	}

	@After
	public void stopService() throws Exception {
		awaitReplies();
		service.stop();
	}

	/**
	 * Waits for every request under way, then delivers the replies on the main thread.
	 */
	static void awaitReplies() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof QueryThread) {
				// Each join is capped at 10 seconds, so a stuck request ends the wait instead of
				// hanging the run; idling the looper afterwards runs the callbacks those threads
				// posted.
				thread.join(10000);
			}
		}
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Brings up the activity that "from" started last, which must be of the given type.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity gives the started intent, or null if there is none, in which case
		// the assert line throws; the activity is built from that same intent so its extras reach
		// it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Whether a progress dialog that a screen showed is still up. */
	static boolean progressShowing() {
		// Progress dialogs are told apart by holding a progressDialogText view, and dismissed ones
		// don't count.
		return ShadowDialog.getShownDialogs().stream()
				.anyMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.progressDialogText) != null);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
