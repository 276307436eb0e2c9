package com.my.hexin.o2.s.view;

/**
 * For a ViewPager that needs to show page icons, its PagerAdapter needs to
 * implement this interface.
 */
public interface IconPagerAdapter {

	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

    int getCount();
}
