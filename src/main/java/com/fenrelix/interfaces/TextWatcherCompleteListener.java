package com.fenrelix.interfaces;

/**
 * A single callback with no arguments, so implementers get no text, only the completion signal.
 */
public interface TextWatcherCompleteListener {

    /**
     * Listener interactions for TextWatcher complete
     */
    void onTextWatcherCompletion();
}
