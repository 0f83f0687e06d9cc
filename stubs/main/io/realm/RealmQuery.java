package io.realm;

import java.util.List;

/**
 * Stand-in for Realm's query: the rows of one table.
 */
public class RealmQuery<E extends RealmObject> {
    private final List<RealmObject> rows;

    RealmQuery(List<RealmObject> rows) {
        this.rows = rows;
    }

    @SuppressWarnings("unchecked")
    public E findFirst() {
        // Gives the list's first row, as this stub holds no query conditions, where Realm's
        // findFirst gives the first object matching the query's filters.
        return rows.isEmpty() ? null : (E) rows.get(0);
    }
}
