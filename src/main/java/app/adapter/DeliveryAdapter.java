/*
 * Shows delivery options as image tiles with a name, and highlights one selected tile in bold with
 * the selected color. The constructor sizes every tile from the screen width once, and each bind
 * applies that size to the icon. A tap goes through handleClick to selectDelivery. That method
 * moves the highlight and redraws all rows, except for delivery type 2. It then always calls the
 * abstract onDeliverySelected, which the subclass implements to act on the choice.
 */
package app.adapter;

import app.util.glide.GlideApp;
import app.util.ImageLoader;
import app.util.AppColors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.models.datamodels.Deliveries;

import java.util.ArrayList;

public abstract class DeliveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String tag = getClass().getSimpleName();
    private final ImageLoader imageHelper;
    private final Context context;
    private final ArrayList<Deliveries> deliveries;
    private final int itemHeight;
    /**
     * Starts at NO_POSITION, so no tile is highlighted until the first selection.
     */
    private int selectedIndex = RecyclerView.NO_POSITION;
    private int itemWidth;

    public DeliveryAdapter(Context context, ArrayList<Deliveries> deliveries) {
        imageHelper = new ImageLoader(context);
        this.context = context;
        this.deliveries = deliveries;
        int padding = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);
        // Takes the screen width, subtracts three paddings and divides by 3.5, so three and a half
        // tiles fit across. Example: width 1080 and padding 32 give (1080 - 96) / 3.5 = 281.1,
        // cast to 281.
        itemWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels - (padding * 3)) / 3.5);
        // Height keeps a 1.25 width-to-height ratio. A width of 281 gives 224.8, truncated to 224.
        itemHeight = (int) (itemWidth / 1.25);
    }

    @Override
    public int getItemCount() {
        return deliveries.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the stable id.
        return position;
    }

    public abstract void onDeliverySelected(int position);

    @SuppressLint("NotifyDataSetChanged")
    public void selectDelivery(int position) {
        // Type 2 leaves the highlight where it was, but the callback below still runs for it.
        if (deliveries.get(position).getDeliveryType() != 2) {
            selectedIndex = position;
            notifyDataSetChanged();
        }
        onDeliverySelected(position);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeliveryViewHolder deliveryViewHolder = (DeliveryViewHolder) holder;
        deliveryViewHolder.deliveryIcon.getLayoutParams().height = itemHeight;
        deliveryViewHolder.deliveryIcon.getLayoutParams().width = itemWidth;
        Deliveries delivery = deliveries.get(position);

        // The placeholder shows while the image loads and stays if loading fails.
        GlideApp.with(context).load(imageHelper.resolveUrl(delivery.getImageUrl())).dontAnimate().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.placeholder, null)).error(ResourcesCompat.getDrawable(context.getResources(), R.drawable.placeholder, null)).into(deliveryViewHolder.deliveryIcon);


        deliveryViewHolder.nameText.setText(delivery.getDeliveryName());
        deliveryViewHolder.nameText.setSelected(true);

        // Both branches set color and font because recycled holders keep the styling of the row
        // they showed before.
        if (selectedIndex == position) {
            deliveryViewHolder.nameText.setTextColor(AppColors.selected);
            deliveryViewHolder.nameText.setFontStyle(context, Typeface.BOLD);
        } else {
            deliveryViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
            deliveryViewHolder.nameText.setFontStyle(context, Typeface.NORMAL);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeliveryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery_store_list, parent, false));
    }

    protected class DeliveryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView deliveryIcon;
        private final CustomFontTextView nameText;

        public DeliveryViewHolder(@NonNull View itemView) {
            super(itemView);
            deliveryIcon = (ImageView) itemView.findViewById(R.id.ivDeliverySoreIcon);
            nameText = (CustomFontTextView) itemView.findViewById(R.id.tvDeliveryName);
            itemView.setOnClickListener(this::handleClick);
        }

        private void handleClick(View view) {
            // A row not laid out again since the last redraw has no position; its tap is ignored.
            if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                selectDelivery(getAbsoluteAdapterPosition());
            }
        }
    }
}
