/*
 * Replaces the content of the container R.id.rl_content with a given fragment. The Stack overloads
 * also track shown fragments in a stack the caller owns: setTabFragment resets it to one entry,
 * setFragment pushes onto it, and getBackFragment pops from it.
 */
package com.my.hexin.o2.s.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.my.hexin.o2.s.R;

import java.util.Stack;

public class FragmentUtil {

    public static void setFragment(FragmentManager manager, Fragment fm) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.rl_content, fm);
        transaction.commit();
    }

    public static void setFragmentAddToBackStack(FragmentManager manager, Fragment fm) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.rl_content, fm);
        // Recording the transaction lets the system back key undo this replace.
        transaction.addToBackStack(null);
        transaction.commit();
    }

//----------------------------------Fragment切换---------------------------------------------------

    public static void setTabFragment(Stack<Fragment> mFragments, FragmentManager manager, Fragment fm) {
        mFragments.clear();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.rl_content, fm);
        transaction.commit();
        mFragments.push(fm);
    }

    public static void setFragment(Stack<Fragment> mFragments, FragmentManager manager, Fragment fm) {
        mFragments.push(fm);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.rl_content, fm);
        transaction.commit();
    }

    /**
     * Needs at least two entries. It pops the current top, then pops and returns the one below, so
     * [A, B, C] returns B and leaves [A]. Showing B again through setFragment(Stack, ...) pushes
     * it back. With one entry or none it returns null and leaves the stack unchanged.
     */
    public static Fragment getBackFragment(Stack<Fragment> mFragments) {
        Fragment fragment = null;
        if (mFragments.size() > 1) {
            mFragments.pop();
            fragment = mFragments.pop();
        }
        return fragment;
    }

}
