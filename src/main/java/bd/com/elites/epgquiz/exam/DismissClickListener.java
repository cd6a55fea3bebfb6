/*
 * Click handler for the offline notice built in ResultDialog.submitMarks: it closes that notice
 * and turns the owner's submit button back on.
 */
package bd.com.elites.epgquiz.exam;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener
{
	private final Dialog dialog;
	final ResultDialog owner;
	
	DismissClickListener(ResultDialog owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
		owner.submitButton.setEnabled(true);
	}
}
