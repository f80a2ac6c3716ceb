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

/**
 * Fetches a ccMixter JSON query URL off the main thread and hands the parsed tracks to the
 * listener. The AsyncTask params and result are unused, so callers call execute() with no
 * arguments.
 */
public class AsyncTaskSearch extends AsyncTask<Object, Object, Object> {

    private String searchQuery;
    private OnTaskCompleted listener;
    private ArrayList<Track> trackArrayList;

    public AsyncTaskSearch(OnTaskCompleted listener, String searchQuery) {
        this.listener = listener;
        this.searchQuery = searchQuery;
    }

    @Override
    protected Object doInBackground(Object... params) {

        //Get tracks using ccmixter API
        URL yahoo;
        String inputLine;
        String data = "";
        // Created before any network call so onPostExecute always delivers a non-null list, which
        // is empty when the fetch or parse fails.
        trackArrayList = new ArrayList<>();

        try {
            yahoo = new URL(searchQuery);
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(yahoo.openStream()))) {

                // Lines are joined with no separator, which the JSON parser does not need.
                while ((inputLine = in.readLine()) != null)
                    data = data + inputLine;
            }


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Get json data from string
        JSONArray mArray = null;
        try {
            // A body that is not a JSON array throws here and leaves mArray null, so the loop adds
            // nothing.
            mArray = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //loop track json and add into trackArrayList
        for (int m = 0; mArray != null && m < mArray.length(); m++) {
            // A record with a missing or empty "files" array throws and is skipped by the catch
            // below without ending the loop. Only the first file supplies the download URL.
            try {
                JSONObject childObject = mArray.getJSONObject(m);

                Track temp = new Track();
                temp.setName(childObject.optString("upload_name"));
                temp.setAuthor(childObject.optString("user_real_name"));

                //Get track URL
                JSONArray mArray2 = new JSONArray(childObject.optString("files"));
                JSONObject childObject2 = mArray2.getJSONObject(0);

                temp.setTrackUrl(childObject2.optString("download_url"));
                trackArrayList.add(temp);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The tracks travel through trackArrayList, not the return value.
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        // Runs on the main thread, so the listener may update views directly.
        listener.onTaskCompleted(trackArrayList);
    }
}
