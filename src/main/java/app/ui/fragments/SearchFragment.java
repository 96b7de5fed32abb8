/*
 * A tab fragment that only inflates the search layout. Its nested factory just wraps the
 * no-argument constructor.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnotro.user.R;

public class SearchFragment extends BaseTabFragment {
    public SearchFragment() {
        super(R.layout.fragment_search);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout that is passed to the superclass constructor.
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    public static final class SearchFragmentFactory {
        public static final SearchFragment newInstance() {
            return new SearchFragment();
        }
    }
}
