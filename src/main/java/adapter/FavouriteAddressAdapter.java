/*
 * Shows saved addresses in a RecyclerView, one row each with name and address text, and passes
 * edit and delete taps to the subclass through onEditAddress and onDeleteAddress. The caller loads
 * the list with updateAddresses and, once a delete has gone through, drops the row with
 * removeAddress. The rows read that same list, so any other change to it shows only after a
 * notify.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.models.datamodels.Address;

import java.util.ArrayList;

/**
 * The saved addresses, each with edit and delete (not in selection mode). The list given to
 * updateAddresses is kept, not copied, so a removal shows in the caller's list too.
 */
public abstract class FavouriteAddressAdapter extends RecyclerView.Adapter<FavouriteAddressAdapter.AddressViewHolder> {

    /**
     * When true the rows hide their edit and delete buttons; it is fixed for the adapter's life.
     */
    private final boolean isSelectionMode;
    private ArrayList<Address> addresses = new ArrayList<>();

    public FavouriteAddressAdapter(boolean isSelectionMode) {
        this.isSelectionMode = isSelectionMode;
    }

    public abstract void onDeleteAddress(Address address);

    public abstract void onEditAddress(Address address);

    public void updateAddresses(ArrayList<Address> addresses) {
        // The list is kept by reference, so changes the caller makes to it later show only after a
        // notify.
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    public void removeAddress(Address address) {
        // Found by equals: an address not in the list gives -1 and nothing changes, and only the
        // first equal entry is removed.
        int position = addresses.indexOf(address);
        if (position >= 0) {
            addresses.remove(position);
            notifyItemRemoved(position);
        }
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favourite_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        Address address = addresses.get(position);
        holder.nameView.setText(address.getAddressName());
        holder.addressView.setText(address.getAddress());
        holder.editView.setVisibility(isSelectionMode ? View.GONE : View.VISIBLE);
        holder.deleteView.setVisibility(isSelectionMode ? View.GONE : View.VISIBLE);
        // The listeners capture the bound Address, not the position, so the subclass gets the
        // object to act on and can hand it back to removeAddress.
        holder.editView.setOnClickListener(view -> onEditAddress(address));
        holder.deleteView.setOnClickListener(view -> onDeleteAddress(address));
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    protected static class AddressViewHolder extends RecyclerView.ViewHolder {
        final CustomFontTextView nameView;
        final CustomFontTextView addressView;
        final View editView;
        final View deleteView;

        AddressViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvAddressName);
            addressView = view.findViewById(R.id.tvAddress);
            editView = view.findViewById(R.id.btnEditAddress);
            deleteView = view.findViewById(R.id.btnDeleteAddress);
        }
    }
}
