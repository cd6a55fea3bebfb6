/*
 * Click handler for the notice from ResultDialog.showConnectionError: it dismisses that notice and
 * re-enables the owner's submit button for another attempt.
 */
package bd.com.elites.epgquiz.exam;

import android.app.Dialog;
import android.view.View;

class RetryDismissClickListener implements View.OnClickListener
{
	private final Dialog dialog;
	final ResultDialog owner;
	
	RetryDismissClickListener(ResultDialog owner, Dialog dialog)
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
