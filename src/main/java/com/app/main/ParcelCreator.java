package com.app.main;

import android.os.Bundle;
import android.view.View;

import com.app.lxkd6.base.BaseAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

import collect.ImmutableList;
import collect.ImmutableListSupport;
import collect.RegularImmutableList;

import extractor.Extractor;
import extractor.ExtractorLoader;

import player.Bundleable;
import player.Format;
import player.MediaItem;
import player.Player;
import player.Timeline;

import source.TrackGroup;

import util.ActionListenerSet;
import util.ParcelUtils;

import video.ImageViewTarget;

/**
 * The ExtractorCreator, listener and item-click callbacks all ignore selector.
 */
public final class ParcelCreator
   implements BaseAdapter.BaseItemCallback,
   ActionListenerSet.ActionListener,
   Bundleable.Creator,
   ExtractorLoader.ExtensionLoader.ExtractorCreator {
   // Chooses which type fromBundle restores.
   public final int selector;

   public ParcelCreator(int selector) {
      this.selector = selector;
   }

   @Override
   public final Constructor createConstructor()
      throws ClassNotFoundException,
      IllegalAccessException,
      NoSuchMethodException,
      InvocationTargetException {
      int[] types = ExtractorLoader.supportedTypes;
      // Both extension classes are loaded by name. When the class is absent,
      // ClassNotFoundException reaches the caller instead of returning null.
      Class libraryClass = Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary");
      // Boolean.TRUE.equals also treats a null result from isAvailable as unavailable, returning
      // null. The returned constructor takes one int.
      return !Boolean.TRUE.equals(
            libraryClass.getMethod("isAvailable").invoke(null)
         )
         ? null
         : Class.forName(
               "com.google.android.exoplayer2.ext.flac.FlacExtractor"
            )
            .asSubclass(Extractor.class)
            .getConstructor(Integer.TYPE);
   }

   @Override
   public final Bundleable fromBundle(Bundle bundle) {
      // 2 restores a Timeline.Window, 4 a TrackGroup. Any other value restores an ImageViewTarget.
      switch (this.selector) {
         case 2: {
            Bundle itemBundle = bundle.getBundle(Timeline.Window.keyForField(1));
            MediaItem mediaItem = itemBundle != null
               ? (MediaItem)MediaItem.CREATOR.fromBundle(itemBundle)
               : null;
            // -9223372036854775807L is Long.MIN_VALUE + 1, the default for time fields whose key
            // is missing.
            long presentationStartTimeMs = bundle.getLong(Timeline.Window.keyForField(2), -9223372036854775807L);
            long windowStartTimeMs = bundle.getLong(Timeline.Window.keyForField(3), -9223372036854775807L);
            long elapsedRealtimeEpochOffsetMs = bundle.getLong(Timeline.Window.keyForField(4), -9223372036854775807L);
            boolean isSeekable = bundle.getBoolean(Timeline.Window.keyForField(5), false);
            boolean isDynamic = bundle.getBoolean(Timeline.Window.keyForField(6), false);
            Bundle liveBundle = bundle.getBundle(Timeline.Window.keyForField(7));
            MediaItem.LiveConfiguration liveConfiguration = liveBundle != null
               ? (MediaItem.LiveConfiguration)MediaItem.LiveConfiguration.CREATOR.fromBundle(liveBundle)
               : null;
            boolean isPlaceholder = bundle.getBoolean(Timeline.Window.keyForField(8), false);
            long defaultPositionUs = bundle.getLong(Timeline.Window.keyForField(9), 0L);
            long durationUs = bundle.getLong(Timeline.Window.keyForField(10), -9223372036854775807L);
            int firstPeriodIndex = bundle.getInt(Timeline.Window.keyForField(11), 0);
            int lastPeriodIndex = bundle.getInt(Timeline.Window.keyForField(12), 0);
            long positionInFirstPeriodUs = bundle.getLong(Timeline.Window.keyForField(13), 0L);
            Timeline.Window window = new Timeline.Window();
            window.set(Timeline.Window.SINGLE_WINDOW_UID,
               mediaItem, null, presentationStartTimeMs, windowStartTimeMs, elapsedRealtimeEpochOffsetMs,
               isSeekable, isDynamic, liveConfiguration, defaultPositionUs, durationUs,
               firstPeriodIndex, lastPeriodIndex, positionInFirstPeriodUs);
            // isPlaceholder is not a set() parameter, so it is applied afterwards.
            window.isPlaceholder = isPlaceholder;
            return window;
         }
         case 4: {
            // Keys are field indices in base 36, so 0 becomes "0" and 1 becomes "1".
            ArrayList formatBundles = bundle.getParcelableArrayList(
               Integer.toString(0, 36)
            );
            ImmutableList formats;
            // A missing format list yields an empty TrackGroup rather than failing. The id
            // defaults to "".
            if (formatBundles == null) {
               ImmutableListSupport.Itr emptyIterator = ImmutableListSupport.EMPTY_ITR;
               formats = RegularImmutableList.EMPTY;
            } else {
               formats = ParcelUtils.toImmutableList(
                  Format.CREATOR, formatBundles
               );
            }

            String id = bundle.getString(
               Integer.toString(1, 36), ""
            );
            Format[] formatArray = (Format[])formats.toArray(new Format[0]);
            return new TrackGroup(id, formatArray);
         }
         default: {
            // -1 marks a missing color field, and hdrInfo is null when absent. The constructor
            // order (space, hdr, range, transfer) differs from the key order.
            int colorSpace = bundle.getInt(Integer.toString(0, 36), -1);
            int colorRange = bundle.getInt(Integer.toString(1, 36), -1);
            int colorTransfer = bundle.getInt(Integer.toString(2, 36), -1);
            byte[] hdrInfo = bundle.getByteArray(Integer.toString(3, 36));
            return new ImageViewTarget(colorSpace, hdrInfo, colorRange, colorTransfer);
         }
      }
   }

   @Override
   public final void invoke(Object listener) {
      ((Player.Listener)listener).onSeekProcessed();
   }

   @Override
   public final void onItemClick(View view, Object item, int position) {
      // The callback's own selector plays no part; every click goes to TaskActivity.launchDetail.
      TaskActivity.launchDetail(
         view,
         (HashMap)item,
         position
      );
   }
}
