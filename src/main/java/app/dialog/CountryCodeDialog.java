/*
 * Presents a searchable country list in a full-width bottom sheet. Each change in the search field
 * is pushed into the adapter's filter. Tapping a row hides the keyboard and passes the country at
 * that position in the filtered list to the subclass's onCountrySelected. The row click listener
 * is attached in onCreate rather than in the constructor. The left button only dismisses, and a
 * selection does not close the sheet.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.Country;

import java.util.ArrayList;

import app.adapter.CountryCodeAdapter;

import listeners.OnItemClickListener;
import listeners.RecyclerItemClickListener;

public abstract class CountryCodeDialog extends BottomSheetDialog {

    private final Context context;
    private final RecyclerView countryList;
    private final CountryCodeAdapter adapter;
    private final EditText searchInput;


    public CountryCodeDialog(Context context, ArrayList<Country> countryList) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_country_code);
        this.context = context;
        this.countryList = findViewById(R.id.rcvCountryCode);
        this.countryList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CountryCodeAdapter(countryList);
        this.countryList.setAdapter(adapter);
        searchInput = findViewById(R.id.etSearchCountry);
        findViewById(R.id.btnDialogAlertLeft).setOnClickListener(this::onLeftClick);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke refilters from the full current text; a Filter does its work off
                // the main thread and publishes later, so the shown rows update shortly after
                // typing.
                adapter.getFilter().filter(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The attributes are written back with setAttributes so the full-width change is applied
        // to the window.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    private void onLeftClick(View view) {
        this.dismiss();
    }

    public abstract void onCountrySelected(Country selectedCountry);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countryList.addOnItemTouchListener(new RecyclerItemClickListener(context, countryList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The keyboard is hidden only when some view in the dialog has focus, since that
                // view's window token is needed to hide it.
                if (getCurrentFocus() != null)
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                   // Position indexes the filtered list, not the original one, so after a search
                   // that leaves three matches, position 0 is the first match rather than the
                   // first country.
                   onCountrySelected(adapter.getFilteredCountries().get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }
}
