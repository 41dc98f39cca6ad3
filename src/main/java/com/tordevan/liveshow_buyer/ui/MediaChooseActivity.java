/*
 * Lets the user pick a capped number of local images from a grid, switch folders through a
 * drop-down list, take a photo with the camera, and preview picks in PictureViewerActivity. Chosen
 * images live in chosenImageMap. The viewer keys that map by the folder dir joined to the picture
 * string. The map goes to the viewer as JSON and is replaced by the viewer's JSON when request
 * 2003 returns. Loading, scanning and saving run on background threads started here. The static
 * methods take the activity as an argument and work on its package-visible fields. initView
 * disables the folder switch, and addAllImagesFolder turns it back on.
 */
package com.tordevan.liveshow_buyer.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.adapter.ProductAdapter;
import com.tordevan.liveshow_buyer.adapter.MediaGridAdapter;
import com.tordevan.liveshow_buyer.model.ImageFolder;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;
import com.tordevan.liveshow_buyer.util.DeviceUtil;
import com.tordevan.liveshow_buyer.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public class MediaChooseActivity extends BaseActivity implements
        View.OnClickListener
{
    GridView imageGrid;
    
    RelativeLayout folderSwitchLayout;
    
    TextView folderNameText;
    
    private LinearLayout previewLayout;
    
    private ImageView previewIcon;
    
    private TextView previewText;
    
    private Button confirmButton;
    
    private ImageView arrowIcon;
    
    ListView folderList;
    
    private View folderMask;
    
    private LinearLayout bottomBar;
    
    /**
     * Cap on chosen images; getIntentValue replaces it from the maxChooseNum extra, and it is
     * passed on to the adapter and to the viewer.
     */
    private int maxChooseCount = 12;
    
    /**
     * 所有的图片文件名
     */
    List<String> allImagePaths = new ArrayList<String>();
    
    /**
     * 文件夹里面所有的图片文件名
     */
    List<String> currentImagePaths = new ArrayList<String>();
    
    /**
     * A LinkedHashMap keeps the order in which pictures were chosen for the JSON sent to the
     * viewer.
     */
    public LinkedHashMap<String, String> chosenImageMap = new LinkedHashMap<String, String>();
    
    HashSet<String> scannedPaths = new HashSet<String>();
    
    int totalImageCount = 0;
    
    List<ImageFolder> folders = new ArrayList<ImageFolder>();
    
    Handler uiHandler = new MediaChooseHandler(this);
    
    ProgressDialog progressDialog;
    
    MediaGridAdapter imageAdapter;
    
    // 供同包的辅助类调用
    static void showImages(MediaChooseActivity activity, String dir,
            boolean needCamera)
    {
        activity.showFolderImages(dir, needCamera);
    }
    
    private void showFolderImages(String dir, boolean needCamera)
    {
        // The first call builds the adapter on currentImagePaths; later calls reuse the adapter
        // and hand it the list again through setData.
        if (imageAdapter == null)
        {
            imageAdapter = new MediaGridAdapter(this, currentImagePaths);
            imageGrid.setAdapter(imageAdapter);
        }
        else
        {
            imageAdapter.setData(currentImagePaths);
        }
        // An empty dir with needCamera true is the all-images view, which openPreview recognises
        // by the empty dir.
        imageAdapter.setDir(dir);
        imageAdapter.setNeedCamera(needCamera);
        imageAdapter.setMaxChoseCount(maxChooseCount);
        imageAdapter.notifyDataSetChanged();
        // ScrollTopRunnable is posted with a 10 ms delay on a new Handler rather than run
        // directly, so it comes after the data-change notification above.
        new Handler().postDelayed(new ScrollTopRunnable(this), 10);
    }
    
    /**
     * 在文件夹列表最前面加入“所有图片”项并显示列表
     */
    static void addAllImagesFolder(MediaChooseActivity activity)
    {
        ImageFolder allFolder = new ImageFolder();
        allFolder.setDir("/\u6240\u6709\u56fe\u7247");
        // allImagePaths holds the camera cell at index 0, so the count leaves it out: 6 entries
        // give a count of 5, and the first picture is at index 1.
        allFolder.setCount(activity.allImagePaths.size() - 1);
        // Index 0 is the camera cell; with no pictures it is all there is.
        allFolder.setFirstImagePath(activity.allImagePaths.size() > 1
                ? activity.allImagePaths.get(1) : "");
        // Inserted at index 0 so the all-pictures entry heads the folder list.
        activity.folders.add(0, allFolder);
        ProductAdapter folderAdapter = new ProductAdapter(activity,
                activity.folders);
        activity.folderList.setAdapter(folderAdapter);
        // Re-enables the switch that initView disabled, so the drop-down only opens once this list
        // has been set.
        activity.folderSwitchLayout.setEnabled(true);
        activity.folderSwitchLayout.setClickable(true);
        activity.folderList.setOnItemClickListener(
                new FolderItemClickListener(activity, folderAdapter));
    }
    
    static void dismissProgressDialog(MediaChooseActivity activity)
    {
        // The dialog is created only in confirmSelection, so the null check covers calls made
        // before any confirm.
        if (activity.progressDialog != null
                && activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }
    }
    
    final void getImages()
    {
        Thread thread = new Thread(new ImageScanTask(this));
        thread.start();
    }
    
    /**
     * 文件夹按图片数量从多到少排列
     */
    final void sortFolders()
    {
        // Subtracting lhs from rhs gives descending order: lhs 3 and rhs 10 return 7, so the
        // 10-image folder sorts first.
        Collections.sort(folders, new Comparator<ImageFolder>()
        {
            @Override
            public int compare(ImageFolder lhs, ImageFolder rhs)
            {
                return rhs.getCount() - lhs.getCount();
            }
        });
    }
    
    private void getIntentValue()
    {
        // Falls back to 12 when the caller passes no maxChooseNum.
        maxChooseCount = getIntent().getIntExtra("maxChooseNum", 12);
    }
    
    final void hideFolderPanel()
    {
        // Hides the same three views that a galleryDropList click shows together.
        folderList.setVisibility(View.GONE);
        folderMask.setVisibility(View.GONE);
        arrowIcon.setVisibility(View.GONE);
    }
    
    private void confirmSelection()
    {
        String progress = getString(R.string.loader_select_image_processing);
        // The dialog cannot be cancelled or dismissed by an outside touch, so the user cannot act
        // while ImageSaveRunnable runs on its own thread; dismissProgressDialog closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(progress);
        progressDialog.setTitle("");
        progressDialog.show();
        new Thread(new ImageSaveRunnable(this)).start();
    }
    
    static void clearScannedPaths(MediaChooseActivity activity)
    {
        // Drops the set by nulling the field; any read of scannedPaths after this sees null.
        activity.scannedPaths = null;
    }
    
    public final void openPreview(int position)
    {
        Intent intent = new Intent(this, PictureViewerActivity.class);
        intent.putExtra("canDelete", false);
        intent.putExtra("imageChooseMap", JSON.toJSONString(chosenImageMap));
        intent.putExtra("typePreview", 1);
        // An empty dir marks the all-images view, whose list carries the extra camera cell at its
        // head.
        if (TextUtils.isEmpty(imageAdapter.getDir()))
        {
            // 全行显示，所以集合里面需要抛出摄像头的第一位
            List<String> list = new ArrayList<String>();
            for (int i = 1; i < currentImagePaths.size(); i++)
            {
                list.add(currentImagePaths.get(i));
            }
            // The grid position counts the camera cell but the copied list does not, so tapping
            // grid cell 3 opens the viewer at picture 2.
            intent.putExtra("position", position - 1);
            intent.putExtra("pictures", (Serializable)list);
        }
        else
        {
            intent.putExtra("position", position);
            intent.putExtra("pictures", (Serializable)currentImagePaths);
        }
        // The viewer joins folderDir to each picture to form selection keys, so this must be the
        // dir the grid uses.
        intent.putExtra("folderDir", imageAdapter.getDir());
        intent.putExtra("maxChooseNum", maxChooseCount);
        // onActivityResult handles 2003 and takes back the edited selection.
        startActivityForResult(intent, 2003);
    }
    
    @Override
    protected final void initView()
    {
        setContentView(R.layout.image_select);
        
        // Runs before updateConfirmState below, so the button already shows the requested cap.
        getIntentValue();
        
        imageGrid = (GridView)findViewById(R.id.image_grid);
        
        bottomBar = (LinearLayout)findViewById(R.id.footer_bar);
        
        folderSwitchLayout = (RelativeLayout)findViewById(R.id.galleryDropList);
        
        folderNameText = (TextView)findViewById(R.id.img_textview);
        previewLayout = (LinearLayout)findViewById(R.id.btn_preview);
        previewIcon = (ImageView)findViewById(R.id.img_preview);
        previewText = (TextView)findViewById(R.id.text);
        confirmButton = (Button)findViewById(R.id.btn_confirm);
        folderList = (ListView)findViewById(R.id.galleryListView);
        folderMask = findViewById(R.id.galleryMask);
        arrowIcon = (ImageView)findViewById(R.id.img_arrow);
        
        // The folder switch stays inert until addAllImagesFolder has a list to show.
        folderSwitchLayout.setClickable(false);
        folderSwitchLayout.setEnabled(false);
        folderSwitchLayout.setOnClickListener(this);
        previewLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        folderMask.setOnClickListener(this);
        updateConfirmState();
        // Shows the all-images view before any loading, holding only what currentImagePaths has at
        // this point.
        showFolderImages("", true);
        // Without a mounted SD card no load thread starts, and only the toast is shown.
        if (!DeviceUtil.isSdCardMounted())
        {
            ToastUtil.getInstance().showToast(this,
                    R.string.photo_list_no_sdcard);
        }
        else
        {
            new Thread(new LoadImagesRunnable(this)).start();
        }
    }

    @Override
    protected final boolean isHomeAsUpEnabled()
    {
        return true;
    }
    
    public final void updateConfirmState()
    {
        // The label reads as the confirm text plus (chosen/cap), for example (3/12) with three
        // picks and the default cap.
        confirmButton.setText(getString(R.string.titleBarButton_fConfirm) + "("
                + chosenImageMap.size() + "/" + maxChooseCount + ")");
        // Confirm and preview are enabled only with at least one pick; when they are off, the
        // preview icon drops to 30% opacity.
        if (chosenImageMap.size() > 0)
        {
            confirmButton.setEnabled(true);
            confirmButton.setClickable(true);
            confirmButton.setTextColor(getResources().getColor(
                    R.color.text_content));
            previewLayout.setEnabled(true);
            previewLayout.setClickable(true);
            previewIcon.setAlpha(1.0f);
            previewText.setTextColor(getResources().getColor(
                    R.color.text_content));
        }
        else
        {
            confirmButton.setEnabled(false);
            confirmButton.setClickable(false);
            confirmButton.setTextColor(getResources().getColor(
                    R.color.text_content_grey));
            previewLayout.setEnabled(false);
            previewLayout.setClickable(false);
            previewIcon.setAlpha(0.3f);
            previewText.setTextColor(getResources().getColor(
                    R.color.text_content_grey));
        }
    }
    
    public final void openCamera()
    {
        // Same SD card check as initView; without a card, only the toast is shown.
        if (!DeviceUtil.isSdCardMounted())
        {
        	ToastUtil.getInstance().showToast(this,
                    R.string.photo_list_no_sdcard);
        }
        else
        {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The target file is created first so the camera writes to this path. On IOException
            // the camera does not open, as it would have no path to write to.
            File file = new File(ImagePathHelper.getImagePath());
            try
            {
                if (!file.getParentFile().exists())
                {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists())
                {
                    file.createNewFile();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return;
            }
            // Request 2001 makes onActivityResult close this picker.
            startActivityForResult(intent, 2001);
        }
    }
    
    public LinkedHashMap<String, String> getImageChooseMap()
    {
        return chosenImageMap;
    }

    @Override
    protected final boolean isBackEnabled()
    {
        // While the folder panel is open, back closes it and returns false; otherwise it returns
        // true.
        if (folderList.getVisibility() == View.VISIBLE)
        {
            hideFolderPanel();
            return false;
        }
        return true;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent result)
    {
        // Only RESULT_OK is handled, so a cancelled viewer or camera leaves the selection
        // unchanged; super runs in every case.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 2003:
                    boolean isConfirm = result.getBooleanExtra("isConfirm",
                            false);
                    // The viewer's map replaces the local one outright, so picks and unpicks made
                    // in the viewer take effect here.
                    chosenImageMap = JSON.parseObject(
                            result.getStringExtra("imageChooseMap"),
                            new LinkedHashMap<String, String>().getClass());
                    // A confirm made in the viewer goes straight to confirmSelection once the grid
                    // and the button have caught up.
                    if (isConfirm)
                    {
                        imageAdapter.setChooseMap(chosenImageMap);
                        updateConfirmState();
                        confirmSelection();
                    }
                    else
                    {
                        imageAdapter.setChooseMap(chosenImageMap);
                        updateConfirmState();
                    }
                    break;
                case 2001:
                    // 返回值为TRUE发送返回事件
                    Intent cameraResult = new Intent();
                    // The result carries only the fromCamera flag and no path, and then this
                    // picker closes.
                    cameraResult.putExtra("fromCamera", true);
                    setResult(Activity.RESULT_OK, cameraResult);
                    finish();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, result);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_preview:
                Intent intent = new Intent(this, PictureViewerActivity.class);
                intent.putExtra("canDelete", false);
                intent.putExtra("imageChooseMap",
                        JSON.toJSONString(chosenImageMap));
                // Type 2 asks the viewer to show only the chosen pictures; no pictures or
                // folderDir are sent, so the viewer's keys are the stored values themselves.
                intent.putExtra("typePreview", 2);
                intent.putExtra("maxChooseNum", maxChooseCount);
                startActivityForResult(intent, 2003);
                break;
            case R.id.btn_confirm:
                confirmSelection();
                break;
            case R.id.galleryDropList:
                if (folderList.getVisibility() == View.GONE)
                {
                    folderList.setVisibility(View.VISIBLE);
                    folderMask.setVisibility(View.VISIBLE);
                    arrowIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    hideFolderPanel();
                }
                break;
            case R.id.galleryMask:
                hideFolderPanel();
                break;
            default:
                break;
        }
    }
    
}
