/*
 * Gives presenters one CompositeDisposable: subclasses register each subscription with
 * addSubscribe, and the screen calls unSubscribe on teardown to dispose them all.
 */
package com.evmetro.lib.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class RxPresenter {
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public abstract void getData();

    protected void addSubscribe(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    public void unSubscribe() {
        // clear rather than dispose, so the container stays usable and later addSubscribe calls
        // still register.
        mCompositeDisposable.clear();
    }
}
