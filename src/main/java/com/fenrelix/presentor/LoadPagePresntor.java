/*
 * Loads a page's content by id; OnComplete gets the content string on success, or onFail with no
 * detail.
 */
package com.fenrelix.presentor;

public interface LoadPagePresntor {

    public void loadPageById(String pageId);

    public interface OnComplete{

        public void onSuccess(String content);
        public void onFail();
    }
}
