/*
 * Shows a product list with a search field in an expanded, full-width bottom sheet and reports the
 * trimmed search text to a FilterListener when apply is tapped. All view setup happens in
 * onCreate, so the views exist only once the dialog is first shown. The constructor just stores
 * the products, listener and starting query. Apply does not dismiss the sheet; only the close
 * button does.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.Product;

import java.util.ArrayList;

import app.adapter.ProductFilterAdapter;

public final class ProductFilterDialog extends BottomSheetDialog {

    private final ArrayList<Product> products;
    private final FilterListener listener;
    private final String initialQuery;
    private EditText searchInput;

    public ProductFilterDialog(Context context, ArrayList<Product> products, String initialQuery, FilterListener listener) {
        super(context);
        this.products = products;
        this.listener = listener;
        this.initialQuery = initialQuery;
    }
    private void onCloseClick(View view) {
        this.dismiss();
    }
    /**
     * Reachable only after onCreate, which both assigns searchInput and wires this handler; "
     * shoes " is reported as "shoes".
     */
    private void onApplyClick(View view)
    {
        listener.onFilter(searchInput.getText().toString().trim());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_product_filter);
        searchInput = findViewById(R.id.etProductSearch);
        // A null or empty starting query leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(initialQuery)) {
            searchInput.setText(initialQuery);
        }

        findViewById(R.id.btnDialogAlertLeft).setOnClickListener(this::onCloseClick);
        findViewById(R.id.btnApplyProductFilter).setOnClickListener(this::onApplyClick);
        RecyclerView rcvFilterList = findViewById(R.id.rcvFilterList);
        rcvFilterList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvFilterList.setAdapter(new ProductFilterAdapter(products));

        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        // Expanding opens the sheet to its full height instead of the partly raised default.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public interface FilterListener {
        void onFilter(String query);
    }
}
