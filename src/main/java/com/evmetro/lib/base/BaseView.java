/*
 * Implemented by screens whose loading indicator RxUtil.applyLoadingIndicator shows and hides
 * around a request.
 */
package com.evmetro.lib.base;

public interface BaseView {
    void showLoading();

    void hideLoading();
}
