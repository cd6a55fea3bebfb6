/*
 * Reads and writes the bundled SQLite quiz database: it draws batches of MCQ and SBA questions for
 * a subject and paper, stores and lists exam result rows, updates question weights and a
 * web-submitted flag, and looks up district and thana names. Every method opens its own readable
 * or writable handle, works on it and closes it before returning, so no connection is kept between
 * calls. Subject and paper arrive as zero-based indexes and are matched one-based. Exam times are
 * saved as yyyy-MM-dd HH:mm:ss text, the shape the AppUtils formatters split.
 */
package bd.com.elites.epgquiz.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import bd.com.elites.epgquiz.model.ExamResult;
import bd.com.elites.epgquiz.model.McqQuestion;
import bd.com.elites.epgquiz.model.SbaQuestion;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class QuizDatabase extends SQLiteAssetHelper {

	/**
	 * Option and answer columns pair up by index: option1 goes with answer1, and so on up to six.
	 */
	private static final String[] MCQ_OPTION_COLUMNS = { "option1", "option2",
			"option3", "option4", "option5", "option6" };
	private static final String[] MCQ_ANSWER_COLUMNS = {
			"answer1", "answer2", "answer3", "answer4",
			"answer5", "answer6" };

	private static final String[] SBA_OPTION_COLUMNS = { "option1", "option2",
			"option3", "option4", "option5", "option6" };

	public QuizDatabase(Context context) {
		// Uses the asset file "postgrad_med_quiz.sqlite" at schema version 2. A copy left by an
		// older version is replaced by the bundled file instead of needing upgrade scripts.
		super(context, "postgrad_med_quiz.sqlite", null, 2);
		setForcedUpgrade();
	}

	/**
	 * Returns at most ten McqQuestion objects, and subject 0 matches subject=1. For paper 0 to 2
	 * the query filters on paper+1 and orders by ascending weight, so lower-weighted questions
	 * come first. Paper 3, the Full Text entry of PAPER_NAMES, ignores paper and takes ten random
	 * rows of the subject.
	 */
	public ArrayList getMcqQuestions(int subject, int paper) {
		ArrayList mcqQuestionList = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		Cursor cursor = null;
		qb.setTables("mcq_questions");
		// papers below 3 are single papers; otherwise a random full-text set
		if (paper < 3)
			cursor = qb.query(db, null,
					"subject=" + (subject + 1) + " AND paper=" + (paper + 1),
					null, null, null, "weight", "10");
		else
			cursor = qb.query(db, null, "subject=" + (subject + 1), null, null,
					null, "RANDOM()", "10");

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			int cursorPos = 0;
			int questionId;
			McqQuestion mcqQuestion = null;
			String questionContent;
			String[][] questionOptions;
			int weight;
			while (cursorPos < cursor.getCount()) {
				questionId = cursor.getInt(cursor.getColumnIndex("id"));
				questionContent = cursor.getString(cursor
						.getColumnIndex("question_content"));
				// Each row becomes a six-by-two array of option text and its answer column, read
				// as an int and turned into text, so an answer value of 1 is stored as "1".
				questionOptions = new String[6][2];
				for (int i = 0; i < questionOptions.length; i++) {
					questionOptions[i][0] = cursor.getString(cursor
							.getColumnIndex(MCQ_OPTION_COLUMNS[i]));
					questionOptions[i][1] = Integer.toString(cursor
							.getInt(cursor.getColumnIndex(MCQ_ANSWER_COLUMNS[i])));
				}

				weight = cursor.getInt(cursor.getColumnIndex("weight"));

				mcqQuestion = new McqQuestion(questionId, questionContent,
						questionOptions, weight);
				mcqQuestionList.add(mcqQuestion);
				cursor.moveToNext();
				cursorPos++;
			}
		}
		// Reached for empty and non-empty results alike; an empty result yields an empty list.
		cursor.close();
		db.close();
		return mcqQuestionList;
	}

	/**
	 * Uses the same selection, ordering and ten-row limit as getMcqQuestions, but each question
	 * keeps six option strings and one int answer column instead of a flag per option.
	 */
	public ArrayList getSbaQuestions(int subject, int paper) {
		ArrayList sbaQuestionList = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		Cursor cursor = null;
		qb.setTables("sba_questions");
		if (paper < 3)
			cursor = qb.query(db, null,
					"subject=" + (subject + 1) + " AND paper=" + (paper + 1),
					null, null, null, "weight", "10");
		else
			cursor = qb.query(db, null, "subject=" + (subject + 1), null, null,
					null, "RANDOM()", "10");

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			int cursorPos = 0;
			int questionId;
			SbaQuestion sbaQuestion = null;
			String questionContent;
			String[] questionOptions;
			int answer;
			int weight;
			while (cursorPos < cursor.getCount()) {
				questionId = cursor.getInt(cursor.getColumnIndex("id"));
				questionContent = cursor.getString(cursor
						.getColumnIndex("question_content"));
				questionOptions = new String[6];
				for (int i = 0; i < questionOptions.length; i++) {
					questionOptions[i] = cursor.getString(cursor
							.getColumnIndex(SBA_OPTION_COLUMNS[i]));
				}
				answer = cursor.getInt(cursor.getColumnIndex("answer"));
				weight = cursor.getInt(cursor.getColumnIndex("weight"));

				sbaQuestion = new SbaQuestion(questionId, questionContent,
						questionOptions, answer, weight);
				sbaQuestionList.add(sbaQuestion);
				cursor.moveToNext();
				cursorPos++;
			}
		}
		cursor.close();
		db.close();
		return sbaQuestionList;
	}

	/**
	 * Stores one ExamResult as a new statistics row stamped with the device's current local time.
	 * It returns the new row id, which SQLiteDatabase.insert gives as -1 when the insert fails;
	 * markWebSubmitted and isWebSubmitted take this id.
	 */
	public long insertStatistic(ExamResult statCounter) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("subject", statCounter.subject);
		values.put("paper", statCounter.paper);
		values.put("exam_type", statCounter.examType);
		System.out.println("exam type inserted: " + statCounter.examType);
		values.put("num_of_questions", statCounter.numOfQuestions);
		values.put("total_answered", statCounter.totalAnswered);
		values.put("total_correct", statCounter.totalCorrect);
		values.put("total_mcq", statCounter.totalMcq);
		values.put("total_mcq_answered", statCounter.totalMcqAnswered);
		values.put("total_mcq_correct", statCounter.totalMcqCorrect);
		// Zero-padded, largest-unit-first text sorts like time, so the exam_time DESC ordering in
		// getStatistics and isWebSubmitted lists the newest rows first.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentDateTime = formatter.format(new Date());
		values.put("exam_time", currentDateTime);
		
		long id = db.insert("statistics", null, values);
		db.close();
		return id;
	}

	/**
	 * Builds one ExamResult per statistics row, newest first, copying every column back including
	 * the id and the stored exam_time text; web_submitted is not read.
	 */
	public ArrayList getStatistics() {
		ArrayList statCounterList = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		qb.setTables("statistics");
		Cursor cursor = qb.query(db, null, null, null, null, null,
				"exam_time DESC");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			int cursorPos = 0;
			ExamResult statCounter = null;
			while (cursorPos < cursor.getCount()) {
				statCounter = new ExamResult();
				statCounter.id = cursor.getInt(cursor.getColumnIndex("id"));
				statCounter.subject = cursor.getInt(cursor
						.getColumnIndex("subject"));
				statCounter.paper = cursor.getInt(cursor
						.getColumnIndex("paper"));
				statCounter.examType = cursor.getInt(cursor
						.getColumnIndex("exam_type"));
				statCounter.numOfQuestions = cursor.getInt(cursor
						.getColumnIndex("num_of_questions"));
				statCounter.totalAnswered = cursor.getInt(cursor
						.getColumnIndex("total_answered"));
				statCounter.totalCorrect = cursor.getInt(cursor
						.getColumnIndex("total_correct"));
				statCounter.totalMcq = cursor.getInt(cursor
						.getColumnIndex("total_mcq"));
				statCounter.totalMcqAnswered = cursor.getInt(cursor
						.getColumnIndex("total_mcq_answered"));
				statCounter.totalMcqCorrect = cursor.getInt(cursor
						.getColumnIndex("total_mcq_correct"));
				statCounter.examTime = cursor.getString(cursor
						.getColumnIndex("exam_time"));

				statCounterList.add(statCounter);
				cursor.moveToNext();
				cursorPos++;
			}
		}
		cursor.close();
		db.close();
		return statCounterList;
	}

	/**
	 * Type 0 updates mcq_questions and any other value updates sba_questions, matching the
	 * MCQ-then-SBA order of EXAM_TYPES. The weight is what getMcqQuestions and getSbaQuestions
	 * sort on for single papers.
	 */
	public void updateQuestionWeight(int questionType, int id, int weight) {
		SQLiteDatabase db = getWritableDatabase();
		
		if (questionType == 0) {
			String selection = "id=" + id;
			ContentValues values = new ContentValues();
			values.put("weight", weight);
			db.update("mcq_questions", values, selection, null);
		} else {
			String selection = "id=" + id;
			ContentValues values = new ContentValues();
			values.put("weight", weight);
			db.update("sba_questions", values, selection, null);
		}
		db.close();
	}

	/**
	 * Sets web_submitted to 1 on the statistics row with this id; an unknown id updates nothing.
	 */
	public void markWebSubmitted(long id) {
		SQLiteDatabase db = getWritableDatabase();
		String selection = "id=" + id;
		ContentValues values = new ContentValues();
		values.put("web_submitted", 1);
		db.update("statistics", values, selection, null);
		db.close();
	}

	/**
	 * True only when a row with this id already has web_submitted=1; a missing id or a flag other
	 * than 1 gives false.
	 */
	public boolean isWebSubmitted(long id) {
		boolean result = false;
		SQLiteDatabase db = getWritableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String selection = "id=" + id + " AND web_submitted=1" ;
		qb.setTables("statistics");
		Cursor cursor = qb.query(db, null, selection, null, null, null,
				"exam_time DESC");
		if (cursor.getCount() > 0) {
			result = true;
			db.close();
		} else {
			result = false;
			db.close();
		}
		cursor.close();

		return result;
	}
	
	/**
	 * Returns every district_name_en value in the order the query yields, since no ordering is
	 * set; an empty table gives an empty list.
	 */
	public ArrayList getDistricts() {
		ArrayList districtList = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		qb.setTables("district");
		Cursor cursor = qb.query(db, null, null, null, null, null,
				null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			int cursorPos = 0;
			String district = "";
			while (cursorPos < cursor.getCount()) {
				district = cursor.getString(cursor
						.getColumnIndex("district_name_en"));

				districtList.add(district);
				Log.i("district "+cursorPos, district);
				cursor.moveToNext();
				cursorPos++;
			}
		}
		cursor.close();
		db.close();
		return districtList;
	}
	
	/**
	 * Returns the region_name_en of each thana row whose parent_district matches the id, which is
	 * written into the filter as a quoted literal, for example '5' for id 5.
	 */
	public ArrayList getThanas(long districtId) {
		System.out.println("district id: "+districtId);
		ArrayList thanaList = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		String selection = "parent_district='"+districtId+"'";
		qb.setTables("thana");
		Cursor cursor = qb.query(db, null, selection, null, null, null,
				null);
		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			int cursorPos = 0;
			String thana = "";
			while (cursorPos < cursor.getCount()) {
				thana = cursor.getString(cursor
						.getColumnIndex("region_name_en"));
				thanaList.add(thana);
				Log.i("Thana "+cursorPos, thana);
				cursor.moveToNext();
				cursorPos++;
			}
		}
		cursor.close();
		db.close();
		return thanaList;
	}
}
