/*
 * Static setters that write three dependencies directly into a SearchFilterDialog's fields, each
 * independent of the others.
 */
package app.search;

import app.config.AppConfig;
import app.util.DateFormatter;
import app.util.ViewHelper;

public final class SearchComponentInjector {

    /**
     * The AppConfig is stored in the field named assetsHelper.
     */
    public static void injectAssetsHelper(SearchFilterDialog component, AppConfig dependencyvalue) {
        component.assetsHelper = dependencyvalue;
    }

    public static void injectDateUtil(SearchFilterDialog component, DateFormatter dependencyvalue) {
        component.dateUtil = dependencyvalue;
    }

    public static void injectViewUtil(SearchFilterDialog component, ViewHelper dependencyvalue) {
        component.viewUtil = dependencyvalue;
    }
}
