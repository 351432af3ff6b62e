/*
 * Binds the filtered note maps to note_item rows and highlights the first case-insensitive match
 * of the query in each title. A tap turns the row's stored "index" back into a position in titles
 * and starts CreateNoteActivity. Every click reuses the single Intent from the constructor: it
 * overwrites the "pos" extra and the target class, and keeps any other extras the caller already
 * put on it.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.text.CreateNoteActivity;
import com.renvavio.toolspro.ui.text.NoteActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the filtered notes (each map holds "title", "note" and its "index" in titles), with the
 * search query highlighted in the title. Tapping a note opens the editor at the note's stored
 * index: titles is the full list newest first, so the stored index of entry i is
 * titles.size() - 1 - i.
 */
public final class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.ViewHolder> {

    private final Context context;
    private final NoteActivity activity;
    private final ArrayList<HashMap<String, Object>> items;
    /**
     * Must not be null, because isEmpty is called on it; an empty string turns highlighting off.
     */
    private final String query;
    /**
     * Only its size is read here, to turn a stored index into the position the editor receives.
     */
    private final ArrayList<HashMap<String, Object>> titles;
    /**
     * One Intent shared by every row and click; each click changes it before starting the editor.
     */
    private final Intent intent;

    public NoteAdapter(Context context, NoteActivity activity, ArrayList<HashMap<String, Object>> items,
                       String query, ArrayList<HashMap<String, Object>> titles, Intent intent) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        this.query = query;
        this.titles = titles;
        this.intent = intent;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.note_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String title = String.valueOf(items.get(position).get("title"));
        SpannableString spannable = new SpannableString(title);
        // Both sides are lower-cased, so title "Weekly Shop" with query "shop" gives start 7 and
        // the span covers characters 7 to 10; a title without a match gives -1 and stays plain.
        int start = query.isEmpty() ? -1 : title.toLowerCase().indexOf(query.toLowerCase());
        if (start >= 0) {
            // The span ends at start plus the query's length and uses a yellow background.
            spannable.setSpan(new BackgroundColorSpan(Color.rgb(255, 235, 59)), start, start + query.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.title.setText(spannable);
        holder.note.setText(String.valueOf(items.get(position).get("note")));
        holder.itemView.setOnClickListener(v -> {
            // The map's "index" value must be an Integer for this cast; with 5 titles and stored
            // index 1 the editor gets position 5 - 1 - 1 = 3.
            int index = titles.size() - 1 - (int) items.get(position).get("index");
            // The position travels as a String, for example "3", not as an int extra.
            intent.putExtra("pos", String.valueOf(index));
            // The target class is set on every click, so whatever component the caller set earlier
            // is replaced.
            intent.setClass(activity.getApplicationContext(), CreateNoteActivity.class);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView note;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            note = view.findViewById(R.id.tv_note);
        }
    }
}
