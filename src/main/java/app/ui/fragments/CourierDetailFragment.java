/*
 * Shows a courier order's stops and photos inside the order detail screen, reading the order from
 * the hosting OrderDetailActivity. The stop list is the pickups followed by the destinations,
 * taken from the active order when there is one and otherwise from the order history detail.
 * Photos go to a horizontal CourierAdapter, whose list onImageClick reuses to page through them
 * full screen in a dialog.
 */
package app.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selnotro.user.OrderDetailActivity;
import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.Addresses;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CourierAdapter;
import app.adapter.DeliveryAddressAdapter;
import app.adapter.ImagePagerAdapter;

/**
 * A courier order's part of its detail: the stops in their order (the pickup first) and the
 * photos; a tapped photo opens the photos full size, from that one.
 */
public class CourierDetailFragment extends Fragment {

    private OrderDetailActivity activity;
    private CourierAdapter courierAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an OrderDetailActivity, because its order fields are read later in
        // onViewCreated.
        activity = (OrderDetailActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_courier_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<Addresses> stops = new ArrayList<>();
        List<String> images;
        // An active order takes precedence; only without one is the history detail read, and then
        // it and its cart detail must be present.
        if (activity.activeOrderResponse != null) {
            addAll(stops, activity.activeOrderResponse.getPickupAddresses());
            addAll(stops, activity.activeOrderResponse.getDestinationAddresses());
            images = activity.activeOrderResponse.getImages();
        } else {
            addAll(stops, activity.orderHistoryDetail.getCartDetail().getPickupAddresses());
            addAll(stops, activity.orderHistoryDetail.getCartDetail().getDestinationAddresses());
            images = activity.orderHistoryDetail.getImages();
        }
        RecyclerView stopList = view.findViewById(R.id.rcvCourierAddress);
        stopList.setLayoutManager(new LinearLayoutManager(getContext()));
        stopList.setAdapter(new DeliveryAddressAdapter(stops));
        RecyclerView imageList = view.findViewById(R.id.rcvCourierImages);
        imageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The photos are copied into a new list, and a null list becomes empty, so the adapter
        // never holds null.
        courierAdapter = new CourierAdapter(this, images == null ? new ArrayList<>() : new ArrayList<>(images));
        imageList.setAdapter(courierAdapter);
    }

    /**
     * Lets either source leave out pickups or destinations: a null list adds no stops.
     */
    private static void addAll(List<Addresses> stops, List<Addresses> more) {
        if (more != null) {
            stops.addAll(more);
        }
    }

    /**
     * Shows the photos full size, one a page, starting at the tapped one.
     */
    public void onImageClick(int position) {
        // A negative position, such as RecyclerView.NO_POSITION, opens nothing.
        if (position < 0) {
            return;
        }
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new ImagePagerAdapter(activity, courierAdapter.getCouriers(), R.layout.item_order_image));
        // The adapter is set first so the page exists; for example, a tap on the third photo opens
        // at index 2, and swiping moves through the rest.
        pager.setCurrentItem(position);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(pager);
        dialog.show();
    }
}
