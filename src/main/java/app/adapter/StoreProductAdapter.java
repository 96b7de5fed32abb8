/*
 * Displays products grouped into sections: each Product gives a header with its name, and each of
 * its ProductItems gives a row. A row shows an image, a description, prices, and either an
 * add/customize button or a quantity stepper. Row taps and buttons forward to the owning
 * StoreProductActivity, which adds to the cart, changes quantities or opens the detail screen;
 * opening is gated by the activity's clickState flag. The Filterable side narrows rows by item
 * name against a snapshot of the products taken when the filter was created, then swaps in the
 * result and refreshes. Section counts, child counts and binds all read the current products list,
 * so they follow whatever the last filter published.
 */
package app.adapter;

import graphics.DrawableUtils;
import app.util.glide.GlideApp;
import app.util.ImageLoader;
import app.util.SectionAdapter;
import app.util.SelectionHandler;
import app.util.SessionManager;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.StoreProductActivity;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.component.CustomFontTextViewTitle;
import com.selnotro.user.models.datamodels.Product;
import com.selnotro.user.models.datamodels.ProductItem;
import com.selnotro.user.models.datamodels.SpecificationSubItem;
import com.selnotro.user.models.datamodels.Specifications;

import java.util.ArrayList;
import java.util.List;

import app.parser.ResponseChecker;

public class StoreProductAdapter extends SectionAdapter<RecyclerView.ViewHolder> implements Filterable, SelectionHandler.SelectionListener {

    private final StoreProductActivity activity;
    /**
     * The list every count and bind reads; it is replaced by setProducts and by each published
     * filter result.
     */
    private ArrayList<Product> products;
    private final ArrayList<Product> filteredProducts;
    /**
     * Scratch buffer shared by every filter run; it is cleared for each product, and its contents
     * are copied into that product's copy before the next clear.
     */
    private final List<ProductItem> filteredItems;
    private final ResponseChecker formatters;
    /**
     * Created on the first getFilter call and dropped by setProducts, so the next filter snapshots
     * the new list.
     */
    private ProductFilter filter;
    /**
     * When false, the quantity-based switch between the add button and the stepper is skipped in
     * bind.
     */
    private final boolean showCartQuantity;
    private final ImageLoader imageLoader;
    private final int itemHeight;
    private int itemWidth;

    public StoreProductAdapter(StoreProductActivity context, ArrayList<Product> products, boolean showCartQuantity) {
        this.products = products;
        this.activity = context;
        this.showCartQuantity = showCartQuantity;
        this.formatters = ResponseChecker.getInstance();
        this.filteredItems = new ArrayList<>();
        this.filteredProducts = new ArrayList<>();
        this.imageLoader = new ImageLoader(context);
        int horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);
        this.itemWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.itemWidth = (itemWidth - (horizontalPadding * 5)) / 4;
        // Same sizing as the category tiles: a 1080 px screen with 16 px padding gives 250 x 200
        // px.
        this.itemHeight = (int) (this.itemWidth / 1.25);
    }

    /**
     * Computes the price for items without a positive base price: the sum of default-selected
     * option prices over the groups that apply. It starts from the groups not flagged as
     * associated. For each default option, it then pulls in associated groups whose modifier id
     * matches that option's id. A matching group whose id is already present replaces that entry
     * in place instead of being added. Example: unassociated group A has default option o1 priced
     * 2, and associated group B has modifierId o1 and a default option priced 3, so the total is
     * 5.
     */
    private double computeSelectedPrice(List<Specifications> specifications) {
        List<Specifications> mandatoryGroup = new ArrayList<>();
        for (Specifications spec : specifications) {
            if (!spec.isAssociated()) {
                mandatoryGroup.add(spec);
            }
        }

        // Ids of the starting groups only; groups added later are not recorded here, and this list
        // decides between adding and replacing.
        ArrayList<String> optionGroupIds = new ArrayList<>();
        for (Specifications spec : mandatoryGroup) {
            optionGroupIds.add(spec.getId());
        }

        // Default options come only from the starting groups, so an added associated group's own
        // defaults never pull in further groups.
        ArrayList<SpecificationSubItem> defaultSub = new ArrayList<>();
        for (Specifications spec : mandatoryGroup) {
            for (SpecificationSubItem option : spec.getList()) {
                if (option.isIsDefaultSelected()) {
                    defaultSub.add(option);
                }
            }
        }

        for (Specifications spec : specifications) {
            for (SpecificationSubItem option : defaultSub) {
                if (option.getId().equalsIgnoreCase(spec.getModifierId()) && !optionGroupIds.contains(spec.getId())) {
                    mandatoryGroup.add(spec);
                } else if (option.getId().equalsIgnoreCase(spec.getModifierId()) && optionGroupIds.contains(spec.getId())) {
                    int index = -1;
                    for (int i = 0; i < mandatoryGroup.size(); i++) {
                        if (mandatoryGroup.get(i).getId().equalsIgnoreCase(spec.getId())) {
                            index = i;
                            break;
                        }
                    }
                    // The replacement keeps the position of the starting entry with the same id.
                    if (index >= 0) {
                        mandatoryGroup.remove(index);
                        mandatoryGroup.add(index, spec);
                    }
                }
            }
        }

        // Only options flagged as default-selected count, across every gathered group, including
        // replacements and added associated groups.
        double total = 0;
        for (Specifications spec : mandatoryGroup) {
            for (SpecificationSubItem option : spec.getList()) {
                if (option.isIsDefaultSelected()) {
                    total += option.getPrice();
                }
            }
        }
        return total;
    }

    /**
     * clickState.isOpenAllowed() acts as a one-shot gate. It is cleared before the detail opens,
     * so further taps do nothing until it is set to true again. Items with specifications enter
     * the detail screen with quantity 1.
     */
    private void onProductClick(ProductItem item, int groupPosition, RecyclerView.ViewHolder holder, View v) {
        if (activity.clickState.isOpenAllowed()) {
            activity.clickState.setOpenAllowed(false);
            if (!item.getSpecifications().isEmpty()) {
                item.setCartItemQuantity(1);
            }
            activity.openProductDetail(products.get(groupPosition).getProductDetail(), item, holder.itemView, false);
        }
    }

    /**
     * Items without specifications go straight to the cart with quantity 1 and bypass the
     * clickState gate. Items with specifications open the detail screen through the same gate as a
     * row tap.
     */
    private void onAddClick(ProductItem item, int groupPosition, RecyclerView.ViewHolder holder, View v) {
        if (item.getSpecifications().isEmpty()) {
            item.setCartItemQuantity(1);
            activity.addToCart(item, products.get(groupPosition).getProductDetail());
        } else if (activity.clickState.isOpenAllowed()) {
            activity.clickState.setOpenAllowed(false);
            activity.openProductDetail(products.get(groupPosition).getProductDetail(), item, holder.itemView, false);
        }
    }

    /**
     * Delegates to the activity with the section and row positions captured when the row was
     * bound.
     */
    private void onIncreaseClick(ProductItem item, int groupPosition, int childPosition, View v) {
        activity.increaseItemQuantity(item, groupPosition, childPosition);
    }

    private void onDecreaseClick(ProductItem item, int groupPosition, int childPosition, View v) {
        activity.decreaseItemQuantity(item, groupPosition, childPosition);
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    /**
     * Resets the filter so the next getFilter call copies the new list; the RecyclerView is not
     * notified here.
     */
    public void setProducts(ArrayList<Product> products) {
        this.products = products;
        this.filter = null;
    }

    @Override
    public boolean isHeaderViewType(int viewType) {
        return (viewType == VIEW_TYPE_HEADER);
    }

    @Override
    public Filter getFilter() {
        if (this.filter == null)
            filter = new ProductFilter(this.products);
        return filter;
    }

    @Override
    public int getChildCount(int section) {
        // A section's row count is the item count of the product at that index in the current
        // list.
        return products.get(section).getItems().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Header and item types use different layouts; each holder class matches the cast done in
        // its bind method.
        switch (type) {
            case VIEW_TYPE_HEADER:
                return new ProductHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_product_header, parent, false));
            case VIEW_TYPE_ITEM:
                return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_product_item, parent, false));
            default:
                return null;
        }
    }

    @Override
    public int getSectionCount() {
        return products.size();
    }

    @Override
    public void onBindSectionViewHolder(RecyclerView.ViewHolder holder, int section) {
        ProductHeaderViewHolder headerViewHolder = (ProductHeaderViewHolder) holder;
        headerViewHolder.storeNameView.setText(products.get(section).getProductDetail().getName());
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int position) {
        ProductViewHolder itemViewHolder = (ProductViewHolder) holder;
        ProductItem productItem = products.get(groupPosition).getItems().get(childPosition);
        // The store's currency is written onto the item on every bind, before any price text is
        // built.
        productItem.setCurrency(activity.store.getCurrency());

        // The item's first image is shown only when its image list is non-empty and the session
        // allows product images; the image then gets the same fixed size as the category tiles.
        if (productItem.getImageUrl() != null && !productItem.getImageUrl().isEmpty() && SessionManager.getInstance(activity).isShowProductImage()) {
            itemViewHolder.productImage.getLayoutParams().height = itemHeight;
            itemViewHolder.productImage.getLayoutParams().width = itemWidth;
            itemViewHolder.productImage.setVisibility(View.VISIBLE);

            GlideApp.with(activity)
                    .load(imageLoader.resolveUrl(productItem.getImageUrl().get(0)))
                    .thumbnail(imageLoader
                            .createThumbnail(itemViewHolder.productImage, productItem.getImageUrl().get(0)))
                    .dontAnimate()
                    .error(DrawableUtils.getDrawable(activity, R.drawable.placeholder))
                    .placeholder(DrawableUtils.getDrawable(activity, R.drawable.placeholder))
                    .into(itemViewHolder.productImage);
        } else {
            // With no image, the placeholder is shown when product images are enabled, and the
            // view is removed otherwise.
            itemViewHolder.productImage.setVisibility(SessionManager.getInstance(activity).isShowProductImage() ? View.VISIBLE : View.GONE);
            itemViewHolder.productImage.setImageResource(R.drawable.placeholder);
        }

        itemViewHolder.nameView.setText(productItem.getName());
        if (TextUtils.isEmpty(productItem.getDetails())) {
            itemViewHolder.descriptionView.setVisibility(View.GONE);
        } else {
            itemViewHolder.descriptionView.setVisibility(View.VISIBLE);
            itemViewHolder.descriptionView.setText(productItem.getDetails());
        }

        // A positive item price is shown as is, as the store currency followed by decimalFormat's
        // rendering. A price of zero or below falls back to the total of the default options.
        if (productItem.getPrice() > 0) {
            String priceText = activity.store.getCurrency() + formatters.decimalFormat.format(productItem.getPrice());
            itemViewHolder.priceView.setText(priceText);
        } else {
            double price = computeSelectedPrice(productItem.getSpecifications());
            itemViewHolder.priceView.setText(String.format("%s%s", activity.store.getCurrency(), formatters.decimalFormat.format(price)));
        }
        itemViewHolder.priceView.setVisibility(View.VISIBLE);

        // Listeners are reassigned on every bind, so a recycled row acts on the item and positions
        // it now shows.
        holder.itemView.setOnClickListener(v -> onProductClick(productItem, groupPosition, holder, v));

        // The pre-offer price appears only when it is positive; the holder gives it a
        // strike-through.
        if (productItem.getItemPriceWithoutOffer() > 0) {
            String originalPrice = activity.store.getCurrency() + formatters.decimalFormat.format(productItem.getItemPriceWithoutOffer());
            itemViewHolder.originalPriceView.setText(originalPrice);
            itemViewHolder.originalPriceView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.originalPriceView.setVisibility(View.GONE);
        }

        // Items with specifications get the customize text, and the row is reset to show the
        // button; the cart quantity block below may override that.
        if (productItem.getSpecifications().isEmpty()) {
            itemViewHolder.addButton.setText(activity.getResources().getText(R.string.text_add));
        } else {
            itemViewHolder.addButton.setText(activity.getResources().getText(R.string.text_customize));
            itemViewHolder.quantityLayout.setVisibility(View.GONE);
            itemViewHolder.addButton.setVisibility(View.VISIBLE);
        }

        // With cart quantities shown, a quantity of zero shows the add button, and any other count
        // shows the stepper with that number, whether or not the item has specifications.
        if (showCartQuantity) {
            if (productItem.getCartItemQuantity() == 0) {
                itemViewHolder.quantityLayout.setVisibility(View.GONE);
                itemViewHolder.addButton.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.quantityLayout.setVisibility(View.VISIBLE);
                itemViewHolder.addButton.setVisibility(View.GONE);
                itemViewHolder.quantityView.setText(String.valueOf(productItem.getCartItemQuantity()));
            }
        }

        itemViewHolder.addButton.setOnClickListener(v -> onAddClick(productItem, groupPosition, holder, v));
        itemViewHolder.increaseButton.setOnClickListener(v -> onIncreaseClick(productItem, groupPosition, childPosition, v));
        itemViewHolder.decreaseButton.setOnClickListener(v -> onDecreaseClick(productItem, groupPosition, childPosition, v));
    }

    /**
     * Filter runs performFiltering on a background thread and publishResults on the UI thread.
     * Each run builds a new product list; the adapter's filteredItems list is reused on every
     * call.
     */
    private class ProductFilter extends Filter {
        private final ArrayList<Product> products;

        ProductFilter(ArrayList<Product> products) {
            // The filter keeps its own copy of the list it was given. Every query therefore runs
            // against the full product set from creation time, even after publishResults replaces
            // the adapter's list, and an empty query brings back all items.
            this.products = new ArrayList<>();
            synchronized (this) {
                this.products.addAll(products);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence query) {
            String queryString = query.toString();
            FilterResults filterResults = new FilterResults();
            // A new list each time: the one shown stays as it is until publishResults.
            ArrayList<Product> filteredProducts = new ArrayList<>();

            // Products not flagged by isProductFiltered are left out for every query, including an
            // empty one.
            for (int i = 0; i < products.size(); i++) {
                filteredItems.clear();
                if (products.get(i).isProductFiltered()) {
                    // An empty query keeps every item of a flagged product.
                    if (TextUtils.isEmpty(query)) {
                        filteredItems.addAll(products.get(i).getItems());
                    } else {
                        for (ProductItem item : products.get(i).getItems()) {
                            // Case-insensitive substring match on the item name: the query "tea"
                            // keeps "Green Tea" and drops "Coffee".
                            if (item.getName().toUpperCase().contains(queryString.toUpperCase())) {
                                filteredItems.add(item);
                            }
                        }
                    }

                    // Products with no matching items are dropped. A match yields a copy whose
                    // item list is cleared and refilled with just the matches.
                    if (!filteredItems.isEmpty()) {
                        Product product = products.get(i).copy();
                        product.getItems().clear();
                        product.getItems().addAll(filteredItems);
                        filteredProducts.add(product);
                    }
                }
            }

            filterResults.count = filteredProducts.size();
            filterResults.values = filteredProducts;
            return filterResults;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // results.values is the new list that performFiltering built.
            StoreProductAdapter.this.products = (ArrayList<Product>) results.values;
            // A full refresh is needed because section boundaries and counts can all change.
            notifyDataSetChanged();
        }
    }

    protected static class ProductHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView storeNameView;

        public ProductHeaderViewHolder(View view) {
            super(view);
            this.storeNameView = view.findViewById(R.id.tvStoreProductName);
        }
    }

    protected static class ProductViewHolder extends RecyclerView.ViewHolder {
        private final ImageView productImage;
        private final CustomFontTextViewTitle nameView;
        private final CustomFontTextView descriptionView;
        private final CustomFontTextViewTitle priceView;
        private final CustomFontTextViewTitle originalPriceView;
        private final LinearLayout quantityLayout;
        private final CustomFontTextView decreaseButton;
        private final CustomFontTextView increaseButton;
        private final CustomFontTextView quantityView;
        private final CustomFontTextView addButton;

        public ProductViewHolder(View view) {
            super(view);
            this.productImage = view.findViewById(R.id.ivProductImage);
            this.nameView = view.findViewById(R.id.tvProductName);
            this.descriptionView = view.findViewById(R.id.tvProductDescription);
            this.priceView = view.findViewById(R.id.tvProductPricing);
            this.originalPriceView = view.findViewById(R.id.tvProductPricingWithoutOffer);
            this.quantityLayout = view.findViewById(R.id.llItemQuantity);
            this.decreaseButton = view.findViewById(R.id.btnDecrease);
            this.increaseButton = view.findViewById(R.id.btnIncrease);
            this.quantityView = view.findViewById(R.id.tvItemQuantity);
            this.addButton = view.findViewById(R.id.tvAddItem);

            // The strike-through is set once at creation and stays on the view across rebinds.
            originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
