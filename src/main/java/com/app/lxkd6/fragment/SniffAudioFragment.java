/*
 * Lists sniffed audio entries on top of SniffListFragment, which owns the list's adapter, and
 * opens a tapped entry's address in an outside player through an ACTION_VIEW intent.
 */
package com.app.lxkd6.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.lxkd6.adapter.AudioSniffAdapter;
import com.app.lxkd6.databinding.FragmentSniffBinding;
import com.app.main.ActionDispatcher;

import java.util.ArrayList;
import java.util.HashMap;

/** The audios that the sniffing page loaded; a tap opens one in a player. */
public class SniffAudioFragment extends SniffListFragment {
    public SniffAudioFragment() {
        // The list starts empty; entries arrive later through addItem.
        super(new AudioSniffAdapter(new ArrayList<>()));
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentSniffBinding binding, FragmentActivity activity) {
        // The click listener is set before super.onInitView attaches the adapter to the list.
        adapter.setOnItemClickListener(new ActionDispatcher(2, this));
        super.onInitView(savedInstanceState, binding, activity);
    }

    private void onItemClick(View view, HashMap map, int position) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(String.valueOf(map.get(SniffWebFragment.SniffHandler.RequestCallback.decode("992f780d3d7e")))), "audio/*");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleItemClick(SniffAudioFragment fragment, View view, HashMap map, int position) {
        fragment.onItemClick(view, map, position);
    }
}
