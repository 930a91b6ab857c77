/*
 * Binds Aria download entities to rows and keeps the list in step with task events. updateState,
 * which setProgress also reaches, finds the row with the same key. It replaces that row, or
 * removes it for a cancelled task, and it puts a task it has not seen at the top. A row shows the
 * file name for a normal entity and the key otherwise, plus the formatted size, the percent and a
 * state label.
 */
package com.app.lxkd6.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemDownBinding;
import com.app.main.R;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.common.AbsNormalEntity;
import com.arialyy.aria.core.inf.IEntity;

import java.util.ArrayList;
import java.util.List;

import app.ui.AppUtils;

/** The rows of the download list: each Aria task's file, size, progress and state. */
public class DownAdapter extends BaseAdapter<AbsEntity> {

    public DownAdapter(List<AbsEntity> data) {
        // The cast needs the caller's list to be an ArrayList; any other List throws
        // ClassCastException here.
        super((ArrayList<AbsEntity>) data);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemDownBinding.class;
    }

    @Override
    public void onBindView(ViewBinding vb, AbsEntity entity, int position, int viewType, ArrayList<AbsEntity> list) {
        ItemDownBinding binding = (ItemDownBinding) vb;
        binding.name.setText(entity instanceof AbsNormalEntity ? ((AbsNormalEntity) entity).getFileName() : entity.getKey());
        binding.size.setText(AppUtils.formatFileSize(entity.getFileSize()));
        binding.progress.setProgress(entity.getPercent());
        String[] states = context.getResources().getStringArray(R.array.store_download_states);
        // The state is shifted by one and clamped into the array. A state of -1 maps to the first
        // label and anything past the end shows the last; e.g. state 2 picks index 3 when there
        // are at least four labels.
        binding.state.setText(states[Math.max(0, Math.min(entity.getState() + 1, states.length - 1))]);
    }

    /** Shows the task's new state; a task that the list doesn't hold yet goes on top, and a cancelled one leaves it. */
    public void updateState(AbsEntity entity) {
        boolean cancelled = entity.getState() == IEntity.STATE_CANCEL;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getKey().equals(entity.getKey())) {
                if (cancelled) {
                    data.remove(i);
                    notifyItemRemoved(i);
                } else {
                    data.set(i, entity);
                    notifyItemChanged(i);
                }
                return;
            }
        }
        if (!cancelled) {
            data.add(0, entity);
            // Inserting at position 0 puts the newest unseen task above every existing row.
            notifyItemInserted(0);
        }
    }

    public void setProgress(AbsEntity entity) {
        updateState(entity);
    }
}
