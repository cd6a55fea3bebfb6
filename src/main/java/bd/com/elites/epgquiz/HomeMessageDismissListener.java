package bd.com.elites.epgquiz;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses only the dialog given at construction.
 */
class HomeMessageDismissListener implements View.OnClickListener {
	
	final HomeMessageClickListener listener;
	private final Dialog dialog;
	
	HomeMessageDismissListener(HomeMessageClickListener activity, Dialog dialog) {
		this.listener = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}
	
}
