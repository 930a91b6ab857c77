/*
 * Lets the user type a value, sends it to a selectable base URL and shows the raw text reply,
 * which can then be copied to the clipboard. The endpoint list comes from the shared
 * FirstActivity.qbcx list: the first entry is used by default, and the toolbar menu opens a
 * single-choice dialog that swaps the endpoint and re-runs the request. A query starts from the
 * floating button or from a menu pick. Both the query and the dialog callbacks read and write the
 * api and position fields.
 */
package com.app.main;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import app.ui.AppUtils;
import app.ui.ProxyTask;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityQqBindingBinding;
import com.gyf.immersionbar.ImmersionBar;
import request.ApiRequest;

public class QqBindingActivity extends BaseActivity<ActivityQqBindingBinding> {

    /**
     * Base URL prefix; query() appends the input text directly to it.
     */
    private String api;
    private java.util.HashMap<String, Object> map = new java.util.HashMap<>();
    private java.util.ArrayList<java.util.HashMap<String, Object>> listmap = new java.util.ArrayList<>();

    /**
     * Index of the currently chosen endpoint in FirstActivity.qbcx, used as the preselected item
     * in the menu dialog.
     */
    private int position = 0;

    // Decodes pairs of characters into bytes, then undoes a chained XOR keyed by the password.
    public static String stringDecrypt(String encryptedString, int password) {
        // Each pair of characters yields one byte: the index of the first character in the lookup
        // string becomes the high nibble and the second the low nibble. Any exception, such as an
        // unsupported charset, returns an empty string.
        try {
            int len = encryptedString.length() / 2;
            char[] arr = encryptedString.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ("".indexOf(arr[2 * i]) << 4 | "".indexOf(arr[2 * i + 1]));
            }
            byte pswd = (byte) (password ^ 0x6e);
            // bytes[i - 1] already holds the decoded previous byte, so every byte after the first
            // is XORed with the decoded plaintext before it and the derived key.
            bytes[0] = (byte) (bytes[0] ^ 'S');
            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ pswd);
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.titleBar(binding.toolbar);
        // The whole uiMode value is compared, not just the night bits, so any flag combination
        // other than 33 gets dark status and navigation icons.
        immersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        ViewCompat.setOnApplyWindowInsetsListener(binding.linear, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets systemBars = insets.getInsets(
                        WindowInsetsCompat.Type.systemBars()
                );
                // Only bottom padding is applied, equal to the system bar height. Returning
                // CONSUMED stops child views from receiving these insets.
                v.setPadding(
                        AppUtils.dpToPx(context, 0.0F)
                        , AppUtils.dpToPx(context, 0.0F)
                        , AppUtils.dpToPx(context, 0.0F)
                        , AppUtils.dpToPx(context, 0.0F) +
                                systemBars.bottom
                );
                return WindowInsetsCompat.CONSUMED;
            }
        });
        setSupportActionBar(binding.toolbar);
        binding.ctl.setTitle(stringDecrypt("", 77));
        binding.toolbar.setNavigationOnClickListener((view) -> {
            onBackPressed();
        });
        try {
            // If qbcx is empty, the exception is swallowed and api stays null until an entry is
            // picked from the menu dialog.
            api = String.valueOf(FirstActivity.qbcx.get(0).get(stringDecrypt("", 77)));
        } catch (java.lang.IndexOutOfBoundsException err) {
            err.printStackTrace();
        }
        binding.fab.setOnClickListener((view) -> onBindClick(this, view));
        binding.copy.setOnClickListener((view) -> {
            // Copies whatever result text is currently shown, including an empty string before any
            // query.
            android.content.ClipboardManager cm = (ClipboardManager) context.getSystemService(stringDecrypt("", 77));
            ClipData data = ClipData.newPlainText(stringDecrypt("", 77), binding.textview.getText().toString());
            cm.setPrimaryClip(data);
            android.widget.Toast.makeText(context, stringDecrypt("", 77), android.widget.Toast.LENGTH_SHORT).show();
        });
    }

    private void query() {
        // The loading dialog must be dismissed on every exit path: success, error and the caught
        // IllegalArgumentException.
        AppUtils.showLoadingDialog(context);
        try {

            ApiRequest req = new ApiRequest();
            // Plain concatenation, so the input is sent without encoding.
            req.url = api + binding.textInputEditText1.getText();
            req.getTask().execute(new ProxyTask(1) {
                @Override
                @SuppressLint("")
                public void onSuccess(int id, Object object) {
                    String response = (String) object;
                    AppUtils.dialog.dismiss();
                    // Animates the layout change caused by the new text length before the text is
                    // set.
                    TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition());
                    binding.textview.setText(response);
                }

                @Override
                public void onError(Exception e) {
                    AppUtils.dialog.dismiss();
                    Context _context = context;
                    String message = e.toString();
                    // Both buttons pass null listeners, so either one simply closes the dialog.
                    androidx.appcompat.app.AlertDialog m = new com.google.android.material.dialog.MaterialAlertDialogBuilder(_context).setPositiveButton(AppUtils.decrypt(""), null).setNegativeButton(AppUtils.decrypt(""), null).create();
                    m.setTitle("");
                    m.setMessage(message);
                    m.setOnShowListener(new DialogShowListener3(m, _context, message, 2));
                    m.show();
                    // Window attributes are changed after show(). The width is 90 percent of the
                    // screen using integer math, e.g. 1080 / 10 * 9 = 972 pixels.
                    android.view.WindowManager.LayoutParams params = m.getWindow().getAttributes();
                    params.width = _context.getResources().getDisplayMetrics().widthPixels / 10 * 9;
                    m.getWindow().setAttributes(params);
                    m.getWindow().setWindowAnimations(R.style.DialogAnimation);
                }
            });
        } catch (java.lang.IllegalArgumentException e) {
            e.printStackTrace();
            AppUtils.dialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu item id 0 is the id that onOptionsItemSelected matches, and it is always shown in
        // the action bar.
        menu.add(0, 0, 0, stringDecrypt("", 77)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                {
                    // Builds one label per endpoint entry, in list order, so dialog positions line
                    // up with qbcx indexes.
                    String[] listarray = new String[FirstActivity.qbcx.size()];
                    for (int i = 0; i < FirstActivity.qbcx.size(); i++) {
                        listarray[i] = String.valueOf(FirstActivity.qbcx.get(i).get(stringDecrypt("", 77)));
                    }
                    // The dialog's own listener is null; the checked row is read only when the
                    // positive button is pressed.
                    androidx.appcompat.app.AlertDialog m = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context).setPositiveButton(stringDecrypt("", 77), (dialogInterface, which) -> handleDialogClick(this, dialogInterface, which)).setNegativeButton(stringDecrypt("", 77), null).setSingleChoiceItems(listarray, position, null).create();
                    m.setTitle(stringDecrypt("", 77));
                    m.show();
                    break;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    public static void onBindClick(QqBindingActivity activity, View view) {
            // Empty input shows a toast instead of sending a request.
            if (android.text.TextUtils.isEmpty(activity.binding.textInputEditText1.getText())) {
                android.widget.Toast.makeText(activity.context, stringDecrypt("", 77), android.widget.Toast.LENGTH_SHORT).show();
            } else {
                activity.query();
            }
    }

    public static void handleDialogClick(QqBindingActivity activity, android.content.DialogInterface dialogInterface, int which) {
                        // getCheckedItemPosition returns -1 when no row is checked, in which case
                        // nothing changes.
                        int checkedItemPosition = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
                        if (checkedItemPosition != -1) {
                            // Stores both the new endpoint and its index so the next dialog opens
                            // with this row checked. It then re-queries without the empty-input
                            // check used by onBindClick.
                            activity.api = String.valueOf(FirstActivity.qbcx.get(checkedItemPosition).get(stringDecrypt("", 77)));
                            activity.position = checkedItemPosition;
                            Toast.makeText(activity, stringDecrypt("", 77), Toast.LENGTH_SHORT).show();
                            activity.query();
                        }
    }
}
