/*
 * Lists invoice lines in a RecyclerView, one title and one amount per row, from the list given at
 * construction.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.Invoice;

import java.util.ArrayList;

/**
 * The lines of an order's invoice: title and amount.
 */
public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceHolder> {

    /**
     * Kept by reference; rows change only when the holder of the list notifies.
     */
    private final ArrayList<Invoice> invoices;

    public InvoiceAdapter(ArrayList<Invoice> invoices) {
        this.invoices = invoices;
    }

    @NonNull
    @Override
    public InvoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InvoiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InvoiceHolder holder, int position) {
        // getTitleId is a string resource id, since parseInvoice builds each line from an R.string
        // id, so setText(int) shows the translated title. The price is already formatted text,
        // such as a currency followed by two decimals.
        holder.title.setText(invoices.get(position).getTitleId());
        holder.price.setText(invoices.get(position).getPrice());
    }

    @Override
    public int getItemCount() {
        return invoices.size();
    }

    protected static class InvoiceHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView price;

        public InvoiceHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvInvoiceTitle);
            price = view.findViewById(R.id.tvInvoicePrice);
        }
    }
}
