package com.app.main;

import android.os.Looper;

import com.app.lxkd6.databinding.ActivityBuyerWeifareBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.Arrays;
import java.util.List;

import diskcache.DiskCacheStrategy;
import drm.DefaultDrmSessionManager;
import imageload.ImageUrls;
import me.wcy.lrcview.LrcView;
import player.ExoPlayerImpl;
import player.ExoPlayerImplInternal;
import player.Format;
import player.PlaybackInfo;
import player.PlaylistTimeline;
import player.Timeline;
import source.MediaPeriodId;
import util.Assertions;

import ufec1u642u636ufea9.ufeafufeb5u62aufedd_2;

/**
 * Runs one of four actions picked by kind. The types of target and payload depend on kind, and a
 * mismatch throws ClassCastException at the cast.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public final void run() {
        // Only case 1 reads this flag. It starts true and is cleared when no discontinuity is
        // pending, or when the update stays at the same period and position.
        boolean positionDiscontinuity = true;
        switch (kind) {
            case 0:
                {
                    BuyerWelfareActivity$1 callback = (BuyerWelfareActivity$1) this.target;
                    String[] parts = (String[]) this.payload;
                    // parts needs at least one element, and the else branch also reads parts[1].
                    String first = parts[0];
                    String marker;
                    // hex text, chained XOR over the bytes
                    try {
                        char[] hexChars = "2a6a62686c".toCharArray();
                        byte[] bytes = new byte[5];
                        for (int index = 0; index < 5; index++) {
                            int pos = index * 2;
                            int high = "0123456789abcdef".indexOf(hexChars[pos]) << 4;
                            bytes[index] = (byte) ("0123456789abcdef".indexOf(hexChars[pos + 1]) | high);
                        }
                        byte key = (byte) 110;
                        // Each later byte is XORed with the previous decoded byte and the key, so
                        // changing one byte alters every byte after it.
                        byte last = (byte) (bytes[0] ^ 0x43);
                        bytes[0] = last;
                        for (int index = 1; index < 5; index++) {
                            last = (byte) (last ^ bytes[index] ^ key);
                            bytes[index] = last;
                        }
                        marker = new String(bytes, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        marker = "";
                    }
                    boolean contains = first.contains(marker);
                    BuyerWelfareActivity activity = callback.this$0;
                    RequestBuilder request;
                    ufeafufeb5u62aufedd_2 imageTarget;
                    // Both branches skip the memory cache and use the same disk strategy. They
                    // differ only in the image source and the target class.
                    if (contains) {
                        request = (RequestBuilder) ((RequestBuilder) Glide.with(activity.context)
                                .asBitmap().load(BuyerWelfareActivity.getImageSource(activity)).skipMemoryCache(true))
                                .diskCacheStrategy(DiskCacheStrategy.ﺯﺵتﻝ);
                        imageTarget = new LikeWeifareImageTarget(callback,
                                ((ActivityBuyerWeifareBinding) activity.binding).img);
                    } else {
                        request = (RequestBuilder) ((RequestBuilder) Glide.with(activity.context)
                                .asBitmap().load(ImageUrls.build(parts[1]))
                                .skipMemoryCache(true)).diskCacheStrategy(DiskCacheStrategy.ﺯﺵتﻝ);
                        imageTarget = new WelfareImageTarget(callback,
                                ((ActivityBuyerWeifareBinding) activity.binding).img);
                    }
                    request.ضتﻭذ(imageTarget, request);
                    return;
                }
            case 1:
                {
                    ExoPlayerImpl exoPlayer = (ExoPlayerImpl) this.target;
                    ExoPlayerImplInternal.PlaybackInfoUpdate update = (ExoPlayerImplInternal.PlaybackInfoUpdate) this.payload;
                    // The remaining count is stored back on the player. Nothing is applied until
                    // every outstanding operation is acknowledged, but discontinuity and
                    // play-when-ready reasons still accumulate from partial updates.
                    int pendingAcks = exoPlayer.pendingOperationAcks -= update.operationAcks;
                    if (update.positionDiscontinuity) {
                        exoPlayer.pendingDiscontinuityReason = update.discontinuityReason;
                        exoPlayer.pendingDiscontinuity = true;
                    }
                    if (update.hasPlayWhenReadyChangeReason) {
                        exoPlayer.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason;
                    }
                    if (pendingAcks == 0) {
                        Timeline newTimeline = update.playbackInfo.timeline;
                        // When the timeline goes from non-empty to empty, the masked position no
                        // longer points anywhere, so the index is set to -1 and the position to 0.
                        if (!exoPlayer.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                            exoPlayer.maskingWindowIndex = -1;
                            exoPlayer.maskingWindowPositionMs = 0L;
                        }
                        if (!newTimeline.isEmpty()) {
                            List list = Arrays.asList(((PlaylistTimeline) newTimeline).timelines);
                            // There must be one child timeline per holder snapshot. Otherwise
                            // checkState throws before any snapshot is replaced.
                            Assertions.checkState(list.size()
                                    == exoPlayer.mediaSourceHolderSnapshots.size());
                            for (int index = 0; index < list.size(); index++) {
                                ((ExoPlayerImpl.MediaSourceHolderSnapshot) exoPlayer.mediaSourceHolderSnapshots.get(index)).timeline = (Timeline) list.get(index);
                            }
                        }
                        boolean pendingDiscontinuity = exoPlayer.pendingDiscontinuity;
                        // -9223372036854775807L marks an unset time
                        long discontinuityWindowStartPositionUs = -9223372036854775807L;
                        if (pendingDiscontinuity) {
                            // The same period with a start equal to the current position is not a
                            // real jump, so it is reported without a position discontinuity.
                            if (update.playbackInfo.periodId.equals(exoPlayer.playbackInfo.periodId)
                                    && update.playbackInfo.discontinuityStartPositionUs
                                    == exoPlayer.playbackInfo.positionUs) {
                                positionDiscontinuity = false;
                            }
                            if (positionDiscontinuity) {
                                // For content periods, the period-relative start becomes window
                                // time. For example, 2_000_000 us into a period that starts
                                // 5_000_000 us into its window gives 7_000_000. Ads or an empty
                                // timeline keep the raw start.
                                if (!newTimeline.isEmpty()
                                        && !update.playbackInfo.periodId.isAd()) {
                                    PlaybackInfo newPlaybackInfo = update.playbackInfo;
                                    MediaPeriodId periodId = newPlaybackInfo.periodId;
                                    long startPositionUs = newPlaybackInfo.discontinuityStartPositionUs;
                                    Object periodUid = periodId.periodUid;
                                    Timeline.Period period = exoPlayer.period;
                                    // This fills the player's shared period object, which the next
                                    // line reads.
                                    newTimeline.getPeriodByUid(periodUid, period);
                                    discontinuityWindowStartPositionUs = startPositionUs + period.positionInWindowUs;
                                } else {
                                    discontinuityWindowStartPositionUs = update.playbackInfo.discontinuityStartPositionUs;
                                }
                            }
                        } else {
                            discontinuityWindowStartPositionUs = -9223372036854775807L;
                            positionDiscontinuity = false;
                        }
                        // This is reset so the next batch of updates starts without a pending
                        // discontinuity.
                        exoPlayer.pendingDiscontinuity = false;
                        exoPlayer.updatePlaybackInfo(update.playbackInfo, 1,
                                exoPlayer.pendingPlayWhenReadyChangeReason, false, positionDiscontinuity,
                                exoPlayer.pendingDiscontinuityReason, discontinuityWindowStartPositionUs, -1);
                    }
                    return;
                }
            case 2:
                {
                    DefaultDrmSessionManager.PreacquiredSessionReference reference = (DefaultDrmSessionManager.PreacquiredSessionReference) this.target;
                    Format format = (Format) this.payload;
                    DefaultDrmSessionManager manager = reference.this$0;
                    // Nothing is acquired once the manager has no prepare calls or the reference
                    // is released. The reference is listed only after its session is set.
                    if (manager.prepareCallsCount != 0 && !reference.isReleased) {
                        Looper looper = manager.playbackLooper;
                        // fails fast when no playback looper is set
                        looper.getClass();
                        reference.session = manager.acquireSession(looper,
                                reference.eventDispatcher, format, false);
                        manager.preacquiredSessionReferences.add(reference);
                    }
                    return;
                }
            default:
                {
                    LrcView view = (LrcView) this.target;
                    // Any kind other than 0 to 2 lands here. The payload must be a String, and the
                    // view is redrawn so the new value shows.
                    view.طكزﺹ = (String) this.payload;
                    view.invalidate();
                    return;
                }
        }
    }

    public ActionRunnable(int k, Object t, Object p) {
        kind = k;
        target = t;
        payload = p;
    }
}
