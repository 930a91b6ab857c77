/*
 * Builds the fourth page from the shared config: title and subtitle text, one card for each of up
 * to four entries of FirstActivity.fourItem, and share and downloads buttons. Opening a card goes
 * through openItem. openItem either starts BrowserActivity with two of the entry's values as
 * extras or hands another value to any app that can view it.
 */
package com.app.lxkd6.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentFourBinding;
import com.app.main.ActivityClickListener;
import com.app.main.BrowserActivity;
import com.app.main.ClickDispatcher;
import com.app.main.ClickHandler;
import com.app.main.ClickRouter;
import com.app.main.DownActivity;
import com.app.main.FirstActivity;
import com.app.main.MainActivity;
import com.app.main.ViewClickDispatcher3;
import com.app.main.ViewClickRouter;

import java.util.HashMap;

import app.ui.AppUtils;

/** The fourth page: share the app, the downloads, and the four entries of the config's fourItem. */
public class FourFragment extends BaseFragment<FragmentFourBinding> {

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentFourBinding binding, FragmentActivity activity) {
        binding.title.setText(String.valueOf(FirstActivity.config.get(MainActivity.stringDecrypt("", 41))));
        binding.subtitle.setText(String.valueOf(FirstActivity.config.get(MainActivity.stringDecrypt("", 41))));
        // Only the top two corners are rounded, both at 12.
        AppUtils.setCornerRadii(context, binding.cardOne, 12, 12, 0, 0);
        showItem(binding.itemOne, binding.nameOne, 0);
        showItem(binding.itemTwo, binding.nameTwo, 1);
        showItem(binding.itemThree, binding.nameThree, 2);
        showItem(binding.itemFour, binding.nameFour, 3);
        binding.share.setOnClickListener(new ViewClickRouter(1, this));
        binding.down.setOnClickListener(new ActivityClickListener(2, this));
        binding.itemOne.setOnClickListener(new ClickDispatcher(5, this));
        binding.itemTwo.setOnClickListener(new ClickHandler(4, this));
        binding.itemThree.setOnClickListener(new ClickRouter(3, this));
        binding.itemFour.setOnClickListener(new ViewClickDispatcher3(3, this));
    }

    private void showItem(View card, TextView name, int index) {
        // Cards past the end of fourItem are hidden; e.g. with two entries only cards one and two
        // show.
        if (index < FirstActivity.fourItem.size()) {
            name.setText(String.valueOf(FirstActivity.fourItem.get(index).get(MainActivity.stringDecrypt("", 41))));
        } else {
            card.setVisibility(View.GONE);
        }
    }

    private void openItem(View v, int index) {
        HashMap<String, Object> item = FirstActivity.fourItem.get(index);
        // An entry whose value under one key equals a fixed string opens BrowserActivity;
        // otherwise a value is parsed as a URI for an ACTION_VIEW intent.
        if (String.valueOf(item.get(MainActivity.stringDecrypt("", 41))).equals(MainActivity.stringDecrypt("", 41))) {
            Intent intent = new Intent(v.getContext(), BrowserActivity.class);
            intent.putExtra(MainActivity.stringDecrypt("", 41), String.valueOf(item.get(MainActivity.stringDecrypt("", 41))));
            intent.putExtra(MainActivity.stringDecrypt("", 41), String.valueOf(item.get(MainActivity.stringDecrypt("", 41))));
            startActivity(intent);
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(String.valueOf(item.get(MainActivity.stringDecrypt("", 41)))));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void shareApp(FourFragment fragment, View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(FirstActivity.config.get(MainActivity.stringDecrypt("", 41))));
        shareIntent.setType("text/plain");
        // The chooser offers every app that accepts plain text.
        fragment.startActivity(Intent.createChooser(shareIntent, null));
    }

    public static void openDownloads(FourFragment fragment, View v) {
        // Opens the downloads screen from the fragment's activity context.
        fragment.startActivity(new Intent(fragment.context, DownActivity.class));
    }

    public static void onItemOneClick(FourFragment fragment, View v) {
        // Each of these four handlers opens the entry whose zero-based index matches its card's
        // place on the page.
        fragment.openItem(v, 0);
    }

    public static void onItemTwoClick(FourFragment fragment, View v) {
        fragment.openItem(v, 1);
    }

    public static void onItemThreeClick(FourFragment fragment, View v) {
        fragment.openItem(v, 2);
    }

    public static void onItemFourClick(FourFragment fragment, View v) {
        fragment.openItem(v, 3);
    }
}
