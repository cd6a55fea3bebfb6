/*
 * Closes the dialog given at construction when clicked. HomeMessageClickListener attaches it to
 * the promo dialog's OK button.
 */
package bd.com.elites.epgquiz;

import android.app.Dialog;
import android.view.View;

class HomeMessageDismissListener implements View.OnClickListener {
	
	final HomeMessageClickListener listener;
	private final Dialog dialog;
	
	HomeMessageDismissListener(HomeMessageClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
