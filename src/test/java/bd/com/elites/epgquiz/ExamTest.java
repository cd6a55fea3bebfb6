/*
 * Drives both exam screens end to end through HomeActivity's grid and exam list. It checks the
 * question counter, answer locking, the stored weights, the result panel, the statistics row and
 * the marks submit against the local QuizWebService from Screens. The helpers build on one
 * another: mcqExam and sbaExam open a fresh home screen and pick an exam, click idles the looper
 * so posted work runs, and finishedMcqExam leaves an MCQ exam on its result panel with one
 * statement answered.
 */
package bd.com.elites.epgquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import bd.com.elites.epgquiz.data.QueryThread;
import bd.com.elites.epgquiz.data.QuizDatabase;
import bd.com.elites.epgquiz.model.ExamResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamTest extends Screens {

	/**
	 * Type 0 is MCQ among the exam list's children, so this opens the MCQ exam of that subject and
	 * paper.
	 */
	static McqExamActivity mcqExam(int subject, int paper) {
		HomeActivity home = HomeTest.home();
		HomeTest.chooseExam(home, subject, paper, 0);
		return next(home, McqExamActivity.class);
	}

	/**
	 * Type 1 opens the SBA exam.
	 */
	static SbaExamActivity sbaExam(int subject, int paper) {
		HomeActivity home = HomeTest.home();
		HomeTest.chooseExam(home, subject, paper, 1);
		return next(home, SbaExamActivity.class);
	}

	static void click(Activity exam, int id) {
		exam.findViewById(id).performClick();
		// One second of looper time lets anything the click posted with a delay run before the
		// next check.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Chooses True or False on the rows of the MCQ question on screen. */
	static void answer(McqExamActivity exam, boolean... truths) {
		ListView rows = (ListView) exam.findViewById(R.id.mcq_answer_listView);
		for (int i = 0; i < truths.length; i++) {
			// getChildAt counts laid-out rows, so this reaches only rows on screen; checking the
			// group fires OptionAdapter's listener, which stores the choice.
			RadioGroup choice = (RadioGroup) rows.getChildAt(i).findViewById(R.id.optionChoice);
			choice.check(truths[i] ? R.id.optionTrue : R.id.optionFalse);
		}
	}

	static long weight(Activity activity, String table, int id) {
		// Opens its own QuizDatabase, so it sees what the exam wrote rather than anything held in
		// the activity.
		return DatabaseUtils.longForQuery(new QuizDatabase(activity).getReadableDatabase(),
				"SELECT weight FROM " + table + " WHERE id=?", new String[] { "" + id });
	}

	@Test
	public void mcqExamRunsToAResultComputedFromTheAnswers() {
		McqExamActivity exam = mcqExam(0, 1);
		assertEquals("Gynae: Paper II - MCQ", text(exam, R.id.examName));
		assertEquals("Ques: 1 of 2", text(exam, R.id.questionCount));
		ListView rows = (ListView) exam.findViewById(R.id.mcq_answer_listView);
		assertEquals(5, rows.getAdapter().getCount());

		// Submitting with no row chosen only toasts, and Next before an answer leaves the counter
		// on question 1.
		click(exam, R.id.submitAnswer);
		assertEquals("Please select some options to answer.", ShadowToast.getTextOfLatestToast());
		click(exam, R.id.nextQuestion);
		assertEquals("Ques: 1 of 2", text(exam, R.id.questionCount));

		// Pre-eclampsia: T T T F F; two right, one wrong, two left blank.
		answer(exam, true, true, false);
		click(exam, R.id.submitAnswer);
		// Submit locks the adapter, so both the button and the row's True button become disabled.
		assertFalse(exam.findViewById(R.id.submitAnswer).isEnabled());
		assertFalse(rows.getChildAt(0).findViewById(R.id.optionTrue).isEnabled());
		// The expected weight is written as its formula: 119 / 5 is integer division to 23, so the
		// value is 23 * 60 + 61 = 1441.
		assertEquals((119 / 5) * 60 + 61, weight(exam, "mcq_questions", 3));
		click(exam, R.id.nextQuestion);
		assertEquals("Ques: 2 of 2", text(exam, R.id.questionCount));

		exam.findViewById(R.id.showResult).performLongClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The MCQ totals count statements: 10 across both questions, of which the three answered
		// on question 1 give 2 correct and 1 incorrect.
		assertEquals("Total Question: 2", text(exam, R.id.totalQuestion));
		assertEquals("Total MCQ: 10", text(exam, R.id.totalMcq));
		assertEquals("Total Answered: 3", text(exam, R.id.totalAnswered));
		assertEquals("Correct: 2", text(exam, R.id.totalCorrect));
		assertEquals("Incorrect: 1", text(exam, R.id.totalWrong));
	}

	@Test
	public void sbaExamMarksTheRightOptionAndStoresTheWeight() {
		SbaExamActivity exam = sbaExam(3, 2);
		assertEquals("Pediatrics: Paper III - SBA", text(exam, R.id.examName));
		RadioGroup options = (RadioGroup) exam.findViewById(R.id.answerOptions);
		// Option 1 is the right answer to this question, and the fifth option is visible, so it
		// has five options.
		assertEquals("Ventricular septal defect", ((RadioButton) options.getChildAt(1)).getText().toString());
		assertEquals(View.VISIBLE, options.getChildAt(4).getVisibility());

		click(exam, R.id.submitAnswer);
		assertEquals("Please select an option to answer.", ShadowToast.getTextOfLatestToast());

		options.check(options.getChildAt(1).getId());
		click(exam, R.id.submitAnswer);
		// A right answer is bolded, the other options are disabled, the toast shows the tick icon,
		// and weight 2 is stored for the question.
		assertEquals(Typeface.DEFAULT_BOLD, ((RadioButton) options.getChildAt(1)).getTypeface());
		assertFalse(options.getChildAt(0).isEnabled());
		assertEquals(R.drawable.ic_tick, shadowOf(((ImageView) ShadowToast.getLatestToast().getView()).getDrawable()).getCreatedFromResId());
		assertEquals(2, weight(exam, "sba_questions", 23));

		click(exam, R.id.nextQuestion);
		options = (RadioGroup) exam.findViewById(R.id.answerOptions);
		// Option 0 is wrong here, which gives the cross toast and weight 1.
		options.check(options.getChildAt(0).getId());
		click(exam, R.id.submitAnswer);
		assertEquals(R.drawable.ic_cross, shadowOf(((ImageView) ShadowToast.getLatestToast().getView()).getDrawable()).getCreatedFromResId());
		assertEquals(1, weight(exam, "sba_questions", 24));

		click(exam, R.id.showResult);
		assertEquals("Total Question: 2", text(exam, R.id.totalQuestion));
		// An SBA result hides the MCQ total and counts whole questions.
		assertEquals(View.GONE, exam.findViewById(R.id.totalMcq).getVisibility());
		assertEquals("Total Answered: 2", text(exam, R.id.totalAnswered));
		assertEquals("Correct: 1", text(exam, R.id.totalCorrect));
		assertEquals("Incorrect: 1", text(exam, R.id.totalWrong));
	}

	@Test
	public void restartedOrRecreatedExamGoesOnAndStoresItsResultOnce() {
		HomeActivity home = HomeTest.home();
		HomeTest.chooseExam(home, 2, 0, 0);
		ActivityController<McqExamActivity> mcq = Robolectric.buildActivity(McqExamActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		McqExamActivity exam = mcq.get();
		answer(exam, true);
		click(exam, R.id.submitAnswer);
		// Stopping and restarting keeps the stored choice and the lock on the first row.
		mcq.pause().stop().restart().resume();
		shadowOf(getMainLooper()).idle();
		RadioGroup choice = (RadioGroup) ((ListView) exam.findViewById(R.id.mcq_answer_listView))
				.getChildAt(0).findViewById(R.id.optionChoice);
		assertEquals(R.id.optionTrue, choice.getCheckedRadioButtonId());
		assertFalse(choice.getChildAt(0).isEnabled());

		// Recreating after the result is shown, and again later, must not add a second statistics
		// row.
		exam = mcq.recreate().get();
		exam.findViewById(R.id.showResult).performLongClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Total MCQ: 10", text(exam, R.id.totalMcq));
		mcq.pause().stop().restart().resume();
		exam = mcq.recreate().get();
		assertEquals(1, new QuizDatabase(exam).getStatistics().size());

		home = HomeTest.home();
		HomeTest.chooseExam(home, 3, 2, 1);
		ActivityController<SbaExamActivity> sba = Robolectric.buildActivity(SbaExamActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		// An SBA exam recreated before any answer still stores its own row, making two rows in
		// all.
		SbaExamActivity sbaExam = sba.recreate().get();
		sbaExam.findViewById(R.id.showResult).performLongClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, new QuizDatabase(sbaExam).getStatistics().size());
	}

	/** Answers the first statement of the first question right and skips to the result. */
	static McqExamActivity finishedMcqExam() {
		McqExamActivity exam = mcqExam(2, 0);
		answer(exam, true);
		click(exam, R.id.submitAnswer);
		exam.findViewById(R.id.nextQuestion).performLongClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		exam.findViewById(R.id.showResult).performLongClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		return exam;
	}

	static SharedPreferences preferences() {
		Context context = RuntimeEnvironment.getApplication();
		// This is the same preference file the app reads, named by app_preference_key and opened
		// in private mode (0).
		return context.getSharedPreferences(context.getString(R.string.app_preference_key), 0);
	}

	@Test
	public void resultIsStoredAndSubmitPostsItsMarks() throws Exception {
		// Registering the phone on the service is what lets the marks post succeed; the submit
		// uses the phone saved as userPhone.
		service.users.put("01712345678", new HashMap<String, String>());
		preferences().edit().putString("userPhone", "01712345678").commit();
		McqExamActivity exam = finishedMcqExam();
		// finishedMcqExam alone must have stored the row, before any submit.
		ArrayList stats = new QuizDatabase(exam).getStatistics();
		assertEquals(1, stats.size());
		ExamResult row = (ExamResult) stats.get(0);
		assertEquals(2, row.subject);
		assertEquals(2, row.numOfQuestions);
		assertEquals(10, row.totalMcq);
		assertEquals(1, row.totalMcqAnswered);
		assertEquals(1, row.totalMcqCorrect);

		click(exam, R.id.submit_result);
		// The button stays disabled while the post is under way; the success branch of
		// ResultDialogHandler then toasts, the service holds the correct count as mcq, and the
		// quiz is marked submitted.
		assertFalse(exam.findViewById(R.id.submit_result).isEnabled());
		awaitReplies();
		assertEquals("Marks updated Successful", ShadowToast.getTextOfLatestToast());
		assertEquals("1", service.users.get("01712345678").get("mcq"));
		assertTrue(new QuizDatabase(exam).isWebSubmitted(row.id));
	}

	@Test
	public void refusedOrFailedSubmitShowsTheConnectionErrorAndAllowsAnotherTry() throws Exception {
		// This phone is not registered on the service, so the post is refused, and the handler
		// shows the connection error and enables the button again.
		preferences().edit().putString("userPhone", "01799999999").commit();
		McqExamActivity exam = finishedMcqExam();
		click(exam, R.id.submit_result);
		awaitReplies();
		assertEquals(exam.getString(R.string.internet_connection_error_message), text(dialog(), R.id.info_dialog_body));
		assertTrue(exam.findViewById(R.id.submit_result).isEnabled());

		// With the service down, the reply never comes: the progress dialog closes, the
		// no-connection dialog appears, and submit stays disabled until the dialog's button is
		// pressed, with nothing marked submitted.
		service.stop();
		click(exam, R.id.submit_result);
		awaitReplies();
		assertFalse(progressShowing());
		Dialog dialog = dialog();
		assertEquals("No Internet Connection!", text(dialog, R.id.info_dialog_header));
		assertFalse(exam.findViewById(R.id.submit_result).isEnabled());
		dialog.findViewById(R.id.info_dialog_button_one).performClick();
		assertTrue(exam.findViewById(R.id.submit_result).isEnabled());
		assertFalse(new QuizDatabase(exam).isWebSubmitted(((ExamResult) new QuizDatabase(exam).getStatistics().get(0)).id));
	}

	@Test
	public void offlineSubmitShowsTheDialogAndSendsNothing() throws Exception {
		McqExamActivity exam = finishedMcqExam();
		awaitReplies();
		// Removing the active network makes submit show the dialog before any request, so no
		// QueryThread is left running.
		shadowOf((ConnectivityManager) exam.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(exam, R.id.submit_result);
		Dialog dialog = dialog();
		assertEquals("No Internet Connection!", text(dialog, R.id.info_dialog_header));
		assertFalse(exam.findViewById(R.id.submit_result).isEnabled());
		dialog.findViewById(R.id.info_dialog_button_one).performClick();
		assertTrue(exam.findViewById(R.id.submit_result).isEnabled());
		assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof QueryThread));
	}

	@Test
	public void resultLeadsHomeOrStartsTheSameExamAgain() {
		McqExamActivity exam = finishedMcqExam();
		exam.findViewById(R.id.home).performClick();
		next(exam, HomeActivity.class);

		exam = finishedMcqExam();
		// Start again opens a fresh exam of the same subject, paper and type from question 1.
		exam.findViewById(R.id.startAgain).performClick();
		McqExamActivity again = next(exam, McqExamActivity.class);
		assertEquals("Medicine: Paper I - MCQ", text(again, R.id.examName));
		assertEquals("Ques: 1 of 2", text(again, R.id.questionCount));
	}

	@Test
	public void backTwiceWithinTwoSecondsGoesHome() {
		McqExamActivity exam = mcqExam(0, 0);
		// The first back only toasts and starts nothing; a second within two seconds goes home.
		exam.onBackPressed();
		assertEquals("Quickly press the Back button twice to quit this exam.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(exam).getNextStartedActivity());
		exam.onBackPressed();
		next(exam, HomeActivity.class);
	}
}
