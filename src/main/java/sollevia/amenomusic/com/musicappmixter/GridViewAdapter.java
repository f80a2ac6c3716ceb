/*
 * Adapts a list of category names to grid cells, each with its own background colour. getView
 * reuses a recycled cell through the ViewHolder kept in its tag and inflates only when no cell is
 * passed in. getItem and getItemId just return the position.
 */
package sollevia.amenomusic.com.musicappmixter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private Context context;
    private ArrayList<String> categoryList;

    GridViewAdapter(Context context, ArrayList<String> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return categoryList.size();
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

        if (rowView == null) {
            rowView = inflater.inflate(R.layout.grid_row_element, null);
            holder = new ViewHolder();
            holder.categoryName = rowView.findViewById(R.id.categoryname);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // The colour is picked by position from Constant.colors, so a categoryList longer than
        // that array throws ArrayIndexOutOfBoundsException here.
        rowView.setBackgroundColor(Color.parseColor(Constant.colors[position]));

        holder.categoryName.setText(categoryList.get(position));

        return rowView;
    }

    /**
     * Caches the looked-up TextView so that recycled cells skip findViewById.
     */
    public static class ViewHolder {
        TextView categoryName;
    }
}
