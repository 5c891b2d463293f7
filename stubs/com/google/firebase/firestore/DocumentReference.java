// Stand-in for Cloud Firestore's DocumentReference: reads and writes one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore store;
    private final String path;

    DocumentReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> data = store.documents.get(path);
        return Tasks.forResult(new DocumentSnapshot(data == null ? null : new HashMap<>(data)));
    }

    public Task<Void> set(Map<String, Object> data) {
        store.documents.put(path, new HashMap<>(data));
        return Tasks.forResult(null);
    }

    // Like Firestore, an update merges the given fields and fails when the document does not exist.
    public Task<Void> update(Map<String, Object> fields) {
        Map<String, Object> data = store.documents.get(path);
        if (data == null) {
            return Tasks.forException(new Exception("No existe el documento " + path));
        }
        data = new HashMap<>(data);
        data.putAll(fields);
        store.documents.put(path, data);
        return Tasks.forResult(null);
    }
}
