package com.my.hexin.o2.s;

import android.app.Application;
import android.support.v4.app.Fragment;

import java.util.Stack;

/**
 * Creates one process-wide fragment stack before the platform onCreate runs. The stack is exposed
 * statically so activities can share the fragment back history.
 */
public class MyApplication extends Application {

	public static final String TAG = "O2_TAG";

	/** 加载图片时使用的默认图片 */
	public static final int DefaultDrawable = R.mipmap.default_bg;

	/** 存储fragment的容器 */
	private static Stack<Fragment> mFragmentStack;

	@Override
	public void onCreate() {
		// initData runs first, so the stack exists before any activity calls getFragmentStack.
		initData();
		super.onCreate();
	}

	private void initData(){
		mFragmentStack = new Stack<>();
	}

	public static Stack<Fragment> getFragmentStack(){
		return mFragmentStack;
	}
}
