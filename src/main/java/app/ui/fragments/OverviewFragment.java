package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.Store;

import java.util.Calendar;

import app.adapter.StoreTimeAdapter;
import app.util.AppUtils;

/**
 * The store's overview page of its info screen: its opening hours, one day after the other. The
 * screen was started with the store as the extra "store".
 */
public class OverviewFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_overview, container, false);
        Store store = (Store) requireActivity().getIntent().getSerializableExtra("store");
        // Writes each slot's opening and closing time as text, which the rows show.
        AppUtils.getStoreClosedStatus(requireContext(), store.getStoreTime(), null, null, true, Calendar.getInstance());
        RecyclerView storeTimes = rootView.findViewById(R.id.rcvStoreTime);
        storeTimes.setLayoutManager(new LinearLayoutManager(getContext()));
        storeTimes.setAdapter(new StoreTimeAdapter(store.getStoreTime()));
        return rootView;
    }
}
