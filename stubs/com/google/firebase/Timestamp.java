// Stand-in for Firebase's Timestamp: a point in time, as stored in Firestore documents.
package com.google.firebase;

import java.util.Date;

public class Timestamp {
    private final long millis;

    public Timestamp(Date date) {
        this.millis = date.getTime();
    }

    public Date toDate() {
        return new Date(millis);
    }
}
