/*
 * Declares the two calls the ranking screen makes: the first load and a change of period tab.
 */
package unnamed;

/** What the ranking screen asks of its presenter. */
public interface RankingPresenterContract {
    void start();

    void onPeriodChanged(RankingPeriod period);
}
