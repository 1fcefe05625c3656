// Stand-in for DBFlow (com.raizlabs.android.dbflow), which is not served: only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A piece of a WHERE clause; its values go to args as bound parameters.
 */
public interface SQLCondition {

    void appendConditionToQuery(StringBuilder query, List<String> args);
}
