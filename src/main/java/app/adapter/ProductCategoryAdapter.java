/*
 * Shows product groups as image-and-name tiles and tracks one selected group. A tap on a tile
 * passes the holder's position to selectCategory, which stores it and redraws every tile so only
 * that tile is drawn bold in the selected color. It then hands the position to the subclass's
 * onCategorySelected. The tile image size is computed once in the constructor from the screen
 * width and reused on every bind.
 */
package app.adapter;

import app.util.AppColors;
import app.util.glide.GlideApp;
import app.util.ImageLoader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.models.datamodels.ProductGroup;

import java.util.ArrayList;

public abstract class ProductCategoryAdapter extends RecyclerView.Adapter<ProductCategoryAdapter.CategoryViewHolder> {

    private final ArrayList<ProductGroup> groups;
    private final Context context;
    private final ImageLoader imageLoader;
    /**
     * NO_POSITION means no tile is highlighted until selectCategory is first called.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private final int itemHeight;
    private int itemWidth;

    public ProductCategoryAdapter(Context context, ArrayList<ProductGroup> groups) {
        this.context = context;
        this.groups = groups;
        this.imageLoader = new ImageLoader(context);
        int horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);
        this.itemWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Integer division, then truncation on the cast: with a 1080 px screen and 16 px padding,
        // the tile is (1080 - 80) / 4 = 250 px wide and 250 / 1.25 = 200 px high.
        this.itemWidth = (itemWidth - (horizontalPadding * 5)) / 4;
        this.itemHeight = (int) (this.itemWidth / 1.25);
    }

    /**
     * Subclasses react to a selection here; it runs after the new position is stored and the rows
     * are invalidated.
     */
    public abstract void onCategorySelected(int position);

    @SuppressLint("NotifyDataSetChanged")
    public void selectCategory(int position) {
        this.selectedPosition = position;
        // A full refresh is used because both the previously selected tile and the new one must be
        // redrawn.
        notifyDataSetChanged();
        onCategorySelected(position);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions double as item ids.
        return position;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // Every tile image is forced to the size precomputed in the constructor, whatever the
        // layout XML specifies.
        holder.categoryImage.getLayoutParams().height = itemHeight;
        holder.categoryImage.getLayoutParams().width = itemWidth;
        // resolveUrl turns the group's image path into the load target, and the request built by
        // createThumbnail from the same path is passed as a thumbnail; both load attempts fall
        // back to the placeholder drawable.
        GlideApp.with(context)
                .load(imageLoader.resolveUrl(groups.get(position).getImageUrl()))
                .thumbnail(imageLoader
                        .createThumbnail(holder.categoryImage, groups.get(position).getImageUrl()))
                .dontAnimate()
                .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.placeholder, null))
                .error(ResourcesCompat.getDrawable(context.getResources(), R.drawable.placeholder, null))
                .into(holder.categoryImage);
        holder.categoryName.setText(groups.get(position).getName());
        // Every row gets the selected state. The highlight comes from text color and font style
        // below: bold for the selected row, normal for others.
        holder.categoryName.setSelected(true);
        if (selectedPosition == position) {
            holder.categoryName.setTextColor(AppColors.selected);
            holder.categoryName.setFontStyle(context, Typeface.BOLD);
        } else {
            holder.categoryName.setTextColor(AppColors.getColor(context));
            holder.categoryName.setFontStyle(context, Typeface.NORMAL);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_category, parent, false);
        return new CategoryViewHolder(view);
    }

    protected class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView categoryImage;
        CustomFontTextView categoryName;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryImage = itemView.findViewById(R.id.ivCategory);
            categoryName = itemView.findViewById(R.id.tvCategoryName);
            itemView.setOnClickListener(v -> onCategoryClicked(v));
        }

        private void onCategoryClicked(View v) {
            // The position is read at tap time rather than captured at bind time, so it matches
            // the holder's current place in the list.
            selectCategory(getAbsoluteAdapterPosition());
        }
    }
}
