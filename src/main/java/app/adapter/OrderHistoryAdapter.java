/*
 * Shows the user's past orders in a RecyclerView and narrows them by delivery type through its
 * Filter. The full list stays untouched: publishResults only stores the filter key, and each
 * count, bind and tap works on the list getItems rebuilds from that key. A tapped row's position
 * goes to the OrdersActivity.PositionListener, which must look it up in getItems, not in the full
 * list.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.DateFormats;
import com.selnotro.user.OrdersActivity;
import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.OrderHistory;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import app.parser.ResponseChecker;
import app.util.Logger;

/**
 * Lists past orders (store, number, date, total, a courier order's label), filterable by
 * delivery type like OrdersAdapter: "" shows all, "1" store, "2" courier, "3" table orders.
 */
public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.HistoryHolder> implements Filterable {

    private final Context context;
    private final ArrayList<OrderHistory> allOrders;
    private final OrdersActivity.PositionListener listener;
    /**
     * Empty means no filtering; otherwise it is compared with the text form of an order's delivery
     * type.
     */
    private String filterKey = "";

    public OrderHistoryAdapter(Context context, ArrayList<OrderHistory> allOrders, OrdersActivity.PositionListener listener) {
        this.context = context;
        this.allOrders = allOrders;
        this.listener = listener;
    }

    /**
     * The orders shown: those of the filter's delivery type, or all; a tapped row's position
     * indexes this list. Worked out on each call, so a reload shows under the same filter.
     */
    public List<OrderHistory> getItems() {
        List<OrderHistory> shown = new ArrayList<>();
        for (OrderHistory order : allOrders) {
            // Example: with key "2" and orders of types 1, 2, 2, only the last two are kept, at
            // positions 0 and 1, so a tap on position 1 means the third order of the full list.
            if (filterKey.isEmpty() || String.valueOf(order.getDeliveryType()).equals(filterKey)) {
                shown.add(order);
            }
        }
        return shown;
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ordres, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        OrderHistory order = getItems().get(position);
        holder.storeName.setText(order.getStoreName());
        // The type label shows only for delivery type 2, the courier orders.
        holder.type.setVisibility(order.getDeliveryType() == 2 ? View.VISIBLE : View.GONE);
        holder.number.setText(context.getString(R.string.text_order_number) + " #" + order.getUniqueId());
        holder.details.setText(order.getCurrency() + ResponseChecker.getInstance().decimalFormat.format(order.getTotal()));
        try {
            // The server's timestamp is parsed and reformatted for display; if it fails to parse,
            // the error is logged and the date text is left as it was.
            holder.date.setText(DateFormats.displayDateFormat.format(DateFormats.serverDateFormat.parse(order.getCreatedAt())));
        } catch (ParseException e) {
            Logger.logError("OrderHistoryAdapter", e);
        }
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Filter runs this off the main thread; nothing is computed here, since getItems
                // does the narrowing.
                return new FilterResults();
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread: storing the key and redrawing are all that change what
                // the list shows.
                filterKey = constraint.toString();
                notifyDataSetChanged();
            }
        };
    }

    protected class HistoryHolder extends RecyclerView.ViewHolder {
        private final TextView storeName;
        private final TextView type;
        private final TextView number;
        private final TextView date;
        private final TextView details;

        public HistoryHolder(View view) {
            super(view);
            storeName = view.findViewById(R.id.tvStoreName);
            type = view.findViewById(R.id.tvOrderType);
            number = view.findViewById(R.id.tvOrderNumber);
            date = view.findViewById(R.id.tvOrderDate);
            details = view.findViewById(R.id.tvOrderDetails);
            // The listener is set once per holder and reads the position at tap time, which
            // matches the getItems list in use then.
            view.setOnClickListener(v -> listener.onPositionSelected(getAbsoluteAdapterPosition()));
        }
    }
}
