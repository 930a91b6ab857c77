/*
 * Handles a click in one of two ways chosen by mode. Mode 0 hands the click and a bottom sheet
 * dialog to MainActivity. Any other mode copies decoded text built from text onto the system
 * clipboard and shows a short toast.
 */
package com.app.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import text.TextDecoder;

public final class CopyClickListener implements
		View.OnClickListener {
	public final int mode;
	public final Object source;
	public final Object text;

	@Override
	public void onClick(View v) {
		switch (this.mode) {
		case 0:
			MainActivity.launchUpdateLink((MainActivity) this.source, (BottomSheetDialog) this.text, v);
			break;
		default:
			ShortVideoCallback callback = (ShortVideoCallback) source;
			String checked = (String) text;
			try {
				// The service name, label and message are decoded on each click. Any failure in
				// this path is caught and only printed, so the toast is then skipped.
				ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(
						ShortVideoCallback.decode("7f6d677b706f6c7174"));

				ClipData clipData = ClipData.newPlainText(ShortVideoCallback.decode("7f6d677b706f6c7174"),
						TextDecoder.decodeText(ShortVideoCallback.decode("747e6266") + checked));
				clipboard.setPrimaryClip(clipData);
				Toast.makeText(callback.handler.activity.context,
						ShortVideoCallback.decode("f9234b0a0f5c320c7a170d77"), Toast.LENGTH_SHORT).show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public CopyClickListener(int mode, Object source, Object text) {
		this.mode = mode;
		this.source = source;
		this.text = text;
	}

}
