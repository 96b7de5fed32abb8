/*
 * Edits, in place, the cart of the order held by the OrderEdit singleton. The adapter built in
 * onCreateView shows that same list, and the increase, decrease and remove methods, called from
 * the adapter's rows, change quantities or drop entries in it. showTotal then sums the prices
 * again and refreshes the rows. The update button sends the whole list to the backend as the
 * order's details and, on a successful answer, hands control back to the hosting
 * OrderDetailActivity.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.OrderDetailActivity;
import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.CartProductItems;
import com.selnotro.user.models.datamodels.CartProducts;
import com.selnotro.user.models.datamodels.ProductDetail;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.models.singleton.OrderEdit;
import com.selnotro.user.parser.ApiInterface;

import java.util.HashMap;

import api.ApiClient;
import app.adapter.CartProductAdapter;
import app.parser.ResponseChecker;
import app.util.AppUtils;
import app.util.Logger;
import app.util.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cart of an order being edited (OrderEdit): quantities up and down, items removed, then the
 * order updated on the backend, which prices it again.
 */
public class CartFragment extends Fragment {

    private CartProductAdapter adapter;
    private TextView totalView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        RecyclerView list = view.findViewById(R.id.rcvCartProducts);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the singleton's list, which removeItem edits; showTotal then calls
        // notifyDataSetChanged so the rows follow.
        adapter = new CartProductAdapter(this, OrderEdit.getInstance().getCartProducts());
        list.setAdapter(adapter);
        totalView = view.findViewById(R.id.tvCartTotal);
        view.findViewById(R.id.btnUpdateOrder).setOnClickListener(v -> updateOrder());
        // showTotal uses totalView and adapter, so it, and every item method that calls it, may
        // run only after both are set here.
        showTotal();
        return view;
    }

    public void increaseItem(CartProductItems item) {
        item.setQuantity(item.getQuantity() + 1);
        showTotal();
    }

    /**
     * One less of the item; the last one is taken out with remove.
     */
    public void decreaseItem(CartProductItems item) {
        // At a quantity of 1 nothing changes, so the count never falls below 1 here; removeItem is
        // the only way to take the item out.
        if (item.getQuantity() > 1) {
            item.setQuantity(item.getQuantity() - 1);
            showTotal();
        }
    }

    public void removeItem(int section, int position) {
        CartProducts product = OrderEdit.getInstance().getCartProducts().get(section);
        // section picks the product entry and position picks the item within it; both index into
        // the current lists, so an earlier removal shifts them.
        product.getItems().remove(position);
        // An entry left with no items is dropped, so the list keeps no empty sections; the
        // sections after it move down by one.
        if (product.getItems().isEmpty()) {
            OrderEdit.getInstance().getCartProducts().remove(section);
        }
        showTotal();
    }

    /**
     * An order's item carries no catalogue entry to choose its options again; its row shows them.
     */
    public void openItemDetail(int section, int position, CartProductItems item, ProductDetail productDetail) {
    }

    private void showTotal() {
        // E.g. two items whose getTotalItemAndSpecificationPrice are 2.5 and 4.0 give 6.5, shown
        // as the order currency followed by 6.5 in ResponseChecker's decimal format.
        double total = 0;
        for (CartProducts product : OrderEdit.getInstance().getCartProducts()) {
            for (CartProductItems item : product.getItems()) {
                total += item.getTotalItemAndSpecificationPrice();
            }
        }
        totalView.setText(getString(R.string.text_cart_total, OrderEdit.getInstance().getOrderCurrency()
                + ResponseChecker.getInstance().decimalFormat.format(total)));
        // Redraws every row, since a change to one item may also have removed a whole section.
        adapter.notifyDataSetChanged();
    }

    private void updateOrder() {
        SessionManager session = SessionManager.getInstance(requireContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("server_token", session.getServerToken());
        params.put("user_id", session.getUserId());
        params.put("order_id", OrderEdit.getInstance().getOrderId());
        // The list goes as it stands, with the quantities and removals made on this screen.
        params.put("order_details", OrderEdit.getInstance().getCartProducts());
        ApiClient.getClient().create(ApiInterface.class).updateOrder(params).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                // The answer may come after the fragment has left its activity; requireContext and
                // requireActivity would throw then, so the callback stops.
                if (!isAdded() || !ResponseChecker.getInstance().isSuccessful(response)) {
                    return;
                }
                // The status phrase is shown whether or not the update succeeded.
                AppUtils.showMessage(response.body().getStatusPhrase(), requireContext());
                // Only a success returns to the host, which must be an OrderDetailActivity or the
                // cast throws.
                if (response.body().isSuccess()) {
                    ((OrderDetailActivity) requireActivity()).onOrderEdited();
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                // A network failure is only logged; the user sees no message and the cart stays as
                // edited.
                Logger.logError("CartFragment", t);
            }
        });
    }
}
