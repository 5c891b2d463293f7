/*
 * Plain data holder for a user's names, email, scores, rank and comment credits; apart from
 * comment credits, values are set only through the full constructor and otherwise stay at null or
 * zero.
 */
package es.lormevik.models.user;

import androidx.annotation.Keep;

@Keep
public class User {

    private String name;
    private String displayName;
    private String email;
    private int score;

    private int rank;
    private int legacyScore;
    private int totalScore;
    private int commentsCredits;

    /**
     * Leaves every field at its default, null for strings and zero for numbers.
     */
    public User() {

    }

    public int getCommentsCredits() {
        return commentsCredits;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public int getLegacyScore() {
        return legacyScore;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setCommentsCredits(int commentsCredits) {
        this.commentsCredits = commentsCredits;
    }

    /**
     * Sets all fields except commentsCredits, which stays zero until setCommentsCredits is called.
     */
    public User(String name, String displayName, String email, int score, int rank, int legacyScore, int totalScore) {
        this.name = name;
        this.displayName = displayName;
        this.email = email;
        this.score = score;
        this.rank = rank;
        this.legacyScore = legacyScore;
        this.totalScore = totalScore;
    }
}
