/*
 * Routes view clicks to one of seven actions, chosen by the kind given at construction, and casts
 * target to the type that action needs. Kinds 0 to 5 forward the clicked view to static handlers
 * on other screens' classes. Any other kind switches the music activity's sheet pager.
 */
package com.app.main;

import android.view.View;

import com.app.lxkd6.databinding.ActivityMusicBinding;
import com.app.lxkd6.databinding.FragmentAppListBinding;
import com.app.lxkd6.fragment.PagedAppListFragment;
import com.app.lxkd6.fragment.FourFragment;
import com.app.music.activity.MusicActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    /**
     * A kind outside 0 to 5 takes the default branch.
     */
    public final int kind;

    public ClickHandler(int kind, Object target) {
        this.target = target;
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BrowserActivity.hideSwitchLayout((BrowserActivity) this.target, view);
                return;
            case 1:
                NewsActivity.onBackClick((NewsActivity) this.target, view);
                return;
            case 2:
                RandomBeautiesActivity.showInfoDialog((RandomBeautiesActivity) this.target, view);
                return;
            case 3:
                PagedAppListFragment.onRefreshClick((FragmentAppListBinding) this.target, view);
                return;
            case 4:
                FourFragment.onItemTwoClick((FourFragment) this.target, view);
                return;
            case 5:
                MusicActivity.onSheetClick((BottomSheetDialog) this.target, view);
                return;
            default:
                // The activity's binding is cast to ActivityMusicBinding before use.
                // setCurrentItem(1) selects the pager's second page, since pages count from zero.
                MusicActivity.ControllerCallback controllerCallback = (MusicActivity.ControllerCallback) this.target;
                ((ActivityMusicBinding) controllerCallback.activity.binding).sheetViewpager.setCurrentItem(1);
                return;
        }
    }
}
