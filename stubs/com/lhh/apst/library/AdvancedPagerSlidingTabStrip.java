/*
 * Stand-in for the tab strip library, which no registry serves: one tab for each page of a
 * ViewPager, its icon over the page's title. The current page shows its selected icon, and a tab
 * click selects its page.
 */
package com.lhh.apst.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdvancedPagerSlidingTabStrip extends LinearLayout {
    private ViewPager pager;

    /** What the pager's adapter tells of each tab. */
    public interface a_2 {
        /** The selected icon of a page, a drawable id. */
        Object b(int position);

        /** The normal icon of a page, a drawable id. */
        Object c(int position);

        /** The icon's bounds. */
        Rect b();
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        removeAllViews();
        a_2 icons = (a_2) viewPager.getAdapter();
        Rect bounds = icons.b();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(bounds.width(), bounds.height()));
            TextView title = new TextView(getContext());
            title.setText(viewPager.getAdapter().getPageTitle(i));
            title.setTextColor(Color.WHITE);
            title.setTextSize(10);
            title.setGravity(Gravity.CENTER);
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIcons();
            }
        });
        updateIcons();
    }

    private void updateIcons() {
        a_2 icons = (a_2) pager.getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            Object res = i == pager.getCurrentItem() ? icons.b(i) : icons.c(i);
            ((ImageView) ((LinearLayout) getChildAt(i)).getChildAt(0)).setImageResource((Integer) res);
        }
    }
}
