/*
 * Shows cart products by product. Each section is a product-name header that is hidden and
 * collapsed, followed by exactly one child row. That row holds a nested vertical RecyclerView
 * listing the product's items. The child row gets a new ProductItemsAdapter built from the
 * product's items, the currency and false. That adapter is then given the scroll position last
 * stored through setScrollPosition, which is shared by every section.
 */
package app.adapter;

import app.util.SelectionHandler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.SectionAdapter;

import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.CartProducts;

import java.util.List;

public class ProductGroupAdapter extends SectionAdapter<RecyclerView.ViewHolder> implements SelectionHandler.SelectionListener {

    private final String currency;
    private final List<CartProducts> products;
    private final Context context;
    private int scrollPosition;

    public ProductGroupAdapter(Context context, List<CartProducts> products, String currency) {
        this.products = products;
        this.context = context;
        this.currency = currency;
    }

    @Override
    public boolean isHeaderViewType(int viewType) {
        // Only VIEW_TYPE_HEADER counts as a header type; every other view type is treated as a
        // non-header.
        return viewType == VIEW_TYPE_HEADER;
    }

    @Override
    public int getChildCount(int section) {
        // There is always one child per section, because the child row is a whole nested list of
        // items. A product with no items still gets that row, holding an empty list.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {

            // section header
            case VIEW_TYPE_HEADER:
                viewHolder = new ProductHeaderHolder(inflater.inflate(R.layout.item_store_product_header, parent, false));
                break;

            // child item
            case VIEW_TYPE_ITEM:
                viewHolder = new ItemsRecyclerHolder(inflater.inflate(R.layout.layout_recyclerview, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public int getSectionCount() {
        return products.size();
    }

    @Override
    public void onBindSectionViewHolder(RecyclerView.ViewHolder holder, int section) {
        ProductHeaderHolder headerHolder = (ProductHeaderHolder) holder;
        headerHolder.nameView.setText(products.get(section).getProductName());
        headerHolder.nameView.setFocusable(true);
        // Along with the zero height set next, this keeps the header from taking up any space. The
        // name text is still set on it.
        headerHolder.nameView.setVisibility(View.GONE);
        headerHolder.nameView.getLayoutParams().height = 0;
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int section, int position, int absolutePosition) {
        ItemsRecyclerHolder itemHolder = (ItemsRecyclerHolder) holder;

        // A new adapter is made on each bind, so a recycled row shows only the items of the
        // section it is bound to now.
        ProductItemsAdapter itemsAdapter = new ProductItemsAdapter(context, products.get(section).getItems(), currency, false);
        itemHolder.recyclerView.setAdapter(itemsAdapter);

        // The stored value reaches only rows bound after setScrollPosition; rows already on screen
        // keep the value they were bound with.
        itemsAdapter.setScrollPosition(scrollPosition);
    }

    protected static class ProductHeaderHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public ProductHeaderHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvStoreProductName);
        }
    }

    protected class ItemsRecyclerHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public ItemsRecyclerHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
            // The holder is an inner class so that it can reach the adapter's context to build
            // this layout manager.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * The next bind of a child row uses this value; it does not rebind anything itself.
     */
    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }
}
