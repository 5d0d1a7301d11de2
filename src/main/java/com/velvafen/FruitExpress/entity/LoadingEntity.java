/*
 * Carries the three texts a loading indicator shows: while working, on success and on failure.
 * They come either from string resources or from caller-supplied strings.
 */
package com.velvafen.FruitExpress.entity;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.application.CommonApplication;

public class LoadingEntity {

    public String loadingText = null;
    public String loadingSucc = null;
    public String loadingFail = null;

    public boolean isList = false;

    /**
     * Uses the app's default loading, success and failure strings. It needs
     * CommonApplication.getInstance() to be available when called.
     */
    public LoadingEntity() {
        loadingText = CommonApplication.getInstance().getString(R.string.string_toast_loading);
        loadingSucc = CommonApplication.getInstance().getString(R.string.string_toast_succ);
        loadingFail = CommonApplication.getInstance().getString(R.string.string_toast_fail);
    }

    /**
     * Each argument is a string resource id, resolved through the application instance.
     */
    public LoadingEntity(int textRes, int succRes, int failRes) {
        loadingText = CommonApplication.getInstance().getString(textRes);
        loadingSucc = CommonApplication.getInstance().getString(succRes);
        loadingFail = CommonApplication.getInstance().getString(failRes);
    }

    /**
     * Takes the texts as given, without resource lookup and without replacing nulls.
     */
    public LoadingEntity(String textRes, String succRes, String failRes) {
        loadingText = textRes;
        loadingSucc = succRes;
        loadingFail = failRes;
    }
}
