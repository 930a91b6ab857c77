/*
 * Downloads a short video's URL when the dialog's download button is clicked. The activity reached
 * through owner.outer supplies the context, the permission request, the app name and the snackbar
 * root.
 */
package com.app.main;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.lxkd6.databinding.ActivityShortVideoBinding;
import com.arialyy.aria.core.Aria;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;

import text.TextDecoder;
import permission.PermissionRequester;
import app.ui.FileUtils;

/**
 * 短视频详情 Dialog 中下载按钮的 {@link View.OnClickListener}。
 *
 * <p>关闭对话框后校验权限；无权限时申请权限，否则通过 Aria 创建下载任务并显示 Snackbar。
 *
 * @see ParseResultCallback
 */
public final class DownloadClickListener implements View.OnClickListener {

	public final AlertDialog dialog;

	public final String url;

	public final ParseResultCallback owner;

	public DownloadClickListener(ParseResultCallback parseResultCallback, AlertDialog alertDialog, String url) {
		this.owner = parseResultCallback;
		this.dialog = alertDialog;
		this.url = url;
	}

	@Override
	public final void onClick(View view) {
		ParseResultCallback parseResultCallback = this.owner;
		parseResultCallback.getClass();
		this.dialog.dismiss();
		ApiResultCallback apiResultCallback = parseResultCallback.outer;
		// Without the permission the click only requests it and returns, so nothing is downloaded
		// until the user clicks again after granting it.
		if (!PermissionRequester.isGranted(
				apiResultCallback.activity.context,
				ParseResultCallback.decryptHexString(
						"1516130f041f1453470c0e061d0319031f18597a1516161f1b03030415080e0516140a151e02040a1f1b"))) {
			MainActivity.getPermission(
					apiResultCallback.activity.context);
			return;
		}
		ShortVideoActivity shortVideoActivity = apiResultCallback.activity;
		// The loaded URL is url with every occurrence of one fixed substring removed, a fixed
		// prefix added in front, then passed through TextDecoder.decodeText. Aria's own permission
		// check is skipped, leaving the check above as the gate. The file path joins the storage
		// path, the app name and the current time in a fixed pattern. Clicks within the same
		// formatted time therefore map to one path, which ignoreFilePathOccupy lets through.
		Aria.download(
						shortVideoActivity.context)
				.load(
						TextDecoder.decodeText(
								ParseResultCallback.decryptHexString("1c05191d")
										+ this.url.replace(
										ParseResultCallback.decryptHexString("28"), "")))
				.ignoreCheckPermissions()
				.ignoreFilePathOccupy()
				.setExtendField(
						ParseResultCallback.decryptHexString("9c563876522a"))
				.setFilePath(
						FileUtils.getStoragePath() + ParseResultCallback.decryptHexString("5b") + shortVideoActivity.getString(R.string.app_name) + ParseResultCallback.decryptHexString(
								"5bde563876522aa760261418135b") + new SimpleDateFormat(
								ParseResultCallback.decryptHexString("3c197c5919594719")).format(
								new Date()) + ParseResultCallback.decryptHexString("5a5a045d"))
				.create();
		// The snackbar is shown only after the download task is created.
		Snackbar snackbar =
				Snackbar.make(
						((ActivityShortVideoBinding) shortVideoActivity.binding).getRoot(),
						ParseResultCallback.decryptHexString(
								"914b1c4d48154776335c74214d452a7a4c19417406665010"), Snackbar.LENGTH_LONG);
		// The snackbar action hands owner to ViewClickRouter2 with kind 4.
		snackbar.setAction(
				ParseResultCallback.decryptHexString("91751d714227"),
				new ViewClickRouter2(4, parseResultCallback));
		snackbar.show();
	}
}
