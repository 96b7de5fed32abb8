/*
 * Lets the user pick an item's options and quantity and puts the result into the current booking's
 * cart. The option choice lives in productItem's own option flags, which the adapter, the price
 * line and the cart entry all read. Opened from the cart with "cart_section" and "cart_position",
 * the screen first copies that entry's options and quantity onto the item. Every group's selected
 * count is then recounted. The adapter calls back into onSingleSpecificationSelected and
 * onSpecificationChanged as options change. addToCart checks the required groups, writes the entry
 * and finishes with RESULT_OK only after the cart save reports back.
 */
package com.selnotro.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.models.datamodels.CartProductItems;
import com.selnotro.user.models.datamodels.ProductDetail;
import com.selnotro.user.models.datamodels.ProductItem;
import com.selnotro.user.models.datamodels.SpecificationSubItem;
import com.selnotro.user.models.datamodels.Specifications;
import com.selnotro.user.models.datamodels.Store;

import java.util.ArrayList;

import app.adapter.ProductSpecificationsAdapter;
import app.util.AppUtils;

/**
 * An item's screen: its specifications, how many, and the price they make, then into the cart.
 * Started with "product_detail", "product_item" and "store" from the store screen, or with
 * "cart_section" and "cart_position" from the cart to change that entry.
 */
public class ProductSpecificationActivity extends BaseActivity {

    /**
     * Public so the specifications adapter can change its option flags directly.
     */
    public ProductItem productItem;

    private ProductDetail productDetail;
    private Store store;
    private ProductSpecificationsAdapter specificationsAdapter;
    private TextView quantityView;
    private TextView addToCartButton;
    /**
     * Starts at 1; the decrease button never takes it below 1.
     */
    private int quantity = 1;
    /**
     * -1 means a new item from the store screen; 0 or more means an existing cart entry is being
     * changed.
     */
    private int cartSection = -1;
    private int cartPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_specification);
        productDetail = (ProductDetail) getIntent().getSerializableExtra("product_detail");
        productItem = (ProductItem) getIntent().getSerializableExtra("product_item");
        store = (Store) getIntent().getSerializableExtra("store");
        cartSection = getIntent().getIntExtra("cart_section", -1);
        cartPosition = getIntent().getIntExtra("cart_position", -1);
        // This must run before the counting loop below, so the counts reflect the cart entry's
        // options rather than the item's defaults.
        if (cartSection >= 0) {
            applyCartChoice(currentBooking.getCartProductWithSelectedSpecificationList().get(cartSection).getItems().get(cartPosition));
        }
        // Each group's count is the number of options flagged selected. A group with three
        // options, two of them flagged, gets 2.
        for (Specifications specification : productItem.getSpecifications()) {
            int selected = 0;
            for (SpecificationSubItem option : specification.getList()) {
                selected += option.isIsDefaultSelected() ? 1 : 0;
            }
            specification.setSelectedCount(selected);
        }

        initToolbar();
        setToolbarTitle(productItem.getName());
        ((TextView) findViewById(R.id.tvProductName)).setText(productItem.getName());
        ((TextView) findViewById(R.id.tvProductDescription)).setText(productItem.getDetails());
        RecyclerView specificationList = findViewById(R.id.rcvSpecification);
        specificationList.setLayoutManager(new LinearLayoutManager(this));
        // A new list, but of the same group objects, so flag changes made through productItem show
        // in the adapter.
        specificationsAdapter = new ProductSpecificationsAdapter(this, new ArrayList<>(productItem.getSpecifications()));
        specificationList.setAdapter(specificationsAdapter);
        quantityView = findViewById(R.id.tvQuantity);
        addToCartButton = findViewById(R.id.btnAddToCart);
        findViewById(R.id.btnQuantityDecrease).setOnClickListener(this);
        findViewById(R.id.btnQuantityIncrease).setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
        // The first price is shown before any tap.
        onSpecificationChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnQuantityIncrease) {
            quantity++;
            onSpecificationChanged();
        } else if (id == R.id.btnQuantityDecrease && quantity > 1) {
            quantity--;
            onSpecificationChanged();
        } else if (id == R.id.btnAddToCart) {
            addToCart();
        }
    }

    /**
     * The cart entry's options and quantity, chosen again on the item.
     */
    private void applyCartChoice(CartProductItems cartItem) {
        // Applies the cart entry's quantity to this screen.
        quantity = cartItem.getQuantity();
        for (Specifications specification : productItem.getSpecifications()) {
            for (SpecificationSubItem option : specification.getList()) {
                // Every option is cleared first. It is set again only when the cart entry has the
                // same group id and option id, and then it also takes the entry's option quantity.
                option.setIsDefaultSelected(false);
                for (Specifications chosenGroup : cartItem.getSpecifications()) {
                    for (SpecificationSubItem chosen : chosenGroup.getList()) {
                        if (chosenGroup.getId().equals(specification.getId()) && chosen.getId().equals(option.getId())) {
                            option.setIsDefaultSelected(true);
                            option.setQuantity(chosen.getQuantity());
                        }
                    }
                }
            }
        }
    }

    /**
     * The one option chosen in a single-choice group.
     */
    public void onSingleSpecificationSelected(int section, int position) {
        // Radio-style: only the option at position stays flagged, so the count is fixed at 1. The
        // whole list is redrawn and the price updated.
        Specifications specification = productItem.getSpecifications().get(section);
        for (int i = 0; i < specification.getList().size(); i++) {
            specification.getList().get(i).setIsDefaultSelected(i == position);
        }
        specification.setSelectedCount(1);
        specificationsAdapter.notifyDataSetChanged();
        onSpecificationChanged();
    }

    /**
     * Shows the quantity and the price: the item's with its chosen options, times the quantity.
     */
    public void onSpecificationChanged() {
        // The price comes from a throwaway cart entry built from the current flags and quantity.
        // It is formatted with responseChecker's decimal format behind the item's currency.
        CartProductItems choice = new CartProductItems(productItem, quantity);
        quantityView.setText(String.valueOf(quantity));
        addToCartButton.setText(getString(R.string.text_add_to_cart_price, productItem.getCurrency()
                + responseChecker.decimalFormat.format(choice.getTotalItemAndSpecificationPrice())));
    }

    /**
     * The first required group with fewer options chosen than it needs (at least one), or null.
     */
    Specifications findMissingRequired() {
        for (Specifications specification : productItem.getSpecifications()) {
            // A required group needs max(1, range) options. With range 0 one is enough; with range
            // 3 and two selected, the group is returned as missing.
            if (specification.isRequired() && specification.getSelectedCount() < Math.max(1, specification.getRange())) {
                return specification;
            }
        }
        return null;
    }

    /**
     * Puts the choice in the cart (in place of the entry when changing one) and saves the cart;
     * a required group without its options is refused.
     */
    private void addToCart() {
        Specifications missing = findMissingRequired();
        if (missing != null) {
            // The toast names the first group missing options; nothing is added or saved.
            AppUtils.showToast(getString(R.string.msg_choose_required_specification, missing.getName()), this);
            return;
        }
        CartProductItems cartItem = new CartProductItems(productItem, quantity);
        if (cartSection >= 0) {
            // Changing an entry replaces it at the same section and position, and the store-cart
            // call below is skipped.
            currentBooking.getCartProductWithSelectedSpecificationList().get(cartSection).getItems().set(cartPosition, cartItem);
        } else {
            // StoreProductActivity.useCartForStore runs with the store extra before the new entry
            // is added.
            StoreProductActivity.useCartForStore(this, store);
            currentBooking.addCartItem(productDetail, cartItem);
        }
        // The result and finish wait for saveCart's callback, so the screen stays open until the
        // save reports back.
        CartActivity.saveCart(this, () -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
