/*
 * Feeds a RecyclerView from a list of CurrencyInfo entries and inflates item_currency rows, whose
 * Holder looks up the flag image and label views once. Binding reads the entry at the row's
 * position and sets every visual property again, including the click handler, so a recycled row
 * always shows and reports the entry it now holds. A tap goes to CurrencySelectListener.onSelect,
 * which decides what the pick changes.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calculate.handlers.CurrencySelectListener;
import base.CurrencyInfo;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.renvavio.toolspro.R;

import java.util.ArrayList;

/**
 * Rows of the currency picker: flag, code and name. The row of the current code is highlighted, and
 * a tap hands the row's entry to the select listener.
 */
public final class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.Holder> {
    public final Context context;
    public final ArrayList<CurrencyInfo> currencies;
    /**
     * Currency code that gets the highlight, compared without regard to case, so "usd" marks the
     * "USD" row.
     */
    public final String selected;
    public final CurrencySelectListener listener;

    public CurrencyAdapter(Context context, ArrayList<CurrencyInfo> currencies, String selected, CurrencySelectListener listener) {
        this.context = context;
        this.currencies = currencies;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_currency, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CurrencyInfo currency = currencies.get(position);
        holder.name.setText(currency.code + " - " + currency.name);
        // Both branches must set a colour because rows are recycled: 0x22000000 is a faint
        // translucent black, and 0 is fully transparent, which clears a highlight a reused row
        // showed before.
        holder.itemView.setBackgroundColor(currency.code.equalsIgnoreCase(selected) ? 0x22000000 : 0);
        Glide.with(context).load(currency.flag).centerCrop().into(holder.flag);
        // The lambda captures this bind's entry, so each rebind replaces the handler and a
        // recycled row never reports its old currency.
        holder.itemView.setOnClickListener(v -> listener.onSelect(currency));
    }

    @Override
    public int getItemCount() {
        return currencies.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final CircularImageView flag;
        public final TextView name;

        public Holder(View view) {
            super(view);
            flag = view.findViewById(R.id.flag);
            name = view.findViewById(R.id.tv_currency);
        }
    }
}
