/*
 * Login screen. It first checks network access: on success it builds the form, and on failure it
 * asks the user to open network settings. A login click saves the input, shows a progress dialog
 * and validates the fields. If they are valid, it sends phone, password and MAC address through
 * Retrofit. On server code "1" it stores the returned user and token, uploads the push client id,
 * and opens MainActivity with the User parcelable. On code "0" it shows the server message.
 * ILoginView is implemented, but only its getters read the form.
 */
package com.my.hexin.o2.s;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.igexin.sdk.PushManager;
import com.my.hexin.o2.s.bean.User;
import com.my.hexin.o2.s.presenter.LoginPresenter;
import com.my.hexin.o2.s.service.NetworkManager;
import com.my.hexin.o2.s.service.RequestParams;
import com.my.hexin.o2.s.service.ResponseEntity;
import com.my.hexin.o2.s.util.SPUtil;
import com.my.hexin.o2.s.util.URLInfo;
import com.my.hexin.o2.s.util.Utils;
import com.my.hexin.o2.s.view.ILoginView;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

public class LoginActivity extends AppCompatActivity implements ILoginView {

    private EditText et_login_cel;
    private EditText et_login_pwd;
    private Button btn_login;

    private LoginPresenter loginPresenter;

    private NetworkManager mNetworkUtil;

    private User user;

    /**
     * Sent as login_device_type when the push client id is uploaded.
     */
    private final static String Android_type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        //初始化网络连接监听
        mNetworkUtil = new NetworkManager(getApplicationContext());
        NetworkManager.GoNextAfterCheckNet goNetAfterChectNet = new NetworkManager.GoNextAfterCheckNet() {
            @Override
            public void goNextSuccess(int sucType) {
                initView();
            }

            @Override
            public void goNextFail() {
                noticeSetNetwork();
            }
        };
        // initView runs only from the success callback, so the form fields stay null until the
        // check passes.
        mNetworkUtil.checkNetworkAvalible(goNetAfterChectNet);
    }

    /**
     * Until this runs, getCel and getPwd would dereference null fields.
     */
    private void initView() {
        //手机号&&密码
        et_login_cel = (EditText) findViewById(R.id.et_login_cel);

        et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
        //登录按钮
        btn_login = (Button) findViewById(R.id.btn_login);

        //输入框数据预填充
        String[] data = SPUtil.getLoginData(this);

        // The saved login data is read by position: index 0 is the phone number, index 1 the
        // password.
        et_login_cel.setText(data[0]);
        et_login_pwd.setText(data[1]);

        //初始化
        loginPresenter = new LoginPresenter(this);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //保存用户输入的登录数据
                SPUtil.putLoginData(LoginActivity.this, getCel(), getPwd());

                //提示用户耐心等待
                final SweetAlertDialog pDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                pDialog.setTitleText("请耐心等待");
                pDialog.setCancelable(false);
                pDialog.show();

                // An empty result means every check passed; otherwise it holds the first error
                // message.
                String msg = checkInput();

                if (!TextUtils.isEmpty(msg)) {

                    // The dialog was shown before validation, so it must be cancelled here, or it
                    // stays up with setCancelable(false) blocking the screen.
                    pDialog.cancel();
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                } else {

                    RequestParams mRequestParams = new RequestParams();
                    // Keys and values are parallel arrays, paired by position.
                    mRequestParams.put(new String[]{
                                    "login_tel",
                                    "user_pass",
                                    "user_device_mac"},
                            new String[]{
                                    getCel(),
                                    getPwd(),
                                    Utils.getLocalMacAddress(LoginActivity.this)});
                    // The complete request address, including the query, is built here and then
                    // used as Retrofit's base URL.
                    String url = mRequestParams.parseString("http://203.0.113.10/o2sh/login/login", true);

                    Retrofit retrofit = Utils.getRetrofit(url);

                    LoginHttpRequest request = retrofit.create(LoginHttpRequest.class);
                    final Call<ResponseEntity<User>> calles = request.login("");

                    calles.enqueue(new Callback<ResponseEntity<User>>() {
                        @Override
                        public void onResponse(Response<ResponseEntity<User>> response, Retrofit retrofit) {
                            pDialog.cancel();
                            if (response.body() != null) {
                                ResponseEntity<User> mResponseEntity = response.body();

                                // Only "1" and "0" are handled; any other code just closes the
                                // dialog and leaves the form as entered.
                                if ("1".equals(mResponseEntity.code)) {

                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("User", mResponseEntity.result);
                                    //创建一个User对象，留以上传CID
                                    user = mResponseEntity.result;
                                    // Kept in the static URLInfo field for later requests.
                                    URLInfo.user_token = user.getUser_token();

                                    //上传PushCID到服务器
                                    uploadPushCID();


                                    Log.e("O2_TAG", "LoginActivity->" + mResponseEntity.result.toString());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    cleanData(true);
                                    // Finishing removes the login screen, so pressing back in
                                    // MainActivity does not return here.
                                    LoginActivity.this.finish();
                                } else if ("0".equals(mResponseEntity.code)) {

                                    cleanData(true);
                                    Toast.makeText(LoginActivity.this, mResponseEntity.message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // Transport failures close the dialog and show a network hint; the
                            // typed input stays in the form.
                            pDialog.cancel();
                            Toast.makeText(LoginActivity.this, "登录失败，请检查您的网络设置", Toast.LENGTH_LONG).show();

                            t.printStackTrace();
                        }
                    });

                }
            }
        });
    }

    /**
     * 引导用户进入网络设置界面
     */
    private void noticeSetNetwork(){

        // Posts to the main looper so the dialog is built on the UI thread, whatever thread calls
        // goNextFail.
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("提示")
                        .setContentText("请检查并设置您的网络!")
                        .setConfirmText("设置")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                // The dialog closes only if the network helper exists; otherwise
                                // the tap does nothing.
                                if (mNetworkUtil != null) {
                                    mNetworkUtil.goToWirelessSettings(LoginActivity.this);
                                    sDialog.dismiss();
                                }
                            }
                        })
                        .setCancelText("取消")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Cancel ends the whole process, since the app can't continue
                                // without network.
                                System.exit(0);
                            }
                        })
                        .show();
            }
        });
    }
    /**
     * 检查输入合法性
     */
    private String checkInput() {
        // Each check appends only while the buffer is still empty, so at most one message is
        // returned. For example, an empty phone yields cel_null_error, and the later format check
        // is skipped even though it would also fail.
        StringBuffer sb = new StringBuffer("");

        if (TextUtils.isEmpty(getCel()) && "".equals(sb.toString()))
            sb.append(getResources().getString(R.string.cel_null_error));

        if (!Utils.isPhonenumber(getCel()) && "".equals(sb.toString()))
            sb.append(getResources().getString(R.string.cel_format_error));

        if (TextUtils.isEmpty(getPwd()) && "".equals(sb.toString()))
            sb.append(getResources().getString(R.string.pwd_error));

        return sb.toString();
    }

    /**
     * The presenter callbacks below have empty bodies; navigation is done directly in the response
     * callback.
     */
    @Override
    public void toMainActivity() {

    }

    @Override
    public void toRegisterActivity(int logState) {

    }

    @Override
    public void showFailedError() {

    }

    @Override
    public String getCel() {
        return et_login_cel.getText().toString();
    }

    @Override
    public String getPwd() {
        return et_login_pwd.getText().toString();
    }

    /**
     * 清理数据
     */
    private void cleanData(boolean cleanAll) {
        if (cleanAll) {
            et_login_cel.setText("");
        }
        et_login_pwd.setText("");
    }

    /**
     * 设置请求接口
     */
    public interface LoginHttpRequest {
        /**
         * Both methods use a single path placeholder, filled with the argument passed at call
         * time.
         */
        @GET("{owner}")
        Call<ResponseEntity<User>> login(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntity> uploadPushClient(@Path("owner") String owner);
    }

    /**
     * 上传CID到服务器，便于个推推送
     */
    private void uploadPushCID() {

        // Sends the user id, the push SDK's client id, the city code and device type "1" so the
        // server can target pushes to this device.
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

        LoginHttpRequest request = retrofit.create(LoginHttpRequest.class);

        Call<ResponseEntity> calles = request.uploadPushClient("");

        // Only a success is logged; other codes and failures are ignored.
        calles.enqueue(new Callback<ResponseEntity>() {
            @Override
            public void onResponse(Response<ResponseEntity> response, Retrofit retrofit) {
                if (response.body() != null) {
                    ResponseEntity mResponseEntity = response.body();

                    if ("1".equals(mResponseEntity.code)) {

                        Log.i("O2_TAG", "pushCID UPLOAD SUCCEED ->" + PushManager.getInstance().getClientid(getApplicationContext()));

                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }
}
