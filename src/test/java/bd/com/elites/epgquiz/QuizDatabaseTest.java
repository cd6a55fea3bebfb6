/*
 * Checks QuizDatabase against the question and location data it already holds when first opened:
 * question lists per subject and paper, ordering by weight, weight updates kept to one table, the
 * web-submitted flag on stored results, and district/thana lookup. It also checks how AppUtils
 * formats dates and times for display.
 */
package bd.com.elites.epgquiz;

import bd.com.elites.epgquiz.data.AppUtils;
import bd.com.elites.epgquiz.data.QuizDatabase;
import bd.com.elites.epgquiz.model.ExamResult;
import bd.com.elites.epgquiz.model.McqQuestion;
import bd.com.elites.epgquiz.model.SbaQuestion;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuizDatabaseTest {

	QuizDatabase database = new QuizDatabase(RuntimeEnvironment.getApplication());

	/**
	 * Reads the id of the first element of either question list, casting to McqQuestion when it is
	 * one and otherwise to SbaQuestion; an empty list throws.
	 */
	static int firstId(ArrayList questions) {
		Object first = questions.get(0);
		return first instanceof McqQuestion ? ((McqQuestion) first).id : ((SbaQuestion) first).id;
	}

	@Test
	public void subjectAndPaperAreOneBasedAndLowestWeightComesFirst() {
		ArrayList questions = database.getMcqQuestions(1, 2);
		assertEquals(2, questions.size());
		assertEquals("Fracture of the neck of femur:", ((McqQuestion) questions.get(0)).text);
		assertEquals("is commoner in elderly women", ((McqQuestion) questions.get(0)).choices[0][0]);
		assertEquals("0", ((McqQuestion) questions.get(0)).choices[4][1]);

		// Type 0 selects the MCQ table. Giving the first question weight 1441 moves it behind its
		// sibling, so the other question now leads, which shows the list is sorted by ascending
		// weight.
		database.updateQuestionWeight(0, firstId(questions), 1441);
		assertEquals("In the primary survey of a trauma patient:", ((McqQuestion) database.getMcqQuestions(1, 2).get(0)).text);
		assertEquals(6, database.getMcqQuestions(1, 3).size());
	}

	@Test
	public void updateQuestionWeightTouchesOnlyItsTable() {
		int sbaId = firstId(database.getSbaQuestions(0, 0));
		// Type 1 selects the SBA table. The last check assumes the first MCQ and the first SBA of
		// subject 0, paper 0 share an id, so an unchanged MCQ order shows that the MCQ table was
		// left alone.
		database.updateQuestionWeight(1, sbaId, 2);
		assertTrue(firstId(database.getSbaQuestions(0, 0)) != sbaId);
		assertEquals(sbaId, firstId(database.getMcqQuestions(0, 0)));
	}

	@Test
	public void webSubmittedIsSetOnlyOnTheMarkedRow() {
		ExamResult result = new ExamResult();
		result.numOfQuestions = 2;
		long id = database.insertStatistic(result);
		long other = database.insertStatistic(result);
		assertFalse(database.isWebSubmitted(id));

		database.markWebSubmitted(id);
		assertTrue(database.isWebSubmitted(id));
		assertFalse(database.isWebSubmitted(other));
		assertFalse(database.isWebSubmitted(999));
	}

	@Test
	public void thanasBelongToTheDistrictAtThatListPosition() {
		assertEquals("Chattogram", database.getDistricts().get(1));
		assertEquals("Panchlaish", database.getThanas(2).get(1));
		assertEquals(0, database.getThanas(99).size());
	}

	@Test
	public void displayDateAndTimeReadTheStoredTime() {
		// Stored times are read as year-month-day hour:minute:second, and the time uses a 12-hour
		// clock with no leading zero on the hour, so hour 00 shows as 12 AM and hour 12 as 12 PM.
		assertEquals("05 Mar 2026", AppUtils.formatDisplayDate("2026-03-05 15:04:09"));
		assertEquals("3:04 PM", AppUtils.formatDisplayTime("2026-03-05 15:04:09"));
		assertEquals("12:30 AM", AppUtils.formatDisplayTime("2026-03-05 00:30:00"));
		assertEquals("12:30 PM", AppUtils.formatDisplayTime("2026-03-05 12:30:00"));
		assertEquals("9:05 AM", AppUtils.formatDisplayTime("2026-03-05 09:05:00"));
	}
}
