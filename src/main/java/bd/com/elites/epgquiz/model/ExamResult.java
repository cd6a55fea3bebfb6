/*
 * A plain holder with no checks; StatisticsAdapter reads the MCQ counts when examType is 0 and the
 * SBA counts otherwise, and id is what isWebSubmitted looks up.
 */
package bd.com.elites.epgquiz.model;

/**
 * One finished exam as stored in the statistics table. subject and paper are the zero-based
 * indexes of AppConstants.SUBJECT_NAMES and PAPER_NAMES; examType is 0 for MCQ and 1 for SBA.
 * totalAnswered and totalCorrect count SBA questions, the totalMcq fields MCQ statements.
 */
public class ExamResult
{
	public long id;
	public int subject;
	public int paper;
	public int examType;
	public int numOfQuestions;
	public int totalAnswered;
	public int totalCorrect;
	public int totalMcq;
	public int totalMcqAnswered;
	public int totalMcqCorrect;
	public String examTime;
}
