/*
 * Builds the account screen, fills it from the host activity's user, and handles the actions on
 * it. When the view is created, the fragment shows the name, phone, shop, mall, portrait and cache
 * size. Clicks open the reset-password or about fragment, a cache-clearing dialog, a logout
 * dialog, or a popup for picking a new head icon. Picking an icon chains three activity results: a
 * camera or gallery pick goes to ClipActivity, and its output is downscaled, JPEG-compressed,
 * saved back and uploaded in a multipart request. mPicPath and mCameraFile carry the source image
 * from the pick launch to its result.
 */
package com.my.hexin.o2.s.fragment;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.my.hexin.o2.s.MainActivity;
import com.my.hexin.o2.s.MyApplication;
import com.my.hexin.o2.s.R;
import com.my.hexin.o2.s.bean.User;
import com.my.hexin.o2.s.changeHeadIcon.ClipActivity;
import com.my.hexin.o2.s.changeHeadIcon.PictureUtil;
import com.my.hexin.o2.s.service.ResponseEntity;
import com.my.hexin.o2.s.util.DataCleanManager;
import com.my.hexin.o2.s.util.FragmentUtil;
import com.my.hexin.o2.s.util.PageJumpUtil;
import com.my.hexin.o2.s.util.SPUtil;
import com.my.hexin.o2.s.util.URLInfo;
import com.my.hexin.o2.s.util.Utils;
import com.my.hexin.o2.s.view.CircleImageView;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Date;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;

/**
 * mActivity and mContext are set in onAttach, so every other method assumes the fragment is
 * attached to a MainActivity whose user field is populated.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    private MainActivity mActivity;
    private AutoRelativeLayout mResetPswRL;
    private AutoRelativeLayout mCleanCacheRL;
    private AutoRelativeLayout mAboutRL;
    private TextView mCacheData;
    private Button mExitBtn;
    private CircleImageView mHeadIv;
    private PopupWindow mHeadIconPop;
    /**
     * Temporary file the camera writes into; deleted after a clip completes.
     */
    private File mCameraFile;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the camera,
     * gallery and clip results apart.
     */
    public static final int PHOTOTAKE = 4;
    public static final int PHOTOZOOM = 5;
    public static final int IMAGE_COMPLETE = 6;
    /**
     * Source image path handed to ClipActivity; set before the camera launches, or from the
     * gallery result.
     */
    private String mPicPath;
    private TextView mNameTv;
    private TextView mPhoneTv;
    private TextView mMallTv;
    private TextView mShopTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my, container, false);
        // initView must run before initData because initData writes into the TextViews and image
        // view that initView looks up.
        initView(rootView);
        initData();
        return rootView;
    }




    @Override
    public void onAttach(Context context) {
        // Unchecked cast: attaching to any other activity type throws ClassCastException.
        mActivity = (MainActivity) context;
        mContext = context;
        super.onAttach(context);
    }

    private void initData() {
        mPhoneTv.setText(mActivity.user.getUser_phone());
        mNameTv.setText(mActivity.user.getUser_name());
        mShopTv.setText(mActivity.user.getShop_name());
        mMallTv.setText(mActivity.user.getMall_name());
        // The portrait is loaded only when a URL is present; otherwise the layout's default image
        // stays. Picasso scales it to 200x200 with a center crop and shows default_bg while
        // loading or on error.
        if (!TextUtils.isEmpty(mActivity.user.getUser_portrait()))
            Picasso.with(mContext).load(mActivity.user.getUser_portrait()).resize(200, 200).centerCrop().placeholder(R.mipmap.default_bg).error(R.mipmap.default_bg).into(mHeadIv);

        try {
            // getTotalCacheSize can throw; on failure the label keeps whatever text the layout
            // gave it.
            mCacheData.setText(DataCleanManager.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView(View rootView) {
        mResetPswRL = (AutoRelativeLayout) rootView.findViewById(R.id.rl_my_reset_psw);
        mCleanCacheRL = (AutoRelativeLayout) rootView.findViewById(R.id.rl_clear_cache);
        mAboutRL = (AutoRelativeLayout) rootView.findViewById(R.id.rl_about);
        mCacheData = (TextView) rootView.findViewById(R.id.tv_data_cache);
        mExitBtn = (Button) rootView.findViewById(R.id.btn_exit);
        mHeadIv = (CircleImageView) rootView.findViewById(R.id.cv_my_icon);
        mPhoneTv = (TextView) rootView.findViewById(R.id.my_phone_num_tv);
        mMallTv = (TextView) rootView.findViewById(R.id.my_mall_name_tv);
        mShopTv = (TextView) rootView.findViewById(R.id.my_shop_name_tv);
        mNameTv = (TextView) rootView.findViewById(R.id.my_name_tv);


        // All five clickable views share this fragment as listener, so onClick dispatches on the
        // view id.
        mResetPswRL.setOnClickListener(this);
        mCleanCacheRL.setOnClickListener(this);
        mAboutRL.setOnClickListener(this);
        mExitBtn.setOnClickListener(this);
        mHeadIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_my_icon:
                showHeadIconPop(mHeadIv);
                break;
            case R.id.rl_my_reset_psw:

                // The new fragment is pushed through FragmentUtil with the application-wide
                // fragment stack, not added directly with a transaction here.
                final MyResetPswFragment pswFragment = new MyResetPswFragment();
                FragmentUtil.setFragment(MyApplication.getFragmentStack(), mActivity.getSupportFragmentManager(), pswFragment);

                break;
            case R.id.rl_clear_cache:
                // Custom-layout dialog; confirm, cancel and the close icon all dismiss it, and
                // only confirm clears anything.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogStyle);
                View mDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_clean_cache, null, false);
                final AlertDialog dialog = builder.setView(mDialogView).create();
                dialog.show();
                mDialogView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataCleanManager.clearAllCache(getActivity());
                        try {
                            // The size is read again after clearing so the label shows the new
                            // total rather than the old one.
                            mCacheData.setText(DataCleanManager.getTotalCacheSize(getActivity()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
                mDialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                mDialogView.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.rl_about:
                MyAboutFragment aboutFragment = new MyAboutFragment();
                FragmentUtil.setFragment(MyApplication.getFragmentStack(), mActivity.getSupportFragmentManager(), aboutFragment);
                break;
            case R.id.btn_exit:
                showExitDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Pop弹出选择图片或拍摄
     *
     * @param view
     */
    private void showHeadIconPop(View view) {
        // The popup is built once and reused; initPopView binds its listeners only on that first
        // build. Focusable is true, and it fills the screen.
        if (mHeadIconPop == null) {
            View compainView = View.inflate(getActivity(), R.layout.my_layout_change_head_icon_pop_select_photo, null);
            mHeadIconPop = new PopupWindow(compainView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            // 初始化
            initPopView(compainView);
        }
        // 设置动画效果
        mHeadIconPop.setAnimationStyle(android.R.style.Animation_InputMethod);
        // 如果popupwindow失去焦点,取消该窗口
        mHeadIconPop.setOutsideTouchable(true);
        /*
         * 设置背景颜色，用透明背景色,目的是为了使得在用contentView设置时候能保证点击窗口外部可以取消popWindow
		 */
        mHeadIconPop.setBackgroundDrawable(new ColorDrawable());
        //使得输入法正常弹出/隐藏
        mHeadIconPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //显示Pop
        mHeadIconPop.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * 初始化弹出选择图片或拍摄Pop 各个按钮的监听
     *
     * @param view
     */
    public void initPopView(View view) {
        //拍照选照片以及取消
        TextView photograph = (TextView) view.findViewById(R.id.photograph);
        TextView albums = (TextView) view.findViewById(R.id.albums);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the popup closes even when the storage check below fails
                // and returns early.
                mHeadIconPop.dismiss();
                if (!PictureUtil.checkSDCardAvailable()) {
                    Toast.makeText(getActivity(), R.string.headicon_no_sdcard, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The path is kept in a field because the camera writes the picture to this file,
                // and onActivityResult reads it from mPicPath rather than from the result intent.
                mPicPath = Environment.getExternalStorageDirectory() + getResources().getString(R.string.headicon_temp_pic);
                mCameraFile = new File(mPicPath);
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri imageUri = Uri.fromFile(mCameraFile);
                openCameraIntent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                // With EXTRA_OUTPUT set, the camera stores the full image in mCameraFile, so the
                // PHOTOTAKE branch never looks at the returned data.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(openCameraIntent, PHOTOTAKE);
            }
        });
        albums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadIconPop.dismiss();
                if (!PictureUtil.checkSDCardAvailable()) {
                    Toast.makeText(getActivity(), R.string.headicon_no_sdcard, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Gallery pick with the MIME type taken from a string resource; the result arrives
                // as PHOTOZOOM and its Uri is resolved by getPhotoPath.
                Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getResources().getString(R.string.gesture_album_intent_param));
                startActivityForResult(openAlbumIntent, PHOTOZOOM);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadIconPop.dismiss();
            }
        });
        // Taps on the empty area around the choices also close the popup.
        View viewById = view.findViewById(R.id.spare_space);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadIconPop.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled camera, gallery or clip screen falls
        // through with no action.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case PHOTOTAKE:// 当选择拍照时调用
                    // The camera result relies on mPicPath, set when the camera was launched, and
                    // forwards that file to ClipActivity.
                    if (mPicPath != null) {
                        Intent cameraPisIntent = new Intent(getActivity(), ClipActivity.class);
                        cameraPisIntent.putExtra("path", mPicPath);
                        startActivityForResult(cameraPisIntent, IMAGE_COMPLETE);
                    }
                    break;
                case PHOTOZOOM:// 当选择照片
                    if (data != null) {
                        // getPhotoPath returns an empty string when the result has no usable Uri;
                        // that value is still passed to ClipActivity.
                        mPicPath = getPhotoPath(getActivity(), data);
                        Intent albumPicIntent = new Intent(getActivity(), ClipActivity.class);
                        albumPicIntent.putExtra("path", mPicPath);
                        startActivityForResult(albumPicIntent, IMAGE_COMPLETE);
                    }
                    break;
                case IMAGE_COMPLETE:
                    // ClipActivity returns a file name that is resolved against the app's private
                    // files directory, not an absolute path.
                    String headName = data.getStringExtra("path");
                    File mIconFile = new File(mActivity.getFilesDir(), headName);
                    // The clipped image is shown right away, before it is shrunk and uploaded.
                    Bitmap loacalBitmap = getLoacalBitmap(mIconFile);
                    mHeadIv.setImageBitmap(loacalBitmap);
                    Log.i("O2_TAG", "选择头像的路径 " + mIconFile.getAbsolutePath());


                    // The order matters: downsample from the file, compress to about 30 KB,
                    // overwrite the same file, then upload it. The upload body reads mIconFile, so
                    // the save must come first.
                    Bitmap imageAndClip = getImageAndClip(mIconFile.getAbsolutePath());
                    Bitmap bitmap = compressImage(imageAndClip);

                    PictureUtil.savePhoto(bitmap, mIconFile);

                    requestUploadHeader(mIconFile);

                    // The camera's temporary file is no longer needed once the clip is saved under
                    // the files directory.
                    if (mCameraFile != null && mCameraFile.exists()) {
                        mCameraFile.delete();
                    }
                    break;
            }
        }
    }

    /**
     * Resolves a picked image to a filesystem path. The Uri's path is tried directly, which works
     * for file Uris. If no file exists there, for example a content Uri whose path only names a
     * media row, the DATA column is queried from the content resolver instead. An empty string is
     * returned when the Uri or its path is missing.
     */
    private String getPhotoPath(Context context, Intent data) {
        String photo_path = "";
        ContentResolver cr = context.getContentResolver();
        Uri uri = data.getData();
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            photo_path = uri.getPath();
        } else {
            return photo_path;
        }
        File file = new File(photo_path);
        if (!file.exists()) {
            String[] c = new String[]{MediaStore.Images.ImageColumns.DATA};
            Cursor actualimagecursor = cr.query(uri, c, null, null, null);
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks the DATA
            // column.
            int actual_image_column_index = actualimagecursor
                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            actualimagecursor.moveToFirst();
            if (actualimagecursor != null) {
                photo_path = actualimagecursor.getString(actual_image_column_index);
                actualimagecursor.close();
            }
        }
        return photo_path;
    }

    /**
     * 质量压缩方法
     *
     * @param image
     * @return
     */
    private Bitmap compressImage(Bitmap image) {

        // Each pass re-encodes the original bitmap at a lower quality, rather than recompressing
        // the previous output, so artifacts do not stack across passes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Integer division means the loop stops once the JPEG is under 31744 bytes. For example,
        // 32000 bytes gives 31 and loops again, while 31000 bytes gives 30 and stops.
        while (baos.toByteArray().length / 1024 > 30) {    //循环判断如果压缩后图片是否大于30kb,大于继续压缩
            baos.reset();    //重置baos即清空baos
            options -= 10;   //每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);    //这里压缩options%，把压缩后的数据存放到baos中
            // The check comes after compressing, so quality 0 is encoded once before giving up
            // even if the result is still over the limit.
            if (options <= 0) {
                break;
            }
        }

        Log.i("O2_TAG", "options->" + options);

        // Decoding the JPEG bytes back gives a Bitmap with the same pixel size but the compression
        // loss applied; only the stored quality drops.
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());    //把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(bais);    //把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * 根据路径获得图片，并对图片的大小进行处理
     *
     * @param srcPath
     * @return
     */
    private Bitmap getImageAndClip(String srcPath) {
        // The first decode only reads outWidth and outHeight without allocating pixels; the flag
        // is reset so the second decode returns a real bitmap.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;

        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 180f;
        float ww = 180f;
        int be = 1;
        // The longer side picks the sample factor against 180 pixels. For example, 1080x1920 gives
        // h >= w and 1920/180 = 10.67, truncated to 10. BitmapFactory may round inSampleSize down
        // to a power of two, so the result is roughly 1/8 scale, about 135x240.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);

        } else if (h >= w && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        // Images no larger than 180 pixels on both sides keep a factor of 1, which means a
        // full-size decode; the guard also keeps the factor from going below 1.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        Log.i("O2_TAG", "按比例压缩后头像大小" + bitmap.getByteCount() + ",压缩比例-》" + be + "原图的宽高-》" + w + "," + h);
        return bitmap;
    }

    /**
     * 加载本地图片
     *
     * @param file
     * @return
     */
    public static Bitmap getLoacalBitmap(File file) {
        // Try-with-resources closes the stream in both the success and error paths. A missing or
        // unreadable file prints the trace and returns null.
        try (FileInputStream fis = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 注销dialog
     */
    private void showExitDialog() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("提示")
                .setContentText("确定要退出重新登录吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // A freshly constructed User is written over the stored one, replacing the
                        // saved login data before the jump to the login screen.
                        User user = new User();
                        SPUtil.putUserData(mContext, user);   //清空本地用户数据

                        PageJumpUtil.jumpToLoginActivity(mActivity);   //跳转到登录界面
                    }
                })
                .show();
    }

    /**
     * 请求上传头像
     *
     * @param mIconFile
     */
    private void requestUploadHeader(File mIconFile) {
        // The request is signed with an MD5 hex digest of timestamp + random + URLInfo.user_token,
        // joined with no separators. The random number is 0 to 9999 and the timestamp is epoch
        // milliseconds. For example, random 42 gives the string "42" in both the digest input and
        // the random part.
        SecureRandom randomGenerator = new SecureRandom();
        String random = String.valueOf(randomGenerator.nextInt(10000));
        Date date = new Date();
        String timestamp = String.valueOf(date.getTime());
        String user_token = null;
        try {
            // If hashing throws, the trace is printed and user_token stays null when it reaches
            // the token part below.
            user_token = Utils.md5HexDigest(timestamp + random + URLInfo.user_token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The image part is built from the file saved just before; its content is read when the
        // request is sent.
        RequestBody heardIconBody = RequestBody.create(MediaType.parse("image/*"), mIconFile);
        RequestBody timestampBody = RequestBody.create(MediaType.parse("text/plain"), timestamp);
        RequestBody userTokenBody = RequestBody.create(MediaType.parse("text/plain"), user_token);
        RequestBody userIdBody = RequestBody.create(MediaType.parse("text/plain"), mActivity.user.getUser_id());
        RequestBody randomBody = RequestBody.create(MediaType.parse("text/plain"), random);
        RequestBody cityCodeBody = RequestBody.create(MediaType.parse("text/plain"), mActivity.user.getCity_code());
        // The Retrofit instance comes from Utils; the call itself goes to the absolute URL in
        // FileUploadRequest's @POST annotation.
        Retrofit mRetrofit = Utils.getRetrofit("http://203.0.113.10/o2sh/user/uploadheader");

        FileUploadRequest mRequest = mRetrofit.create(FileUploadRequest.class);
        Call<ResponseEntity<String>> call = mRequest.uploadHearder(timestampBody, userTokenBody, randomBody, userIdBody, heardIconBody, cityCodeBody);
        // enqueue runs the upload asynchronously, and the result is reported through onResponse or
        // onFailure.
        call.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                Log.i("O2_TAG", "HTTP CODE :" + response.code());

                // An empty body, such as an HTTP error whose body could not be converted, is only
                // logged.
                if (response.body() != null) {
                    if ("1".equals(response.body().code)) {
                        if (!TextUtils.isEmpty(response.body().result)) {

                            Log.i("O2_TAG", "result " + response.body().result);

                            // On code "1" the returned portrait URL updates the in-memory user
                            // only; this method does not write it to SPUtil.
                            mActivity.user.setUser_portrait(response.body().result);

                        } else {
                            Log.i("O2_TAG", "result = null");
                        }
                    } else if ("0".equals(response.body().code)) {   //操作失败
                        Toast.makeText(mActivity, response.body().message, Toast.LENGTH_LONG).show();
                    } else if ("3".equals(response.body().code)) {   //token过期,重新登陆
                        Toast.makeText(mActivity, response.body().message, Toast.LENGTH_LONG).show();
                        PageJumpUtil.jumpToLoginActivity(mActivity);
                    }
                } else {
                    Log.i("O2_TAG", "response.body()  = 空");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Called when the request could not complete or the response could not be
                // converted; the exception text is shown and logged.
                Toast.makeText(mContext, "Throwable " + t.toString(), Toast.LENGTH_SHORT).show();
                Log.i("O2_TAG", "Throwable " + t.toString());
            }
        });
    }

    /**
     * Retrofit multipart interface with six parts. The image part name embeds a filename, so the
     * server receives it as a file field named img_header with the filename header.jpg.
     */
    public interface FileUploadRequest {
        @Multipart
        @POST("http://203.0.113.10/o2sh/user/uploadheader")
        Call<ResponseEntity<String>> uploadHearder(@Part("timestamp") RequestBody timestamp, @Part("token") RequestBody token, @Part("random") RequestBody random, @Part("user_id") RequestBody user_id, @Part("img_header\";filename=\"header.jpg") RequestBody heardPath, @Part("city_code") RequestBody city_code);
    }
}
