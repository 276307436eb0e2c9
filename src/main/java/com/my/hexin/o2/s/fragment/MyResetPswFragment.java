/*
 * Lets a logged-in user change their password. A tap on save runs the three-field check in
 * updatePswRight, and only if it passes does updatePsw send the user's phone, new password, id,
 * city code and token through Retrofit, then act on the server's code field. The login data stored
 * through SPUtil serves two roles: it is the reference for the old-password check, and a
 * successful change overwrites it. So the next change is checked against the new password.
 */
package com.my.hexin.o2.s.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.my.hexin.o2.s.MainActivity;
import com.my.hexin.o2.s.MyApplication;
import com.my.hexin.o2.s.R;
import com.my.hexin.o2.s.service.RequestParams;
import com.my.hexin.o2.s.service.ResponseEntity;
import com.my.hexin.o2.s.util.FragmentUtil;
import com.my.hexin.o2.s.util.PageJumpUtil;
import com.my.hexin.o2.s.util.SPUtil;
import com.my.hexin.o2.s.util.Utils;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

public class MyResetPswFragment extends Fragment implements View.OnClickListener {
    private MainActivity mActivity;
    private Context mContext;
    private ImageView mBackIv;
    private TextView mSaveTv;
    private EditText mOldPswEt;
    private EditText mNewPswEt;
    private EditText mRepeatNewPswEt;

    @Override
    public void onAttach(Context context) {
        // The host must be MainActivity, or this cast throws ClassCastException. The reference is
        // used later for mActivity.user and the fragment manager.
        mActivity = (MainActivity) context;
        mContext = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_repsw,container,false);
        initView(rootView);
        return rootView;
    }

    /**
     * Binds the fields that onClick and updatePswRight read. onCreateView calls it before
     * returning the view, so the fields are set before any click can arrive.
     */
    private void initView(View rootView) {
        mBackIv=(ImageView)rootView.findViewById(R.id.iv_back);
        mSaveTv=(TextView)rootView.findViewById(R.id.tv_save);
        mOldPswEt=(EditText)rootView.findViewById(R.id.et_old_psw);
        mNewPswEt=(EditText)rootView.findViewById(R.id.et_new_psw);
        mRepeatNewPswEt=(EditText)rootView.findViewById(R.id.et_repeat_new_psw);


        mBackIv.setOnClickListener(this);
        mSaveTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.iv_back:
                // Back shows whatever FragmentUtil.getBackFragment picks from the app-wide
                // fragment stack, and the typed fields are not kept.
                FragmentUtil.setFragment(MyApplication.getFragmentStack(),mActivity.getSupportFragmentManager(), FragmentUtil.getBackFragment(MyApplication.getFragmentStack()));
                break;
            case R.id.tv_save:
                // The request goes out only when all three fields pass. A failed check has already
                // shown its own toast, except for an empty field, which fails silently.
                if(updatePswRight(mOldPswEt.getText().toString(),mNewPswEt.getText().toString(),mRepeatNewPswEt.getText().toString())){
                    updatePsw();
                }
                break;
        }
    }

    private void updatePsw() {
        RequestParams mRequstParams=new RequestParams();
        //key:'login_tel','user_id','city_code','token','user_pwd'
        mRequstParams.put(new String[]{"login_tel","user_pwd","user_id","city_code","token"},
                new String[]{mActivity.user.getUser_phone(),mNewPswEt.getText().toString(),mActivity.user.getUser_id(),mActivity.user.getCity_code(),mActivity.user.getUser_token()
        });
        // The endpoint and the parameters, passed through parseString, become the base URL of the
        // Retrofit instance; the call below only fills the path placeholder.
        String baseUrl=mRequstParams.parseString("http://203.0.113.10/o2sh/user/updatepwd",false);
        Retrofit mRetrofit= Utils.getRetrofit(baseUrl);
        Call<ResponseEntity> call=mRetrofit.create(UpdatePswRequest.class).requestUpdatePsw("");

        call.enqueue(new Callback<ResponseEntity>() {
            @Override
            public void onResponse(Response<ResponseEntity> response, Retrofit retrofit) {
                if(response.body()!=null){
                    // Code "1" means success: go back, show a toast, and store the phone with the
                    // new password so updatePswRight checks against it next time. Code "0" only
                    // shows the server message, code "3" also sends the user to login, and any
                    // other code does nothing.
                    if("1".equals(response.body().code)){
                        FragmentUtil.setFragment(MyApplication.getFragmentStack(),mActivity.getSupportFragmentManager(), FragmentUtil.getBackFragment(MyApplication.getFragmentStack()));
                        Toast.makeText(mContext,"密码修改成功",Toast.LENGTH_SHORT).show();
                        SPUtil.putLoginData(mContext,mActivity.user.getUser_phone(),mNewPswEt.getText().toString());
                    }else if("0".equals(response.body().code)){
                        Toast.makeText(mActivity,response.body().message,Toast.LENGTH_LONG).show();
                    }else if("3".equals(response.body().code)){
                        Toast.makeText(mActivity,response.body().message,Toast.LENGTH_LONG).show();
                        PageJumpUtil.jumpToLoginActivity(mActivity);
                    }
                }else{
                    // A missing body, as Retrofit gives for a non-2xx reply, gets the same failure
                    // toast as a network error in onFailure.
                    Toast.makeText(mContext,"密码修改失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(mContext,"密码修改失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true only when no field is empty, the old password equals the second entry of
     * SPUtil.getLoginData, and both new entries match. The checks run in that order and only the
     * first failure is reported: old "abc" against stored "abc", with new "x1" and repeat "x2",
     * shows the mismatch toast and returns false.
     */
    private boolean updatePswRight(String oldPsw,String newPsw,String repeatNewPsw) {
        boolean flag=false;
        if(TextUtils.isEmpty(oldPsw)||TextUtils.isEmpty(newPsw)||TextUtils.isEmpty(repeatNewPsw)){
            flag=false;
        }else{
            String mPsw=SPUtil.getLoginData(mContext)[1];
            if(!oldPsw.equals(mPsw)){
                Toast.makeText(mContext,"原密码输入不正确",Toast.LENGTH_SHORT).show();
            }else if(!newPsw.equals(repeatNewPsw)){
                Toast.makeText(mContext,"新密码输入不一致",Toast.LENGTH_SHORT).show();
           }else{
                flag=true;
            }
        }
        return flag;
    }

    public interface UpdatePswRequest {
        @GET("{owner}")
        @Headers("Content-Type: application/json;charset=UTF-8")
        Call<ResponseEntity> requestUpdatePsw(@Path("owner") String owner);
    }
}
