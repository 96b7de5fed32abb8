package app.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.models.datamodels.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for displaying a list of countries with names and calling codes
 * in a RecyclerView. Supports search/filter functionality via {@link Filterable}.
 */
public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryViewHolder> implements Filterable {

    /** Original unfiltered list of countries. */
    private final ArrayList<Country> allCountries;

    /** Currently filtered list of countries based on the search query. */
    private List<Country> filteredCountries;

    /**
     * Constructor for the adapter.
     *
     * @param countries Full list of {@link Country} items.
     */
    public CountryCodeAdapter(ArrayList<Country> countries) {
        // Both fields start as the same list object, so filteredCountries is the full list until a
        // filter runs.
        allCountries = countries;
        this.filteredCountries = countries;
    }

    /**
     * ViewHolder object to hold views for a country row.
     */
    protected static class CountryViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView nameView, codeView;

        /**
         * Constructor for CountryViewHolder.
         * @param view The root view for each item.
         */
        public CountryViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvItemCountryName);
            codeView = view.findViewById(R.id.tvItemCountryCode);
        }
    }

    /**
     * Returns a Filter that filters the list of countries
     * by a case-insensitive match on the country name.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is the whole constraint text as typed, with no trimming.
                String queryString = constraint.toString();
                // A new result each time: the list shown stays as it is until publishResults.
                List<Country> result;

                // if searched query is empty then set filtered list with unfiltered list
                if (queryString.isEmpty()) {
                    // An empty query restores the original list object itself, not a copy.
                    result = allCountries;
                } else {
                    List<Country> filteredList = new ArrayList<>();

                    // else filter list with matching values
                    for (Country country : allCountries) {
                        // This is a case-insensitive substring match on the name only, using the
                        // default locale. For example, "ind" matches both "India" and "Indonesia".
                        if (country.getName().toLowerCase().contains(queryString.toLowerCase())) {
                            filteredList.add(country);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                // publishResults, on the UI thread, makes this list the one shown.
                filterResults.values = result;
                return filterResults;
            }

            /**
             * Notifies RecyclerView to re-render with filtered data.
             */
            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering always stores a List of Country in
                // values.
                filteredCountries = (List<Country>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Returns the number of items in the filtered list.
     */
    @Override
    public int getItemCount() {
        return filteredCountries.size();
    }

    /**
     * Returns the currently filtered list.
     */
    public List<Country> getFilteredCountries() {
        // Adapter positions index into this list, not the full list, so position lookups must use
        // it while a filter is applied.
        return filteredCountries;
    }

    /**
     * Binds the filtered country data to each row in RecyclerView.
     */
    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        holder.nameView.setText(filteredCountries.get(position).getName());
        holder.codeView.setText(filteredCountries.get(position).getCallingCode());
    }

    /**
     * inflates the layout for each RecyclerView country item.
     */
    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code, parent, false);
        return new CountryViewHolder(view);
    }
}
