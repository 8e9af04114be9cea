/*
 * Writes four counts as text into the labels of the review list fragment: comments,
 * recommendations, followers and follows. Nothing is written once the fragment has no view,
 * because the labels belong to a view that may already be gone.
 */
package app.view.fragment.review;

import net.velnebex.passport.android.view.fragment.hamburger.ReviewListFragment;

/**
 * Shows the member's review counts on the review hub.
 */
public class ReviewCountCallback {

    public final ReviewListFragment owner;

    public ReviewCountCallback(ReviewListFragment owner) {
        this.owner = owner;
    }

    public void onReviewCount(int commentCount, int recommendCount, int followerCount, int followCount) {
        if (owner.getView() == null) {
            return;
        }
        // String.valueOf is needed here, because setText with an int is read as a string resource
        // id.
        owner.commentCountView.setText(String.valueOf(commentCount));
        owner.recommendCountView.setText(String.valueOf(recommendCount));
        owner.followerCountLabel.setText(String.valueOf(followerCount));
        owner.followCountLabel.setText(String.valueOf(followCount));
    }
}
