// Stand-in for DBFlow (com.raizlabs.android.dbflow), which is not served: only the members the app calls.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * A table row that writes itself through its class's adapter.
 */
public class BaseModel {

    public void save() {
        getModelAdapter().save(this);
    }

    public void insert() {
        getModelAdapter().insert(this);
    }

    public boolean exists() {
        return getModelAdapter().exists(this);
    }

    public AsyncModel<? extends BaseModel> async() {
        return new AsyncModel<>(this);
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> getModelAdapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }
}
