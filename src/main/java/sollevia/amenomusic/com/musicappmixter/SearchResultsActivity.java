/*
 * Runs a free-text ccMixter search from a search intent and lets the user play or download a
 * result. onCreate binds the views, loads an interstitial ad, wires play and pause, and, only for
 * ACTION_SEARCH intents, builds the search URL and starts AsyncTaskSearch. onTaskCompleted then
 * sets the list adapter and attaches the save and row-click handlers to that track list. Tapping a
 * row swaps in a new MediaPlayer, records selectedTrack for saving and starts UpdateSongTime,
 * whose 100 ms loop feeds the seek bar until onDestroy releases the player and removes the
 * callbacks.
 */
package sollevia.amenomusic.com.musicappmixter;

import android.app.DownloadManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchResultsActivity extends AppCompatActivity implements OnTaskCompleted{

    ListView mList;
    /**
     * Null until a row plays and nulled again after a failed load; the button, updater and
     * onDestroy checks rely on that.
     */
    private MediaPlayer mPlayer;

    private SeekBar seekBar;
    private ImageView conPauseButton, conPlayButton, conSaveButton;
    private TextView conTrackName;
    private DownloadManager downloadManager;
    InterstitialAd mInterstitialAd;
    private ProgressBar mBar;

    /**
     * Millisecond positions from MediaPlayer: finalTime sets the bar's maximum and startTime its
     * progress.
     */
    private double startTime = 0;
    private double finalTime = 0;

    /**
     * -1 until a real row is tapped, and the save button ignores clicks while it holds -1.
     */
    private int selectedTrack = -1;

    /**
     * Created while the activity is built on the UI thread, so the runnables it posts can update
     * views.
     */
    private Handler myHandler = new Handler();
    public static int oneTimeOnly = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);

        mList = findViewById(R.id.mylist);
        seekBar = findViewById(R.id.conSeekBar);
        conPauseButton = findViewById(R.id.conPauseButton);
        conPlayButton = findViewById(R.id.conPlayButton);
        conTrackName = findViewById(R.id.conTrackName);
        conSaveButton = findViewById(R.id.conSaveButton);
        mBar = findViewById(R.id.marker_progress);

        //initialise InterstitialAd
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestNewInterstitial();

        //Player Control buttons onclick listeners
        conPauseButton.setOnClickListener(new View.OnClickListener() {
            // Ignored before anything has played; otherwise it pauses the player and swaps the
            // pause button for the play button.
            @Override
            public void onClick(View v) {
                if(mPlayer!=null){
                    mPlayer.pause();
                    conPauseButton.setVisibility(View.GONE);
                    conPlayButton.setVisibility(View.VISIBLE);
                }
            }
        });

        conPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPlayer!=null){
                    mPlayer.start();
                    conPauseButton.setVisibility(View.VISIBLE);
                    conPlayButton.setVisibility(View.GONE);
                }
            }
        });

        //set seek bar colors
        seekBar.getProgressDrawable().setColorFilter(
                new PorterDuffColorFilter(Color.parseColor("#efeef1"), PorterDuff.Mode.MULTIPLY));

        Intent intent = getIntent();
        // Any other intent action starts no task, so the list stays empty and the spinner is never
        // shown.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);

            //encode the user's query so it stays a single URL parameter
            try {
                // URLEncoder applies form encoding, so a query such as rock & roll becomes
                // rock+%26+roll and cannot split into extra URL parameters.
                if (query != null) query = URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            //Call onTaskCompleted on finished Executing tracks
            query = "http://ccmixter.org/api/pool/search?query="+query+"&f=js&limit=100";
            // The URL above asks the pool search for up to 100 JSON results; the spinner shown
            // here stays until onTaskCompleted hides it.
            mBar.setVisibility(View.VISIBLE);
            new AsyncTaskSearch(this, query).execute();
        }
    }

    //request for new InterstitialAd
    private void requestNewInterstitial() {
        // Builds a default request and reloads the shared ad; it runs at start-up and after each
        // show so that a new ad can be ready.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onTaskCompleted(final ArrayList<Track> trackArrayList) {

        //set mBar GONE
        mBar.setVisibility(View.GONE);

        //set adapter to ListView
        mList.setAdapter(new ListViewAdapter(this, trackArrayList));

        //Download a Track
        conSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // selectedTrack is only set from a tapped real row, so here it is a valid index
                // into trackArrayList.
                if(selectedTrack!=-1){
                    // The system download service performs the transfer; this activity only builds
                    // and enqueues the request.
                    downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

                    //parse string download link file as Uri
                    Uri Download_Uri = Uri.parse(trackArrayList.get(selectedTrack).getTrackUrl());
                    // The target file takes the URL's last path segment, so a link ending in
                    // /beat.mp3 is saved as beat.mp3 in the public Downloads folder.
                    DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

                    //Set the title of this download, to be displayed in application's download Manager.
                    request.setTitle(trackArrayList.get(selectedTrack).getName());

                    //Set the local destination for the downloaded file to a path within the public external storage directory
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Download_Uri.getLastPathSegment());

                    downloadManager.enqueue(request);

                    //Toast Dowload started....
                    Toast.makeText(getApplicationContext(), "Download started...", Toast.LENGTH_LONG).show();
                }
            }
        });

        //Playing a track on ListViewItems Click
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                //the "No Music found" row has no track behind it
                if (position >= trackArrayList.size()) return;

                //show interstitialAd when a track is clicked
                if(mInterstitialAd.isLoaded()){
                    // Math.random returns values in [0.0, 1.0), so the check passes about 8 times
                    // in 10; a loaded ad that is not shown is kept for a later click, and an
                    // unloaded ad triggers a new load instead.
                    double randomNumber =  Math.random();       // generate random between 0.0 and 1.0

                    if (randomNumber<0.8) {
                        mInterstitialAd.show();
                        requestNewInterstitial();
                    }
                }
                else {
                    requestNewInterstitial();
                }
                //set selected selected track
                selectedTrack = position;

                //Stop previuosly playing track before playing track selected
                if(mPlayer!=null){
                    // Stopping and releasing the old player ends its stream and frees it before
                    // the new one is created.
                    mPlayer.stop();
                    mPlayer.release();
                    mPlayer =null;

                }

                mPlayer = new MediaPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                conTrackName.setText(trackArrayList.get(position).getName());

                // selectedTrack was set above, so a failed load still leaves the save button
                // pointing at this track.
                try {
                    mPlayer.setDataSource(trackArrayList.get(position).getTrackUrl());
                } catch (IOException e) {
                    e.printStackTrace();
                    mPlayer.release();
                    mPlayer = null;
                    return;
                }
                try {
                    // prepare() returns only once the stream is ready; on IOException the player
                    // is released and nulled and the click ends with the buttons unchanged.
                    mPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    mPlayer.release();
                    mPlayer = null;
                    return;
                }
                mPlayer.start();

                // The duration in ms becomes the bar's maximum; for example, a 180000 ms track
                // puts position 90000 at the bar's midpoint.
                finalTime = mPlayer.getDuration();
                startTime = mPlayer.getCurrentPosition();

                seekBar.setMax((int) finalTime);

                if (oneTimeOnly == 0) oneTimeOnly = 1;
                seekBar.setProgress((int) startTime);

                // Starts the loop that refreshes the seek bar every 100 ms.
                myHandler.postDelayed(UpdateSongTime, 100);
                conPauseButton.setVisibility(View.VISIBLE);
                conPlayButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads the current position while a player exists, otherwise reuses the last startTime, and
     * reposts itself each time; only the removeCallbacks in onDestroy ends it.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {

            if (mPlayer !=null){
                startTime = mPlayer.getCurrentPosition();
            }
            seekBar.setProgress((int) startTime);

            myHandler.postDelayed(this, 100);
        }
    };


    @Override
    protected void onDestroy() {

        // stop() is skipped for a paused or finished player, but release() runs for any non-null
        // player to free it.
        if(mPlayer!=null){
            if (mPlayer.isPlaying()){
                mPlayer.stop();
            }
            mPlayer.release();

            mPlayer =null;
        }
        myHandler.removeCallbacks(UpdateSongTime);
        super.onDestroy();
    }
}
