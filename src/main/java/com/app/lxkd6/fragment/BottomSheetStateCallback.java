/*
 * Widens the play sheet's handle line as the sheet is dragged; it keeps no state of its own and
 * ignores state changes.
 */
package com.app.lxkd6.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.AppUtils;

import com.app.lxkd6.databinding.DialogMusicPlayBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** The play sheet's drag callback: the handle line widens as the sheet is pulled open. */
public class BottomSheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final MusicOneFragment.PlayCallback task;
    public final DialogMusicPlayBinding binding;

    public BottomSheetStateCallback(MusicOneFragment.PlayCallback task, DialogMusicPlayBinding binding) {
        this.task = task;
        this.binding = binding;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.line.getLayoutParams();
        // slideOffset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded), so the width
        // goes from 0 through 40 to 80 dp; e.g. halfway open, 0.5, gives 60 dp.
        layoutParams.width = AppUtils.dpToPx(task.outer.context, (slideOffset + 1.0F) * 40.0F);
        // Setting the params again makes the view lay out with the new width.
        binding.line.setLayoutParams(layoutParams);
    }
}
