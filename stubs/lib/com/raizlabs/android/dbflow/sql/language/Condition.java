// Stand-in for DBFlow (com.raizlabs.android.dbflow), which is not served: only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * column = value (IS NULL for a null value), or column IN (values).
 */
public class Condition implements SQLCondition {

    private final NameAlias nameAlias;
    private Object value;

    Condition(NameAlias nameAlias) {
        this.nameAlias = nameAlias;
    }

    public static Condition column(NameAlias nameAlias) {
        return new Condition(nameAlias);
    }

    public Condition is(Object value) {
        this.value = value;
        return this;
    }

    public In in(Collection<?> values) {
        return new In(nameAlias, values);
    }

    /**
     * In this stub the value is added to args and bound as a ? parameter, whereas DBFlow writes
     * the escaped value into the query text itself.
     */
    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        if (value == null) {
            query.append(nameAlias.getQuery()).append(" IS NULL");
        } else {
            query.append(nameAlias.getQuery()).append("=?");
            args.add(toArgument(value));
        }
    }

    static String toArgument(Object value) {
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }

    public static class In implements SQLCondition {

        private final NameAlias nameAlias;
        private final List<Object> values;

        In(NameAlias nameAlias, Collection<?> values) {
            this.nameAlias = nameAlias;
            this.values = new ArrayList<Object>(values);
        }

        @Override
        public void appendConditionToQuery(StringBuilder query, List<String> args) {
            query.append(nameAlias.getQuery()).append(" IN (");
            for (int i = 0; i < values.size(); i++) {
                query.append(i == 0 ? "?" : ",?");
                args.add(toArgument(values.get(i)));
            }
            query.append(")");
        }
    }
}
