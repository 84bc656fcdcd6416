// Stand-in for LitePal's ClusterQuery: the order/limit chain started by DataSupport.order.
package org.litepal.crud;

import java.util.List;

/**
 * Collects an ORDER BY clause and an optional limit, then runs the query.
 */
public class ClusterQuery {

    private final String order;
    private String limit;

    ClusterQuery(String order) {
        this.order = order;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, order, limit);
    }
}
