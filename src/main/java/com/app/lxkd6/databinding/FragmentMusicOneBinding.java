/*
 * Binds the fragment_music_one layout, where a SmartRefreshLayout root wraps a RecyclerView.
 * inflate builds the tree for bind, which finds only the RecyclerView by id and reuses the root as
 * srl, so srl and getRoot() refer to one object. A missing RecyclerView ends bind with a
 * NullPointerException naming the resource, prefixed by text from stringDecrypt.
 */
package com.app.lxkd6.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.main.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMusicOneBinding implements ViewBinding {
    @NonNull
    private final SmartRefreshLayout rootView;

    @NonNull
    public final RecyclerView rv;

    /**
     * This holds the same object as rootView, taken from the root rather than found by id.
     */
    @NonNull
    public final SmartRefreshLayout srl;

    private FragmentMusicOneBinding(@NonNull SmartRefreshLayout rootView,
                                    @NonNull RecyclerView rv, @NonNull SmartRefreshLayout srl) {
        this.rootView = rootView;
        this.rv = rv;
        this.srl = srl;
    }

    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMusicOneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMusicOneBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation does not attach, so the parent contributes layout parameters only.
        View root = inflater.inflate(R.layout.fragment_music_one, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true makes this throw.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMusicOneBinding bind(@NonNull View rootView) {
        // id holds the first view id that could not be found, for the error message
        int id;
        // rv is the only lookup, so leaving this block always means R.id.rv was not found.
        missingId: {
            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            // The root is cast directly, and this throws ClassCastException if the layout root is
            // not a SmartRefreshLayout.
            SmartRefreshLayout srl = (SmartRefreshLayout) rootView;

            return new FragmentMusicOneBinding((SmartRefreshLayout) rootView, rv, srl);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(stringDecrypt("",58).concat(missingId));
    }

    // Decodes a hex string whose bytes are XOR-chained with a key derived from n
    public static String stringDecrypt(String sourceStr, int n)
    {
        try
        {
            // Integer division pairs the characters into bytes, ignoring an odd last character.
            int length = sourceStr.length() / 2;
            char[] hexChars = sourceStr.toCharArray();
            byte[] cryptoTextBytes = new byte[length];

            for(int i=0; i<length; i++)
            {
                cryptoTextBytes[i] = (byte)((("".indexOf(hexChars[i * 2]) << 4) | ("".indexOf(hexChars[i * 2 + 1]))));
            }

            // For n = 58, keyByte = 67 ^ 58 = 121.
            byte keyByte = (byte)(67 ^ n);
            // The first byte is XORed with a fixed constant, since it has no preceding byte to
            // chain from.
            cryptoTextBytes[0] = (byte) (cryptoTextBytes[0] ^ 43);
            for (int i = 1;i<length;i++)
                cryptoTextBytes[i] = (byte) (cryptoTextBytes[i] ^ cryptoTextBytes[i - 1] ^ keyByte);
            return new String(cryptoTextBytes, "");
        }catch(Exception e)
        {
            // On any exception, including a source too short to have byte 0, the trace is printed
            // and the method returns the empty string.
            e.printStackTrace();
        }

        return "";

    }



}
