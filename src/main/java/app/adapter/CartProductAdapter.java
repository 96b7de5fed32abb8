/*
 * Lists cart contents grouped by product: each product is a section and each of its cart items is
 * a child row. A row shows the item's name, its details, its price in the order currency, its
 * quantity and a joined list of chosen specifications. Taps on increase, decrease, remove and the
 * row itself become calls on the owning CartFragment, which receives either the item or its
 * section and child indexes. The product list is shared by reference and read by index at both
 * bind and click time, so the two must agree.
 */
package app.adapter;

import fragments.CartFragment;
import app.util.AppUtils;
import app.util.SectionAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.CartProductItems;
import com.selnotro.user.models.datamodels.CartProducts;
import com.selnotro.user.models.datamodels.ProductDetail;
import com.selnotro.user.models.datamodels.SpecificationSubItem;
import com.selnotro.user.models.datamodels.Specifications;
import com.selnotro.user.models.singleton.OrderEdit;

import java.util.ArrayList;
import java.util.Locale;

import app.parser.ResponseChecker;

/**
 * Each section is one cart product and its rows are that product's cart items. Section headers are
 * dividers that are always hidden.
 */
public class CartProductAdapter extends SectionAdapter<RecyclerView.ViewHolder> {

    private final CartFragment listener;
    private final ArrayList<CartProducts> cartProducts;
    /**
     * This is the shared formatter instance; its decimalFormat renders the prices.
     */
    private final ResponseChecker formatters;

    public CartProductAdapter(CartFragment listener, ArrayList<CartProducts> products) {
        this.listener = listener;
        this.cartProducts = products;
        this.formatters = ResponseChecker.getInstance();
    }

    /**
     * The click helpers look the item up again from the section and child indexes captured at
     * bind. If the list changes without a rebind, those indexes can name another item or fall out
     * of range.
     */
    private void onIncreaseClick(int section, int position, View v) {
        CartProductItems item = this.cartProducts.get(section).getItems().get(position);
        this.listener.increaseItem(item);
    }

    private void onDecreaseClick(int section, int position, View v) {
        CartProductItems item = this.cartProducts.get(section).getItems().get(position);
        this.listener.decreaseItem(item);
    }

    /**
     * Removal passes only the indexes, and the fragment finds and drops the item.
     */
    private void onRemoveClick(int section, int position, View v) {
        this.listener.removeItem(section, position);
    }

    private void onItemClick(int section, int position, View v) {
        // Only the product's name and unique id are copied into the new ProductDetail. The
        // fragment receives it together with the tapped item and its indexes.
        ProductDetail productDetail = new ProductDetail();
        productDetail.setName(this.cartProducts.get(section).getProductName());
        productDetail.setUniqueId(this.cartProducts.get(section).getUniqueId());

        CartProductItems item = this.cartProducts.get(section).getItems().get(position);
        this.listener.openItemDetail(section, position, item, productDetail);
    }

    @Override
    public int getSectionCount() {
        return this.cartProducts.size();
    }

    @Override
    public int getChildCount(int section) {
        // The child count is the product's item count, so a product with no items shows only its
        // hidden header.
        return this.cartProducts.get(section).getItems().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // section header
            case VIEW_TYPE_HEADER:
                View divider = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_divider_horizontal, parent, false);
                return new DividerViewHolder(divider);

            // section item
            case VIEW_TYPE_ITEM:
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_product_item, parent, false);
                return new CartItemViewHolder(item);

            default:
                // Any view type other than header or item gets no holder.
                return null;
        }
    }

    @Override
    public void onBindSectionViewHolder(RecyclerView.ViewHolder holder, int section) {
        DividerViewHolder dividerViewHolder = (DividerViewHolder) holder;
        // The header is always hidden, so no divider is drawn between products.
        dividerViewHolder.itemView.setVisibility(View.GONE);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int section, int position, int absolutePosition) {
        CartItemViewHolder cartItemViewHolder = (CartItemViewHolder) holder;
        final CartProductItems item = this.cartProducts.get(section).getItems().get(position);

        cartItemViewHolder.productNameText.setText(item.getItemName());

        String itemDetails = item.getDetails();
        cartItemViewHolder.descriptionText.setText(itemDetails);

        // The order currency string comes first, with the formatted total of the item and its
        // specifications appended directly after it, with no space.
        String subPrice = OrderEdit.getInstance().getOrderCurrency() + formatters.decimalFormat.format(item.getTotalItemAndSpecificationPrice());
        cartItemViewHolder.pricingText.setText(subPrice);

        cartItemViewHolder.quantityText.setText(String.valueOf(item.getQuantity()));

        // Every sub-item of every specification is appended with a ", " separator, and its
        // quantity is added in parentheses only when it is above 1.
        StringBuilder specs = new StringBuilder();
        for (Specifications specification : item.getSpecifications()) {
            for (SpecificationSubItem subItem : specification.getList()) {
                specs.append(subItem.getName());
                String quantity = subItem.getQuantity() > 1 ? String.format(Locale.getDefault(), " (%d), ", subItem.getQuantity()) : ", ";
                specs.append(quantity);
            }
        }

        // The row is hidden first so that a reused holder does not keep the previous item's text
        // when this item has no specifications.
        cartItemViewHolder.specificationsText.setVisibility(View.GONE);
        if (specs.length() > 0) {
            cartItemViewHolder.specificationsText.setVisibility(View.VISIBLE);
            // Cutting at the last ", " drops the trailing separator: "Cheese, " followed by "Bacon
            // (2), " becomes "Cheese, Bacon (2)".
            String productSpecifications = specs.substring(0, specs.toString().lastIndexOf(", "));
            cartItemViewHolder.specificationsText.setText(productSpecifications);
        }

        // The fragment has no context once it is detached, and in that case the stroke backgrounds
        // are skipped.
        if (this.listener.getContext() != null) {
            AppUtils.setStartStrokeBackground(this.listener.getContext(), cartItemViewHolder.increaseButton);
            AppUtils.setEndStrokeBackground(this.listener.getContext(), cartItemViewHolder.decreaseButton);
        }

        // The listeners are set again on each bind so they capture this row's current section and
        // position.
        cartItemViewHolder.increaseButton.setOnClickListener(v -> onIncreaseClick(section, position, v));
        cartItemViewHolder.decreaseButton.setOnClickListener(v -> onDecreaseClick(section, position, v));
        cartItemViewHolder.removeIcon.setOnClickListener(v -> onRemoveClick(section, position, v));
        cartItemViewHolder.itemView.setOnClickListener(v -> onItemClick(section, position, v));
    }

    /**
     * This holder for the header needs no fields because the header is never shown.
     */
    protected static class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Holds the views of one cart item row, looked up once when the holder is created.
     */
    protected static class CartItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView productNameText;
        private final TextView descriptionText;
        private final TextView specificationsText;
        private final TextView pricingText;
        private final TextView increaseButton;
        private final TextView decreaseButton;
        private final TextView quantityText;
        private final ImageView removeIcon;

        public CartItemViewHolder(View v) {
            super(v);

            productNameText = v.findViewById(R.id.tvCartProductName);
            descriptionText = v.findViewById(R.id.tvCartProductDescription);
            specificationsText = v.findViewById(R.id.tvSpecifications);
            pricingText = v.findViewById(R.id.tvCartProductPricing);
            decreaseButton = v.findViewById(R.id.btnDecrease);
            increaseButton = v.findViewById(R.id.btnIncrease);
            quantityText = v.findViewById(R.id.tvItemQuantity);
            removeIcon = v.findViewById(R.id.tvRemoveCartItem);
        }
    }
}
