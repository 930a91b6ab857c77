/*
 * Does setup once a dialog is on screen, chosen by selector. Case 0 hands LanzouFolderActivity the
 * sheet, the text binding and the shown dialog. Case 1 fully opens the music play bottom sheet and
 * attaches a state callback. Any other value rewires the two buttons of an AlertDialog.
 * AlertDialog buttons can only be fetched after the dialog has been shown, so this work waits for
 * onShow.
 */
package com.app.main;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import app.ui.CopyClickListener;

import com.app.lxkd6.databinding.DialogMusicPlayBinding;
import com.app.lxkd6.databinding.DialogTextBinding;
import com.app.lxkd6.fragment.BottomSheetStateCallback;
import com.app.lxkd6.fragment.MusicOneFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Objects;

/**
 * Selector 0 expects a LanzouFolderActivity, 1 a MusicOneFragment.PlayCallback, and any other value an
 * AlertDialog. The selector is the last constructor argument.
 */
public final class DialogShowListener3 implements DialogInterface.OnShowListener {
    public final int selector;
    public final Object first;
    public final Object second;
    public final Object third;

    public DialogShowListener3(Object first, Object second, Object third, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch (selector) {
            case 0: {
                LanzouFolderActivity.onTextDialogShow((LanzouFolderActivity) first, (BottomSheetDialog) second, (DialogTextBinding) third, dialog);
                break;
            }
            case 1: {
                MusicOneFragment.PlayCallback fragmentTask = (MusicOneFragment.PlayCallback) first;
                BottomSheetDialog d = (BottomSheetDialog) second;
                DialogMusicPlayBinding db = (DialogMusicPlayBinding) third;
                // design_bottom_sheet is the frame that the Material BottomSheetDialog wraps its
                // content in; requireNonNull throws NullPointerException at once if it is missing.
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                Objects.requireNonNull(bottomSheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // Expanding the sheet on show keeps it from opening at its collapsed peek height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // The callback is built from the fragment task and the play binding, so both are
                // at hand when the sheet changes state.
                behavior.addBottomSheetCallback(new BottomSheetStateCallback(fragmentTask, db));
                break;
            }
            default: {
                AlertDialog alertDialog = (AlertDialog) first;
                Context context = (Context) second;
                String para_name = (String) third;
                Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                // Setting listeners directly on the buttons replaces the dialog's default click
                // handling, so these clicks no longer dismiss the dialog by themselves. The
                // positive button copies through CopyClickListener; the negative button uses
                // MultiClickListener with selector 3 and the dialog.
                positive.setOnClickListener(new CopyClickListener(alertDialog, context, para_name));
                negative.setOnClickListener(new MultiClickListener(3, alertDialog));
                break;
            }
        }
    }
}
