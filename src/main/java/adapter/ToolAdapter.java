/*
 * Supplies ToolItem rows to an adapter view, inflating tool_item only when the view offers no row
 * to recycle. Each call of getView sets the icon and name again, so a recycled row never keeps the
 * previous tool's content. The list passed to the constructor is read directly, so changes to it
 * show after the owner asks the view to refresh.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavio.toolspro.R;

import java.util.ArrayList;

import model.ToolItem;

/**
 * Rows of MainActivity's tool list (layout tool_item): the tool's icon and name, in list order.
 */
public final class ToolAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ToolItem> items;

    public ToolAdapter(Context context, ArrayList<ToolItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ToolItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so row 3 has id 3 whatever tool it holds.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is written over in full by the next two lines, so reusing it cannot leave
        // the old icon or name behind.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.tool_item, parent, false);
        ToolItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.tool_icon)).setImageResource(item.icon);
        ((TextView) view.findViewById(R.id.tool_name)).setText(item.name);
        return view;
    }
}
