/*
 * Adapts the parsed tracks to list rows showing name and author, and shows a single "No Music
 * found" row when there are no tracks. Rows are recycled through a ViewHolder kept in each row's
 * tag. getItem returns only the position, so callers index their own track list.
 */
package sollevia.amenomusic.com.musicappmixter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewAdapter extends BaseAdapter {
    private ArrayList<Track> trackArrayList;
    private Context context;
    private LayoutInflater inflater;

    ListViewAdapter(Context context, ArrayList<Track> trackArrayList) {
        this.context = context;
        this.trackArrayList = trackArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so the placeholder appears. For example, 0 tracks
        // gives a count of 1 and a row at position 0 with no track behind it, which is why the
        // click handlers check the position against the track count.
        return trackArrayList.size() > 0 ? trackArrayList.size() : 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View rowView = convertView;

        if (convertView == null) {
            rowView = inflater.inflate(R.layout.row_element, null);
            holder = new ViewHolder();
            holder.trackName = rowView.findViewById(R.id.trackname);
            holder.author = rowView.findViewById(R.id.artistname);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        if (trackArrayList.size() <= 0) {
            //listView is empty
            holder.trackName.setText("No Music found");

        } else {

            holder.trackName.setText(trackArrayList.get(position).getName());
            holder.author.setText(trackArrayList.get(position).getAuthor());
        }
        return rowView;
    }

    public static class ViewHolder {
        TextView trackName, author;
    }
}
