package sollevia.amenomusic.com.musicappmixter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

public class SearchResultsActivityTest extends WithCcMixter {

    private SearchResultsActivity search(String action, String query) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class)
                .setAction(action)
                .putExtra(SearchManager.QUERY, query);
        SearchResultsActivity activity =
                Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
        awaitTracks(activity.getWindow().getDecorView());
        return activity;
    }

    @Test
    public void findsTheTracksHoldingEveryWord() throws Exception {
        SearchResultsActivity activity = search(Intent.ACTION_SEARCH, "june lo");

        assertEquals(Collections.singletonList("Late Call / June Okafor"),
                rows((ListView) activity.findViewById(R.id.mylist)));
    }

    @Test
    public void showsNoMusicFoundWhenNothingMatches() throws Exception {
        SearchResultsActivity activity = search(Intent.ACTION_SEARCH, "polka");

        assertEquals(Collections.singletonList("No Music found / "),
                rows((ListView) activity.findViewById(R.id.mylist)));
    }

    @Test
    public void anotherActionLeavesTheScreenEmpty() throws Exception {
        SearchResultsActivity activity = search(Intent.ACTION_VIEW, "june");

        assertNull(((ListView) activity.findViewById(R.id.mylist)).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.marker_progress).getVisibility());
    }
}
