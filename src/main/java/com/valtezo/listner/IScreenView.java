package com.valtezo.listner;

/**
 * Implemented by screens that refresh themselves from a UIMessage.
 */
public interface IScreenView {
    /**
     * Do any work necessary to update this screen.
     */
    boolean updateScreen(UIMessage message);
}
