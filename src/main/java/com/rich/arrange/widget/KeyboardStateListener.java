package com.rich.arrange.widget;

/**
 * Callback asking the receiver to hide or show the soft keyboard.
 */
public interface KeyboardStateListener {
    void shouldHideKeyboard();
    void shouldShowKeyboard();
}
