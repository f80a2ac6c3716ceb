package sollevia.amenomusic.com.musicappmixter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;

public class CategoryResultsActivityTest extends WithCcMixter {

    private CategoryResultsActivity activity;
    private ListView list;
    private View pause, play;

    /** Opens "hip hop", as MainActivity does, and waits for its tracks. */
    @Before
    public void openHipHop() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryResultsActivity.class)
                .putExtra("categoryLink", Constant.categoryLinks[0])
                .putExtra("categoryName", Constant.categoryArray[0]);
        activity = Robolectric.buildActivity(CategoryResultsActivity.class, intent).setup().get();
        awaitTracks(activity);
        list = (ListView) activity.findViewById(R.id.myCatlist);
        pause = activity.findViewById(R.id.conPauseButton);
        play = activity.findViewById(R.id.conPlayButton);
        playable("http://ccmixter.org/content/harrow/harrow_-_Block_Party.mp3", 180000);
        playable("http://ccmixter.org/content/adavale/adavale_-_Slow_Loop.mp3", 120000);
    }

    @Test
    public void listsTheCategorysTracksMostScoresFirst() {
        assertEquals("Category: hip hop", activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.marker_progress).getVisibility());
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
        assertEquals(180000, seekBar.getMax());
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(View.GONE, play.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(seekBar.getProgress() >= 900);

        list.performItemClick(null, 1, 1);

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(player(activity).isPlaying());
        assertEquals(120000, seekBar.getMax());
    }

    @Test
    public void pauseAndPlayToggleTheTrack() {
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
}
