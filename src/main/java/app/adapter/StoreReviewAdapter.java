/*
 * Lays out a store's reviews as one section. A header holds a horizontal, snapping list of orders
 * still to be reviewed, and one row follows per written review. Header submits and like or dislike
 * taps go out through the abstract callbacks, which the creator implements. On every bind, the
 * like and dislike flags on each StoreReview are reset and recomputed from the session user's id.
 * Clicks flip those flags before the callback runs.
 */
package app.adapter;

import app.util.ApiConstants;
import app.util.glide.GlideApp;
import app.util.Logger;
import app.util.SectionAdapter;
import app.util.SessionManager;
import app.ui.fragments.StoreReviewSheet;
import graphics.DrawableUtils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.component.CustomFontTextViewTitle;
import com.selnotro.user.models.datamodels.RemainingReview;
import com.selnotro.user.models.datamodels.StoreReview;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import app.parser.ResponseChecker;

public abstract class StoreReviewAdapter extends SectionAdapter<RecyclerView.ViewHolder> {
    private final List<RemainingReview> remainingReviews;
    private final List<StoreReview> storeReviews;
    private final StoreReviewSheet fragment;
    /**
     * Set each time the header is bound while reviews remain, and null until then.
     * removeRemainingReview does nothing while it is null.
     */
    private RemainingReviewAdapter remainingAdapter;

    public abstract void onSubmitReview(String orderId, int index, float rating, String review);

    public abstract void onLikeUpdated(int position);

    public abstract void onDislikeUpdated(int position);

    public StoreReviewAdapter(List<RemainingReview> remainingReviews, List<StoreReview> storeReviews, StoreReviewSheet fragment) {
        this.storeReviews = storeReviews;
        this.fragment = fragment;
        this.remainingReviews = remainingReviews;
    }

    @Override
    public int getChildCount(int section) {
        // Only one section exists, so the section argument is ignored and every child is a store
        // review.
        return storeReviews.size();
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;

        // View type -1 is a review item; any other view type is the header
        // that holds the reviews still to be written.
        if (VIEW_TYPE_ITEM == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_2, parent, false);
            viewHolder = new ReviewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_2_header, parent, false);
            viewHolder = new HeaderHolder(view);
        }

        return viewHolder;
    }

    /**
     * Builds a new inner adapter on every header bind, over the same remainingReviews list that
     * removeRemainingReview shrinks.
     */
    @Override
    public void onBindSectionViewHolder(RecyclerView.ViewHolder holder, int section) {
        HeaderHolder target = (HeaderHolder) holder;
        if (remainingReviews.isEmpty()) {
            target.itemView.setVisibility(View.GONE);
            // Setting the height to 0 as well as GONE keeps an empty header from taking space in
            // the list.
            target.itemView.getLayoutParams().height = 0;
        } else {
            target.itemView.setVisibility(View.VISIBLE);
            target.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            target.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.HORIZONTAL, false));
            remainingAdapter = new RemainingReviewAdapter(remainingReviews, fragment) {
                @Override
                public void submitReview(int index, float rating, String review) {
                    // The inner adapter knows only the index, so the order id is looked up here
                    // from the shared list before the outer callback runs.
                    StoreReviewAdapter.this.onSubmitReview(remainingReviews.get(index).getOrderId(), index, rating, review);
                }
            };
            target.recyclerView.setAdapter(remainingAdapter);
        }
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int section, int relativePos, int absolutePos) {
        ReviewHolder target = (ReviewHolder) holder;
        StoreReview review = storeReviews.get(relativePos);
        // The user image URL is IMAGE_URL plus the path from the review. Both the loading wait and
        // a load error show the placeholder.
        GlideApp.with(fragment.requireContext())
                .load(ApiConstants.IMAGE_URL + review.getUserDetail().getImageUrl())
                .dontAnimate()
                .placeholder(ResourcesCompat.getDrawable(fragment.requireContext().getResources(), R.drawable.placeholder, null))
                .error(ResourcesCompat.getDrawable(fragment.requireContext().getResources(), R.drawable.placeholder, null))
                .into(target.userImage);
        target.userName.setText(String.format("%s %s", review.getUserDetail().getFirstName(), review.getUserDetail().getLastName()));
        target.rate.setText(String.valueOf(review.getUserRatingToStore()));
        // A rating without text hides the comment and the like controls. The counts further down
        // are still set on the hidden views.
        if (TextUtils.isEmpty(review.getUserReviewToStore())) {
            target.likeLayout.setVisibility(View.GONE);
            target.comment.setVisibility(View.GONE);
        } else {
            target.comment.setText(review.getUserReviewToStore());
            target.comment.setVisibility(View.VISIBLE);
            target.likeLayout.setVisibility(View.VISIBLE);
            // Both icons are first reset to the unselected ones, since a reused row may still show
            // the previous review's selection.
            target.likeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtils.getDrawable(fragment.requireContext(), R.drawable.ic_thumbs_up_01_unselect), null, null, null);
            target.dislikeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtils.getDrawable(fragment.requireContext(), R.drawable.ic_thumbs_down_01_unselect), null, null, null);
            target.likeCount.setOnClickListener(view -> onLikeClicked(review, relativePos, view));
            target.dislikeCount.setOnClickListener(view -> onDislikeClicked(review, relativePos, view));
            // The flags are rebuilt from the id lists on each bind. A flag flipped by a click but
            // not reflected in those lists is undone at the next bind.
            review.setDislike(false);
            review.setLike(false);
            // A user id in the like list wins. The dislike list is checked only when the id is not
            // a like.
            if (review.getIdOfUsersLikeStoreComment().contains(SessionManager.getInstance(fragment.requireContext()).getUserId())) {
                target.likeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtils.getDrawable(fragment.requireContext(), R.drawable.ic_thumbs_up_01), null, null, null);
                review.setLike(true);
            } else if (review.getIdOfUsersDislikeStoreComment().contains(SessionManager.getInstance(fragment.requireContext()).getUserId())) {
                target.dislikeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtils.getDrawable(fragment.requireContext(), R.drawable.ic_thumbs_down_01), null, null, null);
                review.setDislike(true);
            }
        }

        // Counts are the sizes of the id lists, not the flags, so they change only when those
        // lists change.
        target.likeCount.setText(String.valueOf(review.getIdOfUsersLikeStoreComment().size()));
        target.dislikeCount.setText(String.valueOf(review.getIdOfUsersDislikeStoreComment().size()));
        try {
            // webFormat parses the stored time and dateFormat prints it. On a ParseException the
            // error is logged and the date view keeps its old text.
            Date date = ResponseChecker.getInstance().webFormat.parse(review.getCreatedAt());
            if (date != null) {
                @SuppressLint("DefaultLocale") String dateTime = String.format("%s",
                        ResponseChecker.getInstance().dateFormat.format(date));
                target.date.setText(dateTime);
            }
        } catch (ParseException e) {
            Logger.logError(StoreReviewAdapter.class.getName(), e);
        }
    }

    /**
     * Like and dislike exclude each other: a like tap clears dislike and toggles like, so one tap
     * on a liked review leaves both false. The callback receives the child's position within the
     * section.
     */
    private void onLikeClicked(StoreReview review, int position, View view) {
        review.setDislike(false);
        review.setLike(!review.isLike());
        onLikeUpdated(position);
    }

    /**
     * Works like onLikeClicked with the roles swapped. For example, a dislike tap on a liked
     * review gives dislike true and like false.
     */
    private void onDislikeClicked(StoreReview review, int position, View view) {
        review.setLike(false);
        review.setDislike(!review.isDislike());
        onDislikeUpdated(position);

    }

    /**
     * Removes the entry at orderIndex from the shared list and redraws both lists. This works only
     * after the header has been bound, and orderIndex must be a valid index or remove throws.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void removeRemainingReview(int orderIndex) {
        if (remainingAdapter != null) {
            remainingReviews.remove(orderIndex);
            remainingAdapter.notifyDataSetChanged();
            // Redrawing the outer list rebinds the header, which collapses it once the last
            // pending review is gone.
            this.notifyDataSetChanged();
        }
    }

    protected static class ReviewHolder extends RecyclerView.ViewHolder {
        CustomFontTextViewTitle userName;
        CustomFontTextView rate;
        CustomFontTextView date;
        CustomFontTextView comment;
        CustomFontTextView likeCount;
        CustomFontTextView dislikeCount;
        ImageView userImage;
        LinearLayout likeLayout;

        public ReviewHolder(View view) {
            super(view);
            userName = view.findViewById(R.id.tvUserName);
            rate = view.findViewById(R.id.tvRate);
            date = view.findViewById(R.id.tvDate);
            comment = view.findViewById(R.id.tvUserComment);
            likeCount = view.findViewById(R.id.tvLike);
            dislikeCount = view.findViewById(R.id.tvDisLike);
            userImage = view.findViewById(R.id.ivUserImage);
            likeLayout = view.findViewById(R.id.llLike);
        }
    }

    protected static class HeaderHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;

        public HeaderHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.rcvOrderReview);
            // Snapping is attached once per holder, so a reused header keeps it while the adapter
            // inside is swapped on each bind.
            LinearSnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
        }
    }
}
