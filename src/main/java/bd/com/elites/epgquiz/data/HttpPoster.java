package bd.com.elites.epgquiz.data;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Each instance builds one POST to url. setParams must be called before post, and post is called
 * once: it shuts the client's connections down after the reply.
 */
public class HttpPoster {
	HttpClient httpClient;
	HttpResponse httpResponse;
	String url;
	ArrayList params;
	HttpPost httpPost;
	String responseBody;
	public HttpPoster(String url) {
		this.url = url;
		httpClient = new DefaultHttpClient();
		httpPost = new HttpPost(this.url);
	}
	public void setParams(ArrayList params){
		this.params = params;
	}
	/**
	 * Sends params as a form-encoded body, so the list must hold NameValuePair items. On any
	 * exception the trace is printed and the previous responseBody is returned, which is null on
	 * the first call.
	 */
	public String post() {
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			httpResponse = httpClient.execute(httpPost);
			responseBody = EntityUtils.toString(httpResponse.getEntity());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		httpClient.getConnectionManager().shutdown();

		return responseBody;
	}
}
