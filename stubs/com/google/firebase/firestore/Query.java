// Stand-in for Cloud Firestore's Query: ordering and limit over a collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore store;
    final String path;
    private final String orderField;
    private final Direction direction;
    private final long limit;

    Query(FirebaseFirestore store, String path, String orderField, Direction direction, long limit) {
        this.store = store;
        this.path = path;
        this.orderField = orderField;
        this.direction = direction;
        this.limit = limit;
    }

    public Query orderBy(String field, Direction direction) {
        // A second orderBy replaces the first here; Firestore keeps both, using the second to
        // order ties of the first.
        return new Query(store, path, field, direction, limit);
    }

    public Query limit(long limit) {
        return new Query(store, path, orderField, direction, limit);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : store.documents.entrySet()) {
            String key = e.getKey();
            if (key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0) {
                // As in Firestore, ordering by a field leaves out the documents without it.
                if (orderField == null || e.getValue().get(orderField) != null) {
                    found.add(new DocumentSnapshot(new HashMap<>(e.getValue())));
                }
            }
        }
        if (orderField != null) {
            found.sort((a, b) -> {
                int c = compare(a.get(orderField), b.get(orderField));
                return direction == Direction.DESCENDING ? -c : c;
            });
        }
        return Tasks.forResult(new QuerySnapshot(found.subList(0, (int) Math.min(limit, found.size()))));
    }

    private static int compare(Object a, Object b) {
        // Only numbers order here, so ordering by a string or Timestamp field throws
        // ClassCastException; Firestore orders values of any type.
        return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    }
}
