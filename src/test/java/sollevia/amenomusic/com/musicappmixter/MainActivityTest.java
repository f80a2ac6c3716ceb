/*
 * Checks MainActivity's category grid and search box on an activity that Robolectric builds fresh
 * before each test. The tests either read cells from the grid's adapter or act on the views. They
 * then check the intent recorded by the activity's shadow.
 */
package sollevia.amenomusic.com.musicappmixter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private GridView grid;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = (GridView) activity.findViewById(R.id.categoryGrid);
    }

    @Test
    public void showsEveryCategoryInItsColour() {
        // The test expects Constant.categoryArray to hold 18 names, one grid cell per name.
        assertEquals(18, grid.getCount());
        for (int i = 0; i < 18; i++) {
            // A null convertView makes the adapter build each cell anew instead of reusing one.
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(Constant.categoryArray[i],
                    ((TextView) cell.findViewById(R.id.categoryname)).getText().toString());
            // Each cell's background must be a ColorDrawable of the colour at the same index in
            // Constant.colors.
            assertEquals(Color.parseColor(Constant.colors[i]),
                    ((ColorDrawable) cell.getBackground()).getColor());
        }
    }

    @Test
    public void anEmptyCategoryListShowsNoCells() {
        grid.setAdapter(new GridViewAdapter(activity, new ArrayList<String>()));
        // Measuring the grid with an empty adapter must lay it out without error.
        grid.measure(0, 0);

        assertEquals(0, grid.getCount());
    }

    @Test
    public void tappingACategoryOpensItsResults() {
        // Position 1 is "rock" in Constant.categoryArray, so its link and name must travel
        // together.
        grid.performItemClick(null, 1, 1);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryResultsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Constant.categoryLinks[1], started.getStringExtra("categoryLink"));
        assertEquals("rock", started.getStringExtra("categoryName"));
    }

    @Test
    public void submittingAQueryOpensTheSearchResults() {
        SearchView searchView = (SearchView) activity.findViewById(R.id.searchView);
        // An empty submit must start nothing, because SearchView does not pass an empty query on
        // to the listener.
        searchView.setQuery("", true);
        assertNull(shadowOf(activity).getNextStartedActivity());

        searchView.setQuery("lo fi", true);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEARCH, started.getAction());
        assertEquals("lo fi", started.getStringExtra(SearchManager.QUERY));
    }
}
