/*
 * Loads a store's reviews once the activity is created, and loads them again after a result with
 * request code 18. It sends the adapter's like, dislike and submit callbacks to the server. The
 * adapter holds the same two lists this sheet owns, so every refresh mutates those lists in place
 * and then notifies the adapter. Local changes, such as removing a pending review or moving the
 * user's id between like and dislike lists, are made only after the server reports success. Every
 * request shows the shared progress indicator, and each callback path dismisses it.
 */
package app.ui.fragments;

import app.util.AppColors;
import app.util.AppUtils;
import app.util.Logger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.BaseActivity;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.models.datamodels.Store;
import com.selnotro.user.models.datamodels.RemainingReview;
import com.selnotro.user.models.datamodels.StoreReview;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.models.responsemodels.ReviewResponse;
import com.selnotro.user.parser.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.StoreReviewAdapter;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bottom sheet listing a store's published reviews and the current user's pending reviews, with a
 * star summary. Its host (the store screen or the store's info screen) was started with the
 * store as the extra "store".
 */
public class StoreReviewSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    /**
     * Created in onCreate and handed to the adapter, so they are cleared and refilled but never
     * replaced, keeping the adapter's references valid.
     */
    private List<StoreReview> storeReviews;
    private List<RemainingReview> remainingReviews;
    private StoreReviewAdapter reviewAdapter;
    /**
     * The host cast in onCreate, which supplies sessionManager and responseChecker to every
     * request.
     */
    private BaseActivity activity;
    private Store store;

    private RecyclerView reviewsRecycler;
    private CustomFontTextView averageText;
    private CustomFontTextView fiveStarCountText;
    private CustomFontTextView fourStarCountText;
    private CustomFontTextView threeStarCountText;
    private CustomFontTextView twoStarCountText;
    private CustomFontTextView oneStarCountText;
    private RatingBar ratingBar;

    /**
     * Each bar is given a whole percentage of the published reviews at that star value.
     */
    private ProgressBar bar5Star;
    private ProgressBar bar4Star;
    private ProgressBar bar3Star;
    private ProgressBar bar2Star;
    private ProgressBar bar1Star;

    /**
     * User id and token are sent only when logged in, so a guest request carries just store_id.
     */
    private void loadStoreReviews(String storeId) {
        AppUtils.showProgress(activity, false);
        HashMap<String, Object> map = new HashMap<>();
        if (activity.sessionManager.isLoggedIn()) {
            map.put("user_id", activity.sessionManager.getUserId());
            map.put("server_token", activity.sessionManager.getServerToken());
        }
        map.put("store_id", storeId);
        ApiClient.getClient().create(ApiInterface.class)
                .getStoreReview(map)
                .enqueue(new Callback<ReviewResponse>() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onResponse(Call<ReviewResponse> call, Response<ReviewResponse> response) {
                        AppUtils.dismissProgress();
                        // If the checker rejects the response, the lists and summary keep their
                        // previous contents.
                        if (activity.responseChecker.isSuccessful(response)) {
                            if (response.body().isSuccess()) {
                                remainingReviews.clear();
                                storeReviews.clear();
                                remainingReviews.addAll(response.body().getRemainingReviewList());
                                storeReviews.addAll(response.body().getStoreReviewList());
                                reviewAdapter.notifyDataSetChanged();
                                // The summary is computed from published reviews only, never from
                                // pending ones.
                                updateRatingSummary(storeReviews);
                            } else {
                                AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), activity);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ReviewResponse> call, Throwable e) {
                        // On failure, the previous lists and summary stay on screen.
                        Logger.logError("STORES_ACTIVITY", e);
                        AppUtils.dismissProgress();
                    }
                });
    }

    /**
     * The adapter's onSubmitReview passes its review id here, and that id is sent to the server as
     * order_id.
     */
    private void submitFeedback(String orderId, final int position, float rating, String feedbackText) {
        AppUtils.showProgress(activity, false);
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("server_token", activity.sessionManager.getServerToken());
        map.put("user_id", activity.sessionManager.getUserId());
        map.put("order_id", orderId);
        map.put("user_rating_to_store", rating);
        map.put("user_review_to_store", feedbackText);
        api.setFeedbackStore(map)
                .enqueue(new Callback<IsSuccessResponse>() {
                    @Override
                    public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                        AppUtils.dismissProgress();
                        if (activity.responseChecker.isSuccessful(response)) {
                            if (response.body().isSuccess()) {
                                AppUtils.showMessage(response.body().getStatusPhrase(), activity);
                                // position is the index captured when the user submitted, and that
                                // row is removed only after the server accepts the feedback.
                                if (reviewAdapter != null) {
                                    reviewAdapter.removeRemainingReview(position);
                                }
                            } else {
                                AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), activity);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<IsSuccessResponse> call, Throwable e) {
                        Logger.logError(StoreReviewSheet.class.getName(), e);
                        AppUtils.dismissProgress();
                    }
                });
    }

    private void setupReviewList() {
        reviewsRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // In these callbacks, position indexes storeReviews directly. The flags sent are read from
        // the review's current state, which must already reflect the user's tap.
        reviewAdapter = new StoreReviewAdapter(remainingReviews, storeReviews, this) {
            @Override
            public void onDislikeUpdated(int position) {
                // Only the dislike state is sent: a review now disliked sends like false and
                // dislike true, and one no longer disliked sends both as false.
                updateLikeDislike(position, false, storeReviews.get(position).isDislike());
            }

            @Override
            public void onLikeUpdated(int position) {
                updateLikeDislike(position, storeReviews.get(position).isLike(), false);
            }

            @Override
            public void onSubmitReview(String reviewId, int position, float rating, String feedbackText) {
                submitFeedback(reviewId, position, rating, feedbackText);
            }
        };
        // Section headers stay visible even when a section has no items.
        reviewAdapter.shouldShowHeadersForEmptySections(true);
        reviewsRecycler.setAdapter(reviewAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        // Tints the divider with the light tag colour in a dark theme and the dark tag colour
        // otherwise.
        if (divider.getDrawable() != null) {
            divider.getDrawable().setTint(ResourcesCompat.getColor(getResources(), AppColors.isDarkTheme(activity) ? R.color.color_app_tag_light : R.color.color_app_tag_dark, null));
        }
        reviewsRecycler.addItemDecoration(divider);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    // Counts reviews per rounded star value and shows the percentages and the rounded average.
    private void updateRatingSummary(List<StoreReview> reviews) {
        // Ratings 4.6, 4.4 and 2.5 round to 5, 4 and 3, since Math.round rounds half up. The total
        // is 11.5, the average is about 3.83, and the shown average is "4.0". Each bar gets 100/3
        // truncated to 33, so the bars sum to 99.
        Double oneStar = 0.0, twoStar = 0.0, threeStar = 0.0, fourStar = 0.0, fiveStar = 0.0;
        float totalRating = 0.0f;

        for (StoreReview review : reviews) {
            // A rating that rounds outside 1 to 5, such as 0.3 becoming 0, matches no case. It is
            // left out of every bar but still counts in totalRating and totalReviews, so the
            // percentages then sum below 100.
            int rating = (int) Math.round(review.getUserRatingToStore());
            totalRating += review.getUserRatingToStore();
            switch (rating) {
                case 1:
                    oneStar++;
                    break;
                case 2:
                    twoStar++;
                    break;
                case 3:
                    threeStar++;
                    break;
                case 4:
                    fourStar++;
                    break;
                case 5:
                    fiveStar++;
                    break;
            }
        }

        // The counts are boxed Doubles, so the text reads like "2.0" rather than "2".
        oneStarCountText.setText(String.valueOf(oneStar));
        twoStarCountText.setText(String.valueOf(twoStar));
        threeStarCountText.setText(String.valueOf(threeStar));
        fourStarCountText.setText(String.valueOf(fourStar));
        fiveStarCountText.setText(String.valueOf(fiveStar));

        int totalReviews = reviews.size();
        // With no reviews the bars keep their previous progress and totalRating stays 0, so the
        // sheet shows "0.0" and zero stars.
        if (totalReviews > 0) {
            // The cast truncates toward zero, so 2 of 3 reviews gives 66, not 67.
            int onePercent = (int) ((oneStar * 100) / totalReviews);
            int twoPercent = (int) ((twoStar * 100) / totalReviews);
            int threePercent = (int) ((threeStar * 100) / totalReviews);
            int fourPercent = (int) ((fourStar * 100) / totalReviews);
            int fivePercent = (int) ((fiveStar * 100) / totalReviews);

            bar5Star.setProgress(fivePercent);
            bar4Star.setProgress(fourPercent);
            bar3Star.setProgress(threePercent);
            bar2Star.setProgress(twoPercent);
            bar1Star.setProgress(onePercent);

            totalRating = totalRating / totalReviews;
        }

        // The average is rounded to a whole star and then shown as a float, such as "4.0".
        averageText.setText(String.valueOf((float) Math.round(totalRating)));
        ratingBar.setRating(Math.round(totalRating));
    }

    private void updateLikeDislike(int position, boolean isLike, boolean isDislike) {
        // Guests send no request, so a tap has no effect on the server or the lists.
        if (activity.sessionManager.isLoggedIn()) {
            AppUtils.showProgress(activity, false);
            HashMap<String, Object> map = new HashMap<>();
            map.put("user_id", activity.sessionManager.getUserId());
            map.put("server_token", activity.sessionManager.getServerToken());
            map.put("is_user_clicked_like_store_review", isLike);
            map.put("is_user_clicked_dislike_store_review", isDislike);
            map.put("review_id", storeReviews.get(position).getId());

            ApiClient.getClient().create(ApiInterface.class)
                    .setUserReviewLikeAndDislike(map)
                    .enqueue(new Callback<IsSuccessResponse>() {
                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                            if (activity.responseChecker.isSuccessful(response)) {
                                if (response.body().isSuccess()) {
                                    // Updates the user's id in the review's like and dislike lists
                                    // to match its current flags: liked moves the id into the like
                                    // list, disliked into the dislike list, and neither removes it
                                    // from both.
                                    StoreReview review = storeReviews.get(position);
                                    if (review.isLike()) {
                                        review.getIdOfUsersDislikeStoreComment().remove(activity.sessionManager.getUserId());
                                        review.getIdOfUsersLikeStoreComment().add(activity.sessionManager.getUserId());
                                    } else if (review.isDislike()) {
                                        review.getIdOfUsersLikeStoreComment().remove(activity.sessionManager.getUserId());
                                        review.getIdOfUsersDislikeStoreComment().add(activity.sessionManager.getUserId());
                                    } else {
                                        review.getIdOfUsersLikeStoreComment().remove(activity.sessionManager.getUserId());
                                        review.getIdOfUsersDislikeStoreComment().remove(activity.sessionManager.getUserId());
                                    }
                                    reviewAdapter.notifyDataSetChanged();
                                } else {
                                    AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), activity);
                                }
                            }
                            // Dismissed after handling, including when the checker rejects the
                            // response.
                            AppUtils.dismissProgress();
                        }

                        @Override
                        public void onFailure(Call<IsSuccessResponse> call, Throwable e) {
                            Logger.logError("STORES_ACTIVITY", e);
                            AppUtils.dismissProgress();
                        }
                    });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before loading, because the load callback notifies it. store must
        // also be non-null here.
        setupReviewList();
        loadStoreReviews(store.getId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 18 reloads the reviews; every other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 18) {
            loadStoreReviews(store.getId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity whose intent carries a Store under "store". Otherwise
        // the cast fails, or store is null when onActivityCreated loads reviews.
        activity = (BaseActivity) getActivity();
        store = (Store) activity.getIntent().getSerializableExtra("store");
        // Both lists are created here, before onActivityCreated passes them to the adapter.
        synchronized (this) {
            storeReviews = new ArrayList<>();
        }
        remainingReviews = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_review, container, false);
        reviewsRecycler = rootView.findViewById(R.id.rcvPublicReview);
        averageText = rootView.findViewById(R.id.tvReviewAverage);
        fiveStarCountText = rootView.findViewById(R.id.tv5StarCount);
        fourStarCountText = rootView.findViewById(R.id.tv4StarCount);
        threeStarCountText = rootView.findViewById(R.id.tv3StarCount);
        twoStarCountText = rootView.findViewById(R.id.tv2StarCount);
        oneStarCountText = rootView.findViewById(R.id.tv1StarCount);
        ratingBar = rootView.findViewById(R.id.ratingBar);
        bar5Star = rootView.findViewById(R.id.bar5Star);
        bar4Star = rootView.findViewById(R.id.bar4Star);
        bar3Star = rootView.findViewById(R.id.bar3Star);
        bar2Star = rootView.findViewById(R.id.bar2Star);
        bar1Star = rootView.findViewById(R.id.bar1Star);
        // The left dialog button closes the sheet.
        rootView.findViewById(R.id.btnDialogAlertLeft).setOnClickListener(this::onCloseClick);
        return rootView;
    }
}
