package listener;

import android.view.View;

/** The action of a game list's "page can't be read" snackbar: the snackbar closes itself, nothing more is done. */
public final class RetryAction implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
