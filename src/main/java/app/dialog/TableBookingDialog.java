/*
 * Shows a bottom sheet where the user picks a party size, a table, and a date and time, then
 * writes them into the shared CurrentBooking singleton and calls onBookingConfirmed. The
 * constructor binds views, makes sure the singleton has a schedule, marks the booking as a future
 * one and starts loadBookingSettings; tables and times appear only when that request answers. The
 * response either restores an earlier table booking or lists every table, and selectFixedTable
 * narrows to a passed-in table and switches to an immediate booking at the current date and time.
 * Picking a party size refilters the tables, and each choice rechecks updateBookButton.
 */
package app.dialog;

import app.adapter.SelectionAdapter;
import api.ApiClient;
import app.parser.ResponseChecker;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.AppUtils;
import app.util.BookingSchedule;
import app.util.Logger;
import app.util.SessionManager;
import app.util.SpaceItemDecoration;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontButton;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.models.datamodels.Store;
import com.selnotro.user.models.datamodels.StoreTime;
import com.selnotro.user.models.datamodels.Table;
import com.selnotro.user.models.datamodels.TableSettings;
import com.selnotro.user.models.responsemodels.TableBookingSettingsResponse;
import com.selnotro.user.models.singleton.CurrentBooking;
import com.selnotro.user.parser.ApiInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class TableBookingDialog extends BottomSheetDialog implements View.OnClickListener
{
    private final Context context;
    private final ResponseChecker responseChecker;
    private final Store store;
    private final Table table;
    private final SessionManager userSession;
    /**
     * Times returned by the settings request and handed to the time picker, so the list stays
     * empty until the response arrives.
     */
    private final List<StoreTime> bookingTimes = new ArrayList<>();

    /**
     * Process-wide booking state: the dialog reads earlier choices from it and writes the final
     * ones into it.
     */
    public CurrentBooking currentBooking;

    private final SelectionAdapter peopleAdapter;
    private final SelectionAdapter tableAdapter;
    /**
     * Holds the Table objects in the same order as the table adapter's items, so the adapter's
     * selected position indexes this list when the booking is confirmed.
     */
    private final List<Table> tableList;

    private final EditText scheduleDateInput;
    private final EditText scheduleTimeInput;

    private final CustomFontButton bookButton;
    private final CustomFontTextView noTableText;

    private final RecyclerView peopleRecycler;
    private final RecyclerView tableRecycler;

    private final RadioButton bookNowRadio;
    private final RadioButton bookAtRestRadio;

    /**
     * Null until the settings response succeeds; until then the date picker gets 0 as its day
     * limit.
     */
    private TableSettings tableSettings;

    public TableBookingDialog(@NonNull Context context, SessionManager userSession, ResponseChecker responseChecker,
                              Store store, Table table, String promoCode)
    {
        super(context);

        this.context = context;
        this.store = store;
        this.userSession = userSession;
        this.responseChecker = responseChecker;
        this.table = table;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_table_booking);

        // The left button closes the dialog without writing anything to CurrentBooking.
        findViewById(R.id.btnDialogAlertLeft).setOnClickListener(this::dismissDialog);
        findViewById(R.id.btnBookTable).setOnClickListener(this);

        noTableText = findViewById(R.id.tvNoTable);
        bookButton = findViewById(R.id.btnBookTable);
        peopleRecycler = findViewById(R.id.rcvNoOfPeople);
        tableRecycler = findViewById(R.id.rcvTable);
        bookNowRadio = findViewById(R.id.rbBookNow);
        bookAtRestRadio = findViewById(R.id.rbBookAtRest);
        scheduleDateInput = findViewById(R.id.tvScheduleDate);
        scheduleTimeInput = findViewById(R.id.tvScheduleTime);

        scheduleDateInput.setOnClickListener(this);
        scheduleTimeInput.setOnClickListener(this);

        // The window is made full width with a transparent background, so only the layout's own
        // drawing shows.
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();

        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;

        this.getWindow().setAttributes(attributes);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back presses and outside touches are ignored, which leaves the left button as the way to
        // close the dialog.
        setCancelable(false);

        currentBooking = CurrentBooking.getInstance();

        // The schedule is created only once, with the booking's time zone, so a dialog opened
        // again keeps the earlier date and time.
        if (currentBooking.getSchedule() == null)
        {
            BookingSchedule schedule = new BookingSchedule(CurrentBooking.getInstance().getTimeZone());
            currentBooking.setSchedule(schedule);
        }

        // Every dialog starts as a future booking. Only selectFixedTable turns this off, which
        // makes the picker taps do nothing and skips the schedule check in onClick.
        currentBooking.setBookTableForFuture(true);

        /* Initialising people recycler */

        List<String> people = new ArrayList<>();
        // Party sizes 1 to 10 are offered until selectFixedTable replaces them with the fixed
        // table's range.
        people.add("1");
        people.add("2");
        people.add("3");
        people.add("4");
        people.add("5");
        people.add("6");
        people.add("7");
        people.add("8");
        people.add("9");
        people.add("10");

        peopleAdapter = new SelectionAdapter(people)
        {
            @Override
            public void onItemClick(String item, int pos)
            {
                // A new party size rebuilds the table list before the button state is rechecked.
                filterTablesByPeople(item);
                updateBookButton();
            }
        };

        peopleRecycler.addItemDecoration(new SpaceItemDecoration((int) context.getResources().getDimension(R.dimen.card_view_space_8dp), 0));
        tableRecycler.addItemDecoration(new SpaceItemDecoration((int) context.getResources().getDimension(R.dimen.card_view_space_8dp), 0));

        peopleRecycler.setAdapter(peopleAdapter);

        tableList = new ArrayList<>();

        /* Initialising table recycler */

        tableAdapter = new SelectionAdapter(new ArrayList<>())
        {
            @Override
            public void onItemClick(String item, int pos)
            {
                // A table chosen before a party size is refused: the toast explains why, and the
                // selection is undone so updateBookButton sees no table.
                if (TextUtils.isEmpty(peopleAdapter.getSelectedValue()))
                {
                    AppUtils.showToast(TableBookingDialog.this.getContext().getString(R.string.error_choose_number_of_people), TableBookingDialog.this.getContext());
                    tableAdapter.clearSelection();
                }

                updateBookButton();
            }
        };

        tableRecycler.setAdapter(tableAdapter);

        // The request runs asynchronously, so right after construction the table list is still
        // empty.
        loadBookingSettings();
    }

    private void loadBookingSettings()
    {
        HashMap<String, Object> param = new HashMap<>();

        // The request carries the user id, server token and store id.
        param.put("user_id", userSession.getUserId());
        param.put("server_token", userSession.getServerToken());
        param.put("store_id", store.getId());

        AppUtils.showProgress(context, false);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        apiInterface.tableBookingSettings(param).enqueue(new Callback<TableBookingSettingsResponse>()
        {
            @Override
            public void onResponse(Call<TableBookingSettingsResponse> call, Response<TableBookingSettingsResponse> response)
            {
                AppUtils.dismissProgress();

                // isSuccessful is checked before body() is read. An unsuccessful response only
                // removes the progress indicator and leaves the dialog unfilled.
                if (responseChecker.isSuccessful(response) && response.body().isSuccess())
                {
                    tableSettings = response.body().getTableSettings();
                    bookingTimes.clear();
                    bookingTimes.addAll(tableSettings.getBookingTime());

                    //both booking types enabled
                    if (tableSettings.isTableReservation() && tableSettings.isTableReservationWithOrder())
                    {
                        if (currentBooking.isTableBooking())
                        {
                            bookAtRestRadio.setChecked(currentBooking.getTableBookingType() == 1);
                            bookNowRadio.setChecked(currentBooking.getTableBookingType() == 2);
                        }
                        else
                        {
                            //default is reservation
                            bookAtRestRadio.setChecked(true);
                        }
                    }
                    else if (tableSettings.isTableReservation())
                    {
                        // With only one type enabled, that one is checked and the other radio is
                        // hidden.
                        bookAtRestRadio.setChecked(true);
                        bookNowRadio.setVisibility(View.GONE);
                    }
                    else if (tableSettings.isTableReservationWithOrder())
                    {
                        bookAtRestRadio.setVisibility(View.GONE);
                        bookNowRadio.setChecked(true);
                    }


                    if (currentBooking.isTableBooking())
                    {
                        scheduleDateInput.setText(currentBooking.getSchedule().getDate());
                        scheduleTimeInput.setText(currentBooking.getSchedule().getTime());

                        // The table list is rebuilt for the restored party size before the table
                        // is selected, so the selection applies to the filtered items.
                        peopleAdapter.setSelected(String.valueOf(currentBooking.getNumberOfPerson()));
                        filterTablesByPeople(String.valueOf(currentBooking.getNumberOfPerson()));
                        tableAdapter.setSelected(String.valueOf(currentBooking.getTableNumber()));

                        updateBookButton();
                    }
                    else
                    {
                        // Without an earlier booking, every table from the settings is listed
                        // without filtering, and tableList is rebuilt alongside so positions stay
                        // aligned.
                        List<String> tables = new ArrayList<>();

                        tableList.clear();

                        for (Table table : tableSettings.getTableList())
                        {
                            tables.add(table.getTableNo());
                            tableList.add(table);
                        }

                        tableAdapter.setItems(tables);

                        // A passed-in table narrows the lists to that one table only when
                        // selectFixedTable's conditions hold; otherwise the full list stays.
                        if (table != null)
                        {
                            selectFixedTable();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TableBookingSettingsResponse> call, Throwable t)
            {
                // On failure the settings stay null and the lists stay empty; only the progress
                // indicator is removed.
                Logger.logError("STORES_ACTIVITY", t);
                AppUtils.dismissProgress();
            }
        });
    }

    private void selectFixedTable()
    {
        // Applies only to a table the user can book and for which isBusiness() is true; any other
        // passed-in table leaves the lists alone.
        if (table != null  && table.isIsUserCanBook() && table.isBusiness()  )
        {
            List<String> tableArray = new ArrayList<>();

            tableArray.add(table.getTableNo());

            tableList.clear();
            tableList.add(table);

            tableAdapter.setItems(tableArray);
            tableAdapter.setSelected(String.valueOf(table.getTableNo()));

            List<String> numberOfPeople = new ArrayList<>();

            // Party sizes run from the table's minimum to its maximum, capped at the reservation
            // seat limit. For example, min 2, max 6 and a limit of 4 give "2", "3", "4". A minimum
            // above the cap leaves the list empty.
            for (int i = table.getTableMinPerson(); i <= table.getTableMaxPerson(); i++)
            {
                if (i <= tableSettings.getReservationPersonMaxSeat())
                    numberOfPeople.add(String.valueOf(i));
            }

            peopleAdapter.setItems(numberOfPeople);

            // The date is formatted with the schedule's own formatter, and both fields are
            // disabled so the current date and time cannot be changed.
            scheduleDateInput.setText(currentBooking.getSchedule().dateFormat.format(new Date()));
            scheduleDateInput.setEnabled(false);

            // Hour and minute are joined as plain integers, so 9:05 shows as "9:5"; the text is
            // set only on the field.
            String time = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) + ":" + (Calendar.getInstance().get(Calendar.MINUTE));
            scheduleTimeInput.setText(time);
            // Leaving future mode makes the picker taps do nothing and lets onClick book without
            // checking the schedule.
            currentBooking.setBookTableForFuture(false);
            scheduleTimeInput.setEnabled(false);
        }
    }

    private void dismissDialog(View v)
    {
        dismiss();
    }

    private void onDateSelected(Calendar date)
    {
        // The date shown is read back from the shared schedule rather than from the Calendar
        // argument, so the text matches what the schedule holds.
        scheduleDateInput.setText(currentBooking.getSchedule().getDate());

        // A new date clears the time in both the schedule and the field, which disables the
        // booking button until a time is picked again.
        currentBooking.getSchedule().setTime("");
        scheduleTimeInput.setText("");
        updateBookButton();
    }

    private void onTimeSelected(Calendar time)
    {
        scheduleTimeInput.setText(currentBooking.getSchedule().getTime());
        updateBookButton();
    }

    private void showDatePicker()
    {
        // The pickers open only for a future booking; otherwise the tap does nothing.
        if (currentBooking.isBookTableForFuture())
        {
            // The day limit falls back to 0 while the settings have not loaded.
            currentBooking.getSchedule().showDatePicker(getContext(), this::onDateSelected, tableSettings != null ? tableSettings.getReservationMaxDays() : 0, true);
        }
    }

    private void showTimePicker()
    {
        if (currentBooking.isBookTableForFuture())
        {
            // Offered times come from bookingTimes, which is empty before the settings response.
            currentBooking.getSchedule().showTimePicker(getContext(), this::onTimeSelected, bookingTimes, true, 0);
        }
    }

    /**
     * Rebuilds the table choices for a party size, but only when the settings have loaded and no
     * table with an id was passed in; otherwise the list stays. item must be numeric or parseInt
     * throws.
     */
    private void filterTablesByPeople(String item)
    {
        int tablePerson = Integer.parseInt(item);

        if (tableSettings != null && (table == null || TextUtils.isEmpty(table.getId())))
        {
            List<String> tables = new ArrayList<>();
            tableList.clear();
            for (Table table : tableSettings.getTableList())
            {
                // A table qualifies when the party size falls within its inclusive range, it is
                // bookable and isBusiness() holds. For example, party 4 matches a 2-to-4 table but
                // not a 5-to-8 one.
                if (tablePerson >= table.getTableMinPerson() && tablePerson <= table.getTableMaxPerson() && table.isIsUserCanBook() && table.isBusiness())
                {
                    tables.add(table.getTableNo());
                    tableList.add(table);
                }
            }

            tableAdapter.setItems(tables);

            // tvOrder is anchored below whichever of the empty message or the table list is
            // visible, so it does not sit under a hidden view.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.tvOrder).getLayoutParams();

            if (tables.isEmpty())
            {
                noTableText.setVisibility(View.VISIBLE);
                tableRecycler.setVisibility(View.GONE);
                layoutParams.topToBottom = noTableText.getId();
            }

            else
            {
                tableRecycler.setVisibility(View.VISIBLE);
                layoutParams.topToBottom = tableRecycler.getId();
                noTableText.setVisibility(View.GONE);
            }

            // Setting the parameters back is what applies the new anchor and requests a layout
            // pass.
            findViewById(R.id.tvOrder).setLayoutParams(layoutParams);
        }
    }


    private void updateBookButton()
    {
        // The button is enabled only when the date text, time text, party size and table are all
        // non-blank; half opacity marks it as disabled.
        if (TextUtils.isEmpty(scheduleDateInput.getText().toString().trim()) ||
                TextUtils.isEmpty(scheduleTimeInput.getText().toString().trim()) ||
                TextUtils.isEmpty(peopleAdapter.getSelectedValue()) ||
                TextUtils.isEmpty(tableAdapter.getSelectedValue()))
        {
            bookButton.setEnabled(false);
            bookButton.setAlpha(0.5f);
        }
        else
        {
            bookButton.setEnabled(true);
            bookButton.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == R.id.btnBookTable)
        {
            // Party size is checked first, then table, then schedule, so only the first missing
            // choice gets a toast.
            if (TextUtils.isEmpty(peopleAdapter.getSelectedValue()))
                AppUtils.showToast(getContext().getString(R.string.error_choose_number_of_people), getContext());
            else if (!TextUtils.isEmpty(tableAdapter.getSelectedValue()))
            {
                // An immediate booking saves the choices without any schedule validation.
                if (!currentBooking.isBookTableForFuture())
                {
                    currentBooking.setNumberOfPerson(Integer.parseInt(peopleAdapter.getSelectedValue()));
                    currentBooking.setTableNumber(Integer.parseInt(tableAdapter.getSelectedValue()));
                    // The selected position indexes tableList, which mirrors the adapter's items.
                    currentBooking.setTableId(tableList.get(tableAdapter.getSelectedPosition()).getId());

                    if (!bookNowRadio.isChecked())
                    {
                        currentBooking.setTableBookingType(1);
                    }
                    else
                    {
                        currentBooking.setTableBookingType(2);
                    }
                }
                else if (currentBooking.getSchedule().isValidAfter(store.getScheduleOrderCreateAfterMinute())
                        && !TextUtils.isEmpty(currentBooking.getSchedule().getDate())
                        && !TextUtils.isEmpty(currentBooking.getSchedule().getTime()))
                {
                    currentBooking.setNumberOfPerson(Integer.parseInt(peopleAdapter.getSelectedValue()));
                    currentBooking.setTableNumber(Integer.parseInt(tableAdapter.getSelectedValue()));
                    currentBooking.setTableId(tableList.get(tableAdapter.getSelectedPosition()).getId());

                    if (!bookNowRadio.isChecked())
                    {
                        currentBooking.setTableBookingType(1);
                    }
                    else
                    {
                        currentBooking.setTableBookingType(2);
                    }
                }
                else
                {
                    // The message names the date when its field is blank and the time otherwise,
                    // so a time that fails isValidAfter also gets the time message.
                    if (TextUtils.isEmpty(scheduleDateInput.getText().toString().trim()))
                        AppUtils.showToast(getContext().getString(R.string.msg_plz_select_schedule_date), getContext());
                    else
                        AppUtils.showToast(getContext().getString(R.string.msg_plz_select_schedule_time), getContext());

                    return;
                }

                // Both booking paths arrive here. The store id, delivery type 3 and the fee from
                // the settings are saved before the subclass is notified, and the dialog is not
                // dismissed here.
                currentBooking.setSelectedStoreId(store.getId());
                currentBooking.setDeliveryType(3);
                currentBooking.setBookingFee(tableSettings.getBookingFees());

                onBookingConfirmed(store, currentBooking.getTableBookingType());
            }
            else
            {
                AppUtils.showToast(getContext().getString(R.string.error_choose_table_number), getContext());
            }
        }
        else if (id == R.id.tvScheduleDate)
        {
            showDatePicker();
        }
        else if (id == R.id.tvScheduleTime)
        {
            // The time picker opens only after a date has been entered.
            if (!TextUtils.isEmpty(scheduleDateInput.getText().toString().trim()))
                showTimePicker();
            else
                AppUtils.showToast(getContext().getString(R.string.msg_plz_select_schedule_date), getContext());
        }
    }

    /**
     * Called with the store and the saved booking type, 1 or 2, once CurrentBooking holds every
     * choice; the subclass decides what happens next.
     */
    public abstract void onBookingConfirmed(Store store, int bookingType);
}
