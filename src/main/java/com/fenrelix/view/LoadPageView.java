package com.fenrelix.view;

/**
 * Screen contract that shows the given page content.
 */
public interface LoadPageView {
    void loadPage(String content);
}
