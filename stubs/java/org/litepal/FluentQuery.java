// Stand-in for LitePal's org.litepal.FluentQuery: a chained query (where, order, limit, offset) run by find().
package org.litepal;

import org.litepal.crud.DataHandler;

import java.util.Arrays;
import java.util.List;

/**
 * Only where, order, limit, offset and find are offered here, while LitePal's FluentQuery also has
 * select and count.
 */
public class FluentQuery {
    private String where;
    private String[] args;
    private String orderBy;
    private int limit = -1;
    private int offset = -1;

    public FluentQuery where(String... conditions) {
        if (conditions != null && conditions.length > 0) {
            where = conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return this;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataHandler.find(modelClass, where, args, orderBy, limit, offset);
    }
}
