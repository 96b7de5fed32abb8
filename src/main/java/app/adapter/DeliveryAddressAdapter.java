/*
 * Shows a numbered, read-only list of delivery stops. Each row has the recipient's name, the
 * address, the phone with its country code, and an arrival time when one is set. The list is held
 * by reference, and nothing here handles taps.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.component.CustomFontTextViewTitle;
import com.selnotro.user.models.datamodels.Addresses;

import java.util.List;

public class DeliveryAddressAdapter extends RecyclerView.Adapter<DeliveryAddressAdapter.DeliveryAddressViewHolder> {

    private final List<Addresses> addresses;

    public DeliveryAddressAdapter(List<Addresses> addresses) {
        this.addresses = addresses;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return this.addresses == null ? 0 : this.addresses.size();
    }

    @Override
    public void onBindViewHolder(final DeliveryAddressViewHolder holder, int position) {
        final Addresses address = this.addresses.get(position);

        // Numbers are one-based: the first row shows 1 and the third shows 3.
        holder.numberText.setText(String.valueOf(holder.getAbsoluteAdapterPosition() + 1));

        holder.deliveredToText.setText(address.getUserDetails().getName());
        holder.deliveredAddressText.setText(address.getAddress());
        holder.phoneText.setText(String.format("%s %s",
                address.getUserDetails().getCountryPhoneCode(),
                address.getUserDetails().getPhone()));

        // Only a null time hides the row; an empty string leaves it visible but blank. GONE also
        // frees the row's space. The explicit hide in the else branch stops a reused holder from
        // showing an earlier stop's time.
        if (address.getArrivedTime() != null) {
            holder.arrivedTimeText.setVisibility(View.VISIBLE);
            holder.arrivedTimeText.setText(address.getArrivedTime());
        } else {
            holder.arrivedTimeText.setVisibility(View.GONE);
        }
    }

    @Override
    public DeliveryAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_courier_delivery_address, parent, false);
        return new DeliveryAddressViewHolder(v);
    }

    /**
     * The fields are package-private and are looked up once per holder.
     */
    public static class DeliveryAddressViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextViewTitle numberText;
        CustomFontTextViewTitle deliveredToText;
        CustomFontTextView deliveredAddressText;
        CustomFontTextView phoneText;
        CustomFontTextView arrivedTimeText;

        public DeliveryAddressViewHolder(View itemView) {
            super(itemView);

            numberText = itemView.findViewById(R.id.tvNumber);
            deliveredToText = itemView.findViewById(R.id.tvDeliveredTo);
            deliveredAddressText = itemView.findViewById(R.id.tvDeliveredAddress);
            phoneText = itemView.findViewById(R.id.tvPhoneNumber);
            arrivedTimeText = itemView.findViewById(R.id.tvArrivedTime);
        }
    }
}
