/*
 * Declares what the presenter can show: a board with the user's own entry, progress, errors and
 * the signed-out state, plus the link back to the presenter.
 */
package unnamed;

import java.util.List;

/** The ranking screen as its presenter drives it. */
public interface RankingView {
    void showRanking(RankingPeriod period, List items, RankingEntry user);

    void showProgress(boolean show);

    void showError(String message);

    void onNotLoggedIn();

    void setPresenter(RankingPresenterContract presenter);
}
