package sollevia.amenomusic.com.musicappmixter;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ccmixter.CcMixterServer;

/**
 * Starts the app in its host here, Robolectric, with the ccMixter stand-in answering, and prints
 * what the main screen shows. Not a test: run it by name, mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        CcMixterServer ccMixter = new CcMixterServer();
        ccMixter.proxyHere();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        System.out.println(main.getTitle());
        GridView grid = (GridView) main.findViewById(R.id.categoryGrid);
        for (int i = 0; i < grid.getCount(); i++) {
            TextView cell = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.categoryname);
            System.out.println("  " + cell.getText());
        }
        ccMixter.stop();
    }
}
