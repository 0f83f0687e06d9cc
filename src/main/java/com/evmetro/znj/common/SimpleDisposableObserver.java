/*
 * Base observer for requests: subclasses supply onNext, failures pass through ExceptionEngine and
 * appear as a short Toast, and completion does nothing.
 */
package com.evmetro.znj.common;

import android.widget.Toast;

import com.evmetro.lib.http.ExceptionEngine;
import com.evmetro.znj.App;

import io.reactivex.observers.DisposableObserver;

/**
 * Subclasses write onNext; errors are shown to the user as a Toast.
 */
public abstract class SimpleDisposableObserver<T> extends DisposableObserver<T> {
    @Override
    public void onError(Throwable e) {
        // Uses the Application context, so no Activity is needed; the Toast must be shown on the
        // main thread, as it is when the stream was composed with RxUtil.applySchedulers.
        Toast.makeText(App.getInstance(), ExceptionEngine.handleException(e).getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {

    }
}
