/*
 * Stream helpers for requests: functions that check the server envelope's code and unwrap its
 * data, and transformers that run work on the io scheduler with results on the main thread, show a
 * view's loading indicator, and retry and map errors.
 */
package com.evmetro.znj.util;

import com.evmetro.lib.base.BaseView;
import com.evmetro.lib.http.ExceptionEngine;
import com.evmetro.lib.http.JsonCallback;
import com.evmetro.lib.http.exception.ApiException;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {
    public static final int SUCCESS_CODE = 200;
    private static final int NETWORK_RETRIES = 3;

    private static void checkCode(JsonCallback<?> json) {
        // A reply of {code:500,msg:"x"}, for example, throws ApiException(500, "x"), which
        // ExceptionEngine later passes through unchanged.
        if (SUCCESS_CODE != json.getCode()) {
            throw new ApiException(json.getCode(), json.getMsg());
        }
    }

    /**
     * For calls whose data is not used: emits true on success.
     */
    public static Function<JsonCallback<?>, Boolean> transformerBaseJson() {
        return json -> {
            checkCode(json);
            return true;
        };
    }

    public static <T> Function<JsonCallback<T>, T> transformerJson() {
        return json -> {
            checkCode(json);
            // A null data fails here, since RxJava 2's map does not allow a null result and
            // signals a NullPointerException.
            return json.getData();
        };
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> applyLoadingIndicator(BaseView view) {
        // showLoading runs on the thread that subscribes; hideLoading runs once, after completion,
        // error or disposal.
        return upstream -> upstream.doOnSubscribe(disposable -> view.showLoading()).doFinally(view::hideLoading);
    }

    /**
     * Retries network failures at once, then maps every error to ApiException and observes on the
     * main thread with the view's loading indicator.
     */
    public static <T> ObservableTransformer<T, T> transformerRetryWhen(BaseView view) {
        // Resubscribes up to three more times, only for IOException, so a network failure surfaces
        // after four attempts, while HTTP and server-code errors fail at once.
        return upstream -> upstream.retry(NETWORK_RETRIES, throwable -> throwable instanceof IOException)
                .onErrorResumeNext((Throwable throwable) -> Observable.error(ExceptionEngine.handleException(throwable)))
                .compose(RxUtil.<T>applySchedulers())
                .compose(applyLoadingIndicator(view));
    }
}
