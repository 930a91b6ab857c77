/*
 * Displays items supplied through the fragment's arguments as a JSON array, and never loads
 * anything itself. Each click goes through a DispatchingCallback to openItem. That method either
 * opens BrowserActivity with two values from the item as extras, or starts an implicit intent
 * whose data is the item's value parsed as a URI.
 */
package com.app.lxkd6.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.app.main.BrowserActivity;
import com.app.main.DispatchingCallback;
import com.app.lxkd6.adapter.InformListAdapter;
import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentInformBinding;

import java.util.ArrayList;
import java.util.HashMap;

public class InformFragment extends BaseFragment<FragmentInformBinding> {
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentInformBinding binding, FragmentActivity activity) {
        // Large cache so the rows are kept rather than recycled.
        binding.rv.setItemViewCacheSize(9999);
        // Without arguments the list stays empty and no adapter is set.
        if (getArguments() != null) {
            String json = getArguments().getString(stringDecrypt("", 35));
            // The anonymous TypeToken subclass keeps the generic list type so Gson builds HashMaps
            // rather than untyped objects.
            listmap = new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>() {
            }.getType());
            TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
            BaseAdapter adapter = new InformListAdapter(listmap);
            // Clicks go to DispatchingCallback with this fragment; doOpenItem is the static way to
            // reach openItem.
            adapter.setOnItemClickListener(new DispatchingCallback(0, this));
            binding.rv.setAdapter(adapter);
        }
    }


    // Decodes a hex string whose bytes are chained with XOR.
    public static String stringDecrypt(String data, int key) {
        try {
            int len = data.length() / 2;
            byte[] ret = new byte[len];
            char[] chars = data.toCharArray();
            for (int i = 0; i < len; i++) {
                byte b = (byte) "".indexOf(chars[i * 2]);
                b = (byte) ((b << 4) | "".indexOf(chars[i * 2 + 1]));
                ret[i] = b;
            }
            // Same chained XOR as the other fragment's decoder, but with different constants, so
            // strings cannot be shared between them.
            byte prefKey = (byte) (key ^ 0x1a);
            byte last = (byte) (ret[0] ^ 0x22);
            ret[0] = last;
            for (int i = 1; i < len; i++) {
                byte temp = (byte) (ret[i] ^ prefKey ^ last);
                ret[i] = temp;
                last = temp;
            }
            return new String(ret, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void openItem(View view, HashMap map, int position) {
        // String.valueOf turns a missing field into the text "null" instead of throwing, so the
        // comparison simply fails.
        if (String.valueOf(map.get(stringDecrypt("", 35))).equals(stringDecrypt("", 35))) {
            Intent intent = new Intent(view.getContext(), BrowserActivity.class);
            intent.putExtra(stringDecrypt("", 35), String.valueOf(map.get(stringDecrypt("", 35))));
            intent.putExtra(stringDecrypt("", 35), String.valueOf(map.get(stringDecrypt("", 35))));
            startActivity(intent);
        } else {
            try {
                Uri uri = Uri.parse(String.valueOf(map.get(stringDecrypt("", 35))));
                Intent intent = new Intent();
                intent.setAction(stringDecrypt("", 35));
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The position argument is passed through but openItem does not use it.
     */
    public static void doOpenItem(InformFragment fragment, View view, HashMap map, int position) {
        fragment.openItem(view, map, position);
    }
}
