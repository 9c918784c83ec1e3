/*
 * Switches which fragment in a fixed list is visible by showing the one at the chosen position and
 * hiding all the others through the given FragmentManager. It only calls show and hide, so it
 * never adds or removes fragments.
 */
package com.fendevio.ehuonline.ui.widget.tablayout.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentTabSwitcher {

    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;
    private int currentPosition;

    public FragmentTabSwitcher(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    public void selectFragment(int position) {
        FragmentTransaction trans;
        for (int i = 0; i < fragments.size(); ++i) {
            // Each fragment gets its own transaction, and commit runs it later rather than at
            // once. With three fragments and position 1, fragments 0 and 2 are hidden. A position
            // outside the list hides every fragment.
            trans = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == position) {
                trans.show(fragment);
            } else {
                trans.hide(fragment);
            }
            trans.commit();
        }
        currentPosition = position;
    }

}
