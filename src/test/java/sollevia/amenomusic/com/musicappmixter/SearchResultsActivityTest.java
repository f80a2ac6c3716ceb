/*
 * Drives SearchResultsActivity against the ccMixter server from WithCcMixter. Each test calls
 * search, which builds the screen from an intent with the given action and query and waits until
 * the progress bar is gone. The tests then check the listed rows, the player (read through the
 * mPlayer field), the Save button's download requests, and the release of the player on destroy.
 */
package sollevia.amenomusic.com.musicappmixter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

public class SearchResultsActivityTest extends WithCcMixter {

    private static final String LATE_CALL = "http://ccmixter.org/content/okafor/okafor_-_Late_Call.mp3";

    private ActivityController<SearchResultsActivity> screen;
    private SearchResultsActivity activity;
    private ListView list;

    /** Opens the screen with the intent that MainActivity's search box sends, and waits for its tracks. */
    private void search(String action, String query) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class)
                .setAction(action)
                .putExtra(SearchManager.QUERY, query);
        screen = Robolectric.buildActivity(SearchResultsActivity.class, intent).setup();
        activity = screen.get();
        awaitTracks(activity);
        list = (ListView) activity.findViewById(R.id.mylist);
    }

    @Test
    public void findsTheTracksHoldingEveryWord() throws Exception {
        // Every word must appear in a track's name, author or tags, so "june lo" narrows the
        // results to Late Call alone.
        search(Intent.ACTION_SEARCH, "june lo");

        assertEquals(Collections.singletonList("Late Call / June Okafor"), rows(list));
    }

    @Test
    public void noMusicFoundRowPlaysAndSavesNothing() throws Exception {
        search(Intent.ACTION_SEARCH, "polka");
        // With no match, the screen still shows one row, named No Music found, with an empty
        // author.
        assertEquals(Collections.singletonList("No Music found / "), rows(list));

        list.performItemClick(null, 0, 0);
        activity.findViewById(R.id.conSaveButton).performClick();

        // Tapping that placeholder row creates no player and sets no track name, and Save enqueues
        // nothing.
        assertNull(player(activity));
        assertEquals("", ((TextView) activity.findViewById(R.id.conTrackName)).getText().toString());
        assertEquals(0, downloads(activity).getRequestCount());
    }

    @Test
    public void anotherActionLeavesTheScreenEmpty() throws Exception {
        // Any action other than ACTION_SEARCH runs no search: the list gets no adapter, yet the
        // progress bar is still hidden.
        search(Intent.ACTION_VIEW, "june");

        assertNull(list.getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.marker_progress).getVisibility());
    }

    @Test
    public void saveDownloadsTheTappedTrack() throws Exception {
        search(Intent.ACTION_SEARCH, "june lo");
        View save = activity.findViewById(R.id.conSaveButton);
        save.performClick();
        // Save before any row is tapped has no track to download.
        assertEquals(0, downloads(activity).getRequestCount());

        // This is registered before the tap so the player can prepare the stream; the search
        // itself does not need it.
        playable(LATE_CALL, 60000);
        list.performItemClick(null, 0, 0);
        save.performClick();

        assertEquals(1, downloads(activity).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads(activity).getRequest(0));
        assertEquals(Uri.parse(LATE_CALL), request.getUri());
        // The request is titled with the track name and saved under the URL's last path segment in
        // the public Downloads directory.
        assertEquals("Late Call", request.getTitle().toString());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "okafor_-_Late_Call.mp3"), new File(request.getDestination().getPath()));
        assertEquals("Download started...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTrackThatCannotBeLoadedIsReleasedAndNotStarted() throws Exception {
        search(Intent.ACTION_SEARCH, "june lo");
        // This is added after the search, so only the player's setDataSource for this URL fails,
        // not the listing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(LATE_CALL), new IOException("unreachable"));

        list.performItemClick(null, 0, 0);
        activity.findViewById(R.id.conPlayButton).performClick();

        // The failed player is not kept, so play has nothing to start.
        assertNull(player(activity));
    }

    @Test
    public void leavingTheScreenReleasesThePlayingOrPausedTrack() throws Exception {
        // The same steps run once with the track playing and once with it paused. Each pass opens
        // a new screen, and destroy must release the player either way.
        for (boolean paused : new boolean[] {false, true}) {
            search(Intent.ACTION_SEARCH, "june lo");
            playable(LATE_CALL, 60000);
            list.performItemClick(null, 0, 0);
            MediaPlayer player = player(activity);
            if (paused) activity.findViewById(R.id.conPauseButton).performClick();

            screen.destroy();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));

            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            // Nothing is left scheduled on the main looper after destroy, so the seek bar updates
            // have stopped.
            assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
        }
    }
}
