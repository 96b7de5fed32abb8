/*
 * Shows a list of image names as a RecyclerView of images, each loaded with Glide from
 * ApiConstants.IMAGE_URL plus the name. A tap on an image sends its adapter position to the
 * fragment's onImageClick, so the fragment can look that entry up in the same list.
 */
package app.adapter;

import app.util.ApiConstants;
import app.util.glide.GlideApp;
import app.ui.fragments.CourierDetailFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;

import java.util.ArrayList;

public class CourierAdapter extends RecyclerView.Adapter<CourierAdapter.CourierHolder> {

    private final ArrayList<String> couriers;
    private final CourierDetailFragment listener;
    /**
     * Taken from the parent in onCreateViewHolder. RecyclerView creates a holder before it binds
     * one, so onBindViewHolder can rely on this being set.
     */
    private Context context;

    public CourierAdapter(CourierDetailFragment listener, ArrayList<String> couriers) {
        this.listener = listener;
        this.couriers = couriers;
    }

    protected class CourierHolder extends RecyclerView.ViewHolder {
        ImageView courierImage;

        public CourierHolder(View itemView) {
            super(itemView);
            courierImage = itemView.findViewById(R.id.ivCourier);
            courierImage.setOnClickListener(this::onCourierClick);
        }

        private void onCourierClick(View view) {
            listener.onImageClick(getAbsoluteAdapterPosition());
        }
    }

    @NonNull
    @Override
    public CourierHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new CourierHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_courier_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CourierHolder holder, int position) {
        // The guard keeps an empty list from being indexed. With a non-empty list, position stays
        // within it because getItemCount returns its size.
        if (!couriers.isEmpty()) {
            GlideApp.with(context)
                    .load(ApiConstants.IMAGE_URL + couriers.get(position))
                    .placeholder(R.drawable.placeholder)
                    .into(holder.courierImage);
        }
    }

    @Override
    public int getItemCount() {
        return couriers == null ? 0 : couriers.size();
    }

    /**
     * A null list gives a fresh empty list, so callers can loop without a null check. Otherwise
     * the adapter's own list is returned, not a copy.
     */
    public ArrayList<String> getCouriers() {
        return couriers == null ? new ArrayList<>() : couriers;
    }
}
