/*
 * Dismisses the shared static AppUtils dialog each time it is run.
 */
package com.app.main;

import app.ui.AppUtils;

public final class DismissDialogRunnable implements Runnable {

	@Override
	public void run() {
		AppUtils.dialog.dismiss();
	}
}
