/*
 * Lists a product's ordered items, each row showing name, quantity and price, with a nested
 * RecyclerView of that item's specifications built from OrderSpecificationsAdapter on each bind.
 * Amounts use the currency given at construction followed by ResponseChecker's two-decimal format.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.CartProductItems;

import java.util.ArrayList;
import java.util.List;

import app.parser.ResponseChecker;

/**
 * The items of one product in an order: name, quantity and price, with the chosen specifications
 * listed beneath each (OrderSpecificationsAdapter).
 */
public class ProductItemsAdapter extends RecyclerView.Adapter<ProductItemsAdapter.ItemHolder> {

    private final Context context;
    private final List<CartProductItems> items;
    private final String currency;
    private final boolean isEditable;
    private int scrollPosition;

    /**
     * isEditable is kept as the caller gives it; the order's items are shown read-only.
     */
    public ProductItemsAdapter(Context context, List<CartProductItems> items, String currency, boolean isEditable) {
        this.context = context;
        this.items = items;
        this.currency = currency;
        this.isEditable = isEditable;
    }

    /**
     * Keeps the list position the host last scrolled to.
     */
    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        CartProductItems item = items.get(position);
        holder.name.setText(item.getItemName());
        // Shown as "x" plus the count, so a quantity of 3 becomes "x3".
        holder.quantity.setText("x" + item.getQuantity());
        // The price covers the item and its specifications together; for example, currency "$" and
        // 12.5 show as "$12.50".
        holder.price.setText(currency + ResponseChecker.getInstance().decimalFormat.format(item.getTotalItemAndSpecificationPrice()));
        // A fresh nested adapter on each bind replaces the one a recycled row held, so the row
        // never shows the previous item's specifications; a null list shows none.
        holder.specifications.setAdapter(new OrderSpecificationsAdapter(
                item.getSpecifications() == null ? new ArrayList<>() : item.getSpecifications(), currency));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter reports no rows until items are given.
        return items == null ? 0 : items.size();
    }

    protected class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView quantity;
        private final TextView price;
        private final RecyclerView specifications;

        public ItemHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvItemName);
            quantity = view.findViewById(R.id.tvItemQuantity);
            price = view.findViewById(R.id.tvItemPrice);
            specifications = view.findViewById(R.id.rcvSpecifications);
            // The nested list's layout manager is set once per holder, since only its adapter
            // changes between binds.
            specifications.setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
