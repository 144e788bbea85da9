/*
 * Stand-in for DBFlow's BaseModel: a small replacement written for this project, not the
 * library's code. A model that saves and deletes itself through its table's ModelAdapter.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    /**
     * Inserts the model, or updates its stored row when the adapter finds one with the same key.
     * A new auto-increment key is written back into the model.
     */
    public boolean save() {
        return modelAdapter().save(this);
    }

    /**
     * Deletes the stored row with the model's key.
     */
    public boolean delete() {
        return modelAdapter().delete(this);
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> modelAdapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }
}
