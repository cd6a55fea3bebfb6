/*
 * Opens a title-less information dialog that shows the home screen's promo text, with a single OK
 * button that closes it through HomeMessageDismissListener.
 */
package bd.com.elites.epgquiz;

import android.app.Dialog;
import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

class HomeMessageClickListener implements View.OnClickListener {
	
	final HomeActivity activity;

	HomeMessageClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the dialog becomes its parent through
        // setContentView.
        View dialogView = inflater.inflate(R.layout.information_dialog, null);
        
        TextView infoDialogHeader = (TextView)dialogView.findViewById(R.id.info_dialog_header);
        infoDialogHeader.setText("Message");

        TextView infoDialogBody = (TextView)dialogView.findViewById(R.id.info_dialog_body);
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // text into tappable links. The mask is applied when text is set, so it must come before
        // setText.
        infoDialogBody.setAutoLinkMask(Linkify.ALL);
        
        // Copies whatever text HomeMessageHandler last placed in the promo view.
        infoDialogBody.setText(activity.promoText.getText());        
        
        Button infoDialogOne = (Button)dialogView.findViewById(R.id.info_dialog_button_one);
        infoDialogOne.setText("OK");
        infoDialogOne.setOnClickListener(new HomeMessageDismissListener(this, dialog));
        
        Button infoDialogTwo = (Button)dialogView.findViewById(R.id.info_dialog_button_two);
        // The shared layout has a second button, which is hidden so only OK shows.
        infoDialogTwo.setVisibility(View.GONE);
        
        dialog.setContentView(dialogView);
        dialog.show();
	}

}
