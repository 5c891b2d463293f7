/*
 * Holds a fixed, display-ready copy of one RankingUser's email, name, score and rank.
 */
package unnamed;

import es.lormevik.models.ranking.RankingUser;

/** One row of a ranking board; id is the user's email. */
public class RankingEntry {
    public final String id;
    public final String name;
    public final int score;
    public final int rank;

    /**
     * Each value is read once into a final field when the entry is built.
     */
    public RankingEntry(RankingUser user) {
        this.id = user.getEmail();
        this.name = user.getName();
        this.score = user.getScore();
        this.rank = user.getRank();
    }
}
