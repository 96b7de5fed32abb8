/*
 * Lists vehicles with one selected at a time. Selection is kept in each Vehicle's own flag and
 * also in selectedVehicle. The constructor selects the first vehicle when any exist. A tap clears
 * every flag, flags the tapped vehicle, stores it, reports it through the abstract
 * onVehicleSelected, then redraws so only that row shows the selection marker.
 */
package app.adapter;

import app.util.glide.GlideApp;
import app.util.ApiConstants;
import app.util.AppColors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.Vehicle;

import java.util.ArrayList;

public abstract class VehicleAdapter extends RecyclerView.Adapter<VehicleAdapter.VehicleViewHolder> {
    private final ArrayList<Vehicle> vehicles;
    private final Context context;
    private Vehicle selectedVehicle;

    public VehicleAdapter(Context context, ArrayList<Vehicle> vehicles) {
        this.context = context;
        this.vehicles = vehicles;
        // A null or empty list leaves selectedVehicle null and selects nothing.
        if (vehicles != null && !vehicles.isEmpty()) {
            selectedVehicle = vehicles.get(0);
            vehicles.get(0).setSelected(true);
        }
    }

    @Override
    public int getItemCount() {
        return vehicles == null ? 0 : vehicles.size();
    }

    public Vehicle getSelectedVehicle() {
        return selectedVehicle;
    }

    @Override
    public void onBindViewHolder(VehicleAdapter.VehicleViewHolder holder, int position) {
        Vehicle vehicle = vehicles.get(position);
        // The marker follows the vehicle's flag, so binding needs no other selection state.
        holder.selectionView.setVisibility(vehicle.isSelected() ? View.VISIBLE : View.GONE);
        // The image path from the vehicle is joined to the shared image base URL.
        String imageUrl = ApiConstants.IMAGE_BASE_URL + vehicle.getImageUrl();
        // Loads the image at 200 by 200 pixels, with the placeholder while loading and on failure.
        GlideApp.with(context).load(imageUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).override(200, 200).into(holder.vehicleImage);
        holder.nameText.setText(vehicle.getVehicleName());
    }

    @Override
    public VehicleAdapter.VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VehicleAdapter.VehicleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_courier_vehicle, parent, false));
    }

    public abstract void onVehicleSelected(Vehicle vehicle);

    protected class VehicleViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView vehicleImage;
        View selectionView;

        @SuppressLint("NotifyDataSetChanged")
        public VehicleViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tvVehicleName);
            vehicleImage = (ImageView) itemView.findViewById(R.id.ivVehicleImage);
            selectionView = itemView.findViewById(R.id.viewSelect);
            selectionView.setBackgroundColor(AppColors.selected);
            itemView.setOnClickListener(this::handleClick);
        }

        private void handleClick(View view) {
            // Clears every flag first so that exactly one vehicle ends up selected.
            for (Vehicle vehicle : vehicles) {
                vehicle.setSelected(false);
            }
            vehicles.get(getAbsoluteAdapterPosition()).setSelected(true);
            selectedVehicle = vehicles.get(getAbsoluteAdapterPosition());
            // The subclass is told about the choice before the rows are redrawn.
            onVehicleSelected(selectedVehicle);
            notifyDataSetChanged();
        }
    }
}
