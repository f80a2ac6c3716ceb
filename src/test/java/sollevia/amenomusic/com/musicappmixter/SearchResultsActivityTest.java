package sollevia.amenomusic.com.musicappmixter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchResultsActivityTest {

    @Test
    public void anotherActionLeavesTheScreenEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class)
                .setAction(Intent.ACTION_VIEW);
        SearchResultsActivity activity =
                Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();

        assertNull(((ListView) activity.findViewById(R.id.mylist)).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.marker_progress).getVisibility());
    }
}
