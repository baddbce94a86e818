/*
 * Fetches recent media for a fixed tag from the Instagram API on a background thread and hands the
 * parsed JSON to the FeedActivity given at construction. doInBackground makes one HTTP GET and
 * keeps the body only on a 200 status. onPostExecute runs on the UI thread, parses that body and
 * passes it to receiveInstagramResponse. A network, status or parse failure shows the generic
 * error dialog instead of delivering data.
 */
package is.dravenor.thjodhatid_android.services;

import android.os.AsyncTask;

import is.dravenor.thjodhatid_android.MainApplication;
import is.dravenor.thjodhatid_android.R;
import is.dravenor.thjodhatid_android.activities.FeedActivity;
import is.dravenor.thjodhatid_android.misc.PopupFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Service extends AsyncTask<String, String, String> {

    /**
     * Serves as the receiver of results, the Context for error dialogs and the runner that posts
     * them to the UI thread.
     */
    private final FeedActivity feedActivity;

    public Service(FeedActivity activity) {
        this.feedActivity = activity;
    }

    protected String doInBackground(String... uri) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response;
        String responseString = null;
        try {
            // The client id is read from string resources through the application object.
            response = httpclient.execute(new HttpGet("https://api.instagram.com/v1/tags/dalurinn/media/recent?client_id=" + MainApplication.getApplication().getResources().getString(R.string.instagram_client_id)));
            StatusLine statusLine = response.getStatusLine();
            // A non-200 response has its body stream closed and is rethrown as an IOException, so
            // it takes the same error path as a network failure.
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                // toString() decodes the bytes with the platform default charset.
                responseString = out.toString();
                out.close();
            } else {
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
            // This catch runs on the background thread, so triggerErrorDialog posts the dialog to
            // the UI thread, and responseString stays null.
            triggerErrorDialog();
        } catch (IOException e) {
            triggerErrorDialog();
        }
        // This run's client is not used again, so its connections are closed.
        httpclient.getConnectionManager().shutdown();
        // A null return tells onPostExecute that the request failed and that the error dialog is
        // already queued.
        return responseString;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (feedActivity != null) {
            try {
                // A body that is not a valid JSON object raises JSONException, which shows the
                // error dialog instead of passing data on.
                feedActivity.receiveInstagramResponse(new JSONObject(result));
            } catch (JSONException e) {
                triggerErrorDialog();
            } catch (NullPointerException e) {
                // result is null when the request failed; the error dialog was already shown
            }
        }
    }

    /**
     * Posting through runOnUiThread lets this be called both from doInBackground and from
     * onPostExecute, which already runs on the UI thread.
     */
    private void triggerErrorDialog() {
        feedActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PopupFactory.createAndShowGenericErrorDialog(feedActivity);
            }
        });
    }
}
