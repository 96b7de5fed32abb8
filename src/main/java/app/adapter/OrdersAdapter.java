/*
 * Binds orders to list rows that show the order number, store or recipient name, status text and
 * colour, date, and time. Every count, every bind and outside callers read rows through
 * getFilteredOrders(). getFilter() hands a key from its worker-thread step to a main-thread
 * publish, which redraws all rows. Delivery type 2 rows take their text from the delivery status
 * alone. Other rows use the larger of the order and delivery status codes.
 */
package app.adapter;

import app.util.AppUtils;
import app.parser.ResponseChecker;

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

import com.selnotro.user.OrdersActivity;
import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.Order;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists orders that can be filtered by delivery type. The filter keeps only the chosen type, and
 * the rows are picked from allOrders on each read, so a reload shows under the same filter.
 */
public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrderHolder> implements Filterable {

    private final Context context;
    private final ArrayList<Order> allOrders;
    private final OrdersActivity.OrderClickListener clickListener;
    /**
     * Empty means no filter. It is set only in publishResults, which then redraws every row.
     */
    private String filterKey = "";

    public OrdersAdapter(Context context, ArrayList<Order> allOrders, OrdersActivity.OrderClickListener clickListener) {
        this.allOrders = allOrders;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ordres, parent, false);
        return new OrderHolder(view);
    }

    /**
     * Maps a combined status code to row text. Several codes share one message: for example, 7, 9,
     * 105, 109, 111 and 112 all give the ready text. Code 1 depends on orderChange, and any code
     * not listed gives the unknown text.
     */
    private String getOrderStatusText(int orderStatus, boolean orderChange) {
        String orderStatusString;
        switch (orderStatus) {
            case 3:
                orderStatusString = context.getResources().getString(R.string.msg_store_accepted);
                break;
            case 103:
                orderStatusString = context.getResources().getString(R.string.msg_store_rejected);
                break;
            case 5:
                orderStatusString = context.getResources().getString(R.string.msg_store_prepare_order);
                break;
            case 7:
            case 9:
            case 105:
            case 109:
            case 111:
            case 112:
                orderStatusString = context.getResources().getString(R.string.msg_store_ready_order);
                break;
            case 1:
                if (orderChange)
                    orderStatusString = context.getResources().getString(R.string.msg_wait_for_orde_confirmation);
                else
                    orderStatusString = context.getResources().getString(R.string.msg_wait_for_accept_order_by_store);
                break;
            case 11:
            case 13:
            case 15:
            case 17:
                orderStatusString = context.getResources().getString(R.string.msg_delivery_man_picked_order);
                break;
            case 19:
                orderStatusString = context.getResources().getString(R.string.msg_delivery_man_started_delivery);
                break;
            case 21:
                orderStatusString = context.getResources().getString(R.string.msg_delivery_man_arrived_at_destination);
                break;
            case 25:
                orderStatusString = context.getResources().getString(R.string.msg_delivery_man_complete_delivery);
                break;
            case 27:
                orderStatusString = context.getResources().getString(R.string.msg_table_booking_arrived);
                break;
            default:
                orderStatusString = context.getResources().getString(R.string.text_unknown);
                break;
        }
        return orderStatusString;
    }

    /**
     * For delivery type 2 only, in its row and in its order detail. Codes absent here, such as 1, 3, 5 or 7, show "unknown".
     */
    public static String getDeliveryStatusText(Context context, int deliveryStatus) {
        String deliveryStatusString;
        switch (deliveryStatus) {
            case 9:
            case 109:
            case 111:
            case 112:
                deliveryStatusString = context.getResources().getString(R.string.msg_wating_for_accept_courier);
                break;
            case 11:
            case 13:
            case 15:
                deliveryStatusString = context.getResources().getString(R.string.msg_courier_accepted);
                break;
            case 17:
                deliveryStatusString = context.getResources().getString(R.string.msg_delivery_man_picked_courier);
                break;
            case 19:
                deliveryStatusString = context.getResources().getString(R.string.msg_delivery_man_started_delivery_courier);
                break;
            case 21:
                deliveryStatusString = context.getResources().getString(R.string.msg_delivery_man_arrived_at_destination_courier);
                break;
            case 25:
                deliveryStatusString = context.getResources().getString(R.string.msg_delivery_man_complete_courier_delivery);
                break;
            default:
                deliveryStatusString = context.getResources().getString(R.string.text_unknown);
                break;
        }
        return deliveryStatusString;
    }

    @Override
    public int getItemCount() {
        // Recomputes the filtered list on each call with one pass over allOrders, so the count
        // matches what onBindViewHolder indexes.
        return getFilteredOrders().size();
    }

    /**
     * Returns allOrders itself when there is no filter and a new list otherwise, so changes made
     * through the result reach the adapter only in the unfiltered case.
     */
    public List<Order> getFilteredOrders() {
        // An empty key shows all. Any other value is compared with the delivery type as a
        // decimal string, so "2" selects type 2.
        if (filterKey.isEmpty()) {
            return allOrders;
        }
        List<Order> filteredList = new ArrayList<>();
        for (Order order : allOrders) {
            // equalsIgnoreCase acts like equals here, since a number's text has no letters. A key
            // with spaces, such as " 2", matches nothing.
            if (String.valueOf(order.getDeliveryType()).equalsIgnoreCase(filterKey)) {
                filteredList.add(order);
            }
        }
        return filteredList;
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
        // position is an index into the filtered list, not into allOrders.
        Order order = getFilteredOrders().get(position);
        int orderStatus;
        // A reused row drops the highlight of the changed order it showed before.
        holder.itemView.setBackground(null);
        // Type 2 rows name the first destination's user, and fall back to the text_minus string
        // when there is no address or no user details. They also show the type label. Other rows
        // show the store name and hide that label.
        if (order.getDeliveryType() == 2) {
            int deliveryStatus = order.getDeliveryStatus();
            if (order.getDestinationAddresses() != null && !order.getDestinationAddresses().isEmpty()
                    && order.getDestinationAddresses().get(0).getUserDetails() != null)
                holder.storeName.setText(order.getDestinationAddresses().get(0).getUserDetails().getName());
            else
                holder.storeName.setText(context.getString(R.string.text_minus));
            holder.status.setText(getDeliveryStatusText(context, deliveryStatus));
            // The colour is computed from the order status while the text comes from the delivery
            // status, so the two can follow different codes.
            holder.status.setTextColor(AppUtils.getColorResource(context, "color_status", order.getOrderStatus(), order.isOrderChange()));
            holder.type.setVisibility(View.VISIBLE);
        } else {
            orderStatus = order.getOrderStatus();
            int deliveryStatus = order.getDeliveryStatus();
            // The larger code wins. For example, order status 7 with delivery status 11 gives 11,
            // which shows the picked-up text rather than the ready text.
            orderStatus = Math.max(deliveryStatus, orderStatus);
            holder.storeName.setText(order.getStoreName());
            if (order.isOrderChange())
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_app_edit_order));
            holder.status.setText(getOrderStatusText(orderStatus, order.isOrderChange()));
            holder.status.setTextColor(AppUtils.getColorResource(context, "color_status", orderStatus, order.isOrderChange()));
            holder.type.setVisibility(View.GONE);
        }
        @SuppressLint("DefaultLocale") String orderId = context.getResources().getString(R.string.text_order_number)
                + " #" + order.getUniqueId();
        holder.number.setText(orderId);
        try {
            // The creation time is parsed with the shared API format. A ParseException is only
            // printed, and the date and time views keep whatever the row showed before.
            Date orderDate = ResponseChecker.getInstance().apiDateFormat.parse(order.getCreatedAt());
            if (orderDate != null) {
                // The day of month is read back as a number from dayFormat so it can be passed to
                // AppUtils.getOrdinal.
                int dayNo = Integer.parseInt(ResponseChecker.getInstance().dayFormat.format(orderDate));
                @SuppressLint("DefaultLocale") String date = String.format("%s, %s",
                        AppUtils.getOrdinal(dayNo) + " " + ResponseChecker.getInstance().monthFormat.format(orderDate),
                        ResponseChecker.getInstance().timeFormat.format(orderDate));
                // The two parts are joined with a comma and split again. data[0] is the day and
                // month, and data[1] is the time with its leading space. This relies on neither
                // the month text nor the time text containing a comma.
                String[] data = date.split(",");
                holder.date.setText(data[0]);
                holder.time.setText(data[1]);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. filter("") clears the filter, and any other text
        // becomes the delivery-type key.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // constraint must be non-null; it becomes the key on the main thread.
                FilterResults filterResults = new FilterResults();
                filterResults.values = constraint.toString();
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filterKey = (String) results.values;
                // Both the row count and the row contents may change, so the whole list is
                // redrawn.
                notifyDataSetChanged();
            }
        };
    }

    protected class OrderHolder extends RecyclerView.ViewHolder {
        private final TextView date;
        private final TextView time;
        private final TextView status;
        private final TextView type;
        private final TextView number;
        private final TextView details;
        private final TextView storeName;

        public OrderHolder(View view) {
            super(view);
            status = view.findViewById(R.id.tvOrderStatus);
            details = view.findViewById(R.id.tvOrderDetails);
            time = view.findViewById(R.id.tvTime);
            type = view.findViewById(R.id.tvOrderType);
            date = view.findViewById(R.id.tvOrderDate);
            number = view.findViewById(R.id.tvOrderNumber);
            view.setOnClickListener(this::onItemClick);
            storeName = view.findViewById(R.id.tvStoreName);
        }

        private void onItemClick(View view) {
            // A row not laid out again since the last redraw has no position; its tap is ignored.
            if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                // The position is an index into getFilteredOrders(). While a filter is set, the
                // listener has to look the order up there, not in allOrders.
                clickListener.onOrderClick(getAbsoluteAdapterPosition());
            }
        }
    }
}
