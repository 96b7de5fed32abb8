/*
 * Shows one card per order still waiting for a review, each with an order number, a rating bar and
 * a text box whose end icon submits. Submitting passes the list index, rating and text to the
 * abstract submitReview, which the creator implements. A zero rating is refused with a toast
 * instead.
 */
package app.adapter;

import app.util.AppUtils;
import app.ui.fragments.StoreReviewSheet;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontEditTextView;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.models.datamodels.RemainingReview;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public abstract class RemainingReviewAdapter extends RecyclerView.Adapter<RemainingReviewAdapter.RemainingReviewHolder> {

    private final List<RemainingReview> remainingReviews;

    private final StoreReviewSheet fragment;

    public abstract void submitReview(int index, float rating, String review);

    public RemainingReviewAdapter(List<RemainingReview> remainingReviews, StoreReviewSheet fragment) {
        this.remainingReviews = remainingReviews;
        this.fragment = fragment;
    }

    protected static class RemainingReviewHolder extends RecyclerView.ViewHolder {
        RatingBar ratingBar;
        CustomFontTextView orderId;
        TextInputLayout reviewLayout;
        CustomFontEditTextView reviewInput;

        public RemainingReviewHolder(View view) {
            super(view);
            ratingBar = view.findViewById(R.id.ratingBarReview);
            orderId = view.findViewById(R.id.tvOrderId);
            reviewLayout = view.findViewById(R.id.tilReview);
            reviewInput = view.findViewById(R.id.etReview);
        }
    }

    @Override
    public RemainingReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_1, parent, false);
        return new RemainingReviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RemainingReviewHolder holder, int position) {
        // %d needs getOrderUniqueId to return an integer type; otherwise String.format throws.
        @SuppressLint("DefaultLocale") String orderId = String.format(Locale.getDefault(), "%s #%d", fragment.getResources().getString(R.string.text_order_number),
                remainingReviews.get(position).getOrderUniqueId());
        holder.orderId.setText(orderId);
        // The listener is replaced on every bind and carries the position from that bind, which is
        // the index submitReview receives.
        holder.reviewLayout.setEndIconOnClickListener(view -> onSubmitClicked(holder, position, view));
    }

    /**
     * A rating of zero counts as not rated, so only a rating above zero is sent. Empty text is
     * allowed. requireNonNull throws only if the field returns no Editable at all.
     */
    private void onSubmitClicked(RemainingReviewHolder holder, int position, View view) {
        if (holder.ratingBar.getRating() > 0f) {
            submitReview(position, holder.ratingBar.getRating(), Objects.requireNonNull(holder.reviewInput.getText()).toString());
        } else {
            AppUtils.showToast(fragment.requireContext().getResources().getString(R.string.msg_plz_give_rating), fragment.getContext());
        }
    }

    @Override
    public int getItemCount() {
        return remainingReviews.size();
    }
}
