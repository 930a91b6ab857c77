/*
 * Rebuilds ExoPlayer Bundleable objects from Bundles, with selector choosing the result type. The
 * same class also serves as an adapter item-click callback that forwards every click to
 * TaskActivity.ignoreClick. Bundle keys are field numbers written in base 36 by
 * Integer.toString(n, 36). Field 9 uses key "9", while fields 10, 11, 12 and 13 use "a", "b", "c"
 * and "d". A key missing from the Bundle therefore just falls back to that read's default value.
 */
package com.app.main;

import android.os.Bundle;
import android.view.View;

import com.app.lxkd6.base.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.android.exoplayer2.video.ColorInfo;
import com.google.common.collect.ImmutableList;

/**
 * The item-click callback ignores selector.
 */
public final class ParcelCreator
   implements BaseAdapter.BaseItemCallback,
   Bundleable.Creator {
   // Chooses which type fromBundle restores.
   public final int selector;

   /**
    * The selector is fixed at construction, so one instance always restores the same type.
    */
   public ParcelCreator(int selector) {
      this.selector = selector;
   }

   @Override
   public final Bundleable fromBundle(Bundle bundle) {
      // 2 restores a Timeline.Window, 4 a TrackGroup. Any other value restores a ColorInfo.
      switch (this.selector) {
         case 2: {
            // The nested MediaItem is restored only when its sub-bundle exists; otherwise
            // mediaItem stays null.
            Bundle itemBundle = bundle.getBundle(Integer.toString(1, 36));
            MediaItem mediaItem = itemBundle != null
               ? (MediaItem)MediaItem.CREATOR.fromBundle(itemBundle)
               : null;
            // C.TIME_UNSET is the default for time fields whose key is missing.
            long presentationStartTimeMs = bundle.getLong(Integer.toString(2, 36), C.TIME_UNSET);
            long windowStartTimeMs = bundle.getLong(Integer.toString(3, 36), C.TIME_UNSET);
            long elapsedRealtimeEpochOffsetMs = bundle.getLong(Integer.toString(4, 36), C.TIME_UNSET);
            // The two flags default to false when their keys are absent.
            boolean isSeekable = bundle.getBoolean(Integer.toString(5, 36), false);
            boolean isDynamic = bundle.getBoolean(Integer.toString(6, 36), false);
            // Live configuration is optional: with no sub-bundle under key 7, liveConfiguration
            // stays null.
            Bundle liveBundle = bundle.getBundle(Integer.toString(7, 36));
            MediaItem.LiveConfiguration liveConfiguration = liveBundle != null
               ? (MediaItem.LiveConfiguration)MediaItem.LiveConfiguration.CREATOR.fromBundle(liveBundle)
               : null;
            boolean isPlaceholder = bundle.getBoolean(Integer.toString(8, 36), false);
            // defaultPositionUs and positionInFirstPeriodUs default to 0, while durationUs
            // defaults to C.TIME_UNSET.
            long defaultPositionUs = bundle.getLong(Integer.toString(9, 36), 0L);
            long durationUs = bundle.getLong(Integer.toString(10, 36), C.TIME_UNSET);
            // Both period indices default to 0, so a bundle missing them describes a window
            // spanning only period 0.
            int firstPeriodIndex = bundle.getInt(Integer.toString(11, 36), 0);
            int lastPeriodIndex = bundle.getInt(Integer.toString(12, 36), 0);
            long positionInFirstPeriodUs = bundle.getLong(Integer.toString(13, 36), 0L);
            Timeline.Window window = new Timeline.Window();
            // Every restored window gets SINGLE_WINDOW_UID as its uid and a null manifest, because
            // neither is read from the bundle. The arguments follow Window.set's parameter order,
            // so swapping two longs would silently mix up their times.
            window.set(Timeline.Window.SINGLE_WINDOW_UID,
               mediaItem, null, presentationStartTimeMs, windowStartTimeMs, elapsedRealtimeEpochOffsetMs,
               isSeekable, isDynamic, liveConfiguration, defaultPositionUs, durationUs,
               firstPeriodIndex, lastPeriodIndex, positionInFirstPeriodUs);
            // isPlaceholder is not a parameter of set, so it is assigned afterwards. Calling set
            // again would overwrite it.
            window.isPlaceholder = isPlaceholder;
            return window;
         }
         case 4: {
            ArrayList formatBundles = bundle.getParcelableArrayList(
               Integer.toString(0, 36)
            );
            ImmutableList formats;
            // A missing format list becomes an empty ImmutableList instead of null.
            if (formatBundles == null) {
               formats = ImmutableList.of();
            } else {
               // Each entry in the list is turned into a Format through Format.CREATOR.
               formats = BundleableUtil.fromBundleList(
                  Format.CREATOR, formatBundles
               );
            }

            // The group id defaults to the empty string when key 1 is absent.
            String id = bundle.getString(
               Integer.toString(1, 36), ""
            );
            // Passing a zero-length array lets toArray allocate an array sized to the format list.
            Format[] formatArray = (Format[])formats.toArray(new Format[0]);
            return new TrackGroup(id, formatArray);
         }
         default: {
            // -1 marks a missing color field, and hdrInfo is null when absent.
            int colorSpace = bundle.getInt(Integer.toString(0, 36), -1);
            int colorRange = bundle.getInt(Integer.toString(1, 36), -1);
            int colorTransfer = bundle.getInt(Integer.toString(2, 36), -1);
            // The HDR bytes are taken as stored, with no copy made here.
            byte[] hdrInfo = bundle.getByteArray(Integer.toString(3, 36));
            return new ColorInfo(colorSpace, colorRange, colorTransfer, hdrInfo);
         }
      }
   }

   @Override
   public final void onItemClick(View view, Object item, int position) {
      // The callback's own selector plays no part; every click goes to TaskActivity.ignoreClick.
      TaskActivity.ignoreClick(
         view,
         (HashMap)item,
         position
      );
   }
}
