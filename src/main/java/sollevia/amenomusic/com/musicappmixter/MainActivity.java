/*
 * Sets up the launcher once in onCreate and keeps no state of its own; all later work happens in
 * the two listeners. The tapped grid position is passed straight on as the index into both
 * Constant.categoryLinks and Constant.categoryArray. A submitted query is forwarded to
 * SearchResultsActivity as an ACTION_SEARCH intent.
 */
package sollevia.amenomusic.com.musicappmixter;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher: a grid of the categories in Constant, each opening CategoryResultsActivity, and a
 * search box whose submitted query opens SearchResultsActivity.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        GridView categoryGrid = findViewById(R.id.categoryGrid);
        categoryGrid.setAdapter(new GridViewAdapter(this,
                new ArrayList<>(Arrays.asList(Constant.categoryArray))));
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, CategoryResultsActivity.class);
                // Position p indexes categoryLinks too, so that array must list its links in the
                // same order as categoryArray and be at least as long. For example, tapping cell 1
                // sends categoryLinks[1] with the name "rock".
                intent.putExtra("categoryLink", Constant.categoryLinks[position]);
                intent.putExtra("categoryName", Constant.categoryArray[position]);
                startActivity(intent);
            }
        });

        // The query listener sends the same intent that the search framework would.
        SearchView searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(MainActivity.this, SearchResultsActivity.class);
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra(SearchManager.QUERY, query);
                startActivity(intent);
                // Returning true marks the submit as handled, so SearchView does not also launch
                // its own default search.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // False leaves typing to SearchView's default handling, so nothing happens on each
                // keystroke.
                return false;
            }
        });
    }
}
