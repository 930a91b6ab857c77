/*
 * Shows sniffed audio entries from a list of string-keyed maps: a file name guessed from one value
 * and a readable size formatted from another, with keys decoded by stringDecrypt using key 85.
 */
package com.app.lxkd6.adapter;

import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemAudioSniffBinding;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.AppUtils;

public class AudioSniffAdapter extends BaseAdapter<HashMap<String, Object>> {

    public AudioSniffAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }

    /**
     * Uses the same pair-to-byte decoding and chained XOR as the app list adapter's decoder, but
     * with first-byte constant ']' and chaining byte key ^ 0x19, which is 0x4C for key 85.
     * Failures print the stack trace and return an empty string.
     */
    public static String stringDecrypt(String s, int key) {
        try {
            int len = s.length() / 2;
            char[] charArray = s.toCharArray();
            byte[] bArr = new byte[len];
            for (int i = 0; i < len; i++) {
                int i2 = i * 2;
                bArr[i] = (byte) ((("".indexOf(charArray[i2]) << 4) | "".indexOf(charArray[i2 + 1])) & 255);
            }
            byte b = (byte) (key ^ 0x19);
            bArr[0] = (byte) (bArr[0] ^ ']');
            for (int i3 = 1; i3 < len; i3++) {
                bArr[i3] = (byte) (bArr[i3] ^ bArr[i3 - 1] ^ b);
            }
            return new String(bArr, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取布局类型
     */
    @Override
    public int getItemViewType(int position, HashMap<String, Object> itemData) {
        // Returning the position makes each row report its own type value, even though
        // onCreateView hands back the same binding class for all of them.
        return position;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemAudioSniffBinding.class;
    }

    /**
     * 绑定视图
     *
     * @param vb       binding
     * @param itemData 绑定的数据
     * @param position 索引
     * @param type     布局类型
     * @param data     全部数据
     */
    @Override
    public void onBindView(ViewBinding vb, HashMap<String, Object> itemData, int position, int type, ArrayList<HashMap<String, Object>> data) {
        ItemAudioSniffBinding binding = (ItemAudioSniffBinding) vb;

        // guessFileName gets no Content-Disposition or MIME type, so the name comes from the value
        // itself.
        binding.name.setText(URLUtil.guessFileName(String.valueOf(itemData.get(stringDecrypt("", 85))), null, null));
        // After one substring is replaced, the value must parse as a double or this throws
        // NumberFormatException; a missing key becomes the text "null" and fails the same way. The
        // number is rounded before formatting, e.g. 1536.6 becomes 1537.
        binding.content.setText(AppUtils.formatFileSize(Math.round(Double.parseDouble(String.valueOf(itemData.get(stringDecrypt("", 85))).replace(stringDecrypt("", 85),stringDecrypt("",85))))));
    }

}
