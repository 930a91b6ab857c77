package com.app.main;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.app.lxkd6.fragment.AppList1Fragment;
import com.app.lxkd6.fragment.FourFragment;
import com.app.movie.activity.MovieActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import widget.PasswordFieldHolder;

/**
 * kind selects the action, and arg must be the type that case casts to; otherwise the click throws
 * ClassCastException.
 */
public final class ClickDispatcher
implements View.OnClickListener {
    public final int kind;
    public final Object arg;

    public ClickDispatcher(int n, Object object) {
        this.kind = n;
        this.arg = object;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object object = this.arg;
        switch (kind) {
            case 0:
                AppDetailsActivity.onBackClicked((AppDetailsActivity) object, view);
                return;
            case 1:
                MainActivity.closeBottomSheet((BottomSheetDialog) object, view);
                return;
            case 2:
                {
                    // DownActivity is started from the outer activity, reached through the
                    // callback's outer reference.
                    MusicKgActivity$1 callback = ((MusicKgCallback) object).outer;
                    callback.this$0.startActivity(new Intent(callback.this$0.context, DownActivity.class));
                    return;
                }
            case 3:
                RandomBeautiesActivity.onVideoButtonClicked((RandomBeautiesActivity) object, view);
                return;
            case 4:
                AppList1Fragment.onSettingsClick((AppList1Fragment) object, view);
                return;
            case 5:
                FourFragment.onItemOneClick((FourFragment) object, view);
                return;
            case 6:
                MovieActivity.onViewClicked((MovieActivity) object, view);
                return;
            default:
                {
                    // Toggles password visibility and keeps the cursor where it was.
                    PasswordFieldHolder holder = (PasswordFieldHolder) object;
                    TextView textView = holder.passwordField;
                    if (textView != null) {
                        // The cursor end is read first, because changing the transformation method
                        // can reset the selection.
                        int selectionEnd = textView.getSelectionEnd();
                        TextView field = holder.passwordField;
                        TextView target;
                        PasswordTransformationMethod method;
                        // A field that currently masks its text is unmasked by clearing the
                        // method. Otherwise the password mask is applied.
                        if ((field != null && field.getTransformationMethod() instanceof PasswordTransformationMethod
                                ? 1 : 0) != 0) {
                            target = holder.passwordField;
                            method = null;
                        } else {
                            target = holder.passwordField;
                            method = PasswordTransformationMethod.getInstance();
                        }
                        target.setTransformationMethod(method);
                        // getSelectionEnd returns -1 when there is no selection, so only a real
                        // position is restored.
                        if (selectionEnd >= 0) {
                            holder.passwordField.setSelection(selectionEnd);
                        }
                        // Runs after the new state is set, so the callback sees the updated
                        // masking.
                        holder.onPasswordToggled();
                    }
                    return;
                }
        }
    }
}
