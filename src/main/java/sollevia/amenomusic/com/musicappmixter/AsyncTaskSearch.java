/*
 * Downloads a ccMixter JSON query in the background and turns it into a list of Track objects for
 * a listener. The caller passes the full request URL and an OnTaskCompleted. doInBackground
 * fetches and parses into the trackArrayList field, and onPostExecute then hands that same list to
 * the listener on the UI thread. Network and parse failures are printed and drop tracks, so the
 * listener still receives a list, possibly empty.
 */
package sollevia.amenomusic.com.musicappmixter;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskSearch extends AsyncTask<Object, Object, Object> {

    private String searchQuery;
    private OnTaskCompleted listener;
    /**
     * Written by doInBackground and read by onPostExecute; the result travels through this field,
     * since doInBackground returns null.
     */
    private ArrayList<Track> trackArrayList;

    public AsyncTaskSearch(OnTaskCompleted listener, String searchQuery) {
        this.listener = listener;
        this.searchQuery = searchQuery;
    }

    @Override
    protected Object doInBackground(Object... params) {

        //Get tracks using ccmixter API
        URL url;
        String inputLine;
        String data = "";
        // A fresh list on each run, so a failed fetch still delivers an empty list.
        trackArrayList = new ArrayList<>();

        try {
            url = new URL(searchQuery);
            // readLine strips line endings and the lines are joined with nothing between them,
            // which is harmless for JSON; try-with-resources closes the stream on both success and
            // failure.
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(url.openStream()))) {

                while ((inputLine = in.readLine()) != null)
                    data = data + inputLine;
            }


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Get json data from string
        JSONArray tracksArray = null;
        try {
            // A body that is not a JSON array throws here and leaves tracksArray null, so the
            // loop adds nothing.
            tracksArray = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //loop track json and add into trackArrayList
        for (int m = 0; tracksArray != null && m < tracksArray.length(); m++) {
            try {
                JSONObject trackObject = tracksArray.getJSONObject(m);

                Track track = new Track();
                track.setName(trackObject.optString("upload_name"));
                track.setAuthor(trackObject.optString("user_real_name"));

                //Get track URL
                JSONArray filesArray = new JSONArray(trackObject.optString("files"));
                JSONObject fileObject = filesArray.getJSONObject(0);

                track.setTrackUrl(fileObject.optString("download_url"));
                trackArrayList.add(track);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        listener.onTaskCompleted(trackArrayList);
    }
}
