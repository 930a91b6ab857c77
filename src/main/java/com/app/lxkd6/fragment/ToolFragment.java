/*
 * Builds a fixed grid of ten tool entries and starts the activity that matches the one tapped.
 * onInitView fills each entry as a HashMap of four decoded keys, three decoded text values and one
 * drawable icon, then hands the list to ToolAdapter in the RecyclerView. A TabActionListener
 * holding this fragment connects item clicks, and the static onItemClick forwards them to the
 * private handler. That handler reads one decoded field of the clicked entry and compares it with
 * ten decoded values, each tied to one activity class.
 */
package com.app.lxkd6.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.main.BuyerWelfareActivity;
import com.app.main.GameActivity;
import com.app.main.MusicKgActivity;
import com.app.main.NewsActivity;
import com.app.main.QqBindingActivity;
import com.app.main.RandomBeautiesActivity;
import com.app.main.ShortVideoActivity;
import com.app.main.TabActionListener;
import com.app.main.VideoParseActivity;
import com.app.main.R;
import com.app.lxkd6.adapter.ToolAdapter;
import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentToolBinding;
import com.app.movie.activity.MovieActivity;
import com.app.music.activity.MusicActivity;
import com.just.agentweb.AgentWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToolFragment extends BaseFragment<FragmentToolBinding> {
    public AgentWeb mAgentWeb;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Intentionally empty; the tool list is built in full in onInitView.
     */
    @Override
    public void lazyLoad() {

    }

    /**
     * Relies on the inherited context field for the icon drawables, so it must run only after the
     * fragment has a context.
     */
    @Override
    public void onInitView(Bundle savedInstanceState, FragmentToolBinding binding, FragmentActivity activity) {

        // List order is display order; each block adds one entry, and because values mix strings
        // and a Drawable, the map is typed to Object.
        ArrayList<HashMap<String, Object>> _list = new ArrayList<>();
        {HashMap<String, Object> _item = new HashMap<>();_item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                // Fetching the icon through ContextCompat resolves the resource against the
                // current context's theme and density.
                _item.put(stringDecrypt("", 43), ContextCompat.getDrawable(context, R.drawable.ic_music));_list.add(_item);}
        {HashMap<String, Object> _item = new HashMap<>();_item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), ContextCompat.getDrawable(context, R.drawable.ic_music_kg));_list.add(_item);}
        {HashMap<String, Object> _item = new HashMap<>();_item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), ContextCompat.getDrawable(context, R.drawable.ic_movie));_list.add(_item);}
        {HashMap<String, Object> _item = new HashMap<>();_item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), ContextCompat.getDrawable(context, R.drawable.ic_video_parse));_list.add(_item);}
        {HashMap<String, Object> _item = new HashMap<>();_item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), ContextCompat.getDrawable(context, R.drawable.ic_short_video));_list.add(_item);}
        {HashMap<String, Object> _item = new HashMap<>();_item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), ContextCompat.getDrawable(context, R.drawable.ic_news));_list.add(_item);}
        {HashMap<String, Object> _item = new HashMap<>();_item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), ContextCompat.getDrawable(context, R.drawable.ic_welfare));_list.add(_item);}
        {HashMap<String, Object> _item = new HashMap<>();_item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), ContextCompat.getDrawable(context, R.drawable.ic_random));_list.add(_item);}
        {HashMap<String, Object> _item = new HashMap<>();_item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), ContextCompat.getDrawable(context, R.drawable.ic_qq));_list.add(_item);}
        {HashMap<String, Object> _item = new HashMap<>();_item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), stringDecrypt("", 43));
                _item.put(stringDecrypt("", 43), ContextCompat.getDrawable(context, R.drawable.ic_game));_list.add(_item);}

        // ToolAdapter takes the raw map list as it is; nothing is copied or validated here.
        BaseAdapter adapter = new ToolAdapter(_list);
        // The listener receives this fragment, which the static onItemClick below needs as its
        // first argument to reach the private handler.
        adapter.setOnItemClickListener(new TabActionListener(1, this));
        // Keeps up to 999 off-screen item views cached, far more than the ten entries, so a
        // scrolled-back row is reused without being bound again.
        binding.rv.setItemViewCacheSize(999);
        binding.rv.setAdapter(adapter);
    }
    /**
     * Static bridge that lets code outside this class reach the private click handler, with the
     * target fragment passed in explicitly.
     */
    public static void onItemClick(ToolFragment fragment, View v, HashMap<String,Object> _data, int _position) {
        fragment.onItemClick(v, _data, _position);
    }

    /**
     * String.valueOf turns a missing field into the text "null", which matches no check, so the
     * tap does nothing instead of throwing.
     */
    private void onItemClick(View v, HashMap<String,Object> _data, int _position) {
        String _view = String.valueOf(_data.get(stringDecrypt("",43)));
        // The checks are separate ifs, not else-if, so all ten comparisons run on every tap, and
        // any two equal decoded values would start both activities.
        if (_view.equals(stringDecrypt("",43))){
            startActivity(new Intent(context,MusicActivity.class));
        }
        if (_view.equals(stringDecrypt("",43))){
            startActivity(new Intent(context,MusicKgActivity.class));
        }
        if (_view.equals(stringDecrypt("",43))){
            startActivity(new Intent(context,MovieActivity.class));
        }
        if (_view.equals(stringDecrypt("",43))){
            startActivity(new Intent(context,VideoParseActivity.class));
        }
        if (_view.equals(stringDecrypt("",43))){
            startActivity(new Intent(context,ShortVideoActivity.class));
        }
        if (_view.equals(stringDecrypt("",43))){
            startActivity(new Intent(context,NewsActivity.class));
        }
        if (_view.equals(stringDecrypt("",43))){
            startActivity(new Intent(context,BuyerWelfareActivity.class));
        }
        if (_view.equals(stringDecrypt("",43))){
            startActivity(new Intent(context,RandomBeautiesActivity.class));
        }
        if (_view.equals(stringDecrypt("",43))){
            startActivity(new Intent(context,QqBindingActivity.class));
        }
        if (_view.equals(stringDecrypt("", 43))){
            startActivity(new Intent(context,GameActivity.class));
        }
    }

    // Decodes a hex string and undoes the chained XOR over its bytes.
    public static String stringDecrypt(String input, int seed) {
        try {
            // Two hex characters make one byte; integer division drops a trailing odd character,
            // and input shorter than two characters leaves bytes empty, so bytes[0] below throws.
            int strLength = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] bytes = new byte[strLength];
            for (int i = 0; i < strLength; i++) {
                // The position of each character in the lookup string gives its digit; for
                // example, digits 3 and 10 give (3 << 4) | 10 = 58.
                bytes[i] = (byte) ("".indexOf(chars[i * 2]) << 4 | "".indexOf(chars[i * 2 + 1]));
            }
            // The key depends on the seed; for seed 43 it is 0x48 ^ 43 = 0x63.
            byte key = (byte) (0x48 ^ seed);
            // The first byte uses only the fixed mask 0x77 and becomes the starting link of the
            // chain.
            byte prevKey = (byte) (bytes[0] ^ 0x77);
            bytes[0] = prevKey;
            for (int i = 1; i < strLength; i++) {
                // Each output byte is the input byte XOR the key XOR the previous output byte, so
                // changing one input byte changes every output byte after it.
                int tempKey = bytes[i] ^ key ^ prevKey;
                bytes[i] = (byte) tempKey;
                prevKey = (byte) tempKey;
            }
            // The charset is named by the literal, and an unknown name throws
            // UnsupportedEncodingException.
            return new String(bytes, "");
        } catch (Exception e) {
            // Any failure, whether an index out of range or a bad charset, is printed and turned
            // into an empty string, so callers never see an exception.
            e.printStackTrace();
            return "";
        }
    }
}
