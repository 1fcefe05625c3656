/*
 * Uploads stored log rows to a server and deletes them once the server accepts them. For one level
 * it reads up to 300 rows and formats each as a comma-joined line. It posts the JSON array of
 * lines as the form field "loggingList" and, on success, deletes exactly the rows it sent,
 * repeating until none are left. The boolean overload runs the levels in a fixed order: error,
 * then debug, then info, stopping at the first failure. setUbtServerUrl must be called before any
 * upload.
 */
package com.talrelia.ckubt;

import android.text.TextUtils;
import android.util.Log;

import com.talrelia.ckubt.database.UBTEventTable;
import com.talrelia.ckubt.database.UBTEventTable_Table;
import com.talrelia.ckubt.utils.DateTimeUtils;
import com.talrelia.ckubt.utils.JSONUtils;
import com.talrelia.ckubt.utils.OkHttpFactory;
import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * description:服务器上报管理类
 */

public class UBTPostManager {

    private static final String TAG = "UBTPostManager";
    private String ubtServerUrl;

    /**
     * Deletes with a single "uuid IN (ids)" statement. An empty or null list counts as success
     * without touching the database.
     */
    private boolean clearTables(List<UBTEventTable> tables) {
        if (tables == null || tables.size() == 0) {
            return true;
        }
        List<Integer> idArray = new ArrayList<>(tables.size());
        for (UBTEventTable table : tables) {
            idArray.add(table.getUuid());
        }
        Condition.In condition = Condition.column(UBTEventTable_Table.uuid.getNameAlias())
                .in(idArray);
        try {
            Delete.table(UBTEventTable.class, condition);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "delete rows error!", e);
            return false;
        }
    }

    /**
     * The 300-row limit bounds each request's size. A query error returns null, which
     * readUbtEvents treats as no more rows.
     */
    private List<UBTEventTable> getLogs(String logLevel) {

        List<UBTEventTable> logs = null;
        try {
            logs = new Select()
                    .from(UBTEventTable.class).where(UBTEventTable_Table.logLevel.is(logLevel))
                    .limit(300).queryList();
        } catch (Exception e) {
            Log.e(TAG, "ubt getlogs error!", e);
        }
        return logs;
    }

    /**
     * Appends the rows it read to dbRows, so the caller knows which ids to delete after a
     * successful send. Each line is the level, the time as yyyy-MM-dd HH:mm:ss.SSS, the ubtType
     * and the stored JSON, for example "info,<time>,3,{...}". Returns null when no rows match.
     */
    private String readUbtEvents(String logLevel, List<UBTEventTable> dbRows) {

        List<UBTEventTable> tables = getLogs(logLevel);
        if (tables != null && tables.size() > 0) {
            dbRows.addAll(tables);
            final List<String> logs = new ArrayList<>();
            for (UBTEventTable log : tables) {
                logs.add(logLevel + "," + DateTimeUtils.getFormat(
                        log.getLogTime(), "yyyy-MM-dd HH:mm:ss.SSS") + "," + log
                        .getUbtType() + "," + log.getLog());
            }

            return JSONUtils.toJson(logs);
        }
        return null;
    }

    /**
     * An empty payload returns false without any network call. Success means a 2xx status, and an
     * IOException counts as failure. The body is closed in finally so the connection is released
     * whatever the outcome.
     */
    private boolean sendToServer(String ubtLocalDatas) {
        boolean success;
        if (TextUtils.isEmpty(ubtLocalDatas)) {
            return false;
        }
        OkHttpClient okHttpClient = OkHttpFactory.createClient();
        Request.Builder builder = new Request.Builder();
        Response response = null;
        try {
            Request request = builder.url(this.ubtServerUrl)
                    .addHeader("connection", "keep-alive")
                    .header("Charsert", "UTF-8")
                    .post(new FormBody.Builder()
                            .add("loggingList", ubtLocalDatas).build())
                    .build();
            Call call = okHttpClient.newCall(request);
            response = call.execute();
            success = response.isSuccessful();
        } catch (IOException e) {
            Log.e(TAG, "ubt send to server", e);
            success = false;
        } finally {
            if (response != null) {
                response.body().close();
            }
        }
        return success;
    }

    /**
     * Deleted rows no longer match the query, so each pass reads the next batch. A failed send
     * returns false at once and leaves the unsent rows for a later attempt.
     */
    public boolean postEventsToServer(String type) {
        String post;
        boolean isSuccess;
        List<UBTEventTable> dbRows = new ArrayList<>();
        while (true) {
            post = readUbtEvents(type, dbRows);
            if (TextUtils.isEmpty(post)) {
                break;
            }
            isSuccess = sendToServer(post);
            Log.d(TAG, "send to server success: " + String.valueOf(isSuccess));
            // 只要有一条数据上传失败，后面的数据就存在被上传失败了，为了保证所有数据都被上传成功
            // 这里采用发生错误立马终止掉本次所有数据的上传。
            if (isSuccess) {
                isSuccess = clearTables(dbRows);
                if (isSuccess) {
                    // Clearing prevents rows from this batch being deleted again with the next
                    // batch.
                    dbRows.clear();
                } else {
                    break;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * true uploads only error logs. false uploads error, debug and info in that order, and returns
     * false as soon as one level fails, leaving the later levels untouched.
     */
    public boolean postEventsToServer(boolean errorOnly) {

        if (errorOnly) {
            return postEventsToServer("error");
        }
        if (!postEventsToServer("error")) {
            return false;
        }
        if (!postEventsToServer("debug")) {
            return false;
        }
        if (!postEventsToServer("info")) {
            return false;
        }
        return true;
    }

    public void setUbtServerUrl(String ubtServerUrl) {
        this.ubtServerUrl = ubtServerUrl;
    }
}
