/*
 * Closes the no-internet dialog shown after a failed upload and re-enables the owner's submit
 * button so the user can try again.
 */
package bd.com.elites.epgquiz.exam;

import android.app.Dialog;
import android.view.View;

class InternetDialogListener implements View.OnClickListener {

    final ExamResultFragment owner;
    private final Dialog dialog;

    InternetDialogListener(ExamResultFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.submitButton.setEnabled( true );
    }
}
