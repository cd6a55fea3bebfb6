/*
 * Shows a fragment dialog that summarises one exam result and lets the user send the score to a
 * web server. onCreateDialog builds the summary view and attaches SubmitClickListener to the
 * submit button; that listener calls submitMarks and then disables the button. submitMarks either
 * shows a progress dialog and starts a QueryThread that reports back to resultHandler, or, when
 * offline, shows a notice whose OK button re-enables submit. submitButton is state shared with the
 * listeners and is only set once onCreateDialog has run.
 */
package bd.com.elites.epgquiz.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import bd.com.elites.epgquiz.R;
import bd.com.elites.epgquiz.model.ExamResult;
import bd.com.elites.epgquiz.data.AppConstants;
import bd.com.elites.epgquiz.data.AppUtils;
import bd.com.elites.epgquiz.data.QueryThread;
import bd.com.elites.epgquiz.data.QuizDatabase;

public class ResultDialog extends DialogFragment
{
	// Resulting data
	ExamResult result;
	/**
	 * Queried with quizId to decide whether the submit button starts out disabled.
	 */
	QuizDatabase quizProgress;
	
	// components
	Button submitButton;
	Activity activity;
	Dialog progressDialog;
	
	/**
	 * Copied from result.id in the constructor and used as the key for the web-submitted check.
	 */
	long quizId;
	
	// For web submit
	final String phoneKey = "userPhone";
	final String serverUrl = AppConstants.SERVER_URL;
	
	/**
	 * submitMarks uses the stored activity for dialogs, preferences and the network check, while
	 * onCreateDialog uses getActivity().
	 */
	public ResultDialog(ExamResult result, Activity activity, QuizDatabase quizProgress) 
	{
		this.result = result;
		this.activity = activity;
		this.quizProgress = quizProgress;
		this.quizId = result.id;
	}
	
	/**
	 * Handed to every QueryThread that submitMarks starts, so the query's outcome comes back
	 * through ResultDialogHandler.
	 */
	Handler resultHandler = new ResultDialogHandler(this);
	
	/**
	 * Does not disable submitButton itself; SubmitClickListener does that after this returns, and
	 * the offline branch's OK button turns it back on.
	 */
	void submitMarks()
	{
		// check internet connection
		if(AppUtils.isNetworkConnected(activity))
		{
			// get marks depending on exam type
			int marks = 0;
			String subject = "";
			
			// examType 0 is sent as subject mcq with totalMcqCorrect, and any other value as sba
			// with totalCorrect; for example, examType 1 with totalCorrect 42 sends marks=42.
			if(result.examType == 0)
			{
				marks = result.totalMcqCorrect;
				subject = "mcq";
			}
			else
			{
				marks = result.totalCorrect;
				subject = "sba";
			}
			
			// get phone number
			String phone = activity.getSharedPreferences(getString(R.string.app_preference_key), Context.MODE_PRIVATE).getString(phoneKey, "");
			
			// prepare query parameters
			ArrayList<NameValuePair> q = new ArrayList<NameValuePair>();
			
			// Four form fields. Marks are sent as decimal text through string concatenation.
			q.add(new BasicNameValuePair("action_type", "mark_update"));
			q.add(new BasicNameValuePair("subject", subject));
			q.add(new BasicNameValuePair("phone", phone));
			q.add(new BasicNameValuePair("marks", ""+marks));
			
			// Kept in a field because ResultDialogHandler dismisses it when the reply arrives.
			progressDialog = new Dialog(activity);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = li.inflate(R.layout.progress_dialog, null);
			TextView title = (TextView) v.findViewById(R.id.progressDialogText);
			title.setText("Submitting Marks to Web...");
			progressDialog.setContentView(v);
			
			// The user cannot dismiss this with back, so it stays up until the reply handler
			// closes it.
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			// The query runs on its own thread, which keeps the network call off the UI thread.
			QueryThread query = new QueryThread(resultHandler, q, serverUrl);
			query.start();
		}
		else
		{
			// no internet
			final Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = li.inflate(R.layout.information_dialog, null);
			
			TextView title = (TextView) v.findViewById(R.id.info_dialog_header);
			title.setText("No Internet Connection!");
			
			TextView body = (TextView) v.findViewById(R.id.info_dialog_body);
			body.setText("There is a problem with your internet connection.\nPlease connect to internet.");
			
			Button cancelBtn = (Button) v.findViewById(R.id.info_dialog_button_one);
			cancelBtn.setText("OK");
			// Re-enables submitButton, which undoes the disable applied right after this method
			// returns and so allows another try.
			cancelBtn.setOnClickListener(new DismissClickListener(this, dialog));
			
			Button doneBtn = (Button) v.findViewById(R.id.info_dialog_button_two);
			// The notice has one button, so the second is removed from the layout.
			doneBtn.setVisibility(View.GONE);
			
			dialog.setContentView(v);
			dialog.show();
		}
	}
	
	/**
	 * Builds the same no-internet notice as the offline branch of submitMarks, but the body text
	 * comes from a string resource and OK uses RetryDismissClickListener, which also closes the
	 * notice and re-enables submitButton.
	 */
	void showConnectionError()
	{
		// no internet
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.information_dialog, null);
		
		TextView title = (TextView) v.findViewById(R.id.info_dialog_header);
		title.setText("No Internet Connection!");
		
		TextView body = (TextView) v.findViewById(R.id.info_dialog_body);
		body.setText(getResources().getString(R.string.internet_connection_error_message));
		
		Button cancelBtn = (Button) v.findViewById(R.id.info_dialog_button_one);
		cancelBtn.setText("OK");
		cancelBtn.setOnClickListener(new RetryDismissClickListener(this, dialog));
		
		Button doneBtn = (Button) v.findViewById(R.id.info_dialog_button_two);
		doneBtn.setVisibility(View.GONE);
		
		dialog.setContentView(v);
		dialog.show();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View v = layoutInflater.inflate(R.layout.stat_dialog, null);
		dialog.setContentView(v);
		
		TextView title = (TextView) v.findViewById(R.id.results_dialog_header_2);
		// subject, paper and examType index the AppConstants name arrays directly, so
		// each must be within its array's bounds.
		title.setText(AppConstants.SUBJECT_NAMES[result.subject] + ": " + AppConstants.PAPER_NAMES[result.paper] + " - " + AppConstants.EXAM_TYPES[result.examType]);
		
		TextView resData = (TextView) v.findViewById(R.id.stat_dialog_total_ques);
		resData.setText("Total Questions: " + result.numOfQuestions);
		
		// MCQ results show the MCQ count and use the Mcq-prefixed totals. Other types hide the MCQ
		// row and use the general totals.
		if(result.examType == 0)
		{
			resData = (TextView) v.findViewById(R.id.stat_dialog_total_mcq);
			resData.setText("Total MCQ: " + result.totalMcq);
			
			resData = (TextView) v.findViewById(R.id.stat_dialog_total_answer);
			resData.setText("Total Answered: " + result.totalMcqAnswered);
			
			resData = (TextView) v.findViewById(R.id.stat_dialog_total_correct);
			resData.setText("Correct: " + result.totalMcqCorrect);
			
			resData = (TextView) v.findViewById(R.id.stat_dialog_total_incorr);
			// Incorrect is derived as answered minus correct, so unanswered questions are not
			// counted. For example, 30 answered with 24 correct shows Incorrect: 6.
			resData.setText("Incorrect: " + (result.totalMcqAnswered - result.totalMcqCorrect));
		}
		else
		{
			resData = (TextView) v.findViewById(R.id.stat_dialog_total_mcq);
			resData.setVisibility(View.GONE);
			
			resData = (TextView) v.findViewById(R.id.stat_dialog_total_answer);
			resData.setText("Total Answered: " + result.totalAnswered);
			
			resData = (TextView) v.findViewById(R.id.stat_dialog_total_correct);
			resData.setText("Correct: " + result.totalCorrect);
			
			resData = (TextView) v.findViewById(R.id.stat_dialog_total_incorr);
			resData.setText("Incorrect: " + (result.totalAnswered - result.totalCorrect));
		}
		
		resData = (TextView) v.findViewById(R.id.result_dialog_date_time);
		resData.setText(AppUtils.formatDisplayDate(result.examTime) + " at " + AppUtils.formatDisplayTime(result.examTime));
		
		submitButton = (Button) v.findViewById(R.id.stat_submit_result);
		
		// A quiz that is already recorded as web-submitted opens with submit disabled.
		if(quizProgress.isWebSubmitted(quizId))
		{
			submitButton.setEnabled(false);
		}
		submitButton.setOnClickListener(new SubmitClickListener(this));
		
		return dialog;
	}
}
