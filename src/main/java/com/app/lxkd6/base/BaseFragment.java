package com.app.lxkd6.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

/**
 * A fragment whose view is the ViewBinding named by its type argument. onInitView builds the page;
 * lazyLoad runs once, when the page is first shown (in a ViewPager2 only the shown page is resumed).
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {
    public VB binding;
    public FragmentActivity context;
    /** The search text of a page of the search screen, given to setQuery. */
    protected String query;
    private boolean loaded;

    /** Keeps the search text in the arguments too, where onCreate finds it when the system recreates the page. */
    protected void setQuery(String query) {
        this.query = query;
        Bundle arguments = new Bundle();
        arguments.putString("query", query);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            query = getArguments().getString("query", query);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = requireActivity();
        binding = BaseActivity.inflate(getClass(), inflater, container);
        loaded = false;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitView(savedInstanceState, binding, context);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    public abstract void lazyLoad();

    public abstract void onInitView(Bundle savedInstanceState, VB binding, FragmentActivity context);
}
