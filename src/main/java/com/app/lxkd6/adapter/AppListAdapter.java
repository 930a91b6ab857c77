/*
 * Binds each app entry, a map of string keys to values, into an ItemAppManagerBinding row. Each
 * row gets a name with one substring removed, a size, optional content text, an icon loaded by
 * Glide, and a slanted badge whose text and colour depend on the entry. Every key and literal it
 * compares against comes from stringDecrypt with key 95. All rows share one layout type and one
 * binding class.
 */
package com.app.lxkd6.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.app.main.R;
import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemAppManagerBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.HashMap;


public class AppListAdapter extends BaseAdapter<HashMap<String, Object>> {
  public AppListAdapter(ArrayList<HashMap<String, Object>> data) {
    super(data);
  }

  /**
   * 获取布局类型
   */
  @Override
  public int getItemViewType(int position, HashMap<String, Object> itemData) {
    // There is only one layout, so the returned type never varies with position or data.
    return 0;
  }

  @Override
  public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
    return ItemAppManagerBinding.class;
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
    var binding = (ItemAppManagerBinding) vb;
    binding.name.setText(String.valueOf(itemData.get(stringDecrypt("", 95))).replace(
            stringDecrypt("", 95), ""));
    // The value is cast straight to CharSequence, so a stored non-text value makes this throw
    // ClassCastException.
    binding.size.setText((CharSequence) itemData.get(stringDecrypt("", 95)));
    RequestBuilder<Drawable> request;
    // If the compared field differs from the decoded literal, the row shows content text, and the
    // icon source depends on whether a field contains a marker. With the marker, the value is
    // loaded as-is with a 300 ms cross-fade. Without it, a decoded prefix is prepended and the
    // image is center-cropped to 200x200, with automatic disk caching and the memory cache kept
    // on.
    if (!String.valueOf(itemData.get(stringDecrypt("", 95))).equals(stringDecrypt("", 95))) {
      binding.content.setText(String.valueOf(itemData.get(stringDecrypt("", 95))));
      if (String.valueOf(itemData.get(stringDecrypt("", 95))).contains(stringDecrypt("", 95))) {
        request = Glide.with(this.context).load(String.valueOf(itemData.get(stringDecrypt("", 95)))).centerCrop()
                .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()));
      } else {
        request = Glide.with(this.context).load(stringDecrypt("", 95) + itemData.get(stringDecrypt("", 95))).apply(RequestOptions.centerCropTransform().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false).override(200, 200));
      }
    } else {
      request = Glide.with(this.context).load(stringDecrypt("", 95) + itemData.get(stringDecrypt("", 95))).apply(RequestOptions.centerCropTransform().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false).override(200, 200));
    }
    request.into(binding.imageview1);
    // Glide cancels the earlier request bound to imageview1 when a new one targets the same view,
    // so in this branch the image loaded here replaces the one started just above.
    if ((String.valueOf(itemData.get(stringDecrypt("", 95))).equals(stringDecrypt("", 95)) && (!String.valueOf(itemData.get(stringDecrypt("", 95))).contains(stringDecrypt("", 95))))) {
      Glide.with(this.context).load(String.valueOf(itemData.get(stringDecrypt("", 95)))).apply(RequestOptions.centerCropTransform().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false).override(200, 200)).into(binding.imageview1);
      binding.st.setVisibility(View.VISIBLE);
      binding.st.setText(stringDecrypt("", 95));
      binding.st.postInvalidate();
      binding.st.setSlantedBackgroundColor(ContextCompat.getColor(this.context, R.color.sjminkfont));
    }else if (String.valueOf(itemData.get(stringDecrypt("", 95))).contains(stringDecrypt("", 95)) ||
            String.valueOf(itemData.get(stringDecrypt("", 95))).contains(stringDecrypt("", 95))) {
      binding.st.setVisibility(View.VISIBLE);
      binding.st.setText(stringDecrypt("", 95));
      binding.st.postInvalidate();
      binding.st.setSlantedBackgroundColor(ContextCompat.getColor(this.context, R.color.green));
    } else {
      // Hiding the badge in every remaining case stops a badge set during an earlier bind of the
      // same view from staying visible.
      binding.st.setVisibility(View.GONE);
    }
  }

  /**
   * Each pair of characters becomes one byte built from two 4-bit indices into an alphabet. The
   * first byte is XORed with 'h', and each later byte with the previous decoded byte and key ^
   * 0x57, so key 95 gives a chaining byte of 0x08. Any exception is printed and answered with an
   * empty string.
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
      byte b = (byte) (key ^ 0x57);
      bArr[0] = (byte) (bArr[0] ^ 'h');
      for (int i3 = 1; i3 < len; i3++) {
        bArr[i3] = (byte) (bArr[i3] ^ bArr[i3 - 1] ^ b);
      }
      return new String(bArr, "");
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }
}
