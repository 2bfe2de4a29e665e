package com.ralrorio.actech.Utils;

/**
 * A screen that handles the back press itself while its activity hands it on.
 */
public interface OnBackPressListener {

    /**
     * Called when a back press is handed on to this screen.
     */
    void OnBackPressed();
}
