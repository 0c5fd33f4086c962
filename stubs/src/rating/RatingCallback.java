/*
 * Small replacement for the rating-dialog library's callback (see AppRatingBuilder).
 */
package rating;

public interface RatingCallback {
    void onFeedback(String feedback);
}
