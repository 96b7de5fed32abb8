/*
 * Renders a product's specification groups so the user can choose options. Type 1 groups show a
 * radio button per option. Type 2 groups show a checkbox with a quantity stepper, which appears
 * only when the group allows quantity. Taps change the SpecificationSubItem and Specifications
 * objects in place (selection flag, quantity, per-group selected count) and then call back into
 * ProductSpecificationActivity. For checkbox groups, isSelectionChecked and the over-limit step in
 * onCheckboxToggled keep the selected count within getRange, passed as the minimum, and
 * getMaxRange.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.SectionAdapter;

import com.selnotro.user.ProductSpecificationActivity;
import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontCheckBox;
import com.selnotro.user.component.CustomFontRadioButton;
import com.selnotro.user.models.datamodels.SpecificationSubItem;
import com.selnotro.user.models.datamodels.Specifications;

import java.util.ArrayList;

import app.parser.ResponseChecker;

/**
 * Adapter for displaying product specifications in a section-based list.
 *
 * <p>Responsibilities:</p>
 * <ul>
 *   <li>Show all product specifications as single choice (radio) or multiple choice (checkbox) items.</li>
 *   <li>Enforce min-max selection rules for checkbox options.</li>
 *   <li>Handle selections for radio button elements.</li>
 *   <li>Display quantity controls when allowed and dynamically update selections.</li>
 *   <li>Bind header information (name, required, selection limits).</li>
 * </ul>
 */
public class ProductSpecificationsAdapter extends SectionAdapter<RecyclerView.ViewHolder> {
    /** List of product specifications (groups + sub-items). */
    private final ArrayList<Specifications> specifications;

    /** Activity reference for callbacks and selection updates. */
    private final ProductSpecificationActivity activity;

    /** Provides the number format for price values. */
    private final ResponseChecker settings;

    /**
     * Creates a new adapter with given specifications.
     */
    public ProductSpecificationsAdapter(ProductSpecificationActivity activity, ArrayList<Specifications> specifications) {
        // The list is kept by reference, and the click handlers change its elements directly
        // rather than copies.
        this.activity = activity;
        this.specifications = specifications;
        this.settings = ResponseChecker.getInstance();
    }

    /**
     * Returns the new checked state of a checkbox: toggled when the
     * min/max selection limits allow it, unchanged otherwise.
     */
    private boolean isSelectionChecked(int minRange, int maxRange, int selectedCount, boolean isChecked) {
        // When minRange and maxRange is zero then have no limits
        if (minRange == 0 && maxRange == 0) {
            // Both limits zero: every tap toggles, whatever the count.
            return !isChecked;
        } else {
            // Only a minimum is set. The tap toggles while the count is at or below it. For
            // example, with min 2 and max 0, a pick at count 2 is allowed and raises the count to
            // 3, and the over-limit step then drops another pick.
            if (selectedCount <= minRange && maxRange == 0) {
                return !isChecked;
            } else {
                // A maximum is set. The tap toggles while the count is at or below max, so a pick
                // at count == max gets through and is trimmed by the over-limit step. For example,
                // with min 1 and max 2, a pick at count 2 becomes 3 and is then reduced back to 2.
                if (minRange >= 0 && selectedCount <= maxRange) {
                    return !isChecked;
                } else {
                    // Otherwise the current state is kept. The same limits are checked whether the
                    // tap would check or uncheck the item.
                    return isChecked;
                }
            }
        }
    }

    /**
     * Handles radio button selection event.
     */
    private void onRadioSelected(SpecificationSubItem subItem, int section, int position, View view){
        // Only the tapped item is flagged here. This adapter does not clear the group's other
        // items for type 1; the activity receives section and position instead.
        subItem.setIsDefaultSelected(true);
        activity.onSingleSpecificationSelected(section, position);
    }

    /**
     * Handles checkbox toggle with min/max enforcement.
     *
     * If a limit is exceeded, another selected option is deselected
     * in favour of the new selected option.
     */
    private void onCheckboxToggled(Specifications specification, SpecificationSubItem subItem,
                                   SpecificationItemHolder holder, View view) {
        // The returned state is compared with the item's current flag. A newly checked item raises
        // the count, a newly unchecked one lowers it, and a refused tap changes neither.
        boolean isSelectionChecked = isSelectionChecked(
                specification.getRange(),
                specification.getMaxRange(),
                specification.getSelectedCount(),
                subItem.isIsDefaultSelected()
        );

        if (subItem.isIsDefaultSelected() == false && isSelectionChecked) {
            specification.setSelectedCount(specification.getSelectedCount() + 1);
            if (specification.isUserCanAddSpecificationQuantity()) {
                holder.quantityLayout.setVisibility(View.VISIBLE);
            }
        } else if (subItem.isIsDefaultSelected() && !isSelectionChecked) {
            specification.setSelectedCount(specification.getSelectedCount() - 1);
            holder.quantityLayout.setVisibility(View.GONE);
        }

        // && binds tighter than ||, so this is (checked and max > 0 and count > max) or (max == 0,
        // min > 0 and count > min). For example, with max 0 and min 1, a second pick makes the
        // count 2 and triggers the deselect below; with both 0 there is no limit.
        boolean isOverLimit = isSelectionChecked &&
                specification.getMaxRange() > 0 &&
                specification.getSelectedCount() > specification.getMaxRange() ||
                specification.getMaxRange() == 0 && specification.getRange() > 0 &&
                        specification.getSelectedCount() > specification.getRange();

        // When specification selected items count is greater than the allowed range
        if (isOverLimit) {
            for (SpecificationSubItem item : specification.getList()) {
                // Deselect the first other selected item to make room for the latest one
                if (item.isIsDefaultSelected() && !item.getId().equalsIgnoreCase(subItem.getId())) {
                    item.setIsDefaultSelected(false);
                    specification.setSelectedCount(specification.getSelectedCount() - 1);
                    // The deselected row may be anywhere in the list, so the whole list is
                    // redrawn. The tapped row is updated directly below.
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        // Every tap, even a refused one, resets the quantity to 1 and shows it.
        subItem.setQuantity(1);
        holder.quantityView.setText(String.valueOf(subItem.getQuantity()));
        subItem.setIsDefaultSelected(isSelectionChecked);
        // A CheckBox flips its own state when clicked. Setting it to the computed value makes a
        // refused tap show the unchanged state.
        holder.checkBox.setChecked(isSelectionChecked);
        // The activity is called only after the count, flags and quantity are final.
        activity.onSpecificationChanged();
    }

    /**
     * Increases quantity of specification and notifies the activity.
     */
    private void onQuantityIncrease(SpecificationSubItem subItem, SpecificationItemHolder holder, View view){
        // This adapter sets no upper limit on the quantity.
        subItem.setQuantity(subItem.getQuantity() + 1);
        holder.quantityView.setText(String.valueOf(subItem.getQuantity()));
        activity.onSpecificationChanged();
    }

    /**
     * Decreases quantity of specification and notifies the activity
     * (minimum 1).
     */
    private void onQuantityDecrease(SpecificationSubItem subItem, SpecificationItemHolder holder, View view){
        // At quantity 1 the tap does nothing, and the activity is not called.
        if (subItem.getQuantity() > 1) {
            subItem.setQuantity(subItem.getQuantity() - 1);
            holder.quantityView.setText(String.valueOf(subItem.getQuantity()));
            activity.onSpecificationChanged();
        }
    }

    @Override
    public int getChildCount(int section) {
        // Both check-type groups and radio-type groups have one child row per sub-item.
        return specifications.get(section).getList().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {

            // section header
            case VIEW_TYPE_HEADER:
                viewHolder = new SpecificationHeaderHolder(inflater.inflate(R.layout.item_specification_header, parent, false));
                break;

            // child item
            case VIEW_TYPE_ITEM:
                viewHolder = new SpecificationItemHolder(inflater.inflate(R.layout.item_specification_item, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public int getSectionCount() {
        return specifications.size();
    }

    @Override
    public void onBindSectionViewHolder(RecyclerView.ViewHolder holder, int section) {
        SpecificationHeaderHolder headerHolder = (SpecificationHeaderHolder) holder;
        headerHolder.nameView.setText(specifications.get(section).getName());
        Specifications specification = specifications.get(section);
        headerHolder.requiredView.setVisibility((specification.isRequired()) ? View.VISIBLE : View.GONE);
        // TextUtils.isEmpty is true for both null and "", so a missing message hides the view.
        if(TextUtils.isEmpty(specification.getChooseMessage())){
            headerHolder.chooseUpToView.setVisibility(View.GONE);
        }else {
            headerHolder.chooseUpToView.setText(specification.getChooseMessage());
            headerHolder.chooseUpToView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int section, int position, int absolutePosition) {
        SpecificationItemHolder specificationItemHolder = (SpecificationItemHolder) holder;
        Specifications specification = specifications.get(section);
        SpecificationSubItem subItem = specification.getList().get(position);
        // A price of zero or below hides the price view instead of showing a zero amount.
        if (subItem.getPrice() > 0) {
            String price = activity.productItem.getCurrency() + settings.numberFormat.format(subItem.getPrice());
            specificationItemHolder.priceView.setText(price);
            specificationItemHolder.priceView.setVisibility(View.VISIBLE);
        } else {
            specificationItemHolder.priceView.setVisibility(View.GONE);
        }

        specificationItemHolder.descriptionView.setText(subItem.getName());
        // The stepper is hidden first so that a recycled row does not keep it. Only case 2 shows
        // it again, and only for a selected item in a group that allows quantity.
        specificationItemHolder.quantityLayout.setVisibility(View.GONE);

        int specificationType = specifications.get(section).getType();
        // Only types 1 and 2 are handled here.
        switch (specificationType) {
            case 1: {
                specificationItemHolder.radioButton.setVisibility(View.VISIBLE);
                specificationItemHolder.checkBox.setVisibility(View.GONE);
                specificationItemHolder.quantityLayout.setVisibility(View.GONE);
                // The listener is a click listener, not a checked-change listener, so setting the
                // checked state during bind does not run the handler.
                specificationItemHolder.radioButton.setChecked(subItem.isIsDefaultSelected());
                specificationItemHolder.radioButton.setOnClickListener(view -> onRadioSelected(subItem, section, position, view));
                break;
            }

            case 2:{
                specificationItemHolder.radioButton.setVisibility(View.GONE);
                specificationItemHolder.checkBox.setVisibility(View.VISIBLE);
                specificationItemHolder.quantityLayout.setVisibility(View.GONE);
                // As for the radio button, setChecked here does not run onCheckboxToggled; only a
                // user click does.
                specificationItemHolder.checkBox.setChecked(subItem.isIsDefaultSelected());
                specificationItemHolder.checkBox.setOnClickListener(view -> onCheckboxToggled(specification, subItem, specificationItemHolder, view));
                if(subItem.isIsDefaultSelected() && specification.isUserCanAddSpecificationQuantity()) {
                    specificationItemHolder.quantityLayout.setVisibility(View.VISIBLE);
                }

                // The stepper buttons are wired even while the stepper is hidden, so they work
                // once it becomes visible after a check.
                specificationItemHolder.increaseButton.setOnClickListener(view -> onQuantityIncrease(subItem, specificationItemHolder, view));
                specificationItemHolder.decreaseButton.setOnClickListener(view -> onQuantityDecrease(subItem, specificationItemHolder, view));
                specificationItemHolder.quantityView.setText(String.valueOf(subItem.getQuantity()));
                break;
            }
        }
    }

    protected static class SpecificationItemHolder extends RecyclerView.ViewHolder {

        CustomFontRadioButton radioButton;
        CustomFontCheckBox checkBox;
        TextView descriptionView, priceView, quantityView;
        View increaseButton, decreaseButton;
        LinearLayout quantityLayout;

        public SpecificationItemHolder(View view) {
            super(view);
            radioButton = view.findViewById(R.id.rbSingleSpecification);
            checkBox = view.findViewById(R.id.rbMultipleSpecification);
            descriptionView = view.findViewById(R.id.tvSpecificationItemDescription);
            priceView = view.findViewById(R.id.tvSpecificationItemPrice);
            quantityLayout = view.findViewById(R.id.llSpecificationQuantity);
            quantityView = view.findViewById(R.id.tvSpecificationQuantity);
            decreaseButton = view.findViewById(R.id.btnDecrease);
            increaseButton = view.findViewById(R.id.btnIncrease);
        }
    }

    protected static class SpecificationHeaderHolder extends RecyclerView.ViewHolder {

        TextView nameView, requiredView, chooseUpToView;

        public SpecificationHeaderHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvSpecificationName);
            requiredView = view.findViewById(R.id.tvRequired);
            chooseUpToView = view.findViewById(R.id.tvChooseUpTo);
        }
    }
}
