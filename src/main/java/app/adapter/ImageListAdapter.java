/*
 * Keeps a list of up to three image URLs, and always shows at least one row so the add button can
 * be reached. With no images the single row shows only the add button. Otherwise each row shows
 * its image, and the last row also carries the add button while fewer than three images exist.
 * addImage appends and redraws, a delete tap removes that row's image and redraws, and an add tap
 * calls the abstract onAddImageClick. The Context is captured in onCreateViewHolder and used later
 * by binding and by the holder constructor.
 */
package app.adapter;

import app.util.glide.GlideApp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import app.util.AppUtils;

import java.util.ArrayList;

public abstract class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<String> images;
    private Context context;

    public ImageListAdapter() {
        images = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, which hosts the add button.
        return images.isEmpty() ? 1 : images.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

        if (!images.isEmpty()) {
            GlideApp.with(context).load(images.get(position)).into(imageViewHolder.productImage);
        }

        // Picks out the last image row, or the lone row when empty. Example: with 2 images, row 1
        // is last and shows image, delete and add (2 < 3). With 3 images, row 2 shows image and
        // delete but no add.
        if (images.size() - 1 == position || images.size() == 0) {

            if (images.size() == 0) {
                imageViewHolder.productImage.setVisibility(View.GONE);
                imageViewHolder.deleteButton.setVisibility(View.GONE);
            } else {
                imageViewHolder.productImage.setVisibility(View.VISIBLE);
                imageViewHolder.deleteButton.setVisibility(View.VISIBLE);
            }
            // Three images is the cap on the add button. addImage itself does not check the count.
            if (images.size() < 3) {
                imageViewHolder.addButton.setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.addButton.setVisibility(View.GONE);
            }

        } else {
            imageViewHolder.addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Set here, before the holder is built, because the ImageViewHolder constructor reads this
        // field.
        context = parent.getContext();
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_courier_image, parent, false));
    }

    public abstract void onAddImageClick();

    @SuppressLint("NotifyDataSetChanged")
    public void addImage(String imageUrl) {
        images.add(imageUrl);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so callers see later adds and deletes.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    protected class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView productImage;
        ImageView deleteButton;
        ImageView addButton;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.ivProduct);
            deleteButton = (ImageView) itemView.findViewById(R.id.itemImageDelete);
            // Relies on context having already been set in onCreateViewHolder.
            deleteButton.setImageDrawable(AppUtils.createIconDrawable(context, R.drawable.ic_cross_small));
            addButton = (ImageView) itemView.findViewById(R.id.ivAddImage);
            deleteButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.itemImageDelete) {
                // Removes the image in this row and redraws. Removing the last image brings back
                // the single add row. A row not laid out again since the last redraw has no
                // position, and its tap is ignored.
                if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                images.remove(getAbsoluteAdapterPosition());
                notifyDataSetChanged();
            } else if (id == R.id.ivAddImage) {
                onAddImageClick();
            }
        }
    }
}
