/*
 * Screen where the user supplies five verification images, typed INDIVIDUAL, FRONT, BACK, JOB and
 * SHOPPE, plus a shoppe name, and submits them. initView binds the views and asks RegisterApi for
 * the saved verification info, and showAuthInfo then sets the image base path and the list with
 * each image's review status. Tapping an image opens PictureSourceDialog for its type, and the
 * chosen or captured picture comes back through onActivityResult. setPictureShow then copies it,
 * records it in imageList and uploads it in the background. Confirm submits the list and name only
 * when five entries exist and none is still marked loading.
 */
package com.tordevan.liveshow_buyer.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.api.RegisterApi;
import com.tordevan.liveshow_buyer.model.ImageInfo;
import com.tordevan.liveshow_buyer.net.RequestManager;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;
import com.tordevan.liveshow_buyer.util.DeviceUtil;
import com.tordevan.liveshow_buyer.util.FileUtil;
import com.tordevan.liveshow_buyer.util.ImageCopier;
import com.tordevan.liveshow_buyer.util.ImageUtil;
import com.tordevan.liveshow_buyer.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AuthActivity extends BaseActivity implements View.OnClickListener {

    private ImageView individualImage;
    private ImageView frontImage;
    private ImageView backImage;
    private ImageView jobImage;
    private ImageView shoppeImage;

    private ImageView individualStatusIcon;
    private ImageView frontStatusIcon;
    private ImageView backStatusIcon;
    private ImageView jobStatusIcon;
    private ImageView shoppeStatusIcon;

    private RelativeLayout individualLayout;
    private RelativeLayout frontLayout;
    private RelativeLayout backLayout;
    private RelativeLayout jobLayout;
    private RelativeLayout shoppeLayout;
    EditText shoppeNameInput;
    /**
     * Holds entries from the server and from local picks, matched by image type; confirm needs at
     * least five.
     */
    List<ImageInfo> imageList = new ArrayList<>();
    /**
     * Read from the "from" extra, and 0 when absent.
     */
    int fromSource;
    /**
     * Base for image URLs, set from the server's "imgPath". While it is empty, tapping an image
     * reloads the info instead of opening the picker.
     */
    String imagePath;
    Handler handler = new AuthImageHandler(this);
    private DisplayImageOptions displayOptions;

    /**
     * imagePath is set first because setImageShow builds each URL from it. The "imgs" string is
     * parsed as a JSON array of ImageInfo and replaces imageList entirely, and each entry is shown
     * as editable with its server verify status. A missing or empty "shoppe" leaves the input
     * unchanged.
     */
    static void showAuthInfo(AuthActivity activity, JSONObject authInfo) {
        activity.imagePath = authInfo.getString("imgPath");
        String shoppe = authInfo.getString("shoppe");
        if (!TextUtils.isEmpty(shoppe)) {
            activity.shoppeNameInput.setText(shoppe);
        }
        if (authInfo.containsKey("imgs")) {
            activity.imageList = JSON.parseArray(authInfo.getString("imgs"), ImageInfo.class);
            for (int i = 0; i < activity.imageList.size(); i++) {
                ImageInfo imageInfo = activity.imageList.get(i);
                activity.setImageShow(imageInfo.getImgType(), imageInfo.getSrc(), imageInfo.getVerify(), true);
            }
        }
    }

    /**
     * Shows the image with status 0, which in the editable case makes it clickable with no status
     * icon.
     */
    static void showImage(AuthActivity activity, String imageType, String path, boolean canEdited) {
        activity.setImageShow(imageType, path, 0, canEdited);
    }

    private void loadAuthInfo(){
        RegisterApi authApi = new RegisterApi(this);
        addRequest(authApi.getAuthInfo(new AuthInfoCallback(this)));
    }

    /**
     * Linear search by local path: returns the first index whose non-empty local path equals
     * picPath, or -1. With entries [server image, local "/a.jpg"] and "/a.jpg", the result is 1;
     * entries with no local path never match.
     */
    final int getAddTypePosition(String picPath){
        int addTypePosition = -1;
        for(int i = 0;i < imageList.size();i++){
            if(!TextUtils.isEmpty(imageList.get(i).getLocalPath())){
                if(imageList.get(i).getLocalPath().equals(picPath)){
                    addTypePosition = i;
                    break;
                }
            }
        }
        return addTypePosition;
    }

    private void getIntentValue(){
        fromSource = getIntent().getIntExtra("from", 0);
    }

    /**
     * The five branches differ only in their views. Each starts loading path under imagePath into
     * a 50 dp square ("base" and "a.jpg" give "base/a.jpg") and hides the type's default-image
     * bar. When editable, status picks the state: 0 is clickable with no icon, 1 shows ic_pending
     * and is not clickable so the image cannot be replaced, and 2 shows ic_unpass and is clickable
     * again. Other values change neither. When not editable, the default drawable is set right
     * after the load starts and the image stays clickable. An unknown type changes nothing.
     */
    final void setImageShow(String imageType, String path, int status, boolean canEdited){
        int displaySize = DeviceUtil.getInstance(this).dpToPx(50.0F);
        String imageUrl = imagePath + "/" + path;
        if (imageType.equals("INDIVIDUAL")) {
            ImageUtil.displayImage(imageUrl, individualImage, new Point(displaySize, displaySize),
                    displayOptions);
            individualLayout.setVisibility(View.GONE);
            if(canEdited){
                if(status == 0){
                    individualImage.setClickable(true);
                    individualStatusIcon.setVisibility(View.GONE);
                } else if(status == 1){
                    individualImage.setClickable(false);
                    individualStatusIcon.setVisibility(View.VISIBLE);
                    individualStatusIcon.setImageResource(R.drawable.ic_pending);
                } else if(status == 2){
                    individualImage.setClickable(true);
                    individualStatusIcon.setVisibility(View.VISIBLE);
                    individualStatusIcon.setImageResource(R.drawable.ic_unpass);
                }
            } else {
                individualImage.setImageResource(R.drawable.default_image);
                individualImage.setClickable(true);
            }
        } else if (imageType.equals("FRONT")) {
            ImageUtil.displayImage(imageUrl, frontImage, new Point(displaySize, displaySize),
                    displayOptions);
            frontLayout.setVisibility(View.GONE);
            if(canEdited){
                if(status == 0){
                    frontImage.setClickable(true);
                    frontStatusIcon.setVisibility(View.GONE);
                } else if(status == 1){
                    frontImage.setClickable(false);
                    frontStatusIcon.setVisibility(View.VISIBLE);
                    frontStatusIcon.setImageResource(R.drawable.ic_pending);
                } else if(status == 2){
                    frontImage.setClickable(true);
                    frontStatusIcon.setVisibility(View.VISIBLE);
                    frontStatusIcon.setImageResource(R.drawable.ic_unpass);
                }
            } else {
                frontImage.setImageResource(R.drawable.default_image);
                frontImage.setClickable(true);
            }
        } else if (imageType.equals("BACK")) {
            ImageUtil.displayImage(imageUrl, backImage, new Point(displaySize, displaySize),
                    displayOptions);
            backLayout.setVisibility(View.GONE);
            if(canEdited) {
                if (status == 0) {
                    backImage.setClickable(true);
                    backStatusIcon.setVisibility(View.GONE);
                } else if (status == 1) {
                    backImage.setClickable(false);
                    backStatusIcon.setVisibility(View.VISIBLE);
                    backStatusIcon.setImageResource(R.drawable.ic_pending);
                } else if (status == 2) {
                    backImage.setClickable(true);
                    backStatusIcon.setVisibility(View.VISIBLE);
                    backStatusIcon.setImageResource(R.drawable.ic_unpass);
                }
            } else {
                backImage.setImageResource(R.drawable.default_image);
                backImage.setClickable(true);
            }
        } else if (imageType.equals("JOB")) {
            ImageUtil.displayImage(imageUrl, jobImage, new Point(displaySize, displaySize),
                    displayOptions);
            jobLayout.setVisibility(View.GONE);
            if(canEdited) {
                if (status == 0) {
                    jobImage.setClickable(true);
                    jobStatusIcon.setVisibility(View.GONE);
                } else if (status == 1) {
                    jobImage.setClickable(false);
                    jobStatusIcon.setVisibility(View.VISIBLE);
                    jobStatusIcon.setImageResource(R.drawable.ic_pending);
                } else if (status == 2) {
                    jobImage.setClickable(true);
                    jobStatusIcon.setVisibility(View.VISIBLE);
                    jobStatusIcon.setImageResource(R.drawable.ic_unpass);
                }
            } else {
                jobImage.setImageResource(R.drawable.default_image);
                jobImage.setClickable(true);
            }
        } else if (imageType.equals("SHOPPE")) {
            ImageUtil.displayImage(imageUrl, shoppeImage, new Point(displaySize, displaySize),
                    displayOptions);
            shoppeLayout.setVisibility(View.GONE);
            if(canEdited) {
                if (status == 0) {
                    shoppeImage.setClickable(true);
                    shoppeStatusIcon.setVisibility(View.GONE);
                } else if (status == 1) {
                    shoppeImage.setClickable(false);
                    shoppeStatusIcon.setVisibility(View.VISIBLE);
                    shoppeStatusIcon.setImageResource(R.drawable.ic_pending);
                } else if (status == 2) {
                    shoppeImage.setClickable(true);
                    shoppeStatusIcon.setVisibility(View.VISIBLE);
                    shoppeStatusIcon.setImageResource(R.drawable.ic_unpass);
                }
            } else {
                shoppeImage.setImageResource(R.drawable.default_image);
                shoppeImage.setClickable(true);
            }
        }
    }

    /**
     * Takes the type last stored in PictureSourceDialog.pictureType, so the dialog must have run
     * for this pick. The picture is first copied to imageFilePath, and that copy is what gets
     * decoded, shown and uploaded.
     */
    private void setPictureShow(final String sourcePath, String imageFilePath) {
        String sImageType = PictureSourceDialog.pictureType;
        ImageCopier fileCopier = new ImageCopier(sourcePath);
        fileCopier.copyTo(imageFilePath);
        ImageInfo addImageInfo = null;
        for(int i = 0;i < imageList.size();i++){
            if(imageList.get(i).getImgType().equals(sImageType)){
                addImageInfo = imageList.get(i);
                break;
            }
        }
        // The first entry of the same type is reused, so picking again replaces that type's image
        // instead of adding a second one.
        if(addImageInfo == null){
            addImageInfo  = new ImageInfo();
        }
        // Confirm refuses to submit while any entry has loading set. Verify 0 clears the old
        // status of a replaced image.
        addImageInfo.setLoading(true);
        addImageInfo.setVerify(0);
        addImageInfo.setImgType(sImageType);
        addImageInfo.setLocalPath(imageFilePath);
        // The contains check keeps a reused entry from being added twice.
        if(!imageList.contains(addImageInfo)){
            imageList.add(addImageInfo);
        }
        Bitmap bitmap = FileUtil.getInstance().getBitmapFromFile(imageFilePath);
        if (sImageType.equals("INDIVIDUAL")) {
            individualImage.setImageBitmap(bitmap);
            // Each branch reveals the default-image bar that setImageShow hides.
            individualLayout.setVisibility(View.VISIBLE);
        } else if (sImageType.equals("FRONT")) {
            frontImage.setImageBitmap(bitmap);
            frontLayout.setVisibility(View.VISIBLE);
        } else if (sImageType.equals("BACK")) {
            backImage.setImageBitmap(bitmap);
            backLayout.setVisibility(View.VISIBLE);
        } else if (sImageType.equals("JOB")) {
            jobImage.setImageBitmap(bitmap);
            jobLayout.setVisibility(View.VISIBLE);
        } else if (sImageType.equals("SHOPPE")) {
            shoppeImage.setImageBitmap(bitmap);
            shoppeLayout.setVisibility(View.VISIBLE);
        }

        // Posts the copy to "liveshow/image/upload" in the background, and AuthUploadCallback gets
        // this activity to handle the reply.
        RequestManager.getInstance().requestInBackground(this, "liveshow/image/upload", imageFilePath,
                new AuthUploadCallback(this));
    }


    @Override
    protected final void initView() {
        setContentView(R.layout.auth);
        getIntentValue();
        individualImage = (ImageView) findViewById(R.id.sp_auth_individual_image);
        frontImage = (ImageView) findViewById(R.id.sp_auth_front_image);
        backImage = (ImageView) findViewById(R.id.sp_auth_back_image);
        jobImage = (ImageView) findViewById(R.id.sp_auth_job_image);
        shoppeImage = (ImageView) findViewById(R.id.sp_auth_shoppe_image);

        individualLayout = (RelativeLayout) findViewById(R.id.sp_auth_individual_default_image_bar);
        frontLayout = (RelativeLayout) findViewById(R.id.sp_auth_front_default_image_bar);
        backLayout = (RelativeLayout) findViewById(R.id.sp_auth_back_default_image_bar);
        jobLayout = (RelativeLayout) findViewById(R.id.sp_auth_job_default_image_bar);
        shoppeLayout = (RelativeLayout) findViewById(R.id.sp_auth_shoppe_default_image_bar);

        individualStatusIcon = (ImageView) findViewById(R.id.sp_auth_individual_status_icon);
        frontStatusIcon = (ImageView) findViewById(R.id.sp_auth_front_status_icon);
        backStatusIcon = (ImageView) findViewById(R.id.sp_auth_back_status_icon);
        jobStatusIcon = (ImageView) findViewById(R.id.sp_auth_job_status_icon);
        shoppeStatusIcon = (ImageView) findViewById(R.id.sp_auth_shoppe_status_icon);
        shoppeNameInput = (EditText) findViewById(R.id.sp_auth_shoppe_name_et);


        Button authConfirm = (Button) findViewById(R.id.confirm);
        individualImage.setOnClickListener(this);
        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        jobImage.setOnClickListener(this);
        shoppeImage.setOnClickListener(this);
        authConfirm.setOnClickListener(this);
        displayOptions = ImageUtil.createDisplayOptions(R.drawable.default_image);
        // Called last, so the views and display options exist before the reply can show any image.
        loadAuthInfo();
    }

    @Override
    protected final boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Read before the result check; only request 2 uses it, as the file the camera wrote.
        String capturePicturePath = PictureSourceDialog.getImagePath();
        // A millisecond timestamp in the name gives every pick its own file under the SD image
        // path.
        String pictureFilePath = DeviceUtil.getSdImagePath()
                + System.currentTimeMillis() + "tmp_image.jpg";
        // Results other than OK, such as a cancelled pick, change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 1 is a gallery pick whose intent data holds the image uri; the uri's
                // text is the fallback path.
                case 1:
                    Uri selectedImage = data.getData();
                    String scheme = selectedImage.getScheme();
                    String sourcePath = String.valueOf(selectedImage);
                    // A "file" uri gives its path directly; schemes other than "file" and
                    // "content" keep the uri text.
                    if (scheme.equalsIgnoreCase("file")) {
                        sourcePath = selectedImage.getPath();
                    } else if (scheme.equalsIgnoreCase("content")) {
                        Cursor cursor = this.getContentResolver().query(
                                selectedImage, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
                        // The path is read by its column's name. With no cursor, no row or no such
                        // column, sourcePath keeps the uri's text.
                        if (cursor != null) {
                            try {
                                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                if (column != -1 && cursor.moveToFirst()) {
                                    sourcePath = cursor.getString(column);
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                    }
                    setPictureShow(sourcePath, pictureFilePath);
                    break;
                // Request 2 is a camera capture, copied from the path the dialog chose.
                case 2:
                    setPictureShow(capturePicturePath, pictureFilePath);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Fewer than five entries, for example four, stops here with picture_error_tips.
                if(imageList != null && imageList.size() < 5){
                    ToastUtil.getInstance().showToast(this, R.string.picture_error_tips);
                    break;
                }
                // Any entry still marked loading makes the method return at once.
                for(int i = 0;i < imageList.size();i++){
                    if(imageList.get(i).isLoading()){
                        ToastUtil.getInstance().showToast(this, R.string.image_load_failed);
                        return;
                    }
                }
                // The name is read through BaseActivity's getString(EditText), and an empty name
                // stops submission.
                if(TextUtils.isEmpty(getString(shoppeNameInput))){
                    ToastUtil.getInstance().showToast(this, R.string.input_shoppe_name);
                    break;
                }
                RegisterApi authApi = new RegisterApi(this);
                addRequest(authApi.uploadBusinessPictures(imageList, getString(shoppeNameInput),
                        new AuthSubmitCallback(this)));
                break;
            case R.id.sp_auth_individual_image:
                // Without a base path the info is fetched again, and the picker opens only on a
                // later tap; the other four image cases follow the same rule.
                if (TextUtils.isEmpty(imagePath)) {
                    loadAuthInfo();
                } else {
                    PictureSourceDialog.newInstance("INDIVIDUAL")
                            .show(getSupportFragmentManager(), "PictureChooseDialog");
                }
                break;
            case R.id.sp_auth_front_image:
                if (TextUtils.isEmpty(imagePath)) {
                    loadAuthInfo();
                } else {
                    PictureSourceDialog.newInstance("FRONT")
                            .show(getSupportFragmentManager(), "PictureChooseDialog");
                }
                break;
            case R.id.sp_auth_back_image:
                if (TextUtils.isEmpty(imagePath)) {
                    loadAuthInfo();
                } else {
                    PictureSourceDialog.newInstance("BACK")
                            .show(getSupportFragmentManager(), "PictureChooseDialog");
                }
                break;
            case R.id.sp_auth_job_image:
                if (TextUtils.isEmpty(imagePath)) {
                    loadAuthInfo();
                } else {
                    PictureSourceDialog.newInstance("JOB")
                            .show(getSupportFragmentManager(), "PictureChooseDialog");
                }
                break;
            case R.id.sp_auth_shoppe_image:
                if (TextUtils.isEmpty(imagePath)) {
                    loadAuthInfo();
                } else {
                    PictureSourceDialog.newInstance("SHOPPE")
                            .show(getSupportFragmentManager(), "PictureChooseDialog");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
