package com.app.main;

import android.view.View;

import com.app.lxkd6.fragment.OneFragment;
import com.app.lxkd6.fragment.ThreeFragment;
import com.app.music.activity.MusicActivity;

/**
 * One listener for eight screens. Selectors 0 to 6 each map to a fixed class, and any other value
 * goes to MusicActivity. The target must be an instance of that class, or the click throws
 * ClassCastException.
 */
public final class ViewClickDispatcher2 implements View.OnClickListener {
    public final int selector;
    public final Object target;

    public ViewClickDispatcher2(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0: {
                AtlasActivity.dispatchBackClick((AtlasActivity) target, v);
                break;
            }
            case 1: {
                LanzouFolderActivity.onButtonClick((LanzouFolderActivity) target, v);
                break;
            }
            case 2: {
                SearchActivity.onSearchTextClicked((SearchActivity) target, v);
                break;
            }
            case 3: {
                ShortVideoActivity.onPasteClick((ShortVideoActivity) target, v);
                break;
            }
            case 4: {
                TaskActivity.onSaveClick((TaskActivity) target, v);
                break;
            }
            case 5: {
                OneFragment.openSearch((OneFragment) target, v);
                break;
            }
            case 6: {
                ThreeFragment.onButtonClick((ThreeFragment) target, v);
                break;
            }
            default: {
                MusicActivity.togglePlay((MusicActivity) target, v);
                break;
            }
        }
    }
}
