/*
 * Rows are created by reflection: onCreateViewHolder asks the subclass for a binding class and
 * calls its static inflate with the parent, without attaching it. A bind passes the item, its
 * position, the view type from the two-argument getItemViewType hook, and the whole list. The data
 * list is held by reference, so callers that change it must follow with a RecyclerView notify
 * call.
 */
package com.app.lxkd6.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;

/**
 * A list adapter over an ArrayList: each row is the ViewBinding class that onCreateView returns,
 * filled by onBindView; a click on a row reaches the item-click callback with the item and position.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.Holder> {
    public Context context;
    public ArrayList<T> data;
    /**
     * May be null; clicks are ignored until setOnItemClickListener is called.
     */
    private BaseItemCallback<? super T> onItemClickListener;

    public interface BaseItemCallback<T> {
        void onItemClick(View view, T item, int position);
    }

    /** The item-click callback under the name that some callers use. */
    public interface OnItemClickListener extends BaseItemCallback<Object> {
    }

    public BaseAdapter(ArrayList<T> data) {
        this.data = data;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ViewBinding binding;

        Holder(ViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public abstract Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType);

    public abstract void onBindView(ViewBinding binding, T item, int position, int viewType, ArrayList<T> list);

    public int getItemViewType(int position, T item) {
        return 0;
    }

    public void setOnItemClickListener(BaseItemCallback<? super T> listener) {
        this.onItemClickListener = listener;
    }

    public void addData(T item) {
        data.add(item);
        // The new item is last, so its position is the new size minus one; e.g. adding to three
        // items notifies position 3.
        notifyItemInserted(data.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent, so it stays null until the first holder is created;
        // subclasses read it in onBindView.
        context = parent.getContext();
        return new Holder((ViewBinding) inflate(onCreateView(parent, viewType), LayoutInflater.from(context), parent));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        T item = data.get(position);
        onBindView(holder.binding, item, position, getItemViewType(position), data);
        // The listener and the holder's position are read at click time, so a listener set after
        // binding still gets clicks; the item is the one captured when the row was bound.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, item, holder.getBindingAdapterPosition());
            }
        });
    }

    /** Calls the binding class's static inflate(LayoutInflater, ViewGroup, boolean), or inflate(LayoutInflater). */
    static Object inflate(Class<?> bindingClass, LayoutInflater inflater, Object... parent) {
        try {
            if (parent.length == 0) {
                return bindingClass.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            }
            return bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, parent[0], false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
