/*
 * Runs one form POST off the calling thread and hands the reply body to a Handler in a Message's
 * Bundle, under the key "response".
 */
package bd.com.elites.epgquiz.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class QueryThread extends Thread {

	Handler handler;
	ArrayList queries;
	HttpPoster httpPoster;
	String response;
	String url;

	public QueryThread(Handler handler, ArrayList queries, String url) {
		this.handler = handler;
		this.queries = queries;
		this.url = url;
		httpPoster = new HttpPoster(this.url);
	}

	@Override
	public void run() {
		try {
			// Waits one second before posting; an interrupt only prints its trace, and the post
			// still goes ahead.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		httpPoster.setParams(queries);
		response = httpPoster.post();
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putString("response", response);
		message.setData(bundle);
		// The response is null when the post threw, because HttpPoster then returns its unset
		// body.
		handler.sendMessage(message);
	}
}
