package com.valtezo.listner;

/**
 * The message passed to IScreenView.updateScreen; it carries no data.
 */
public class UIMessage {
}
