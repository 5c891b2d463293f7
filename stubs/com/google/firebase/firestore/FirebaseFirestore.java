// Stand-in for Cloud Firestore: an in-memory document store keyed by "collection/document" paths
// (sorted, so a collection reads in document-id order as in Firestore; safe to use from any thread).
package com.google.firebase.firestore;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    final Map<String, Map<String, Object>> documents = new ConcurrentSkipListMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }
}
