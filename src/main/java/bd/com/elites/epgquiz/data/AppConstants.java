/*
 * Shared settings and label arrays, read by index: PAPER_NAMES index 3, Full Text, is the paper
 * value QuizDatabase treats as a random set, and a MONTH_NAMES index is the month minus one.
 */
package bd.com.elites.epgquiz.data;

public class AppConstants {
	public static String SERVER_URL = "http://quiz-service.example/web_service.php";
	public static boolean isDebugMode = false;
	public static boolean isDemoMode = false;
	public static String[] SUBJECT_NAMES = { "Gynae", "Surgery", "Medicine",
			"Pediatrics", "Results", "Profile"};
	public static String[] PAPER_NAMES = {"Paper I", "Paper II", "Paper III", "Full Text" };
	public static String[] EXAM_TYPES = { "MCQ", "SBA" };
	public static String[] MONTH_NAMES = { "Jan", "Feb", "Mar", "Apr", "May",
		"Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
}
