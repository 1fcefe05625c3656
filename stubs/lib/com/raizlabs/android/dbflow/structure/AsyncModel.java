// Stand-in for DBFlow (com.raizlabs.android.dbflow), which is not served: only the members the app calls.
package com.raizlabs.android.dbflow.structure;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a model's writes on one background thread, in the order they were asked for.
 */
public class AsyncModel<T extends BaseModel> {

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();

    private final T model;

    public AsyncModel(T model) {
        this.model = model;
    }

    public void save() {
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    model.save();
                } catch (RuntimeException e) {
                    Log.e("AsyncModel", "async save failed", e);
                }
            }
        });
    }
}
