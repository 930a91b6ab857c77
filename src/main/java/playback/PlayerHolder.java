/*
 * Plays PlayQueue's songs through a single MediaPlayer and reports them to registered
 * MediaControllerCompat callbacks. Controls set the queue position and call load. load publishes
 * metadata, moves to BUFFERING, and requests source + media id for the audio address. The answer
 * sets the data source and prepares asynchronously, and onPrepared starts playback and moves to
 * PLAYING. Completion skips to the next item, wrapping to the start, so the queue loops. Errors
 * move to STATE_ERROR. Each state change is pushed to every callback.
 */
package playback;

import android.media.MediaPlayer;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.io.IOException;
import java.util.ArrayList;

import app.ui.ProxyTask;
import request.ApiRequest;

/**
 * The app's one music player: it plays PlayQueue's songs with Android's MediaPlayer and tells the
 * registered MediaControllerCompat callbacks what plays and in which state.
 */
public final class PlayerHolder {
    private static final PlayerHolder INSTANCE = new PlayerHolder();

    /**
     * Created with the holder when the class loads, so every screen shares this player.
     */
    public final Player player = new Player();

    public static PlayerHolder getInstance() {
        return INSTANCE;
    }

    public static final class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener {
        /** The address that a song's media id is appended to; its answer is the song's audio address. */
        public String source = "";
        /** The audio address of the song that plays. */
        public String url;
        /**
         * Created on the first successful address answer and reused for later songs through reset.
         */
        private MediaPlayer mediaPlayer;
        /**
         * Also serves as a token: each load makes a new object, and answers for an older object
         * are dropped.
         */
        private MediaMetadataCompat metadata;
        private int state = PlaybackStateCompat.STATE_NONE;
        /**
         * Notified through copies of this list, so a callback may unregister while a notification
         * is running.
         */
        private final ArrayList<MediaControllerCompat.Callback> callbacks = new ArrayList<>();
        private final Controls controls = new Controls();

        public Controls getControls() {
            return controls;
        }

        public MediaMetadataCompat getMetadata() {
            return metadata;
        }

        public boolean isPlaying() {
            return state == PlaybackStateCompat.STATE_PLAYING;
        }

        /**
         * Only PLAYING or PAUSED query MediaPlayer; in NONE, BUFFERING or ERROR the player may be
         * unprepared, so 0 is reported.
         */
        public int getPosition() {
            return mediaPlayer != null && (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED)
                    ? mediaPlayer.getCurrentPosition() : 0;
        }

        /**
         * Replays the current metadata (if any) and the state to the new callback, so it starts in
         * step. A callback registered twice is notified twice.
         */
        public void registerCallback(MediaControllerCompat.Callback callback) {
            callbacks.add(callback);
            if (metadata != null) {
                callback.onMetadataChanged(metadata);
            }
            callback.onPlaybackStateChanged(playbackState());
        }

        public void unregisterCallback(MediaControllerCompat.Callback callback) {
            callbacks.remove(callback);
        }

        /**
         * Always reports speed 1 and the position from getPosition.
         */
        private PlaybackStateCompat playbackState() {
            return new PlaybackStateCompat.Builder().setState(state, getPosition(), 1f).build();
        }

        private void setState(int newState) {
            state = newState;
            PlaybackStateCompat playbackState = playbackState();
            for (MediaControllerCompat.Callback callback : new ArrayList<>(callbacks)) {
                callback.onPlaybackStateChanged(playbackState);
            }
        }

        /**
         * Steps run in order: publish metadata, stop the old song, clear url, go to BUFFERING,
         * then ask for the address.
         */
        private void load(MediaBrowserCompat.MediaItem item) {
            MediaDescriptionCompat description = item.getDescription();
            String mediaId = description.getMediaId();
            metadata = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, String.valueOf(description.getTitle()))
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, String.valueOf(description.getSubtitle()))
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                    .build();
            for (MediaControllerCompat.Callback callback : new ArrayList<>(callbacks)) {
                callback.onMetadataChanged(metadata);
            }
            if (mediaPlayer != null) {
                // reset returns MediaPlayer to its idle state, which setDataSource needs before
                // the next song.
                mediaPlayer.reset();
            }
            url = null;
            setState(PlaybackStateCompat.STATE_BUFFERING);
            // If another load runs before the answer arrives, metadata is a new object and this
            // answer is ignored. Example: tap A, then B; A's late answer sees requested ≠ metadata
            // and does nothing.
            MediaMetadataCompat requested = metadata;
            ApiRequest request = new ApiRequest();
            request.url = source + mediaId;
            request.build().enqueue(new ProxyTask(1) {
                @Override
                public void onSuccess(int code, Object result) {
                    if (requested != metadata) {
                        return;
                    }
                    // Surrounding whitespace is stripped from the answer before it is used as the
                    // address.
                    url = ((String) result).trim();
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setOnPreparedListener(Player.this);
                        mediaPlayer.setOnCompletionListener(Player.this);
                        mediaPlayer.setOnErrorListener(Player.this);
                    }
                    try {
                        mediaPlayer.setDataSource(url);
                        // Returns at once; onPrepared starts the song later.
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                        setState(PlaybackStateCompat.STATE_ERROR);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (requested == metadata) {
                        setState(PlaybackStateCompat.STATE_ERROR);
                    }
                }
            });
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Reaching the last song wraps to index 0 in skipToQueueItem.
            controls.skipToNext();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            setState(PlaybackStateCompat.STATE_ERROR);
            // Returning true marks the error handled, so MediaPlayer does not also call
            // onCompletion and skip to the next song.
            return true;
        }

        /** What the screens tell the player: the same verbs as MediaControllerCompat.TransportControls. */
        public final class Controls {
            /** Plays the queue's current song, or goes on with it where it was paused. */
            public void play() {
                MediaBrowserCompat.MediaItem item = PlayQueue.getInstance().current();
                // current is null for an empty queue or an out-of-range position; nothing happens
                // then.
                if (item == null) {
                    return;
                }
                // Resumes only a paused song with the same media id. mediaPlayer exists here,
                // since PAUSED is only reached from PLAYING. Any other case reloads from the
                // start.
                if (state == PlaybackStateCompat.STATE_PAUSED && metadata != null
                        && String.valueOf(item.getMediaId()).equals(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))) {
                    mediaPlayer.start();
                    setState(PlaybackStateCompat.STATE_PLAYING);
                } else {
                    load(item);
                }
            }

            public void pause() {
                // A pause during BUFFERING does nothing, so the song still starts once prepared.
                if (state == PlaybackStateCompat.STATE_PLAYING) {
                    mediaPlayer.pause();
                    setState(PlaybackStateCompat.STATE_PAUSED);
                }
            }

            public void skipToNext() {
                skipToQueueItem(PlayQueue.getInstance().position + 1);
            }

            /** Plays the song at index, wrapping around at either end of the queue. */
            public void skipToQueueItem(int index) {
                int size = PlayQueue.getInstance().items.size();
                // An empty queue returns before the modulo, which would otherwise divide by zero.
                if (size == 0) {
                    return;
                }
                // Adding size corrects Java's negative remainder. Example with size 5: index −1
                // gives (−1 + 5) % 5 = 4, and index 5 gives (0 + 5) % 5 = 0.
                PlayQueue.getInstance().position = (index % size + size) % size;
                load(PlayQueue.getInstance().current());
            }
        }
    }
}
