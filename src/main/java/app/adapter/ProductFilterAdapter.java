/*
 * Lists products with a checkbox each and writes checkbox changes straight back to each Product's
 * filtered flag. The products list belongs to the caller, who reads the flags afterwards. A null
 * list shows no rows.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontCheckBox;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.models.datamodels.Product;

import java.util.ArrayList;

public class ProductFilterAdapter extends RecyclerView.Adapter<ProductFilterAdapter.ProductFilterViewHolder> {
    private final ArrayList<Product> products;

    public ProductFilterAdapter(ArrayList<Product> products) {
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(ProductFilterViewHolder holder, int position) {
        holder.nameText.setText(products.get(position).getProductDetail().getName());
        // Binding sets the box from the product's stored flag, so a recycled row shows the right
        // state.
        holder.filterCheckBox.setChecked(products.get(position).isProductFiltered());
    }

    @Override
    public ProductFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductFilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_filter, parent, false));
    }

    protected class ProductFilterViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontCheckBox filterCheckBox;
        private final CustomFontTextView nameText;

        public ProductFilterViewHolder(View itemView) {
            super(itemView);
            nameText = (CustomFontTextView) itemView.findViewById(R.id.tvProductNameFilter);
            filterCheckBox = (CustomFontCheckBox) itemView.findViewById(R.id.rbSelectProductFilter);
            filterCheckBox.setOnCheckedChangeListener(this::onCheckedChanged);
        }

        private void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Updates the product at the row's current adapter position, changing the caller's
            // list in place.
            products.get(getAbsoluteAdapterPosition()).setProductFiltered(isChecked);
        }
    }
}
