/*
 * Fetches two things in sequence for a period: first the top of the board, then the signed-in
 * user's own entry, and hands both to the view together. Progress turns on at the start and off on
 * either the final success or the first error, through showError. start chooses the first load:
 * the weekly board when signed in, otherwise the view's not-logged-in state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import es.lormevik.models.ranking.RankingUser;

/** Loads the board of the chosen period and the signed-in user's entry in it into the ranking view. */
public class RankingPresenter implements RankingPresenterContract {
    private final RankingView view;
    private final RankingRepository repository;
    private final boolean isLoggedIn;

    public RankingPresenter(RankingView view, RankingRepository repository, boolean isLoggedIn) {
        this.view = view;
        this.repository = repository;
        this.isLoggedIn = isLoggedIn;
        // Registers itself with the view at construction, so the view can call start and
        // onPeriodChanged back.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        if (isLoggedIn) {
            onPeriodChanged(RankingPeriod.WEEKLY);
        } else {
            view.onNotLoggedIn();
        }
    }

    @Override
    public void onPeriodChanged(RankingPeriod period) {
        view.showProgress(true);
        repository.getRanking(period, new ResultCallback<List<RankingUser>, String>() {
            @Override
            public void onSuccess(List<RankingUser> users) {
                List<RankingEntry> items = new ArrayList<>();
                for (RankingUser user : users) {
                    items.add(new RankingEntry(user));
                }
                // The user's entry is asked for only after the board arrives, so the view never
                // gets a board without it. If this second call fails, the board already read is
                // dropped and only the error is shown.
                repository.getUserRanking(period, new ResultCallback<RankingUser, String>() {
                    @Override
                    public void onSuccess(RankingUser user) {
                        view.showProgress(false);
                        view.showRanking(period, items, new RankingEntry(user));
                    }

                    @Override
                    public void onError(String error) {
                        showError(error);
                    }
                });
            }

            @Override
            public void onError(String error) {
                showError(error);
            }
        });
    }

    /**
     * Shared by both error paths, so progress is always hidden before the message appears.
     */
    private void showError(String error) {
        view.showProgress(false);
        view.showError(error);
    }
}
