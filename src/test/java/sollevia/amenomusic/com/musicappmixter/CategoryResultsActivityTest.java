package sollevia.amenomusic.com.musicappmixter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class CategoryResultsActivityTest extends WithCcMixter {

    private CategoryResultsActivity open(int category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryResultsActivity.class)
                .putExtra("categoryLink", Constant.categoryLinks[category])
                .putExtra("categoryName", Constant.categoryArray[category]);
        return Robolectric.buildActivity(CategoryResultsActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheCategorysTracksMostScoresFirst() throws Exception {
        CategoryResultsActivity activity = open(0);
        assertEquals("Category: hip hop", activity.getTitle().toString());

        awaitTracks(activity.getWindow().getDecorView());

        assertEquals(View.GONE, activity.findViewById(R.id.marker_progress).getVisibility());
        assertEquals(Arrays.asList("Block Party / MC Harrow", "Slow Loop / Ada Vale", "Night Bus / Ada Vale"),
                rows((ListView) activity.findViewById(R.id.myCatlist)));
    }
}
