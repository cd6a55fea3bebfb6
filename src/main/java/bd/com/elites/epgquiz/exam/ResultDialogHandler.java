/*
 * Turns the reply to a marks submit into dialog state. "success" shows a toast, closes the
 * progress dialog and records the quiz as submitted. "Wrong", a missing reply or unreadable JSON
 * closes the progress dialog, shows the connection error and enables submit again for another try.
 * Any other status leaves everything as it was.
 */
package bd.com.elites.epgquiz.exam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a QueryThread reply whose "response" string is expected to hold JSON with a "status"
 * field.
 */
class ResultDialogHandler extends Handler
{
	final ResultDialog owner;
	
	/**
	 * Constructed with no looper argument, so it is bound to the creating thread's looper, and
	 * handleMessage runs there, where it may touch the dialog's views.
	 */
	ResultDialogHandler(ResultDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		Bundle data = msg.getData();
		
		JSONObject dataObj = null;
		
		String status = null;
		
		// get JSON response data
		try 
		{
			dataObj = new JSONObject(data.getString("response"));
			status = dataObj.getString("status");
		}
		catch (JSONException | NullPointerException e1) 
		{
			e1.printStackTrace();
			
			// A failed post (null reply), or a reply that is not JSON or lacks status, leaves status
			// null, so neither branch below runs.
			owner.progressDialog.dismiss();
			owner.showConnectionError();
			owner.submitButton.setEnabled(true);
		}
		
		if(status != null && status.equals("success"))
		{
			// success
			Toast.makeText(owner.activity.getApplicationContext(), "Marks updated Successful", Toast.LENGTH_SHORT).show();
			owner.progressDialog.dismiss();
			
			// Recording the submit makes the button start disabled the next time this dialog is
			// created.
			owner.quizProgress.markWebSubmitted(owner.quizId);
		}
		else if(status != null && status.equals("Wrong"))
		{
			owner.progressDialog.dismiss();
			owner.showConnectionError();
			owner.submitButton.setEnabled(true);
		}
	}
};
