/*
 * Shows store cards and supports text search over them. The stores field is the list on screen. A
 * StoreFilter copies the full list when it is built, on the first getFilter call or in setStores.
 * Depending on searchMode, the filter matches the query against product item names, famous product
 * tag ids or store names, then replaces stores with the result and redraws. Binding shows the logo
 * if the session setting allows it, a delivery time or time range, a closed or busy overlay, and a
 * favourite toggle for signed-in users only. Card taps and favourite taps go to the abstract
 * onItemClick and onFavouriteClick.
 */
package app.adapter;

import app.util.glide.GlideApp;
import app.util.ImageLoader;
import app.util.SessionManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.component.CustomFontTextViewTitle;
import com.selnotro.user.models.datamodels.Store;
import com.selnotro.user.models.singleton.CurrentBooking;

import java.util.ArrayList;

public abstract class StoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private final Context context;
    private final ArrayList<Store> filteredStores;
    private final ImageLoader imageHelper;
    /**
     * Built lazily by getFilter and rebuilt by setStores.
     */
    private StoreFilter filter;
    /**
     * Replaced by each filter result, so it can hold a filtered subset rather than the full list.
     */
    private ArrayList<Store> stores;
    private String searchMode;

    public StoreListAdapter(Context context, ArrayList<Store> stores) {
        this.context = context;
        this.stores = stores;
        filteredStores = new ArrayList<>();
        imageHelper = new ImageLoader(this.context);
        context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The filter keeps its own copy of the list as it is now. Later searches, including an
            // empty query that restores every store, work from that copy rather than from the
            // filtered stores.
            filter = new StoreFilter(this.stores);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return stores == null ? 0 : stores.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StoreViewHolder storeHolder = (StoreViewHolder) holder;
        Store store = this.stores.get(position);
        // When the setting is off, the image view is left untouched.
        if (SessionManager.getInstance(context).isShowStoreImage()) {
            ///Load Store Logo.....
            System.out.println("urlllllllllllll" + imageHelper.resolveUrl(store.getImageUrl()));
            // A thumbnail shows while the full logo loads. The placeholder covers loading and
            // failure.
            GlideApp.with(context).load(imageHelper.resolveUrl(store.getImageUrl()))
                    .thumbnail(imageHelper.createThumbnail(storeHolder.storeImage, store.getImageUrl())).dontAnimate()
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.placeholder, null))
                    .error(ResourcesCompat.getDrawable(context.getResources(), R.drawable.placeholder, null))
                    .into(storeHolder.storeImage);
        }

        storeHolder.nameText.setText(store.getName());
        storeHolder.tagsText.setText(store.getTags());
        storeHolder.pricingText.setText(store.getPriceRattingTag());

        // Shows a range only when the maximum exceeds the minimum. Example: 20 and 35 give "20 -
        // 35" plus the minutes unit. 20 and 0, or 20 and 20, give just "20" plus the unit.
        if (store.getDeliveryTimeMax() > store.getDeliveryTime()) {
            storeHolder.approxTimeText.setText(String.format("%s - %s %s", store.getDeliveryTime(), store.getDeliveryTimeMax(),
                    context.getResources().getString(R.string.unit_mins)));
        } else {
            storeHolder.approxTimeText.setText(String.format("%s %s", store.getDeliveryTime(),
                    context.getResources().getString(R.string.unit_mins)));
        }
        storeHolder.ratingsText.setText(String.valueOf(store.getRate()));
        // Closed is checked before busy, so a closed store shows the closed text and reopen time
        // even if it is also busy.
        if (store.isStoreClosed()) {
            storeHolder.closedContainer.setVisibility(View.VISIBLE);
            storeHolder.tagText.setText(context.getResources().getText(R.string.text_store_closed));
            storeHolder.reOpenTimeText.setVisibility(View.VISIBLE);
            storeHolder.reOpenTimeText.setText(store.getReOpenTime());
        } else {
            if (store.isBusy()) {
                storeHolder.closedContainer.setVisibility(View.VISIBLE);
                storeHolder.tagText.setText(context.getResources().getText(R.string.text_store_busy));
                // Busy stores have no reopen time, so that line is hidden.
                storeHolder.reOpenTimeText.setVisibility(View.GONE);
            } else {
                storeHolder.closedContainer.setVisibility(View.GONE);
            }
        }

        // An empty user id hides both the favourite button and its container.
        if (TextUtils.isEmpty(SessionManager.getInstance(context).getUserId())) {
            storeHolder.favouriteButton.setVisibility(View.GONE);
            storeHolder.favouriteContainer.setVisibility(View.GONE);
        } else {
            // Recomputes the store's favourite flag on every bind from the shared favourites list,
            // overwriting the value the store had.
            store.setFavourite(CurrentBooking.getInstance().getFavourite().contains(store.getId()));
            storeHolder.favouriteButton.setVisibility(View.VISIBLE);
            storeHolder.favouriteContainer.setVisibility(View.VISIBLE);
            storeHolder.favouriteButton.setChecked(store.isFavourite());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_list, parent, false));
    }

    public abstract void onFavouriteClick(int position, boolean isFavourite);

    public abstract void onItemClick(View view, int position);

    public String getSearchMode() {
        return searchMode;
    }

    public void setSearchMode(String searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * Returns the list now shown, which may be a filtered subset.
     */
    public ArrayList<Store> getStores() {
        return stores;
    }

    public void setStores(ArrayList<Store> stores) {
        this.stores = stores;
        // A new filter copies the new list, so later searches run over it instead of the old one.
        filter = new StoreFilter(this.stores);
    }

    protected class StoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView storeCard;
        LinearLayout closedContainer;
        ImageView storeImage;
        CustomFontTextViewTitle nameText;
        CustomFontTextView pricingText;
        CustomFontTextView ratingsText;
        CustomFontTextView tagsText;
        CustomFontTextView reOpenTimeText;
        CustomFontTextView approxTimeText;
        CustomFontTextView tagText;
        ToggleButton favouriteButton;
        FrameLayout favouriteContainer;

        public StoreViewHolder(@NonNull View itemView) {
            super(itemView);
            closedContainer = (LinearLayout) itemView.findViewById(R.id.llStoreClosed);
            storeImage = (ImageView) itemView.findViewById(R.id.ivStoreImage);
            nameText = (CustomFontTextViewTitle) itemView.findViewById(R.id.tvStoreName);
            pricingText = (CustomFontTextView) itemView.findViewById(R.id.tvStorePricing);
            ratingsText = (CustomFontTextView) itemView.findViewById(R.id.tvStoreRatings);
            tagsText = (CustomFontTextView) itemView.findViewById(R.id.tvStoreTags);
            reOpenTimeText = (CustomFontTextView) itemView.findViewById(R.id.tvStoreReOpenTime);
            approxTimeText = (CustomFontTextView) itemView.findViewById(R.id.tvStoreApproxTime);
            favouriteButton = (ToggleButton) itemView.findViewById(R.id.ivFavourites);
            itemView.setOnClickListener(this);
            // The whole card, the toggle and its container all route to the same onClick.
            favouriteButton.setOnClickListener(this);
            tagText = (CustomFontTextView) itemView.findViewById(R.id.tvTag);
            storeCard = (CardView) itemView.findViewById(R.id.storeCard);
            favouriteContainer = (FrameLayout) itemView.findViewById(R.id.flFavourite);
            favouriteContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // A row not laid out again since the last redraw has no position; its tap is ignored.
            if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (id == R.id.flFavourite || id == R.id.ivFavourites) {
                // Passes the favourite flag the store held at its last bind, that is, the state
                // before this tap.
                onFavouriteClick(getAbsoluteAdapterPosition(), stores.get(getAbsoluteAdapterPosition()).isFavourite());
            } else {
                onItemClick(v, getAbsoluteAdapterPosition());
            }
        }
    }

    private class StoreFilter extends Filter {
        private final ArrayList<Store> items = new ArrayList<>();

        StoreFilter(ArrayList<Store> items) {
            // Copies the given list under the filter's lock, so this filter is unaffected by later
            // changes to that list.
            synchronized (this) {
                this.items.addAll(items);
            }
        }

        @Override
        protected FilterResults performFiltering(final CharSequence charSequence) {
            String filterString = charSequence.toString();
            FilterResults results = new FilterResults();
            // The query is trimmed, so a query of only spaces counts as empty and returns every
            // store.
            filterString = filterString.trim();
            if (filterString.length() > 0) {
                // A new list each time: the one shown stays as it is until publishResults.
                ArrayList<Store> filteredStores = new ArrayList<>();
                // The mode is compared with resource strings. A null or unknown mode falls through
                // to the store-name search.
                if (TextUtils.equals(searchMode, context.getResources().getString(R.string.text_item))) {
                    for (Store store : items) {
                        for (String item : store.getProductItemNameList()) {
                            // Matching is a case-insensitive substring test. The contains check
                            // adds a store once even when several items match. Example: "piz"
                            // matches both "Pizza" and "Pizza Roll", but the store is added once.
                            if (item.toUpperCase().contains(filterString.toUpperCase()) && !filteredStores.contains(store)) {
                                filteredStores.add(store);
                            }
                        }
                    }
                } else if (TextUtils.equals(searchMode, context.getResources().getString(R.string.text_tag))) {
                    for (Store store : items) {
                        for (String item : store.getFamousProductsTagIds()) {
                            if (item.toUpperCase().contains(filterString.toUpperCase()) && !filteredStores.contains(store)) {
                                filteredStores.add(store);
                            }
                        }
                    }
                } else {
                    for (Store store : items) {
                        // Each store is tested once here, so no duplicate check is needed.
                        if (store.getName().toUpperCase().contains(filterString.toUpperCase())) {
                            filteredStores.add(store);
                        }
                    }
                }
                results.count = filteredStores.size();
                results.values = filteredStores;
            } else {
                synchronized (this) {
                    // An empty query returns the filter's own copy, so stores then refers to that
                    // same list object.
                    results.values = items;
                    results.count = items.size();
                }
            }
            return results;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void publishResults(final CharSequence constraint, final FilterResults results) {
            // Swaps the shown list for the result list and redraws every row.
            stores = (ArrayList<Store>) results.values;
            notifyDataSetChanged();
        }
    }
}
