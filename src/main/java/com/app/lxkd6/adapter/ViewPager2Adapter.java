/*
 * Supplies ViewPager2 pages from a caller-given fragment list, returning the fragment at each
 * position. Each page's id is its fragment's hashCode, and containsItem scans the list for that
 * id. FragmentStateAdapter uses containsItem to tell which of its held fragments still belong to
 * the data.
 */
package com.app.lxkd6.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class ViewPager2Adapter extends FragmentStateAdapter {
    //ViewPager2的Fragment适配器，需要继承FragmentStateAdapter
    private List<Fragment> mFragments;

    public ViewPager2Adapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fList) {
        super(fragmentActivity);
        // The list is kept as given, so the caller's later edits change the count and ids seen
        // here.
        this.mFragments = fList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);//获取当前的Fragment
    }

    @Override
    public int getItemCount() {
        return mFragments.size();//Fragment的个数
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the fragment rather than its slot, so a moved fragment keeps its id.
        return mFragments.get(position).hashCode();//获取当前fragment的hashCode值
    }

    @Override
    public boolean containsItem(long itemId) {
        // The ids are hash codes, not positions: an id is held while one of the fragments gives it.
        for (Fragment fragment : mFragments) {
            // A linear scan, so each call costs one hashCode per fragment.
            if (fragment.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }

}
