package org.litepal.crud;

import java.util.List;

/**
 * Stand-in for LitePal's ClusterQuery: the query that DataSupport.where(...) starts, with an
 * optional order ("time desc") and limit, run against the stand-in ORM in DataSupport.
 */
public class ClusterQuery {

    private final String[] conditions;
    private String order;
    private String limit;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, order, limit);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataSupport.query(modelClass, conditions, order, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        return DataSupport.count(modelClass, conditions);
    }
}
