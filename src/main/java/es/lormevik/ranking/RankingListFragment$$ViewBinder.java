/*
 * Binds the six view fields of RankingListFragment from source, failing when an id is not found
 * and casting each view to its field's type; unbind clears them to null.
 */
package es.lormevik.ranking;

import butterknife.ButterKnife;

import com.mirmeapp.R;

public class RankingListFragment$$ViewBinder<T extends RankingListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // rvRanking must be bound here before setupRecyclerView runs, since onCreateView calls it
        // right after bind.
        target.rvRanking = finder.castView(finder.findRequiredView(source, R.id.rv_ranking, "field 'rvRanking'"), R.id.rv_ranking, "field 'rvRanking'");
        target.txtVwUserName = finder.castView(finder.findRequiredView(source, R.id.txtVw_userName, "field 'txtVwUserName'"), R.id.txtVw_userName, "field 'txtVwUserName'");
        target.txtVwUserScoring = finder.castView(finder.findRequiredView(source, R.id.txtVw_userScoring, "field 'txtVwUserScoring'"), R.id.txtVw_userScoring, "field 'txtVwUserScoring'");
        target.txtVwUserRanking = finder.castView(finder.findRequiredView(source, R.id.txtVw_userRanking, "field 'txtVwUserRanking'"), R.id.txtVw_userRanking, "field 'txtVwUserRanking'");
        target.rankingCardView = finder.castView(finder.findRequiredView(source, R.id.rankingCardView, "field 'rankingCardView'"), R.id.rankingCardView, "field 'rankingCardView'");
        target.titleRanking = finder.castView(finder.findRequiredView(source, R.id.titleRanking, "field 'titleRanking'"), R.id.titleRanking, "field 'titleRanking'");
    }

    @Override
    public void unbind(T target) {
        // Clearing these lets updateRanking detect a destroyed view: it returns early when
        // rankingCardView is null and skips the other views that are null.
        target.rvRanking = null;
        target.txtVwUserName = null;
        target.txtVwUserScoring = null;
        target.txtVwUserRanking = null;
        target.rankingCardView = null;
        target.titleRanking = null;
    }
}
