package panel;

import android.content.Context;

import com.app.main.R;

import xyz.doikki.videocontroller.component.VodControlView;

/** DKPlayer's bottom control bar (play, times, seek bar, full screen) with two more buttons: speed and picture scale. */
public class ControlPanel extends VodControlView {
    public ControlPanel(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_control_panel;
    }
}
