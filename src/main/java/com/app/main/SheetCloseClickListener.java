/*
 * Handles a click on a bottom-sheet dialog by passing the dialog and the clicked view to a static
 * close method, MainActivity's for mode 0 and MusicActivity's for every other mode.
 */
package com.app.main;

import android.view.View;

import com.app.music.activity.MusicActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SheetCloseClickListener implements View.OnClickListener {

	/**
	 * Chooses the close route and is fixed at construction; MusicActivity passes 1 for its
	 * download sheet.
	 */
	public final int mode;
	public final BottomSheetDialog dialog;

	@Override
	public void onClick(View view) {
		// Mode 0 closes the dialog through MainActivity. Any other mode goes through
		// MusicActivity.
		switch (this.mode) {
		case 0:
			MainActivity.closeDialog(this.dialog, view);
			break;
		default:
			MusicActivity.closeDialog(this.dialog, view);
		}
	}

	public SheetCloseClickListener(BottomSheetDialog dialog, int mode) {
		this.mode = mode;
		this.dialog = dialog;
	}
}
