package com.alrotix.photoeditor.catface.dialog;

/**
 * Callbacks of ConfirmDialogAds' confirm button: onFinish in exit mode, onDone otherwise.
 */
public interface IConfirm {
    void onDone();

    void onFinish();
}
