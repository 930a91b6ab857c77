/*
 * Takes the string response of a request started by ShortVideoActivity.getVideoUrl and turns it
 * into background work or a visible failure. On success it first closes the shared loading dialog.
 * If the body holds the expected marker, it cuts out the text between two markers, splits it and
 * starts one TaskRunnable thread per piece. Otherwise it hides the activity's linear panel with an
 * animated transition and shows a short toast. onError only closes the dialog, and the marker and
 * message texts come from decryptString.
 */
package com.app.main;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import app.ui.AppUtils;
import app.ui.ProxyTask;

public final class ApiResultCallback extends ProxyTask
{
	public final ShortVideoActivity activity;
	
	
	
	public ApiResultCallback(ShortVideoActivity act)
	{
		super(1);
		activity = act;
	}
	@SuppressLint("SimpleDateFormat")
		@Override
		public void onSuccess(int statusCode, final Object data)
	{
		// The cast sits outside the try, so a non-String payload throws out of this method; a null
		// payload fails only at contains below and reaches the catch branch.
		String responseBody = (String) data;
		final ShortVideoActivity activity = this.activity;
		AppUtils.dialog.dismiss();
		try
		{
			if (responseBody.contains(decryptString("")))
			{
				for(final String urlInfo : AppUtils.substringBetween(responseBody, decryptString(""), "").split(decryptString("")))
				{
					// Each piece runs on its own thread, so pieces are handled concurrently and in
					// no fixed order, and the loop does not wait for them.
					new Thread(new TaskRunnable(0, this, urlInfo)).start();
					

				}
				

			}
			else
			{
				// The delayed transition has to start before the visibility change, or the panel
				// disappears without animation.
				TransitionManager.beginDelayedTransition(activity.binding.getRoot(), new AutoTransition());
				activity.binding.linear.setVisibility(View.INVISIBLE);
				Toast.makeText(activity.context, decryptString(""), Toast.LENGTH_SHORT).show();

			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			TransitionManager.beginDelayedTransition(activity.binding.getRoot(), new AutoTransition());
			activity.binding.linear.setVisibility(View.INVISIBLE);
			Toast.makeText(activity.context, decryptString(""), Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void onError(final Exception error) 
	{
		AppUtils.dialog.dismiss();
	}

	// Decodes a hex string and undoes its chained XOR obfuscation.
	public static String decryptString(final String content)
    {
		try
		{
			int len = (content.length()) / 2;
			char[] hexChars = content.toCharArray();
			byte[] bytes = new byte[len];
			for (int i = 0;i < len;i++)
			{
				int pos = i * 2;
				// Each hex pair becomes one byte: the index of the first char in the alphabet
				// string is the high nibble and the index of the second is the low nibble.
				int leftByte = "".indexOf(hexChars[pos]) << 4;
				bytes[i] = ((byte) (leftByte | "".indexOf(hexChars[pos + 1])));
			}

			// The first byte is XORed with 0x25 and every later byte with the previous decoded
			// byte and 0x65; e.g. bytes 0x30, 0x40 give 0x15, then 0x15^0x40^0x65 = 0x30.
			byte xorKey = (byte) (0x65);
			byte lead = (byte)(0x25 ^ bytes[0]);
			bytes[0] = lead;
			for (int i = 1;i < bytes.length;i++)
			{
				lead = (byte)(lead ^ bytes[i] ^ xorKey);
				bytes[i] = lead;
			}
			return new String(bytes, "");

		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
		// Any failure while decoding yields an empty string instead of an exception.
		return "";
	}
}
