/*
 * Shows the tracks of one genre and plays or downloads the one the user taps. onCreate binds the
 * views, starts loading an interstitial ad, wires play and pause, and launches AsyncTaskSearch
 * with the link from the intent. onTaskCompleted then fills the list and attaches the save and
 * row-click handlers to the track list it received. A row click replaces mPlayer, records
 * selectedTrack for the save button and starts UpdateSongTime, which moves the seek bar every 100
 * ms until onDestroy releases the player and removes the callbacks.
 */
package sollevia.amenomusic.com.musicappmixter;

import android.app.DownloadManager;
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
import java.util.ArrayList;

public class CategoryResultsActivity extends AppCompatActivity implements OnTaskCompleted{

    private ListView mList;
    /**
     * Null until a row plays, and set back to null after a failed load; every handler checks for
     * null before using it.
     */
    private MediaPlayer mPlayer;

    private SeekBar seekBar;
    private ImageView conPauseButton, conPlayButton, conSaveButton;
    private TextView conTrackName;
    private DownloadManager downloadManager;
    private InterstitialAd mInterstitialAd;
    private ProgressBar mBar;

    private String categoryLink;

    /**
     * Positions in milliseconds as MediaPlayer reports them, kept as doubles and cast to int for
     * the seek bar.
     */
    private double startTime = 0;
    private double finalTime = 0;

    /**
     * -1 means no row has been chosen yet, which makes the save button do nothing.
     */
    private int selectedTrack = -1;

    /**
     * Created as the activity is built on the UI thread, so the runnables it posts run there and
     * may update views.
     */
    private Handler myHandler = new Handler();
    public static int oneTimeOnly = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_results);

        mList = findViewById(R.id.myCatlist);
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
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    mPlayer.pause();
                    conPauseButton.setVisibility(View.GONE);
                    conPlayButton.setVisibility(View.VISIBLE);
                }
            }
        });

        conPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    mPlayer.start();
                    conPauseButton.setVisibility(View.VISIBLE);
                    conPlayButton.setVisibility(View.GONE);
                }
            }
        });

        //set seek bar colors
        seekBar.getProgressDrawable().setColorFilter(
                new PorterDuffColorFilter(Color.parseColor("#efeef1"), PorterDuff.Mode.MULTIPLY));

        //Getintent and get category link
        Intent intent = getIntent();
        // categoryLink is the complete query URL that the task fetches; categoryName only feeds
        // the title.
        categoryLink = intent.getStringExtra("categoryLink");
        String category = intent.getStringExtra("categoryName");

        setTitle("Category: " + category);

        //Call onTaskCompleted on finished Executing tracks
        mBar.setVisibility(View.VISIBLE);
        // The task calls onTaskCompleted on the UI thread when parsing ends, and that is where the
        // spinner shown here is hidden.
        new AsyncTaskSearch(this, categoryLink).execute();
    }

    //request for new InterstitialAd
    private void requestNewInterstitial() {
        // Loads a new ad into the same InterstitialAd, so one can be ready for a later click after
        // the current one has been shown.
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onTaskCompleted(final ArrayList<Track> trackArrayList) {

        //set mBar GONE
        mBar.setVisibility(View.GONE);

        //set adapter to ListView
        mList.setAdapter(new ListViewAdapter(this, trackArrayList));

        // The save and row listeners are attached only here, so tapping a row or the save button
        // does nothing until results arrive.
        conSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedTrack is only set from a tapped real row, so here it is a valid index
                // into trackArrayList.
                if (selectedTrack != -1) {
                    downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

                    //parse string download link file as Uri
                    Uri Download_Uri = Uri.parse(trackArrayList.get(selectedTrack).getTrackUrl());
                    DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

                    //Set the title of this download, to be displayed in application's download Manager.
                    request.setTitle(trackArrayList.get(selectedTrack).getName());

                    //Set the local destination for the downloaded file to a path within the public external storage directory
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Download_Uri.getLastPathSegment());

                    // enqueue hands the transfer to the system download service, which carries it
                    // out outside this activity.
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

                //set selected selected track
                selectedTrack = position;

                //show interstitialAd when a track is clicked
                if (mInterstitialAd.isLoaded()) {
                    // Math.random returns values in [0.0, 1.0), so a loaded ad is shown on about 8
                    // clicks in 10 and otherwise kept for a later click.
                    double randomNumber = Math.random();       // generate random between 0.0 and 1.0

                    if (randomNumber < 0.8) {
                        mInterstitialAd.show();
                        requestNewInterstitial();
                    }
                } else {
                    requestNewInterstitial();
                }

                //Stop previuosly playing track before playing track selected
                if (mPlayer != null) {
                    mPlayer.stop();
                    mPlayer.release();
                    mPlayer = null;
                }
                // The previous player is stopped and released above, so its stream ends and its
                // resources are freed before this one is created.
                mPlayer = new MediaPlayer();

                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                conTrackName.setText(trackArrayList.get(position).getName());

                // selectedTrack is already set, so even if this load fails the save button still
                // downloads the tapped track.
                try {
                    mPlayer.setDataSource(trackArrayList.get(position).getTrackUrl());
                } catch (IOException e) {
                    e.printStackTrace();
                    mPlayer.release();
                    mPlayer = null;
                    return;
                }
                try {
                    // prepare() is synchronous, so start() runs only once the stream is ready; on
                    // failure the player is released and nulled so the buttons and the updater see
                    // no player.
                    mPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    mPlayer.release();
                    mPlayer = null;
                    return;
                }
                mPlayer.start();

                // The duration becomes the seek bar's maximum, so each getCurrentPosition value
                // maps straight onto the bar.
                finalTime = mPlayer.getDuration();
                startTime = mPlayer.getCurrentPosition();

                seekBar.setMax((int) finalTime);

                if (oneTimeOnly == 0) oneTimeOnly = 1;

                seekBar.setProgress((int) startTime);

                // Starts the UpdateSongTime loop, which reposts itself every 100 ms.
                myHandler.postDelayed(UpdateSongTime, 100);
                conPauseButton.setVisibility(View.VISIBLE);
                conPlayButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Copies the player's position onto the seek bar and reschedules itself; while mPlayer is null
     * it keeps showing the last startTime.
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

        // stop() is called only while the player is playing, and release() follows in either case.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();

            mPlayer = null;
        }
        // removeCallbacks drops every pending post of UpdateSongTime, which ends the repeating
        // loop.
        myHandler.removeCallbacks(UpdateSongTime);
        super.onDestroy();
    }
}
