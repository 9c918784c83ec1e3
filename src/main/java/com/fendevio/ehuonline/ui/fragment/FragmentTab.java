/*
 * Base for tab fragments: CommonTabLayout reads these string and drawable resource ids to draw
 * each tab.
 */
package com.fendevio.ehuonline.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 底部Tab对应的Fragment：提供Tab的标题和图标
 */
public abstract class FragmentTab extends Fragment {

    public abstract int getTitleRes();

    public abstract int getIconRes();

    public abstract int getIconSelectedRes();
}
