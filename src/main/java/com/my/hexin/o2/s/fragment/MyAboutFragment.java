/*
 * About page fragment that inflates fragment_my_about and connects its back arrow to the app-wide
 * fragment stack kept in MyApplication.
 */
package com.my.hexin.o2.s.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.my.hexin.o2.s.MainActivity;
import com.my.hexin.o2.s.MyApplication;
import com.my.hexin.o2.s.R;
import com.my.hexin.o2.s.util.FragmentUtil;

/*
 *关于界面
 */
public class MyAboutFragment extends Fragment {
    private MainActivity mActivity;
    private ImageView mBackIv;

    @Override
    public void onAttach(Context context) {
        // The host must be a MainActivity; any other host throws a ClassCastException here, before
        // super.onAttach runs.
        mActivity = (MainActivity) context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing the container with false lets the layout params apply, while the fragment
        // manager does the attaching.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_about, container, false);
        mBackIv = (ImageView) rootView.findViewById(R.id.iv_back);
        // Back returns to the page under this one on the fragment stack, as on the other pages.
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtil.setFragment(MyApplication.getFragmentStack(), mActivity.getSupportFragmentManager(), FragmentUtil.getBackFragment(MyApplication.getFragmentStack()));
            }
        });
        return rootView;
    }
}
