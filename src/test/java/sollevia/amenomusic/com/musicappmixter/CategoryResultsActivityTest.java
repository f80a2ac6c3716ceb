package sollevia.amenomusic.com.musicappmixter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryResultsActivityTest {

    @Test
    public void titlesItselfWithTheCategoryName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryResultsActivity.class)
                .putExtra("categoryLink", Constant.categoryLinks[0])
                .putExtra("categoryName", Constant.categoryArray[0]);
        CategoryResultsActivity activity =
                Robolectric.buildActivity(CategoryResultsActivity.class, intent).setup().get();

        assertEquals("Category: hip hop", activity.getTitle().toString());
    }
}
