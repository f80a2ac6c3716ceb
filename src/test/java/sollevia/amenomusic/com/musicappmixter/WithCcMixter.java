package sollevia.amenomusic.com.musicappmixter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ccmixter.CcMixterServer;

/** Runs each test with the ccMixter stand-in answering the app's requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithCcMixter {

    private CcMixterServer ccMixter;

    @Before
    public void startCcMixter() throws Exception {
        ccMixter = new CcMixterServer();
        ccMixter.proxyHere();
    }

    @After
    public void stopCcMixter() {
        ccMixter.stop();
    }

    /** Runs the main looper until done, while AsyncTaskSearch works on its own thread: 10 s at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Waits until the screen has its tracks: the progress bar is gone. */
    static void awaitTracks(Activity screen) throws InterruptedException {
        final View bar = screen.findViewById(R.id.marker_progress);
        await(() -> bar.getVisibility() == View.GONE);
    }

    /** The screen's current player, null before a track is tapped. */
    static MediaPlayer player(Activity screen) {
        return ReflectionHelpers.getField(screen, "mPlayer");
    }

    /** The download requests that the screen has enqueued. */
    static ShadowDownloadManager downloads(Activity screen) {
        return shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Tells the host that it can decode the stream at url, ms milliseconds long, as a device could. */
    static void playable(String url, int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /** Each row the list shows, as "name / author". */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.trackname)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.artistname)).getText());
        }
        return rows;
    }
}
