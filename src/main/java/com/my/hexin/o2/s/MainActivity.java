/*
 * Main screen after login. It starts the push SDK and takes the User parceled by the login screen.
 * It saves the user locally and copies the token to URLInfo, then requests the shop's current
 * activity info. Five radio buttons switch among five tab fragments through FragmentUtil and the
 * application-wide fragment stack. Back presses step through that stack first, then require a
 * second press within two seconds to exit. Scan results returned to this activity are passed to
 * the scan fragment.
 */
package com.my.hexin.o2.s;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.my.hexin.o2.s.bean.ShopActivity;
import com.my.hexin.o2.s.bean.User;
import com.my.hexin.o2.s.fragment.MyFragment;
import com.my.hexin.o2.s.fragment.OrderFragment;
import com.my.hexin.o2.s.fragment.SalesFragment;
import com.my.hexin.o2.s.fragment.ScanFragment;
import com.my.hexin.o2.s.fragment.UnderFragment;
import com.my.hexin.o2.s.service.RequestParams;
import com.my.hexin.o2.s.service.ResponseEntity;
import com.my.hexin.o2.s.util.FragmentUtil;
import com.my.hexin.o2.s.util.PageJumpUtil;
import com.my.hexin.o2.s.util.SPUtil;
import com.my.hexin.o2.s.util.URLInfo;
import com.my.hexin.o2.s.util.Utils;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

public class MainActivity extends AutoLayoutActivity {

    private static final String Android_type = "1";
    /**
     * Order matches the radio buttons: index 0 to 4 for radio_btn1 to radio_btn5.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private RadioButton radio_btn1;
    private RadioButton radio_btn2;
    private RadioButton radio_btn3;
    private RadioButton radio_btn4;
    private RadioButton radio_btn5;
    private RelativeLayout rl_content;

    private Fragment orderFragment;
    private Fragment salesFragment;
    private Fragment myFragment;
    private Fragment underFragment;
    private Fragment storageFragment;

    private View.OnClickListener navClick;

    /**
     * Time of the last back press that showed the exit hint; zero means none yet.
     */
    private long exitTime = 0;

    /**
     * 获取底端用户个人信息&所属门店信息
     */
    public User user;

    /**
     * 获取服务器绑定用户的活动信息
     */
    public ShopActivity mShopActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化SDK
        PushManager.getInstance().initialize(this.getApplicationContext());

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // EditText居上显示
        setContentView(R.layout.activity_main);
        //接收用户数据对象
        User user = getIntent().getParcelableExtra("User");
        //存储数据到本地
        SPUtil.putUserData(this, user);

        // user comes from the intent with no null check, so this screen must be started with a
        // "User" extra.
        URLInfo.user_token = user.getUser_token();

        // Must be assigned before requestShopActivity, which reads this.user.
        this.user = user;

        requestShopActivity();

        radio_btn1 = (RadioButton) findViewById(R.id.radio_btn1);
        radio_btn2 = (RadioButton) findViewById(R.id.radio_btn2);
        radio_btn3 = (RadioButton) findViewById(R.id.radio_btn3);
        radio_btn4 = (RadioButton) findViewById(R.id.radio_btn4);
        radio_btn5 = (RadioButton) findViewById(R.id.radio_btn5);
        // Shrinks each tab's top icon; see setRadioBtnDrawable.
        setRadioBtnDrawable(radio_btn1);
        setRadioBtnDrawable(radio_btn2);
        setRadioBtnDrawable(radio_btn3);
        setRadioBtnDrawable(radio_btn4);
        setRadioBtnDrawable(radio_btn5);

        rl_content = (RelativeLayout) findViewById(R.id.rl_content);

        // Shows the first tab (orders) at start-up.
        initFragment(0);
    }

    /**
     * Creates new fragment instances on every call and rebuilds the list in a fixed order: order,
     * scan, sales, under, my. The first page is shown through setFragment without the shared
     * stack.
     */
    private void initFragment(int page) {
        orderFragment = new OrderFragment();
        storageFragment = new ScanFragment();
        salesFragment = new SalesFragment();
        underFragment = new UnderFragment();
        myFragment = new MyFragment();
        fragments.clear();
        fragments.add(orderFragment);
        fragments.add(storageFragment);
        fragments.add(salesFragment);
        fragments.add(underFragment);
        fragments.add(myFragment);

        navClick = new MyClickListener();
        radio_btn1.setOnClickListener(navClick);
        radio_btn2.setOnClickListener(navClick);
        radio_btn3.setOnClickListener(navClick);
        radio_btn4.setOnClickListener(navClick);
        radio_btn5.setOnClickListener(navClick);
        FragmentUtil.setFragment(getSupportFragmentManager(), fragments.get(page));
    }

    private void setRadioBtnDrawable(RadioButton rb) {
        // Index 1 is the top compound drawable, so each radio button must declare a drawableTop in
        // the layout, or the next line fails on null.
        Drawable drawable = rb.getCompoundDrawables()[1];

        // Scales to 10/27 of the minimum size with integer division. For example, an 81x54
        // drawable gets bounds (1,1,30,20).
        drawable.setBounds(1, 1, drawable.getMinimumWidth() * 10 / 27, drawable.getMinimumHeight() * 10 / 27);
        // setCompoundDrawables keeps the bounds set above instead of reapplying the intrinsic
        // size.
        rb.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 接收扫码返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any non-null result is treated as a scan, whatever the request or result code.
        // storageFragment must be the ScanFragment created in initFragment.
        if(data != null){

            String code = data.getStringExtra("Code");
            ((ScanFragment)storageFragment).setCodeValue(code);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        //回退模式返回键
        Fragment mBackFragment = FragmentUtil.getBackFragment(MyApplication.getFragmentStack());

        // Back first returns to an earlier fragment from the shared stack; exiting is considered
        // only when none is left.
        if(mBackFragment != null){

            FragmentUtil.setFragment(MyApplication.getFragmentStack(), getSupportFragmentManager(), mBackFragment);

        }else{
            long currentTime = System.currentTimeMillis();
            // Two presses within 2000 ms exit. Presses at 10000 and 11500 finish the activity;
            // presses at 10000 and 12500 show the hint again and reset exitTime.
            if ((currentTime - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出登录！", Toast.LENGTH_SHORT).show();
                exitTime = currentTime;
            } else {
                finish();
                super.onBackPressed();
            }
        }

    }

    //点击监听
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Each radio button shows the fragment at its index through the shared stack.
            switch (v.getId()) {
                case R.id.radio_btn1:
                    FragmentUtil.setTabFragment(MyApplication.getFragmentStack(), getSupportFragmentManager(), fragments.get(0));
                    break;
                case R.id.radio_btn2:
                    FragmentUtil.setTabFragment(MyApplication.getFragmentStack(), getSupportFragmentManager(), fragments.get(1));
                    break;
                case R.id.radio_btn3:
                    FragmentUtil.setTabFragment(MyApplication.getFragmentStack(), getSupportFragmentManager(), fragments.get(2));
                    break;
                case R.id.radio_btn4:
                    FragmentUtil.setTabFragment(MyApplication.getFragmentStack(), getSupportFragmentManager(), fragments.get(3));
                    break;
                case R.id.radio_btn5:
                    FragmentUtil.setTabFragment(MyApplication.getFragmentStack(), getSupportFragmentManager(), fragments.get(4));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置网络请求接口
     */
    public interface MainHttpRequest {

        /**
         * Only the activity request sends the JSON content type header.
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("{owner}")
        Call<ResponseEntity<ShopActivity>> requestActivity(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntity> uploadPushClient(@Path("owner") String owner);
    }

    /**
     * 获取当前活动信息
     */

    private void requestShopActivity() {

        // Reads this.user, so it relies on the assignment in onCreate having run first.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{
                        "user_id",
                        "shop_id",
                        "city_code"},
                new String[]{
                        user.getUser_id(),
                        String.valueOf(user.getUser_shop_id()),
                        user.getCity_code()
                });

        String url = mRequestParams.parseString("http://203.0.113.10/o2sh/store/storeactinfo", false);

        Log.i("O2_TAG", "UnderFragment:ACTIVITY Url->" + url);

        Retrofit retrofit = Utils.getRetrofit(url);

        MainHttpRequest request = retrofit.create(MainHttpRequest.class);

        Call<ResponseEntity<ShopActivity>> calles = request.requestActivity("");

        calles.enqueue(new Callback<ResponseEntity<ShopActivity>>() {
            @Override
            public void onResponse(Response<ResponseEntity<ShopActivity>> response, Retrofit retrofit) {
                if (response.body() != null) {

                    // "1" stores the activity info, "0" shows the server message, and "3" shows it
                    // and sends the user back to the login screen; other codes are ignored.
                    if ("1".equals(response.body().code)) {

                        mShopActivity = response.body().result;

                    } else if ("0".equals(response.body().code)) {

                        Toast.makeText(MainActivity.this, response.body().message, Toast.LENGTH_LONG).show();
                    } else if ("3".equals(response.body().code)) {

                        Toast.makeText(MainActivity.this, response.body().message, Toast.LENGTH_LONG).show();
                        PageJumpUtil.jumpToLoginActivity(MainActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * 上传CID到服务器，便于个推推送
     */
    private void uploadPushCID() {

        // Same upload as on the login screen, but codes "0" and "3" are handled as in
        // requestShopActivity.
        RequestParams mRequestParams = new RequestParams();

        mRequestParams.put(new String[]{
                        "user_id",
                        "user_push_clientid",
                        "city_code",
                        "login_device_type"
                },
                new String[]{
                        user.getUser_id(),
                        PushManager.getInstance().getClientid(getApplicationContext()),
                        user.getCity_code(),
                        Android_type});

        String url = mRequestParams.parseString("http://203.0.113.10/o2sh/login/uploadpushclient", false);

        Log.i("O2_TAG", "UnderFragment:upload Url->" + url);

        Retrofit retrofit = Utils.getRetrofit(url);

        MainHttpRequest request = retrofit.create(MainHttpRequest.class);

        Call<ResponseEntity> calles = request.uploadPushClient("");

        calles.enqueue(new Callback<ResponseEntity>() {
            @Override
            public void onResponse(Response<ResponseEntity> response, Retrofit retrofit) {
                if (response.body() != null) {

                    if ("1".equals(response.body().code)) {

                        Log.i("O2_TAG", "pushCID UPLOAD SUCCEED ->" + PushManager.getInstance().getClientid(getApplicationContext()));
                    } else if ("0".equals(response.body().code)) {

                        Toast.makeText(MainActivity.this, response.body().message, Toast.LENGTH_LONG).show();
                    } else if ("3".equals(response.body().code)) {

                        Toast.makeText(MainActivity.this, response.body().message, Toast.LENGTH_LONG).show();

                        PageJumpUtil.jumpToLoginActivity(MainActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }
}
