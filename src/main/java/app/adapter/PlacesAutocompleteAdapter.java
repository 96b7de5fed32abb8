/*
 * Supplies Google Places autocomplete predictions to a Filterable list widget. The constructor
 * initializes Places with the API key stored in the session, or the key from resources when none
 * is stored. It then creates one client and one session token for the adapter's lifetime. When the
 * filter runs, it starts an asynchronous prediction request and returns the predictions already
 * held, which come from an earlier query. When the request succeeds, onPredictionsReceived
 * replaces the list and redraws. The location bias and country are read each time a request is
 * built, so setting them affects the next request.
 */
package app.adapter;

import app.util.Logger;
import app.util.SessionManager;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.selnotro.user.R;

import java.util.ArrayList;

public class PlacesAutocompleteAdapter extends BaseAdapter implements Filterable {
    private final CharacterStyle boldStyle = new StyleSpan(Typeface.BOLD);
    private final ArrayList<AutocompletePrediction> predictions;
    private final LayoutInflater inflater;
    PlacesClient placesClient;
    private final AutocompleteSessionToken sessionToken;
    private RectangularBounds locationBias;
    private String country;

    public PlacesAutocompleteAdapter(Context context) {
        // A non-empty stored key wins. Otherwise the key bundled in resources is used.
        String apiKey = TextUtils.isEmpty(SessionManager.getInstance(context).getGoogleApiKey()) ? context.getResources().getString(R.string.GOOGLE_ANDROID_API_KEY) : SessionManager.getInstance(context).getGoogleApiKey();
        Places.initialize(context, apiKey);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        placesClient = Places.createClient(context);
        // The same token is sent with every request this adapter makes.
        sessionToken = AutocompleteSessionToken.newInstance();
        predictions = new ArrayList<>();
    }

    private void fetchPredictions(CharSequence query) {
        // Builds the request from the current locationBias and country fields and the typed query.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setLocationBias(locationBias)
                .setCountry(country)
                .setSessionToken(sessionToken)
                .setQuery(query.toString())
                .build();

        // The request is asynchronous. Success refills the list, and failure is only logged,
        // leaving the old predictions shown.
        placesClient.findAutocompletePredictions(request).addOnSuccessListener(this::onPredictionsReceived)
                .addOnFailureListener(PlacesAutocompleteAdapter::logError);
    }

    private void onPredictionsReceived(FindAutocompletePredictionsResponse findAutocompletePredictionsResponse) {
        // Clears first so the list holds only the newest response.
        predictions.clear();
        predictions.addAll(findAutocompletePredictionsResponse.getAutocompletePredictions());
        notifyDataSetChanged();
    }

    private static void logError(Exception e) {
        Logger.logError("AutoComplete", e);
    }

    public RectangularBounds getLocationBias() {
        return locationBias;
    }

    public void setLocationBias(RectangularBounds locationBias) {
        this.locationBias = locationBias;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return predictions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // A picked prediction is turned into its full, unstyled text.
                return resultValue instanceof AutocompletePrediction ? ((AutocompletePrediction) resultValue).getFullText(null) : super.convertResultToString(resultValue);
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint yields empty results with count 0, which publishResults treats
                // as invalidated.
                if (constraint != null) {
                    fetchPredictions(constraint);
                    // Returns the list as it stands now, from the previous response. The answer to
                    // this query arrives later through onPredictionsReceived.
                    results.values = predictions;
                    results.count = predictions.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A non-zero count refreshes the rows. Otherwise the data set is marked invalid.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AutocompleteViewHolder holder;
        // Inflates and tags a holder only for a new row. Recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_autocomplete_list, parent, false);
            holder = new AutocompleteViewHolder();
            holder.placeName = (TextView) convertView.findViewById(R.id.tvPlaceName);
            holder.placeAddress = (TextView) convertView.findViewById(R.id.tvPlaceAddress);
            convertView.setTag(holder);
        } else {
            holder = (AutocompleteViewHolder) convertView.getTag();
        }

        AutocompletePrediction item = getItem(position);
        // The bold style is applied to the parts of the text that match the query.
        holder.placeName.setText(item.getPrimaryText(boldStyle));
        holder.placeAddress.setText(item.getSecondaryText(boldStyle));
        return convertView;
    }

    private static class AutocompleteViewHolder {
        TextView placeName;
        TextView placeAddress;
    }
}
