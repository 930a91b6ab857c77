package com.app.main;

import android.view.View;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ActivityMusicKgBinding;
import app.ui.AppUtils;
import com.app.music.activity.MusicActivity;
import com.app.music.adapter.MusicAdapter;
import com.app.music.fragment.MusicListFragment;
import com.app.music.fragment.MusicListFragment$1;
import request.ApiRequest;
import com.google.android.material.navigation.ufeafufeb5u62aufedd_2;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.HashMap;
import java.util.regex.Pattern;

import analytics.AnalyticsListener;
import callbacks.CallbackHost;
import mediacodec.MediaCodecInfo;
import mediacodec.MediaCodecUtil;
import player.ExoPlayerImpl;
import player.Format;
import player.PlaybackInfo;
import player.Player;
import util.ListenerSet;

/**
 * Only invoke branches on kind. Every other method ignores kind and casts target to its own type,
 * so an instance fits only the interface it was built for.
 */
public final class AdapterCallbacks implements ufeafufeb5u62aufedd_2.ufeafufeb5u62aufedd_3,
        BaseAdapter.OnItemClickListener, TabLayoutMediator.TabConfigurationStrategy, MusicAdapter.OnMusicClickListener,
        ListenerSet.Event, MediaCodecUtil.ScoreProvider, CallbackHost.Callback {
    public final int kind;
    public final Object target;

    public AdapterCallbacks(int k, Object t) {
        kind = k;
        target = t;
    }

    @Override
    public final void invoke(Object obj) {
        switch (kind) {
            case 4:
                {
                    PlaybackInfo playbackInfo = (PlaybackInfo) this.target;
                    Player.EventListener listener = (Player.EventListener) obj;
                    // touches the player class before notifying
                    int ignored = ExoPlayerImpl.شتﺡـ;
                    // Both callbacks get the same value, so listeners that override either one see
                    // the change.
                    listener.onLoadingChanged(playbackInfo.isLoading);
                    listener.onIsLoadingChanged(playbackInfo.isLoading);
                    return;
                }
            // Any kind other than 4 lands here.
            default:
                {
                    AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.target;
                    ((AnalyticsListener) obj).سهحﻱ(eventTime);
                    return;
                }
        }
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        SearchActivity.setupTab((SearchActivity) this.target, tab, i);
    }

    @Override
    public final void onItemClick(View view, Object obj, int i) {
        MusicKgActivity$1 callback = (MusicKgActivity$1) this.target;
        HashMap map = (HashMap) obj;
        MusicKgActivity activity = callback.this$0;
        AppUtils.showLoading(activity.context);
        ApiRequest request = new ApiRequest();
        // The query is the decoded base plus the selected type, a page number, and the search box
        // text as typed. Page is i + 1, so position 0 requests page 1.
        request.url = MusicKgActivity$1.decodeString("4d0d111512580411491111485711150c09141210180c030c4a5c1c505f0008575a1229250f03190b37136e4f09095e5a1c18044946080d10594615051c140c1c55")
                + MusicKgActivity.getTypes(activity)[MusicKgActivity.getTypeIndex(activity)]
                + MusicKgActivity$1.decodeString("03590a09411914075942") + (i + 1)
                + MusicKgActivity$1.decodeString("035a0f054b")
                + ((ActivityMusicKgBinding) activity.binding).textInputEditText1.getText();
        // The loading indicator is already showing, and the response is handled later by
        // KgSearchCallback.
        request.build().enqueue(new KgSearchCallback(callback));
    }

    @Override
    public final void onMusicClick(HashMap hashMap) {
        MusicListFragment musicListFragment = ((MusicListFragment$1) this.target).this$0;
        // String.valueOf turns a missing "rid" into the text "null" rather than throwing.
        AppUtils.playMusic(musicListFragment.context, String.valueOf(hashMap.get("rid")),
                ((MusicActivity) musicListFragment.requireActivity()).getBinding().getRoot());
    }

    @Override
    public final int getScore(Object obj) {
        Format format = (Format) this.target;
        MediaCodecInfo codecInfo = (MediaCodecInfo) obj;
        Pattern pattern = MediaCodecUtil.PROFILE_PATTERN;
        // Score is 1 for supported, 0 for unsupported, and -1 when the decoder query fails.
        int score = -1;
        try {
            score = codecInfo.isFormatSupported(format) ? 1 : 0;
        } catch (MediaCodecUtil.DecoderQueryException e) {
            // a failed query keeps the score at -1
        }
        return score;
    }
}
