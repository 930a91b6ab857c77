/*
 * Gives typed access to the fragment_lrc layout, a ConstraintLayout root holding one LrcView.
 * inflate builds the tree and passes it to bind, which finds the LrcView by id and stores both
 * references in a binding whose fields are all final. If the LrcView is absent, bind throws a
 * NullPointerException naming the missing resource, with a prefix produced by stringDecrypt.
 */
package com.app.lxkd6.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.main.R;
import me.wcy.lrcview.LrcView;

public final class FragmentLrcBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LrcView lrcview;

    private FragmentLrcBinding(@NonNull ConstraintLayout rootView, @NonNull LrcView lrcview) {
        this.rootView = rootView;
        this.lrcview = lrcview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLrcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLrcBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The tree is inflated without being attached, so the parent lends only layout parameters
        // while the attach step below stays explicit.
        View root = inflater.inflate(R.layout.fragment_lrc, parent, false);
        if (attachToParent) {
            // Passing true with a null parent fails at this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLrcBinding bind(@NonNull View rootView) {
        // id holds the first view id that could not be found, for the error message
        int id;
        // There is only one lookup, so break missingId is reached only when lrcview is missing.
        missingId: {
            id = R.id.lrcview;
            LrcView lrcview = ViewBindings.findChildViewById(rootView, id);
            if (lrcview == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the layout root is a ConstraintLayout.
            return new FragmentLrcBinding((ConstraintLayout) rootView, lrcview);
        }
        // getResourceName throws Resources.NotFoundException if id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(stringDecrypt("",83).concat(missingId));
    }

    // Decodes a hex string whose bytes are XOR-chained with a key derived from n
    public static String stringDecrypt(String sourceStr, int n)
    {
        try
        {
            // Each pair of characters yields one byte, and a lone last character is ignored.
            int length = sourceStr.length() / 2;
            char[] hexChars = sourceStr.toCharArray();
            byte[] cryptoTextBytes = new byte[length];

            for(int i=0; i<length; i++)
            {
                cryptoTextBytes[i] = (byte)((("".indexOf(hexChars[i * 2]) << 4) | ("".indexOf(hexChars[i * 2 + 1]))));
            }

            // For n = 83, keyByte = 113 ^ 83 = 34.
            byte keyByte = (byte)(113 ^ n);
            cryptoTextBytes[0] = (byte) (cryptoTextBytes[0] ^ 26);
            for (int i = 1;i<length;i++)
                cryptoTextBytes[i] = (byte) (cryptoTextBytes[i] ^ cryptoTextBytes[i - 1] ^ keyByte);
            return new String(cryptoTextBytes, "");
        }catch(Exception e)
        {
            // Errors end here and yield an empty string, including a source under two characters,
            // where index 0 does not exist.
            e.printStackTrace();
        }

        return "";

    }



}
