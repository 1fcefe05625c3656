/*
 * Lets a presenter close its screen and hand back a result.
 */
package com.cytavel.bundlelibrary.business.presenter.common;

import android.content.Intent;

public interface PresenterView {
    void finish();

    void setResult(int resultCode, Intent data);
}
