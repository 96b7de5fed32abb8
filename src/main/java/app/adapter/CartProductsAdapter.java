package app.adapter;

import app.util.ImageLoader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.glide.GlideApp;
import app.util.SectionAdapter;

import com.selnotro.user.CartActivity;
import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.CartProductItems;
import com.selnotro.user.models.datamodels.CartProducts;
import com.selnotro.user.models.datamodels.ProductDetail;
import com.selnotro.user.models.datamodels.SpecificationSubItem;
import com.selnotro.user.models.datamodels.Specifications;
import com.selnotro.user.models.singleton.CurrentBooking;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.parser.ResponseChecker;

/**
 * Adapter for populating product items in user’s cart.
 *
 * <p><b>Features:</b></p>
 * <ul>
 *   <li>Displays grouped products</li>
 *   <li>Shows product details </li>
 *   <li>Allows incrementing/decrementing quantity</li>
 *   <li>Provides callbacks to remove or open items via {@link CartActivity}</li>
 * </ul>
 *
 * Extends {@link SectionAdapter} to handle grouped product lists
 * using parent-child relationships.
 */
public class CartProductsAdapter extends SectionAdapter<RecyclerView.ViewHolder> {

    private final CartActivity activity;
    private final ImageLoader imageLoader;
    private final ResponseChecker settings;
    private final ArrayList<CartProducts> cartProducts;

    /**
     * The image loader is bound to the activity, and the number format comes from the
     * ResponseChecker singleton.
     */
    public CartProductsAdapter(CartActivity activity, ArrayList<CartProducts> cartProducts) {
        this.activity = activity;
        this.cartProducts = cartProducts;
        this.imageLoader = new ImageLoader(activity);
        this.settings = ResponseChecker.getInstance();
    }

    /**
     * Handles increase quantity action for a product.
     *
     * @param section Position of the product group in the list
     * @param position  Position of the product item within the group
     */
    private void onIncreaseClick(int section, int position, View v){
        // The activity gets the item object itself, looked up by its indices at the moment of the
        // click.
        activity.increaseItemQuantity(cartProducts.get(section).getItems().get(position));
    }

    /**
     * Handles decrease quantity action for a product.
     *
     * @param section Position of the product group in the list
     * @param position  Position of the product item within the group
     */
    private void onDecreaseClick(int section, int position, View v){
        activity.decreaseItemQuantity(cartProducts.get(section).getItems().get(position));
    }

    /**
     * Handles removing a product from the cart.
     *
     * @param section Position of the product group in the list
     * @param position  Position of the product item within the group
     */
    private void onRemoveClick(int section, int position, View v){
        // Unlike increase and decrease, removal hands the activity the section and child indices,
        // not the item.
        activity.removeCartItem(section, position);
    }

    /**
     * Passes the tapped item, with its product name and id, to the activity.
     *
     * @param section Position of the product group in the list
     * @param position  Position of the product item within the group
     */
    private void onItemClick(int section, int position, View v){
        // The ProductDetail built here carries only the group's product name and unique id.
        ProductDetail productsData= new ProductDetail();
        productsData.setName(cartProducts.get(section).getProductName());
        productsData.setUniqueId(cartProducts.get(section).getUniqueId());
        // Passes both indices, the cart item and the partial product detail built above.
        activity.openCartItem(section, position, cartProducts.get(section).getItems().get(position), productsData);
    }

    @Override
    public int getChildCount(int section) {
        return cartProducts.get(section).getItems().size();
    }

    /**
     * Creates the appropriate ViewHolder based on view type.
     *
     * @param parent   Parent ViewGroup
     * @param viewType View type (section divider or item)
     * @return a new {@link RecyclerView.ViewHolder} instance
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type -2 is a divider used as the section header, and -1 is a cart item; any other
        // value returns null.
        switch (viewType) {

            // section header
            case VIEW_TYPE_HEADER:
                viewHolder = new DividerHolder(inflater.inflate(R.layout.layout_divider_horizontal, parent, false));
                break;

            // child item
            case VIEW_TYPE_ITEM:
                viewHolder = new CartItemHolder(inflater.inflate(R.layout.item_cart_product_item, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public int getSectionCount() {
        return cartProducts.size();
    }

    /**
     * Binds section data to the section ViewHolder.
     * Currently hides divider per section.
     */
    @Override
    public void onBindSectionViewHolder(RecyclerView.ViewHolder holder, int section) {
        DividerHolder headerHolder = (DividerHolder) holder;
        // Every section still takes an adapter position, but its divider is hidden, so the groups
        // show as one continuous list.
        headerHolder.itemView.setVisibility(View.GONE);
    }

    /**
     * Binds product item data to its ViewHolder.
     * Sets item name, description, price, quantity, image, and specifications.
     * Also attaches click listeners for actions.
     *
     * @param holder      RecyclerView ViewHolder instance
     * @param section     Index of the product group
     * @param position    Index of the product item within the group
     * @param absolutePosition Absolute position supplied by the section adapter
     */
    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int section, int position, int absolutePosition) {
        CartItemHolder cartItemHolder = (CartItemHolder) holder;
        CartProductItems cartProductItems = cartProducts.get(section).getItems().get(position);
        cartItemHolder.nameView.setText(cartProductItems.getItemName());
        cartItemHolder.descriptionView.setText(cartProductItems.getDetails());
        // The price shown is the item total including its specifications, prefixed with the cart
        // currency rather than a per-item one.
        String price = CurrentBooking.getInstance().getCartCurrency() + settings.numberFormat.format(cartProductItems.getTotalItemAndSpecificationPrice());
        cartItemHolder.priceView.setText(price);
        cartItemHolder.quantityView.setText(String.valueOf(cartProductItems.getQuantity()));
        // Only the first image URL is loaded; without one the placeholder replaces a recycled
        // row's picture.
        if (cartProductItems.getImageUrl().size() > 0) {
            System.out.println("imagee>>>>"+imageLoader.resolveUrl(cartProductItems.getImageUrl().get(0)));
            GlideApp.with(activity).load(imageLoader.resolveUrl(cartProductItems.getImageUrl().get(0))).centerCrop().placeholder(R.drawable.img_placeholder_ads).error(R.drawable.img_placeholder_ads).into(cartItemHolder.imageView);
        } else {
            cartItemHolder.imageView.setImageResource(R.drawable.img_placeholder_ads);
        }

        // Each sub-item is followed by ", ", and quantities above 1 are shown in brackets. For
        // example, Cheese x2 and Onion x1 build "Cheese (2), Onion, ".
        StringBuilder specifications = new StringBuilder();
        for (Specifications specification : cartProductItems.getSpecifications()) {
            List<SpecificationSubItem> list = specification.getList();
            for (SpecificationSubItem item : list) {
                specifications.append(item.getName());
                specifications.append((item.getQuantity() > 1) ? String.format(Locale.getDefault(), " (%d), ", item.getQuantity()) : ", ");
            }
        }

        // The view is hidden first so a recycled holder with no specifications does not show a
        // previous item's text.
        cartItemHolder.specificationsView.setVisibility(View.GONE);
        if (specifications.length() > 0) {
            cartItemHolder.specificationsView.setVisibility(View.VISIBLE);
            // Cuts at the last ", " to drop the trailing separator. For example, "Cheese (2),
            // Onion, " becomes "Cheese (2), Onion".
            cartItemHolder.specificationsView.setText(specifications.substring(0, specifications.toString().lastIndexOf(", ")));
        }

        // These listeners capture section and position at bind time. After the cart changes, rows
        // must be rebound for the indices to point at the right items.
        cartItemHolder.increaseButton.setOnClickListener(v-> onIncreaseClick(section, position, v));
        cartItemHolder.decreaseButton.setOnClickListener(v-> onDecreaseClick(section, position, v));
        cartItemHolder.removeButton.setOnClickListener(v-> onRemoveClick(section, position, v));
        cartItemHolder.itemView.setOnClickListener(v-> onItemClick(section, position, v));

    }

    protected static class DividerHolder extends RecyclerView.ViewHolder {
        public DividerHolder(View view) {
            super(view);
        }
    }

    protected static class CartItemHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView descriptionView;
        private final TextView specificationsView;
        private final TextView priceView;
        private final TextView quantityView;
        private final ImageView removeButton;
        private final ImageView imageView;
        TextView increaseButton;
        TextView decreaseButton;

        public CartItemHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvCartProductName);
            descriptionView = view.findViewById(R.id.tvCartProductDescription);
            specificationsView = view.findViewById(R.id.tvSpecifications);
            priceView = view.findViewById(R.id.tvCartProductPricing);
            decreaseButton = view.findViewById(R.id.btnDecrease);
            quantityView = view.findViewById(R.id.tvItemQuantity);
            increaseButton = view.findViewById(R.id.btnIncrease);
            removeButton = view.findViewById(R.id.tvRemoveCartItem);
            imageView = view.findViewById(R.id.ivItem);
        }
    }
}
