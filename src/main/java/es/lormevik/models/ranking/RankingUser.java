/*
 * Represents one leaderboard entry: display name, email, total score and position, built either
 * from a Firestore document or from plain values and then read only through getters.
 */
package es.lormevik.models.ranking;

import androidx.annotation.Keep;

import com.google.firebase.firestore.DocumentSnapshot;

@Keep
public class RankingUser {

    private String displayName;
    private String email;
    private int totalScore;
    private int rank;

    public RankingUser(DocumentSnapshot doc, int rank){
        this.displayName = doc.getString("displayName");
        this.email = doc.getString("email");
        // Throws NullPointerException when the document has no totalScore field, since getLong
        // then returns null.
        this.totalScore = doc.getLong("totalScore").intValue();
        this.rank = rank;
    }

    public RankingUser(String name, String email, int score, int rank) {
        this.displayName = name;
        this.email = email;
        this.totalScore = score;
        this.rank = rank;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return displayName;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return totalScore;
    }
}
