package playback;

import android.support.v4.media.MediaBrowserCompat;

import java.util.ArrayList;

/**
 * The songs that the music screens hand to the player, and the index of the one to play.
 */
public final class PlayQueue {
    private static final PlayQueue INSTANCE = new PlayQueue();

    public ArrayList<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
    public int position;

    public static PlayQueue getInstance() {
        return INSTANCE;
    }

    public MediaBrowserCompat.MediaItem current() {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
