/*
 * Closes the offline dialog that submitResult shows before any upload starts, and re-enables the
 * submit button that submitResult disabled.
 */
package bd.com.elites.epgquiz.exam;

import android.app.Dialog;
import android.view.View;

class SubmitDialogListener implements View.OnClickListener {

    final ExamResultFragment owner;
    private final Dialog dialog;

    SubmitDialogListener(ExamResultFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.submitButton.setEnabled( true );
    }
}
