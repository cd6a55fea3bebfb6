/*
 * Submit-button handler that starts sending the marks and then disables the button, so repeated
 * taps cannot send again until it is re-enabled.
 */
package bd.com.elites.epgquiz.exam;

import android.view.View;

class SubmitClickListener implements View.OnClickListener
{
	final ResultDialog owner;
	
	SubmitClickListener(ResultDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		// submit result to server
		owner.submitMarks();
		
		// disable button
		owner.submitButton.setEnabled(false);
	}
}
