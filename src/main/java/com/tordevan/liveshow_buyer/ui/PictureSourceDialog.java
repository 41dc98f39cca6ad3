/*
 * Bottom dialog offering a photo from the camera or from the gallery. Each choice starts an
 * activity for a result on the host activity, with request code 2 for the camera and 1 for the
 * gallery, so the host's onActivityResult gets the answer, not this fragment. A camera shot is
 * written to the fixed path from getImagePath, which the host can read afterwards. Each new shot
 * reuses that same file.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.util.DeviceUtil;
import com.tordevan.liveshow_buyer.util.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * 选择拍照或本地图片的dialog
 * 
 */
public final class PictureSourceDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance; each onCreateView with arguments overwrites it
     * with that dialog's value.
     */
    public static String pictureType;

    public static PictureSourceDialog newInstance(String types) {
        PictureSourceDialog f = new PictureSourceDialog();
        Bundle args = new Bundle();
        args.putString("pictureType", types);
        f.setArguments(args);
        return f;
    }
    
    /**
     * Always the same file name, so a new camera photo replaces the one before it.
     */
    public static String getImagePath() {
        return DeviceUtil.getSdImagePath() + "tmp_image.jpg";
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_from_camera:
                setCameraPhoto();
                // Dismissed after the intent is sent, including the cases where the camera was not
                // started.
                dismiss();
                break;
            case R.id.picture_from_local:
                setLocalPhoto();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            pictureType = args.getString("pictureType");
        }

        View contentLayout = LayoutInflater.from(getActivity()).inflate(R.layout.picture_source_dialog, null);
        TextView cameraView = (TextView) contentLayout.findViewById(R.id.picture_from_camera);
        TextView localView = (TextView) contentLayout.findViewById(R.id.picture_from_local);
        cameraView.setOnClickListener(this);
        localView.setOnClickListener(this);
        // requestFeature has to run before the dialog window gets its content, which
        // DialogFragment sets from the view returned here, so it belongs in onCreateView.
        Window window = getDialog().getWindow();
        // 没有标题栏
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.requestFeature(Window.FEATURE_NO_TITLE);

        return contentLayout;
    }

    private void setCameraPhoto() {
        // 在sd卡中创建文件夹
        if (DeviceUtil.isSdCardMounted()) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // temp文件夹保存拍摄图片
            File pictureFile = new File(getImagePath());
            try {
                // Creates the folder and an empty file before the camera runs, so the output URI
                // points at a path that exists.
                if (!pictureFile.getParentFile().exists()) {
                    pictureFile.getParentFile().mkdirs();
                }
                if (!pictureFile.exists()) {
                    pictureFile.createNewFile();
                }
                // If createNewFile throws, the camera is not started, as it would have no path to
                // write the photo to.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            getActivity().startActivityForResult(cameraIntent, 2);
        } else {
            // With no mounted storage there is nowhere to save the shot, so the user only gets a
            // toast and no camera starts.
            ToastUtil.getInstance().showToast(getActivity(), R.string.sdcard_unmount);
        }
    }

    private void setLocalPhoto() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        getActivity().startActivityForResult(pickIntent, 1);
    }

}
