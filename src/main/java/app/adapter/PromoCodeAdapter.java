/*
 * Shows promo code cards: an image sized so four fit across the screen, the code and its
 * description, an optional apply button, and one row per condition that limits the promo. The
 * conditions are completed orders, required uses, minimum amount, maximum discount, minimum items,
 * date range, time window, weeks, months and days. A condition row appears only when its data is
 * present, plus its flag for those that have one, and any shown row also reveals the terms button
 * and divider. Dates and times go through the shared ResponseChecker formatters, currency comes
 * from CurrentBooking, and apply taps reach the abstract applyPromo.
 */
package app.adapter;

import app.util.glide.GlideApp;
import app.util.ImageLoader;
import app.util.Logger;
import app.util.SessionManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.PromoCodes;
import com.selnotro.user.models.singleton.CurrentBooking;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.parser.ResponseChecker;

public abstract class PromoCodeAdapter extends RecyclerView.Adapter<PromoCodeAdapter.PromoViewHolder> {

    private final Context context;
    /**
     * The list is kept by reference and read by index on each bind.
     */
    private final List<PromoCodes> promoCodes;
    private final ResponseChecker dateFormatters;
    private final ImageLoader imageHelper;
    /**
     * When this is false, the apply button is hidden on every card.
     */
    private final boolean showApplyButton;
    private final int itemHeight;
    /**
     * The width and height are computed once from the display in the constructor and applied to
     * every image.
     */
    private int itemWidth;

    public PromoCodeAdapter(Context context, List<PromoCodes> promoCodes, boolean showApplyButton) {
        this.context = context;
        this.promoCodes = promoCodes;
        // The image helper resolves image URLs and builds the Glide thumbnail request for each
        // bind.
        this.imageHelper = new ImageLoader(context);
        this.showApplyButton = showApplyButton;
        // This shared formatter instance supplies the apiDateFormat, dateFormat and timeFormat
        // used in binding.
        this.dateFormatters = ResponseChecker.getInstance();
        // Four images share the screen width, with five margins around and between them. For a
        // 1080-pixel screen and a 16-pixel margin, the width is (1080 - 80) / 4 = 250 and the
        // height is 250 / 1.25 = 200, truncated to an int.
        int itemMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);
        itemWidth = context.getResources().getDisplayMetrics().widthPixels;
        itemWidth = (itemWidth - (5 * itemMargin)) / 4;
        itemHeight = (int) (itemWidth / 1.25);
    }

    /**
     * The view is taken only to fit the click-listener signature; the promo is the one captured at
     * bind.
     */
    private void onApplyClick(PromoCodes promo, View v) {
        applyPromo(promo);
    }

    public abstract void applyPromo(PromoCodes item);

    @Override
    public int getItemCount() {
        return promoCodes.size();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(final PromoViewHolder holder, int position) {
        final PromoCodes promo = promoCodes.get(position);
        // The layout params are changed in place before the load, so the image view takes the
        // computed size.
        holder.promoImage.getLayoutParams().width = itemWidth;
        holder.promoImage.getLayoutParams().height = itemHeight;
        // Glide loads the resolved URL with the helper's thumbnail request and shows the
        // placeholder drawable while loading and on error. Animation is turned off.
        GlideApp.with(context)
                .load(imageHelper.resolveUrl(promo.getImageUrl()))
                .thumbnail(imageHelper.createThumbnail(holder.promoImage, promo.getImageUrl()))
                .dontAnimate()
                .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.placeholder, null))
                .error(ResourcesCompat.getDrawable(context.getResources(), R.drawable.placeholder, null))
                .into(holder.promoImage);

        holder.promoCodeName.setText(promo.getPromoCodeName());
        holder.promoDetails.setText(promo.getPromoDetails());

        // The terms button and divider start hidden, and each condition row shown below turns them
        // back on. They end up visible only when at least one condition applies. Without this
        // reset a reused holder would keep the previous promo's button.
        holder.termsButton.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);

        // Each condition needs both a positive value and its flag; a value of 0 or a cleared flag
        // hides the row. For example, 3 completed orders with the flag set shows the row with "3"
        // inserted.
        if (promo.getPromoApplyAfterCompletedOrder() > 0 && promo.isPromoApplyOnCompletedOrder()) {
            holder.completeOrderText.setVisibility(View.VISIBLE);
            holder.termsButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            // Values are passed to the format strings as text, so the string resource supplies the
            // wording around them.
            holder.completeOrderText.setText(context.getResources().getString(R.string.text_promo_appy_after_complete_order, String.valueOf(promo.getPromoApplyAfterCompletedOrder())));
        } else {
            holder.completeOrderText.setVisibility(View.GONE);
        }

        // The required-uses row shows the recursion type value as its number.
        if (promo.getPromoRecursionType() > 0 && promo.isPromoRequiredUses()) {
            holder.termsButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.firstUserText.setVisibility(View.VISIBLE);
            holder.firstUserText.setText(context.getResources().getString(R.string.text_promo_appy_first_users, String.valueOf(promo.getPromoRecursionType())));
        } else {
            holder.firstUserText.setVisibility(View.GONE);
        }

        if (promo.getPromoCodeApplyOnMinimumAmount() > 0 && promo.isPromoHaveMinimumAmountLimit()) {
            holder.termsButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.minOrderText.setVisibility(View.VISIBLE);
            // The minimum amount is shown as the booking currency with the number appended.
            holder.minOrderText.setText(context.getResources().getString(R.string.text_promo_appy_min_order, CurrentBooking.getInstance().getCurrency() + promo.getPromoCodeApplyOnMinimumAmount()));
        } else {
            holder.minOrderText.setVisibility(View.GONE);
        }

        if (promo.getPromoCodeMaxDiscountAmount() > 0 && promo.isPromoHaveMaxDiscountLimit()) {
            holder.termsButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.maxDiscountText.setVisibility(View.VISIBLE);
            // Promo type 1 shows the cap as a percentage such as "20%"; any other type puts the
            // booking currency before the number.
            holder.maxDiscountText.setText(context.getResources().getString(R.string.text_promo_discount, promo.getPromoCodeType() == 1 ? promo.getPromoCodeMaxDiscountAmount() + "%" : CurrentBooking.getInstance().getCurrency() + promo.getPromoCodeMaxDiscountAmount()));
        } else {
            holder.maxDiscountText.setVisibility(View.GONE);
        }

        if (promo.getPromoCodeApplyOnMinimumItemCount() > 0 && promo.isPromoHaveItemCountLimit()) {
            holder.termsButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.minItemText.setVisibility(View.VISIBLE);
            holder.minItemText.setText(context.getResources().getString(R.string.text_promo_min_item, String.valueOf(promo.getPromoCodeApplyOnMinimumItemCount())));
        } else {
            holder.minItemText.setVisibility(View.GONE);
        }

        // With no server token the button is dimmed to half opacity and no listener is set here.
        // With a token it is fully opaque and applies this card's promo.
        if (showApplyButton) {
            holder.applyButton.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(SessionManager.getInstance(context).getServerToken())) {
                holder.applyButton.setAlpha(0.5f);
            } else {
                holder.applyButton.setAlpha(1f);
                holder.applyButton.setOnClickListener(v -> onApplyClick(promo, v));
            }
        } else {
            holder.applyButton.setVisibility(View.GONE);
        }

        // The date row needs the date flag plus both the start and expiry strings. Both strings
        // are parsed with the API format and rewritten with the display format. A ParseException
        // hides the row and leaves the terms button as it was.
        if (promo.isPromoHaveDate() && !TextUtils.isEmpty(promo.getPromoStartDate()) && !TextUtils.isEmpty(promo.getPromoExpireDate())) {
            try {
                Date startDate = dateFormatters.apiDateFormat.parse(promo.getPromoStartDate());
                Date expireDate = dateFormatters.apiDateFormat.parse(promo.getPromoExpireDate());
                if (startDate != null && expireDate != null) {
                    holder.dateText.setText(context.getResources().getString(R.string.text_promo_date, dateFormatters.dateFormat.format(startDate), dateFormatters.dateFormat.format(expireDate)));
                }

                holder.dateText.setVisibility(View.VISIBLE);
                holder.termsButton.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                e.printStackTrace();
                holder.dateText.setVisibility(View.GONE);
            }
        } else {
            holder.dateText.setVisibility(View.GONE);
        }

        // The time window reuses the date flag. The start and end strings are split on ":" into
        // hour and minute, so "09:30" sets 9 and 30 on today's date with seconds cleared, and the
        // result is printed with the display time format. A non-numeric part throws
        // NumberFormatException, which hides the row.
        if (promo.isPromoHaveDate() && !TextUtils.isEmpty(promo.getPromoStartTime()) && !TextUtils.isEmpty(promo.getPromoEndTime())) {
            try {
                String[] fromTimeArray = promo.getPromoStartTime().split(":");
                String[] endTimeArray = promo.getPromoEndTime().split(":");

                Calendar fromCalendar = Calendar.getInstance();
                fromCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(fromTimeArray[0]));
                fromCalendar.set(Calendar.MINUTE, Integer.parseInt(fromTimeArray[1]));
                fromCalendar.set(Calendar.SECOND, 0);
                fromCalendar.set(Calendar.MILLISECOND, 0);

                Calendar endCalendar = Calendar.getInstance();
                endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTimeArray[0]));
                endCalendar.set(Calendar.MINUTE, Integer.parseInt(endTimeArray[1]));
                endCalendar.set(Calendar.SECOND, 0);
                endCalendar.set(Calendar.MILLISECOND, 0);

                holder.timeText.setText(context.getResources().getString(R.string.text_promo_time, dateFormatters.timeFormat.format(fromCalendar.getTime()), dateFormatters.timeFormat.format(endCalendar.getTime())));

                holder.timeText.setVisibility(View.VISIBLE);
                holder.termsButton.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
                Logger.logError("CHECKOUT_ACTIVITY", e);
                holder.timeText.setVisibility(View.GONE);
            }
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        // The weeks list is joined with ", " between entries and nothing after the last, so
        // entries A and B become "A, B". A null or empty list hides the row.
        if (promo.getWeeks() != null && !promo.getWeeks().isEmpty()) {
            StringBuilder string = new StringBuilder();
            int length = promo.getWeeks().size();
            for (int i = 0; i < length; i++) {
                if (i == length - 1) {
                    string.append(promo.getWeeks().get(i));
                } else {
                    string.append(promo.getWeeks().get(i)).append(", ");
                }
            }
            holder.weekText.setText(context.getResources().getString(R.string.text_promo_week, string.toString()));

            holder.weekText.setVisibility(View.VISIBLE);
            holder.termsButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.weekText.setVisibility(View.GONE);
        }

        // This is the same join as for weeks, applied to the months list.
        if (promo.getMonths() != null && !promo.getMonths().isEmpty()) {
            StringBuilder string = new StringBuilder();
            int length = promo.getMonths().size();
            for (int i = 0; i < length; i++) {
                if (i == length - 1) {
                    string.append(promo.getMonths().get(i));
                } else {
                    string.append(promo.getMonths().get(i)).append(", ");
                }
            }
            holder.monthText.setText(context.getResources().getString(R.string.text_promo_month, string.toString()));
            holder.monthText.setVisibility(View.VISIBLE);
            holder.termsButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.monthText.setVisibility(View.GONE);
        }

        // This is the same join again, applied to the days list.
        if (promo.getDays() != null && !promo.getDays().isEmpty()) {
            StringBuilder string = new StringBuilder();
            int length = promo.getDays().size();
            for (int i = 0; i < length; i++) {
                if (i == length - 1) {
                    string.append(promo.getDays().get(i));
                } else {
                    string.append(promo.getDays().get(i)).append(", ");
                }
            }
            holder.dayText.setText(context.getResources().getString(R.string.text_promo_day, string.toString()));

            holder.dayText.setVisibility(View.VISIBLE);
            holder.termsButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.dayText.setVisibility(View.GONE);
        }
    }

    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every card uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promo_detail, parent, false);
        return new PromoViewHolder(view);
    }

    /**
     * The date, time, day, week and month rows start hidden when the holder is built, and each
     * bind sets their visibility again.
     */
    public static class PromoViewHolder extends RecyclerView.ViewHolder {
        ImageView promoImage;
        TextView promoCodeName, promoDetails, applyButton;
        TextView completeOrderText, firstUserText, minOrderText, maxDiscountText, minItemText;
        TextView dateText, timeText, dayText, weekText, monthText;
        TextView termsButton;
        View divider;

        public PromoViewHolder(View itemView) {
            super(itemView);

            promoImage = itemView.findViewById(R.id.ivPromo);
            promoCodeName = itemView.findViewById(R.id.tvPromoCode);
            promoDetails = itemView.findViewById(R.id.tvPromoCodeDetail);
            applyButton = itemView.findViewById(R.id.btnApplyPromo);

            completeOrderText = itemView.findViewById(R.id.tvCompleteOrder);
            firstUserText = itemView.findViewById(R.id.tvFirstUser);
            minOrderText = itemView.findViewById(R.id.tvMinOrderPrice);
            maxDiscountText = itemView.findViewById(R.id.tvUpToDiscount);
            minItemText = itemView.findViewById(R.id.tvMinItem);

            dateText = itemView.findViewById(R.id.tvPromoDate);
            dateText.setVisibility(View.GONE);
            timeText = itemView.findViewById(R.id.tvPromoTime);
            timeText.setVisibility(View.GONE);
            dayText = itemView.findViewById(R.id.tvPromoDay);
            dayText.setVisibility(View.GONE);
            weekText = itemView.findViewById(R.id.tvPromoWeek);
            weekText.setVisibility(View.GONE);
            monthText = itemView.findViewById(R.id.tvPromoMonth);
            monthText.setVisibility(View.GONE);

            divider = itemView.findViewById(R.id.div);
            termsButton = itemView.findViewById(R.id.btnTC);
        }
    }
}
