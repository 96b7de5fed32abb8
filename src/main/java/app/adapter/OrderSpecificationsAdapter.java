/*
 * Shows an order's chosen specifications as sections. Each Specifications group becomes a header
 * row with its name and group price, followed by one row per SpecificationSubItem with its name,
 * quantity and price. SectionAdapter drives the list through getSectionCount, getChildCount and
 * the two bind methods. Both bind methods index straight into the list given to the constructor,
 * so section and position must match that list's current contents. Every price is the currency
 * string from the constructor followed, with no space, by ResponseChecker's shared number format.
 */
package app.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.SectionAdapter;

import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.component.CustomFontTextViewTitle;
import com.selnotro.user.models.datamodels.SpecificationSubItem;
import com.selnotro.user.models.datamodels.Specifications;

import java.util.List;
import java.util.Locale;

import app.parser.ResponseChecker;

public class OrderSpecificationsAdapter extends SectionAdapter<RecyclerView.ViewHolder> {

    private final List<Specifications> specifications;
    private final String currency;

    /**
     * The list is stored by reference and not copied, so later changes to its elements show up on
     * the next bind.
     */
    OrderSpecificationsAdapter(List<Specifications> specifications, String currency) {
        this.specifications = specifications;
        this.currency = currency;
    }

    @Override
    public int getChildCount(int section) {
        // A group whose sub-item list is empty still gets its header row but has no child rows.
        return specifications.get(section).getList().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only the two SectionAdapter view types get a holder, and the bind methods cast to these
        // same holder classes.
        switch (viewType) {
            // section header
            case VIEW_TYPE_HEADER:
                viewHolder = new OrderSectionHolder(inflater.inflate(R.layout.item_order_specification_section, parent, false));
                break;

            // child item
            case VIEW_TYPE_ITEM:
                viewHolder = new OrderSpecItemHolder(inflater.inflate(R.layout.item_order_specification_item, parent, false));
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
        OrderSectionHolder sectionHolder = (OrderSectionHolder) holder;
        sectionHolder.titleView.setText(specifications.get(section).getName());
        // The section price is written only when it is positive; otherwise it is cleared.
        if (specifications.get(section).getPrice() > 0) {
            // For a group price of 2.5 with currency "$", this is "$" followed directly by the
            // number format's text for 2.5.
            String totalPriceValue = currency + ResponseChecker.getInstance().numberFormat.format(specifications.get(section).getPrice());
            sectionHolder.priceTitleView.setText(totalPriceValue);
        } else {
            sectionHolder.priceTitleView.setText("");
        }
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int section, int position, int absolutePosition) {
        OrderSpecItemHolder itemHolder = (OrderSpecItemHolder) holder;
        SpecificationSubItem subItem = specifications.get(section).getList().get(position);
        // The price is written only when it is positive; otherwise it is cleared.
        if (subItem.getPrice() > 0) {
            itemHolder.priceView.setText(String.format("%s%s", currency, ResponseChecker.getInstance().numberFormat.format(subItem.getPrice())));
        } else {
            itemHolder.priceView.setText("");
        }
        itemHolder.nameView.setText(subItem.getName());
        // The plain name is always set first, so a recycled row does not keep an earlier quantity
        // suffix. Example: name "Cheese" with quantity 3 gives "Cheese x3". The span runs from
        // index 6, the name's length, to 9, so " x3" is bold, including its leading space. A
        // quantity of 1 or less shows the name alone.
        if (subItem.getQuantity() > 1) {
            String itemName = String.format(Locale.getDefault(), "%s x%d", subItem.getName(), subItem.getQuantity());
            SpannableStringBuilder spannableString = new SpannableStringBuilder(itemName);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), subItem.getName().length(), itemName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            itemHolder.nameView.setText(spannableString);
        }
    }

    private static class OrderSpecItemHolder extends RecyclerView.ViewHolder {

        CustomFontTextView nameView, priceView;

        public OrderSpecItemHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvSpecifications);
            priceView = view.findViewById(R.id.tvSubSpeciPrice);
        }
    }

    protected static class OrderSectionHolder extends RecyclerView.ViewHolder {

        CustomFontTextViewTitle titleView, priceTitleView;

        public OrderSectionHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tvSectionSpeci);
            priceTitleView = view.findViewById(R.id.tvSectionSpeciPrice);
        }
    }
}
