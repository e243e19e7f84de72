package com.fenrelix.view;

/**
 * Screen contract that loads the given URL into the page.
 */
public interface LoadPageView {
    void loadPage(String url);
}
