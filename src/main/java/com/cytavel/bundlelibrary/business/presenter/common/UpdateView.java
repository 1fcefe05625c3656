/*
 * Single callback telling a view to refresh.
 */
package com.cytavel.bundlelibrary.business.presenter.common;

public interface UpdateView {
    void onUpdate();
}
