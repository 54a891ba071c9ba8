/*
 * Lets a user rate a purchased item and post a text review with up to nine photos. The three
 * rating labels only swap their backgrounds, and no rating value is kept. The photo label opens a
 * multi-image picker once storage-read permission is held; its result replaces the selected paths,
 * rebuilds half-size thumbnails and rebinds the grid. Submitting needs non-empty text, then sends
 * the user, goods and order ids plus each selected path through HttpClient request 76. handleMsg
 * gets the reply and closes the screen when its code is 1, while mSelectPath links the picker,
 * thumbnail and upload steps.
 */
package com.valsalia.aifengxiang.activitys.shareShop;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.OrdersActivity;
import com.valsalia.aifengxiang.activitys.shareShop.adapter.ShopCommentAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ShopCommentData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.StringUtil;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.valsalia.aifengxiang.view.GrideViewScroll;
import com.valsalia.aifengxiang.view.ProgressLoadDialog;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 评论
 */
public class ShopCommentActivity extends BaseActivity implements View.OnClickListener, HttpListener{

    /**
     * Thumbnail grid, which initData makes visible once the picker returns.
     */
    private GrideViewScroll gridView;
    private TextView goodText;
    private ShopCommentAdapter adapter;
    private TextView midText;             //中等
    private TextView poorText;            //差
    private TextView photoText;           //晒照
    private EditText commentEdit;        //精彩评论
    private TextView submitText;        //提交
    private ImageView imageView;
    /**
     * Half-size thumbnails rebuilt on each picker result; shorter than mSelectPath when some files
     * fail to decode.
     */
    private List<Bitmap> mapList;
    /**
     * Dismissed and set to null in handleMsg, only when it is non-null.
     */
    private ProgressLoadDialog dialog;
    /**
     * Both fields are built by httpUrlSumit from the current text, ids and imagePath.
     */
    private String postUrl;
    private String postData;
    private ShopCommentData shopCommentData ;
    //图片选择
    private static final int REQUEST_IMAGE = 2;
    /**
     * Paths chosen in the picker; passed back as its origin so earlier picks open preselected, and
     * replaced wholesale by each result.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    /**
     * Null until the first picker result, then every selected path joined with no separator;
     * httpUrlSumit branches on whether it is null.
     */
    StringBuffer imagePath ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // initListener attaches click handlers to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_comment);
        initView();
        initListener();
        initViewData();
    }


    private void initView() {
        gridView = (GrideViewScroll) findViewById(R.id.shop_comment_grid);
        goodText = (TextView) findViewById(R.id.good_text);
        midText = (TextView) findViewById(R.id.mid_text);
        poorText = (TextView) findViewById(R.id.poor_text);
        photoText = (TextView) findViewById(R.id.shop_photo);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        imageView = (ImageView) findViewById(R.id.shop_comment_img);
        submitText = (TextView) findViewById(R.id.commet_submit);
        mapList = new ArrayList<Bitmap>();

    }

    private void initListener() {
        goodText.setOnClickListener(this);
        midText.setOnClickListener(this);
        poorText.setOnClickListener(this);
        photoText.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    private void initViewData() {
        // The image URL extra is optional; Glide loads it only when present and shows the fallback
        // drawable if loading fails.
        if(!StringUtil.isEmpty(getIntent().getStringExtra("imageUrl"))){
            String imageUrl = getIntent().getStringExtra("imageUrl");
            Glide.with(this).load(imageUrl).error(R.mipmap.offline_detail_background).into(imageView);
        }

    }


    @Override
    public void onClick(View view) {
        // The three rating cases each set one selected background and two unselected ones, so
        // exactly one label looks chosen.
        switch (view.getId()){
            case R.id.good_text:
                //好评
                goodText.setBackgroundResource(R.drawable.shop_god_selected);
                midText.setBackgroundResource(R.drawable.shop_mid_unselected);
                poorText.setBackgroundResource(R.drawable.shop_poor_unselected);
                break;
            case R.id.mid_text:
                //中等
                goodText.setBackgroundResource(R.drawable.shop_god_unselected);
                midText.setBackgroundResource(R.drawable.shop_mid_selectde);
                poorText.setBackgroundResource(R.drawable.shop_poor_unselected);
                break;
            case R.id.poor_text:
                //差
                goodText.setBackgroundResource(R.drawable.shop_god_unselected);
                midText.setBackgroundResource(R.drawable.shop_mid_unselected);
                poorText.setBackgroundResource(R.drawable.shop_poor_selected);

                break;
            case R.id.shop_photo:
                //添加图片
                pickImage();
                break;
            case R.id.commet_submit:
                //提交
                sbumitComment();
                break;
        }
    }

    /**
     * 提交评论
     */
    private void sbumitComment() {
        // Blocks submission with a toast when the review text is empty; photos are not required.
        if(StringUtil.isEmpty(commentEdit.getText().toString())){
            ToastUtil.makeText(this,"请您发表宝贵意见！",Toast.LENGTH_SHORT).show();
            return;
        }
        submit();
    }

    private void submit() {
        String content = commentEdit.getText().toString();
        HttpParams httpParams = new HttpParams();
        // Ids are turned into strings and parsed back to ints; a missing gid or goid extra becomes
        // 0.
        String userId = mPrefHelper.readInt("userId") +"";
        String gid = getIntent().getIntExtra("gid",0)+"";
        String goid = getIntent().getIntExtra("goid",0)+"";
        httpParams.add("uid",Integer.parseInt(userId));
        httpParams.add("gid",Integer.parseInt(gid));
        httpParams.add("goid",Integer.parseInt(goid));
        httpParams.add("content",content);
        // Each path becomes an indexed field with a file: prefix, e.g. two images give file[0] and
        // file[1]; with none, a single file field carries only the prefix.
        if(mSelectPath.size() != 0){
            for(int i = 0;i<mSelectPath.size();i++){
                httpParams.add("file["+i+"]","file:"+mSelectPath.get(i));
            }
        }else{
            httpParams.add("file","file:");
        }
        // 76 is the request id that handleMsg switches on to route this reply.
        HttpClient.sendWxRequest(76, null, httpParams, this);

    }

    /**
     * 网络请求post
     */
    private void httpUrlSumit(){
        // Builds a POST body by hand and sends it with HttpURLConnection on a new thread instead
        // of going through HttpClient.
        String content = commentEdit.getText().toString();
        int userId = mPrefHelper.readInt("userId");
        int gid = getIntent().getIntExtra("gid",0);
        int goid = getIntent().getIntExtra("goid",0);
        postUrl = "https://api.example/afx/app_goods_assess_add.do?";
        // With images, the body lists ids, text and the joined imagePath; without, it is rebuilt
        // below as a URL-encoded form.
        if(imagePath != null){
            postUrl += "&uid="+userId+"&gid="+gid+"&goid="+goid+"&content="+content+"&file="+mSelectPath;
            postData = "&uid="+userId+"&gid="+gid+"&goid="+goid+"&content="+content+"&file=file:"+imagePath.toString();
            File file = new File(imagePath.toString());
            shopCommentData = new ShopCommentData(userId, gid, goid, content,file);
        }else {
            postUrl += "&uid="+userId+"&gid="+gid+"&goid="+goid+"&content="+content;
            postData = "&uid="+userId+"&gid="+gid+"&goid="+goid+"&content="+content;
            try {
                // URLEncoder with UTF-8 escapes the review text so spaces and non-ASCII characters
                // survive in the form body.
                postData = String.format("useId=%s&gid=%s&gid=%s&content=%s", URLEncoder.encode(userId+"", "UTF-8"), URLEncoder.encode(gid+"", "UTF-8"),
                        URLEncoder.encode(goid+"", "UTF-8"),URLEncoder.encode(content, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            shopCommentData = new ShopCommentData(userId, gid, goid, content,null);
        }
        // Android forbids network calls on the main thread, so the request runs on a new Thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://api.example/afx/app_goods_assess_add.do?");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type",
                            "multipart/form-data");
                    conn.setRequestProperty("accept", "application/json");
                    Gson gson = new Gson();

                    OutputStream out = conn.getOutputStream();
                    // getBytes() with no argument uses the platform default charset.
                    out.write(postData.getBytes());
                    out.flush();
                    out.close();
                    Log.d("hlhupload", "doJsonPost: conn"+conn.getResponseCode());

                    // 检查返回的结果
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        StringBuffer buffer = new StringBuffer("");
                        String line = "";
                        UserCodeData result = null;
                        // Each response line is URL-decoded and parsed as JSON; result keeps only
                        // the parse of the last line read.
                        while ((line = reader.readLine()) != null) {
                            line = URLDecoder.decode(line, "utf-8");
                            result = gson.fromJson(line,UserCodeData.class);
                            buffer.append(line);
                        }
                        System.out.println(buffer);
                        // A code of 1 opens OrdersActivity; any other code shows the server
                        // message.
                        if(result.code == 1){
                            Intent intent = new Intent();
                            intent.setClass(ShopCommentActivity.this,OrdersActivity.class);
                            startActivity(intent);
                        }else {
                            ToastUtil.makeText(ShopCommentActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        new Thread(runnable).start();

    }


    /**
     * 选择图片
     */
    private void pickImage() {
        // READ_EXTERNAL_STORAGE is only checked from API 16 up; older versions open the picker
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(ShopCommentActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        getString(R.string.mis_permission_rationale),
                        REQUEST_STORAGE_READ_ACCESS_PERMISSION);
            } else {
                // Picker set for multiple images, at most nine, with a camera entry, reporting
                // back under REQUEST_IMAGE.
                MultiImageSelector selector = MultiImageSelector.create(ShopCommentActivity.this);
                selector.showCamera(true);
                selector.count(9);
                selector.multi();

                selector.origin(mSelectPath);
                selector.start(this, REQUEST_IMAGE);
            }
        } else {
            MultiImageSelector selector = MultiImageSelector.create(ShopCommentActivity.this);
            selector.showCamera(true);
            selector.count(9);

            selector.multi();
            selector.origin(mSelectPath);
            selector.start(this, REQUEST_IMAGE);
        }
    }

    /**
     * When the system asks for a rationale, a dialog explains the need first and only its OK
     * button sends the request; cancel does nothing.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(ShopCommentActivity.this,
                                    new String[]{permission},
                                    requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant re-runs pickImage, which now passes the check and opens the picker; a denial
        // leaves the screen unchanged.
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            }
        } else {
            // Other request codes go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE){
            if (resultCode == RESULT_OK) {
                // The result holds the full new selection, including earlier picks, so the old
                // thumbnails are cleared and rebuilt from it.
                mSelectPath = data.getStringArrayListExtra("select_result");

                StringBuilder sb = new StringBuilder();
                imagePath = new StringBuffer();
                // 新的选择结果包含之前已选的图片，先清空缩略图
                mapList.clear();
                for (String p : mSelectPath) {
                    sb.append(p);
                    // Paths are appended back to back, e.g. /a.jpg then /b.jpg gives /a.jpg/b.jpg.
                    imagePath.append(p);
                    sb.append("\n");
                    Bitmap bitmap = BitmapFactory.decodeFile(p);   //本地路径转图片
                    // A file the decoder cannot read gets no thumbnail.
                    if (bitmap == null) {
                        continue;
                    }
                    //压缩
                    bitmap = compressBitmapToFile(bitmap);
                    mapList.add(bitmap);
                }
                // Runs even when no file decoded, leaving an empty but visible grid.
                initData();
            }
        }
    }


    /**
     * 压缩 图片的尺寸
     * @param bm
     * @return
     */
    public Bitmap compressBitmapToFile(Bitmap bm) {
        // Integer division halves each side, e.g. 1080x1921 becomes 540x960; an image 1 pixel wide
        // or high gives 0, which Bitmap.createBitmap rejects with IllegalArgumentException.
        int w = bm.getWidth();
        int h = bm.getHeight();
        int new_w = w / 2;
        int new_h = h / 2;
        Bitmap bmpNew = Bitmap.createBitmap(new_w,new_h, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmpNew.compress(Bitmap.CompressFormat.PNG, 100, baos);
        Canvas canvas = new Canvas(bmpNew);
        // A null source rect draws the whole original scaled into the destination rect, filling
        // the new bitmap.
        canvas.drawBitmap(bm, null,
                new Rect(0, 0, new_w , new_h ), null);
        return bmpNew;
    }


    /**
     * 图片展示
     */
    private void initData() {

        // A new adapter is built over mapList on every picker result, so the grid shows exactly
        // the current selection.
        gridView.setVisibility(View.VISIBLE);
        adapter = new ShopCommentAdapter(mapList,this);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }



    @Override
    public void handleMsg(int what, BaseData result) {

        // A null result returns at once, leaving any dialog open.
        if (result == null) {
            return;
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;

        }

        // Only request 76 is handled; code 1 shows the server message and closes the screen, and
        // other codes keep it open with no message.
        switch (what) {
            case 76:
                UserCodeData userCodeData = (UserCodeData) result;
                if(userCodeData.code == 1){
                    ToastUtil.makeText(ShopCommentActivity.this,userCodeData.getMessage(),Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }
}
