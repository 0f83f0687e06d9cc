/*
 * Wraps the API service's verify-code send and check calls as Observables of Boolean, each server
 * reply passed through RxUtil.transformerBaseJson. The overloads differ only in how they are
 * wired: the send and check forms taking just url and phone subscribe on the io scheduler and let
 * raw errors through, while the others turn errors into ExceptionEngine.handleException results.
 * The forms that take a BaseView also apply RxUtil.applySchedulers and a loading indicator bound
 * to that view. Nothing subscribes here and no state is kept; callers subscribe and own the
 * disposal.
 */
package com.evmetro.znj.common.presenter;

import com.evmetro.lib.base.BaseView;
import com.evmetro.lib.base.RxPresenter;
import com.evmetro.lib.http.ExceptionEngine;
import com.evmetro.znj.BuildConfig;
import com.evmetro.znj.util.RetrofitManager;
import com.evmetro.znj.util.RxUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class VerifyCodePresenter extends RxPresenter {
    /**
     * Does nothing, since this presenter only builds request Observables when asked.
     */
    @Override
    public void getData() {

    }

    /**
     * Errors reach the subscriber unconverted and no observeOn is applied, so a caller must switch
     * threads itself before touching views.
     */
    public Observable<Boolean> obtainVCode(String url, String phone) {
        return RetrofitManager.getInstance().getApiService().obtainVerifyCode(url, phone)
                .map(RxUtil.transformerBaseJson())
                .subscribeOn(Schedulers.io());
    }

    public Observable<Boolean> obtainVCode(String url, String phone, BaseView baseView) {
        return RetrofitManager.getInstance().getApiService().obtainVerifyCode(url, phone)
                .map(RxUtil.transformerBaseJson())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Boolean>>() {
                    @Override
                    public ObservableSource<? extends Boolean> apply(Throwable throwable) throws Exception {
                        // Turns any network or parsing failure into the library's handled
                        // exception form, so subscribers see one error type.
                        return Observable.error(ExceptionEngine.handleException(throwable));
                    }
                })
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.applyLoadingIndicator(baseView));
    }

    /**
     * Also sends the code type and BuildConfig.APP_TYPE; error conversion sits before
     * applySchedulers and the loading indicator, so the converted error is what those stages see.
     */
    public Observable<Boolean> obtainVCode(String url, String phone, String type,BaseView baseView) {
        return RetrofitManager.getInstance().getApiService().obtainVerifyCode(url, phone, type, BuildConfig.APP_TYPE)
                .map(RxUtil.transformerBaseJson())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Boolean>>() {
                    @Override
                    public ObservableSource<? extends Boolean> apply(Throwable throwable) throws Exception {
                        return Observable.error(ExceptionEngine.handleException(throwable));
                    }
                })
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.applyLoadingIndicator(baseView));
    }

    /**
     * Raw errors and io-only scheduling, as in the matching obtainVCode form.
     */
    public Observable<Boolean> checkVCode(String url, String phone) {
        return RetrofitManager.getInstance().getApiService().checkVerifyCode(url, phone)
                .map(RxUtil.transformerBaseJson())
                .subscribeOn(Schedulers.io());
    }

    public Observable<Boolean> checkVCode(String url, String phone, BaseView baseView) {
        return RetrofitManager.getInstance().getApiService().checkVerifyCode(url, phone)
                .map(RxUtil.transformerBaseJson())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Boolean>>() {
                    @Override
                    public ObservableSource<? extends Boolean> apply(Throwable throwable) throws Exception {
                        return Observable.error(ExceptionEngine.handleException(throwable));
                    }
                })
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.applyLoadingIndicator(baseView));
    }

    /**
     * The service takes type before phone, unlike this method's parameters; errors are converted
     * but only subscribeOn is applied, so no loading indicator is shown and callers choose the
     * observing thread.
     */
    public Observable<Boolean> checkVCode(String url, String phone, String vcode, String type) {
        return RetrofitManager.getInstance().getApiService().checkVerifyCode(url, type, phone, vcode)
                .map(RxUtil.transformerBaseJson())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Boolean>>() {
                    @Override
                    public ObservableSource<? extends Boolean> apply(Throwable throwable) throws Exception {
                        return Observable.error(ExceptionEngine.handleException(throwable));
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same request as the four-argument form, plus main-thread delivery via applySchedulers and a
     * loading indicator on baseView.
     */
    public Observable<Boolean> checkVCode(String url, String phone, String vcode, String type,BaseView baseView) {
        return RetrofitManager.getInstance().getApiService().checkVerifyCode(url, type, phone, vcode)
                .map(RxUtil.transformerBaseJson())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Boolean>>() {
                    @Override
                    public ObservableSource<? extends Boolean> apply(Throwable throwable) throws Exception {
                        return Observable.error(ExceptionEngine.handleException(throwable));
                    }
                })
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.applyLoadingIndicator(baseView));
    }
}
