/*
 * Dismisses the dialog held in the static AppUtils.dialog field when run.
 */
package com.app.main;

import app.ui.AppUtils;

public final class DismissRunnable implements Runnable {
    @Override
    public final void run() {
        AppUtils.dialog.dismiss();
    }
}
