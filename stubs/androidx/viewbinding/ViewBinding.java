/* Stand-in for androidx.databinding:viewbinding (served only by Google's Maven, not here): the interface that
 * every generated binding implements. */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
