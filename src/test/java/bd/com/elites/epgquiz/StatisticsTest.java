/*
 * Tests StatisticsActivity: the empty state, the list of stored results newest first with each
 * row's text and dialog figures, and submitting a result's marks to the local web service whether
 * accepted, refused, failed or attempted offline. Results go straight into the statistics table,
 * so each test sets subject, paper, exam type and exam_time itself.
 */
package bd.com.elites.epgquiz;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import bd.com.elites.epgquiz.data.QuizDatabase;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends Screens {

	/** Stores an older MCQ result of Surgery Paper I and a newer SBA result of Pediatrics Paper III. */
	static long[] storeTwoResults() {
		QuizDatabase database = new QuizDatabase(RuntimeEnvironment.getApplication());
		ContentValues mcq = new ContentValues();
		mcq.put("subject", 1);
		mcq.put("paper", 0);
		mcq.put("exam_type", 0);
		mcq.put("num_of_questions", 2);
		mcq.put("total_mcq", 10);
		mcq.put("total_mcq_answered", 6);
		mcq.put("total_mcq_correct", 4);
		mcq.put("exam_time", "2026-12-01 09:05:00");
		ContentValues sba = new ContentValues();
		sba.put("subject", 3);
		sba.put("paper", 2);
		sba.put("exam_type", 1);
		sba.put("num_of_questions", 2);
		sba.put("total_answered", 2);
		sba.put("total_correct", 1);
		sba.put("exam_time", "2026-12-14 15:04:00");
		// Returns the row ids in insert order: the MCQ row first, then the SBA row.
		return new long[] { database.getWritableDatabase().insert("statistics", null, mcq),
				database.getWritableDatabase().insert("statistics", null, sba) };
	}

	static StatisticsActivity statistics() {
		return Robolectric.buildActivity(StatisticsActivity.class).setup().get();
	}

	/** Taps a row of the list and returns the ResultDialog's dialog. */
	static Dialog openRow(StatisticsActivity statistics, int position) {
		// Passes the row's child view, with its position as both position and id; idling runs the
		// click's posted work before the dialog is read.
		statistics.statsList.performItemClick(statistics.statsList.getChildAt(position), position, position);
		shadowOf(getMainLooper()).idle();
		return statistics.resultDialog.getDialog();
	}

	@Test
	public void withoutResultsShowsTheNoDataTextAndBackGoesHome() {
		StatisticsActivity statistics = statistics();
		assertEquals(View.VISIBLE, statistics.emptyText.getVisibility());
		assertEquals(View.GONE, statistics.statsList.getVisibility());

		statistics.onBackPressed();
		next(statistics, HomeActivity.class);
	}

	@Test
	public void listsResultsNewestFirstAndOpensTheirFigures() {
		storeTwoResults();
		StatisticsActivity statistics = statistics();
		ListView list = statistics.statsList;
		View first = list.getChildAt(0);
		// The later exam_time puts the SBA row first. Its score of 1/2 is total_correct over
		// num_of_questions.
		assertEquals("Pediatrics: Paper III - SBA   Score: 1/2", text(first, android.R.id.text1));
		assertEquals("14 Dec 2026 at 3:04 PM", text(first, android.R.id.text2));

		Dialog dialog = openRow(statistics, 1);
		assertEquals("Surgery: Paper I - MCQ", text(dialog, R.id.results_dialog_header_2));
		assertEquals("Total Questions: 2", text(dialog, R.id.stat_dialog_total_ques));
		assertEquals("Total MCQ: 10", text(dialog, R.id.stat_dialog_total_mcq));
		assertEquals("Total Answered: 6", text(dialog, R.id.stat_dialog_total_answer));
		assertEquals("Correct: 4", text(dialog, R.id.stat_dialog_total_correct));
		// Incorrect is answered minus correct, 6 − 4 = 2, not total minus correct.
		assertEquals("Incorrect: 2", text(dialog, R.id.stat_dialog_total_incorr));
		assertEquals("01 Dec 2026 at 9:05 AM", text(dialog, R.id.result_dialog_date_time));
	}

	@Test
	public void submitPostsTheMarksAndIsDisabledOnceSubmitted() throws Exception {
		// An empty user stored under the saved phone lets mark_update find a user; the service
		// then keeps the marks under the subject key, here 4 correct under "mcq".
		service.users.put("01712345678", new HashMap<String, String>());
		ExamTest.preferences().edit().putString("userPhone", "01712345678").commit();
		long[] ids = storeTwoResults();
		StatisticsActivity statistics = statistics();
		Dialog dialog = openRow(statistics, 1);
		dialog.findViewById(R.id.stat_submit_result).performClick();
		awaitReplies();

		assertEquals("4", service.users.get("01712345678").get("mcq"));
		assertTrue(statistics.database.isWebSubmitted(ids[0]));
		statistics.resultDialog.dismiss();
		// A new StatisticsActivity rereads the flag, so the submitted row opens with submit
		// disabled.
		assertFalse(openRow(statistics(), 1).findViewById(R.id.stat_submit_result).isEnabled());
	}

	@Test
	public void refusedFailedOrOfflineSubmitLetsTheUserTryAgain() throws Exception {
		// This phone is not registered with the service, so mark_update is refused; the app shows
		// the connection error and leaves submit enabled for the SBA row.
		ExamTest.preferences().edit().putString("userPhone", "01799999999").commit();
		long[] ids = storeTwoResults();
		StatisticsActivity statistics = statistics();
		View submit = openRow(statistics, 0).findViewById(R.id.stat_submit_result);
		submit.performClick();
		awaitReplies();
		assertEquals(statistics.getString(R.string.internet_connection_error_message), text(dialog(), R.id.info_dialog_body));
		assertTrue(submit.isEnabled());

		// With the server stopped the request fails outright: the progress dialog closes and the
		// row stays unsubmitted.
		service.stop();
		submit.performClick();
		awaitReplies();
		assertFalse(progressShowing());
		assertEquals(statistics.getString(R.string.internet_connection_error_message), text(dialog(), R.id.info_dialog_body));
		assertTrue(submit.isEnabled());
		assertFalse(statistics.database.isWebSubmitted(ids[1]));

		// Offline, the click disables submit and shows a dialog, and that dialog's first button
		// enables submit again.
		shadowOf((ConnectivityManager) statistics.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		submit.performClick();
		assertFalse(submit.isEnabled());
		dialog().findViewById(R.id.info_dialog_button_one).performClick();
		assertTrue(submit.isEnabled());
	}
}
