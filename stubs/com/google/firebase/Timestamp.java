// Stand-in for Firebase's Timestamp: a point in time, as stored in Firestore documents (the app only names the type).
package com.google.firebase;

/**
 * Empty in this stub; Firebase's Timestamp holds seconds and nanoseconds and has now() and
 * toDate().
 */
public class Timestamp {
}
