/*
 * Shows an ordered list of addresses as route rows, each with the address, the contact's name and
 * phone, and a note; the first and last rows get a pin and the rows between get a dot. Binding
 * reads the shared list by position. Row taps and delete taps are passed as adapter positions to
 * the two abstract callbacks a subclass supplies, along with any ItemActionListener methods. The
 * holder tints its row in onItemSelected and clears the tint in onItemClear.
 */
package app.adapter;

import app.dialog.SwipeDragCallback;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.component.CustomFontTextViewTitle;
import com.selnotro.user.models.datamodels.Addresses;

import java.util.ArrayList;

public abstract class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> implements SwipeDragCallback.ItemActionListener {

    private final Context context;
    /**
     * The list passed in is kept by reference, so a caller that edits it must notify the adapter
     * to keep the rows in step.
     */
    private final ArrayList<Addresses> addresses;

    public AddressAdapter(Context context, ArrayList<Addresses> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    public abstract void onDeleteAddress(int position);
    public abstract void onAddressSelected(int position);

    @Override
    public int getItemCount() {
        return this.addresses.size();
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        final Addresses address = this.addresses.get(position);

        holder.titleText.setText(address.getAddress());

        // The name, country code and phone are joined by the format: with name N, code +1 and
        // phone 5550 the text reads "N | +1 5550".
        holder.detailsText.setText(String.format("%s | %s %s",
                address.getUserDetails().getName(),
                address.getUserDetails().getCountryPhoneCode(),
                address.getUserDetails().getPhone()));

        if (!TextUtils.isEmpty(address.getNote())) {
            holder.noteText.setText(address.getNote());
        } else {
            holder.noteText.setText(context.getString(R.string.text_empty_string));
        }

        // The dividers join the rows into one line. With three rows, row 0 hides its top, row 2
        // hides its bottom and row 1 shows both. INVISIBLE keeps the space, so the rows still line
        // up.
        holder.topDivider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.bottomDivider.setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.INVISIBLE);

        // pin icon for the first and last place, a dot for the stops between
        if (position == 0 || position == getItemCount() - 1) {
            holder.pinIcon.setImageResource(R.drawable.ic_location_on_gray_24dp);
            holder.pinIcon.setPadding(0,0,0,0);
        } else {
            holder.pinIcon.setImageResource(R.drawable.circle_theme);
            // The dot gets 15 pixels of padding on each side so it draws smaller than the pin. The
            // pin branch resets the padding to zero because holders are reused.
            holder.pinIcon.setPadding(15,15,15,15);
        }
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_courier_address, parent, false);
        return new AddressViewHolder(v);
    }

    protected class AddressViewHolder extends RecyclerView.ViewHolder implements SwipeDragCallback.ItemTouchHolder {
        private final CustomFontTextViewTitle titleText;
        private final CustomFontTextView detailsText;
        private final CustomFontTextView noteText;
        private final ImageView pinIcon;
        private final ImageView deleteButton;
        private final View topDivider;
        private final View bottomDivider;

        public AddressViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tvAddressTitle);
            detailsText = itemView.findViewById(R.id.tvDetails);
            noteText = itemView.findViewById(R.id.tvNote);
            pinIcon = itemView.findViewById(R.id.ivAddressPin);
            deleteButton = itemView.findViewById(R.id.btnDeleteAddress);
            topDivider = itemView.findViewById(R.id.div1);
            bottomDivider = itemView.findViewById(R.id.div2);

            deleteButton.setOnClickListener(this::onDeleteClick);
            itemView.setOnClickListener(this::onItemClick);
        }

        /**
         * The position is read at tap time, so it follows moves. While the row is being removed it
         * can be RecyclerView.NO_POSITION, and that value reaches the callback unchanged.
         */
        private void onDeleteClick(View v) {
            onDeleteAddress(getAbsoluteAdapterPosition());
        }

        private void onItemClick(View v) {
            onAddressSelected(getAbsoluteAdapterPosition());
        }

        /**
         * A held row turns light gray; onItemClear sets the background back to transparent.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
