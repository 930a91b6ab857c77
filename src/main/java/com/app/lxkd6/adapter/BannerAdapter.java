/*
 * Binds banner items to carousel pages and opens them when tapped. bindData loads each item's
 * image with a 300 ms cross-fade, sets its title and attaches a NavClickListener holding the item
 * to the card. onBannerClick forwards to openBanner, which either starts BrowserActivity with the
 * item's title and URL as extras or starts an implicit intent on the URL. The intent keys, the
 * action and the type to match all come from stringDecrypt.
 */
package com.app.lxkd6.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.main.BrowserActivity;
import com.app.main.NavClickListener;
import com.app.main.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.material.card.MaterialCardView;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import model.BannerItem;

public class BannerAdapter extends BaseBannerAdapter<BannerItem> {
    /**
     * Each pair of characters becomes one byte: the high nibble is the first character's position
     * in a lookup string and the low nibble the second's. A chained XOR is then undone: the first
     * byte is XORed with 34, and each later byte with the previous decoded byte and a key byte of
     * originKey ^ 18. Any exception, such as an empty value leaving no first byte, prints the
     * stack trace and returns an empty string.
     */
    public static String stringDecrypt(String value, int originKey) {
        try {
            int i = value.length() / 2;
            char[] charArray = value.toCharArray();
            byte[] bytes = new byte[i];
            for (int i2 = 0; i2 < i; i2++) {
                int i3 = i2 * 2;
                int indexOf = "".indexOf(charArray[i3]) << 4;
                bytes[i2] = (byte) ("".indexOf(charArray[i3 + 1]) | indexOf);
            }
            byte b2 = (byte) (originKey ^ 18);
            byte b3 = (byte) (34 ^ bytes[0]);
            bytes[0] = b3;
            for (int i4 = 1; i4 < i; i4++) {
                b3 = (byte) ((b3 ^ bytes[i4]) ^ b2);
                bytes[i4] = b3;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static void openBanner(BannerItem bannerItem, View view) {
        // Matching types open inside the app and return early; every other type falls through to
        // the implicit intent below.
        if (String.valueOf(bannerItem.type).equals(stringDecrypt("", 41))) {
            Intent intent = new Intent(view.getContext(), BrowserActivity.class);
            intent.putExtra(stringDecrypt("", 41), String.valueOf(bannerItem.title));
            intent.putExtra(stringDecrypt("", 41), String.valueOf(bannerItem.url));
            view.getContext().startActivity(intent);
            return;
        }
        // Guarded because no activity may handle the intent, or a null URL makes Uri.parse throw;
        // the failure is only logged.
        try {
            Intent intent2 = new Intent();
            intent2.setAction(stringDecrypt("", 41));
            intent2.setData(Uri.parse(bannerItem.url));
            view.getContext().startActivity(intent2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner;
    }

    @Override
    public void bindData(BaseViewHolder<BannerItem> holder, BannerItem data, int position, int pageSize) {
        MaterialCardView materialCardView = holder.findViewById(R.id.banner_card);
        AppCompatImageView appCompatImageView = holder.findViewById(R.id.banner_image);
        TextView textView = (AppCompatTextView) holder.findViewById(R.id.title);
        // Integer.MIN_VALUE is Glide's original-size marker, so the image is loaded at its source
        // size rather than fitted to the view.
        Glide.with(appCompatImageView).load(data.imageUrl)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .into(appCompatImageView);
        textView.setText(data.title);
        // A new listener is made on every bind, so a recycled page carries the item it currently
        // shows.
        materialCardView.setOnClickListener(new NavClickListener(3, data));
    }

    /**
     * Public click entry point; it only forwards to openBanner.
     */
    public static void onBannerClick(BannerItem bannerItem, View view) {
        openBanner(bannerItem, view);
    }
}
