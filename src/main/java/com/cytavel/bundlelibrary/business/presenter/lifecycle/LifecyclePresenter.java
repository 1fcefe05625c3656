package com.cytavel.bundlelibrary.business.presenter.lifecycle;

/**
 * The screen lifecycle as a presenter receives it from BaseActivity and BaseFragment.
 */
public interface LifecyclePresenter {
    void start();

    void resume();

    void pause();

    void stop();

    void destroy();

    void lowMemory();
}
