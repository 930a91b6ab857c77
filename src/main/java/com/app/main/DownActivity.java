/*
 * Lists Aria download tasks in a RecyclerView and updates their rows as task events arrive.
 * initData registers the activity with Aria, fills mData from Aria's task list, and shares that
 * list with DownAdapter. The event methods at the end push each task's entity to the adapter. A
 * two-item switch panel, opened from iconCard, clears all tasks in one of two modes and empties
 * the list.
 */
package com.app.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.lxkd6.adapter.DownAdapter;
import com.app.lxkd6.adapter.SwitchListAdapter;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ActivityDownBinding;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.ui.AppUtils;

public class DownActivity extends BaseActivity<ActivityDownBinding> {

    /**
     * This same list object is held by mAdapter, so clearing it here and then notifying the
     * adapter empties the visible list.
     */
    private List<AbsEntity> mData = new ArrayList<>();

    private DownAdapter mAdapter;


    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentBar();
        immersionBar.statusBarColor(R.color.black);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarDarkFont(false);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        binding.back.setOnClickListener(new ViewClickDispatcher3(0, this));
        AppUtils.setCornerRadii(context, binding.cardOne, 18, 18, 0, 0);
        AppUtils.setCornerRadii(context, binding.cardTwo, 24, 24, 24, 24);
        initData();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initData() {
        // Registration comes before reading the task list, so events for these tasks can reach the
        // event methods below.
        Aria.download(context).register();
        // A cache this large keeps nearly every row's view alive instead of rebinding it, so rows
        // updated by updateState or setProgress keep their views.
        binding.rv.setItemViewCacheSize(9999);
        List<AbsEntity> list = Aria.download(this).getTotalTaskList();
        if (list != null && !list.isEmpty()) {
            mData.addAll(list);
        }
        // Reverses the order returned by getTotalTaskList before the adapter is built.
        Collections.reverse(mData);
        mAdapter = new DownAdapter(mData);
        binding.rv.setLayoutManager(new LinearLayoutManager(context));
        binding.rv.setAdapter(mAdapter);

        String[] title = {stringDecrypt("", 99), stringDecrypt("", 99)};
        String[] content = {stringDecrypt("", 99), stringDecrypt("", 99)};
        ArrayList<HashMap<String, Object>> switchItems = new ArrayList<>();
        // Builds one map per switch option from title and content. The title array is also given
        // to the click dispatcher so a clicked item can be matched by its text.
        for (int i = 0; i < 2; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put(stringDecrypt("", 99), title[i]);
            item.put(stringDecrypt("", 99), content[i]); switchItems.add(item); }
        BaseAdapter adapter = new SwitchListAdapter(switchItems);
        adapter.setOnItemClickListener(new ItemCallbackDispatcher(0, this, title));
        binding.switchRv.setAdapter(adapter);
        binding.switchLayout.setOnClickListener(new BaseActivityClickListener(this,0));
        binding.iconCard.setOnClickListener(new ViewClickDispatcher(1, this));

        // config.get can return null, which String.valueOf turns into the text "null".
        binding.gdtz.setContent(String.valueOf(FirstActivity.config.get(stringDecrypt("", 99))));
    }

    /**
     * Closes the panel the same way as cancel. It then matches the clicked item's text against
     * listText to choose a removeAllTask call. The two branches differ only in the boolean passed.
     * An item that matches neither entry removes nothing.
     */
    private void handleSwitchItemClick(String[] listText, View view, HashMap itemData, int i) {
        binding.switchLayout.setVisibility(View.INVISIBLE);
        AppUtils.animateContainerTransform(binding.getRoot(), binding.switchCard, binding.iconCard);
        if (listText[0].equals(itemData.get(stringDecrypt("", 99)))) {
            Aria.download(this).removeAllTask(false);
            mData.clear();
            binding.rv.getAdapter().notifyDataSetChanged();
        }
        if (listText[1].equals(itemData.get(stringDecrypt("", 99)))) {
            Aria.download(this).removeAllTask(true);
            mData.clear();
            binding.rv.getAdapter().notifyDataSetChanged();
        }
    }

    private void handleSwitchCancelClick(View view) {
        binding.switchLayout.setVisibility(View.INVISIBLE);
        AppUtils.animateContainerTransform(binding.getRoot(), binding.switchCard, binding.iconCard);
    }

    private void handleSwitchOpenClick(View view) {
        // The overlay is shown before the animation runs from iconCard to switchCard; closing
        // reverses both views and hides it.
        binding.switchLayout.setVisibility(View.VISIBLE);
        AppUtils.animateContainerTransform(binding.getRoot(), binding.iconCard, binding.switchCard);
    }

    private void handleBackClick(View view) {
        onBackPressed();
    }

    public static void onBackClick(DownActivity downActivity, View view) {
        downActivity.handleBackClick(view);
    }

    public static void onSwitchOpenClick(DownActivity downActivity, View view) {
        downActivity.handleSwitchOpenClick(view);
    }

    public static void onSwitchItemClick(DownActivity downActivity, String[] listText, View view, HashMap itemData, int i) {
        downActivity.handleSwitchItemClick(listText, view, itemData, i);
    }

    public static void onSwitchCancelClick(DownActivity downActivity, View view) {
        downActivity.handleSwitchCancelClick(view);
    }

    // Decodes a hex-encoded string with a chained XOR key.
    public static String stringDecrypt(String str, int num) {
        try {
            int len = str.length() / 2;
            char[] strArray = str.toCharArray();
            byte[] data = new byte[len];
            for (int index = 0; index < data.length; index++) {
                data[index] = (byte) (("".indexOf(strArray[index * 2]) << 4) | "".indexOf(strArray[(index * 2) + 1])); }
            // Same scheme as in BuyerWelfareActivity.stringDecrypt but with different constants,
            // so strings encoded for one class do not decode in the other.
            byte k = (byte) (num ^ 0x3A);
            data[0] ^= 0x3B;
            for (int index = 1; index < data.length; index++) {
                data[index] ^= (data[index - 1] ^ k); }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void onWait(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void onPre(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskStart(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    /**
     * Running events update only progress; every other event refreshes the row's state.
     */
    public void taskRunning(DownloadTask task) {
        mAdapter.setProgress(task.getEntity());
    }

    public void taskStop(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskCancel(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
        // The returned list is not used here.
        Aria.download(this).getAllNotCompleteTask();
    }

    public void taskFail(DownloadTask task) {
        // Only the failure event checks for a null task or entity before updating.
        if (task != null && null != task.getEntity()) {
            mAdapter.updateState(task.getEntity());
        }
    }

    public void taskComplete(final DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskResume(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }
}
