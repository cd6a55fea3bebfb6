/*
 * Receives the server's reply to a mark upload and updates ExamResultFragment's dialogs, submit
 * button and stored row. The reply is read as JSON from the "response" string in the message data.
 * Status "success" marks the row as submitted, while "Wrong" or an unreadable reply shows the
 * no-internet dialog.
 */
package bd.com.elites.epgquiz.exam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class ResultHandler extends Handler{

    final ExamResultFragment owner;

    ResultHandler(ExamResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        String status = null;
        Bundle bundle = message.getData();
        String response = bundle.getString("response");
        try {
            JSONObject object = new JSONObject(response);
            status = object.getString("status");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            owner.progressDialog.dismiss();
            owner.showNoInternetDialog();
        }
        if ((status != null) && status.equals( "success")) {
            owner.progressDialog.dismiss();
            // flag the stored result as submitted, then verify the flag was saved
            owner.repository.markWebSubmitted( owner.resultId );
            // When the read-back shows no flag, submit is re-enabled so the user can upload again.
            if (!owner.repository.isWebSubmitted( owner.resultId ) ) {
                owner.submitButton.setEnabled( true );
                Toast.makeText( owner.activity.getApplicationContext(), "Updating marks failed", Toast.LENGTH_SHORT).show();
            }
            else Toast.makeText( owner.activity.getApplicationContext(), "Marks updated Successful", Toast.LENGTH_SHORT).show();
        }
        else if ((status != null) && status.equals( "Wrong")) {
            owner.progressDialog.dismiss();
            owner.showNoInternetDialog();
            owner.submitButton.setEnabled( true );
        }
    }
}
