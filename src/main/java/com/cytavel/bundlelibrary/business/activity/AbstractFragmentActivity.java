/*
 * AppCompat base activity whose state save writes nothing, so the framework restores no view or
 * fragment state for subclasses on recreation.
 */
package com.cytavel.bundlelibrary.business.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class AbstractFragmentActivity extends AppCompatActivity {

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用 super，不保存任何状态
    }
}
