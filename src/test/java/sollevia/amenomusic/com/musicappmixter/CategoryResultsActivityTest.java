/*
 * Drives CategoryResultsActivity for the hip hop category against the ccMixter server that
 * WithCcMixter starts. openHipHop opens the screen with the same extras MainActivity sends and
 * waits for the list. It also registers two of the three track URLs as decodable, each with a
 * fixed length. The tests then tap rows and buttons and check the screen's MediaPlayer (read
 * through its mPlayer field), the seek bar, the pause and play buttons, and the download requests.
 */
package sollevia.amenomusic.com.musicappmixter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

public class CategoryResultsActivityTest extends WithCcMixter {

    private ActivityController<CategoryResultsActivity> screen;
    private CategoryResultsActivity activity;
    private ListView list;
    private View pause, play;

    /** Opens "hip hop", as MainActivity does, and waits for its tracks. */
    @Before
    public void openHipHop() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryResultsActivity.class)
                .putExtra("categoryLink", Constant.categoryLinks[0])
                .putExtra("categoryName", Constant.categoryArray[0]);
        screen = Robolectric.buildActivity(CategoryResultsActivity.class, intent).setup();
        activity = screen.get();
        awaitTracks(activity);
        list = (ListView) activity.findViewById(R.id.myCatlist);
        pause = activity.findViewById(R.id.conPauseButton);
        play = activity.findViewById(R.id.conPlayButton);
        // Night Bus is left unregistered here; the failing-load test gives it an IOException
        // instead.
        playable("http://ccmixter.org/content/harrow/harrow_-_Block_Party.mp3", 180000);
        playable("http://ccmixter.org/content/adavale/adavale_-_Slow_Loop.mp3", 120000);
    }

    @Test
    public void listsTheCategorysTracksMostScoresFirst() {
        assertEquals("Category: hip hop", activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.marker_progress).getVisibility());
        // The expected order is by descending num_scores in the server's data, with Night Bus
        // last.
        assertEquals(Arrays.asList("Block Party / MC Harrow", "Slow Loop / Ada Vale", "Night Bus / Ada Vale"),
                rows(list));
    }

    @Test
    public void tappingATrackPlaysItAndStopsTheOneBefore() {
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.conSeekBar);
        list.performItemClick(null, 0, 0);

        MediaPlayer first = player(activity);
        assertTrue(first.isPlaying());
        assertEquals("Block Party", ((TextView) activity.findViewById(R.id.conTrackName)).getText().toString());
        // The seek bar's maximum is the track's length, the 180000 ms registered in openHipHop.
        assertEquals(180000, seekBar.getMax());
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(View.GONE, play.getVisibility());
        // Advancing the looper clock by 1000 ms runs the screen's scheduled seek bar updates, so
        // the progress must have reached at least 900 of those milliseconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(seekBar.getProgress() >= 900);

        list.performItemClick(null, 1, 1);

        // END is the shadow's state after release(), so tapping a second row frees the first
        // player before the next one starts.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(player(activity).isPlaying());
        assertEquals(120000, seekBar.getMax());
    }

    @Test
    public void pauseAndPlayToggleTheTrack() {
        // Before any row is tapped, pause and play create no player, and the play button stays
        // visible.
        pause.performClick();
        play.performClick();
        assertNull(player(activity));
        assertEquals(View.VISIBLE, play.getVisibility());

        list.performItemClick(null, 0, 0);
        pause.performClick();

        assertFalse(player(activity).isPlaying());
        assertEquals(View.GONE, pause.getVisibility());
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();

        assertTrue(player(activity).isPlaying());
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(View.GONE, play.getVisibility());
    }

    @Test
    public void aTrackThatCannotBeLoadedIsReleasedAndNotStarted() {
        // Setting Night Bus (the third row) as a data source will now throw this IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(
                "http://ccmixter.org/content/adavale/adavale_-_Night_Bus.mp3"), new IOException("unreachable"));
        list.performItemClick(null, 0, 0);
        MediaPlayer first = player(activity);

        // Tapping the failing row still releases Block Party first. The failed player is not kept,
        // so the play click afterwards has nothing to start.
        list.performItemClick(null, 2, 2);
        play.performClick();

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertNull(player(activity));
    }

    @Test
    public void saveNamesTheDownloadAfterTheTracksFile() {
        list.performItemClick(null, 0, 0);
        activity.findViewById(R.id.conSaveButton).performClick();

        // The file takes the last path segment of the tapped track's URL and is placed in the
        // public Downloads directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "harrow_-_Block_Party.mp3"),
                new File(shadowOf(downloads(activity).getRequest(0)).getDestination().getPath()));
    }

    @Test
    public void leavingAPausedTrackReleasesItAndStopsTheSeekBar() {
        list.performItemClick(null, 0, 0);
        MediaPlayer player = player(activity);
        pause.performClick();

        // Destroying the screen while the track is paused must still release the player.
        screen.destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Duration.ZERO means nothing is left scheduled on the main looper, so no seek bar update
        // is still queued after the screen is gone.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }
}
