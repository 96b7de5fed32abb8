/*
 * Lists a store's opening hours as sections, one per StoreTime, whose headers are bound as hidden
 * zero-height views so only rows are seen. A day gives one row for open 24 hours, one row for
 * closed, or one row per open/close slot, and the day name is shown only on the first row.
 * onCreateViewHolder stores the Context that every bind uses. The current day of the week is drawn
 * in the app color.
 */
package app.adapter;

import app.util.AppColors;
import app.util.SectionAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.component.CustomFontTextViewTitle;
import com.selnotro.user.models.datamodels.StoreTime;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class StoreTimeAdapter extends SectionAdapter<RecyclerView.ViewHolder> {

    private final List<StoreTime> storeTimes;
    /**
     * dayCalendar is reused on each bind only to look up day names. todayCalendar is fixed when
     * the adapter is built and decides which day is highlighted.
     */
    private final Calendar dayCalendar;
    private final Calendar todayCalendar;
    private Context context;

    public StoreTimeAdapter(List<StoreTime> storeTimes) {
        this.storeTimes = storeTimes;
        this.dayCalendar = Calendar.getInstance();
        this.todayCalendar = Calendar.getInstance();
    }

    @Override
    public int getChildCount(int section) {
        // Examples: a closed day gives 1 row, an open day with three slots gives 3, and an open
        // day with no slots gives 1, which is bound as closed.
        if (storeTimes.get(section).isStoreOpenFullTime()) {
            return 1;

        } else if (!storeTimes.get(section).isStoreOpenFullTime() && !storeTimes.get(section).isStoreOpen()) {
            return 1;
        } else {
            if (storeTimes.get(section).getDayTime().size() == 0) {
                return 1;
            } else
                return storeTimes.get(section).getDayTime().size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        this.context = parent.getContext();
        // Both view types inflate item_store_time; any type other than VIEW_TYPE_ITEM, headers
        // included, gets an EmptyViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_time, parent, false);
        switch (type) {
            case VIEW_TYPE_ITEM:
                return new StoreTimeViewHolder(view);
            default:
                return new EmptyViewHolder(view);
        }
    }

    @Override
    public int getSectionCount() {
        return this.storeTimes.size();
    }

    @Override
    public void onBindSectionViewHolder(RecyclerView.ViewHolder holder, int section) {
        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
        // Headers are hidden and set to height 0, so sections add no visible space between days.
        emptyViewHolder.itemView.setVisibility(View.GONE);
        emptyViewHolder.itemView.getLayoutParams().height = 0;
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int position) {
        StoreTimeViewHolder viewHolder = (StoreTimeViewHolder) holder;
        StoreTime service = storeTimes.get(groupPosition);
        // INVISIBLE keeps the day column's width, so slot rows after the first stay aligned under
        // the day name.
        viewHolder.dayNameView.setVisibility(View.INVISIBLE);

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7, so getDay() is matched as 0 for
        // Sunday; a Tuesday gives 3 - 1 = 2.
        if (todayCalendar.get(Calendar.DAY_OF_WEEK) - 1 == service.getDay()) {
            viewHolder.dayNameView.setTextColor(AppColors.getColor(context));
            viewHolder.timeView.setTextColor(AppColors.getColor(context));
        } else {
            viewHolder.dayNameView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_label_dark, null));
            viewHolder.timeView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_label_dark, null));
        }

        // The inverse mapping: day 2 sets Tuesday, and its long name in the default locale is
        // shown.
        dayCalendar.set(Calendar.DAY_OF_WEEK, service.getDay() + 1);
        viewHolder.dayNameView.setText(dayCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
        if (service.isStoreOpenFullTime()) {
            viewHolder.dayNameView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setText(context.getResources().getString(R.string.text_open_24_hours));
        } else if (!service.isStoreOpenFullTime() && !service.isStoreOpen() || storeTimes.get(groupPosition).getDayTime().size() == 0) {
            viewHolder.dayNameView.setVisibility(View.VISIBLE);
            viewHolder.dayNameView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_label_dark, null));
            viewHolder.timeView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_label_dark, null));
            viewHolder.timeView.setText(context.getResources().getString(R.string.text_store_closed));
        } else {
            // The day name becomes visible only on a day's first slot row.
            if (childPosition == 0) {
                viewHolder.dayNameView.setVisibility(View.VISIBLE);
            }
            viewHolder.timeView.setText(String.format("%s-%s",
                    service.getDayTime().get(childPosition).getStoreOpenTime(),
                    service.getDayTime().get(childPosition).getStoreCloseTime()));
        }
    }

    protected static class StoreTimeViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextViewTitle dayNameView;
        CustomFontTextView timeView;

        public StoreTimeViewHolder(View view) {
            super(view);
            dayNameView = view.findViewById(R.id.tvDow);
            timeView = view.findViewById(R.id.tvStoreTime);
        }
    }

    protected static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View v) {
            super(v);
        }
    }
}
