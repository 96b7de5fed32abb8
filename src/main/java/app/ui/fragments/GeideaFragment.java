/*
 * Fragment that only inflates its fixed layout into the given container, without attaching it, and
 * adds no state or behavior.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.selnotro.user.R;

public class GeideaFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_geidea, container, false);
    }
}
