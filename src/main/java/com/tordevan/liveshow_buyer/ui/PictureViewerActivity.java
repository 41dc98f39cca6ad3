/*
 * Pages through pictures in a ViewPager in one of three modes taken from the typePreview extra.
 * Mode 0 browses with the bottom bar hidden and an optional delete menu; mode 1 browses the passed
 * list with a check toggle; mode 2 browses only the pictures already chosen. In modes 1 and 2 the
 * selection is a map keyed by folderDir joined to the picture string. The check icon edits that
 * map, and it is sent back as JSON with an isConfirm flag on confirm or on back. currentPosition,
 * kept by setTitleShow, is the page that check toggles and deletes act on.
 */
package com.tordevan.liveshow_buyer.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;
import com.tordevan.liveshow_buyer.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PictureViewerActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener
{
    private ViewPager picturePager;
    
    private PhotoPagerAdapter pagerAdapter;
    
    private LinkedHashMap<String, String> chosenImageMap;
    
    private List<String> pictureUrls;
    
    /**
     * 选中checkbox图标
     */
    private ImageView checkIcon;
    
    /**
     * 确定按钮
     */
    private Button confirmButton;
    
    /**
     * 底部操作条
     */
    private LinearLayout bottomBar;
    
    /**
     * 是否可以删除
     */
    private boolean canDelete = false;
    
    /**
     * 当前位置操作
     */
    private int currentPosition = 0;
    
    /**
     * 最大选择数量
     */
    private int maxChooseNum = 12;
    
    /**
     * Holds 0, 1 or 2 from typePreview; in mode 0 chosenImageMap stays null.
     */
    int previewType = 0;
    
    /**
     * 图片地址
     */
    String imageDomain;
    
    /**
     * 图片目录
     */
    String folderDir = "";
    
    @Override
    protected final void initView()
    {
        setContentView(R.layout.picture_viewer);
        picturePager = (ViewPager)findViewById(R.id.photoViewPager);
        bottomBar = (LinearLayout)findViewById(R.id.footer_bar);
        checkIcon = (ImageView)findViewById(R.id.img_check);
        confirmButton = (Button)findViewById(R.id.btn_confirm);
        checkIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Runs last because it sets up the pager and the bottom bar found above.
        getIntentValue();
    }
    
    @Override
    protected final boolean isHomeAsUpEnabled()
    {
        return true;
    }
    
    /**
     * 发送选图结果
     */
    private void sendResult(boolean isConfirm)
    {
        Intent intent = new Intent();
        intent.putExtra("imageChooseMap", JSON.toJSONString(chosenImageMap));
        intent.putExtra("folderDir", folderDir);
        intent.putExtra("isConfirm", isConfirm);
        setResult(Activity.RESULT_OK, intent);
    }
    
    /**
     * 更新确定按钮
     */
    private void updateConfirmButton()
    {
        confirmButton.setText(getString(R.string.titleBarButton_fConfirm) + "("
                + chosenImageMap.size() + "/" + maxChooseNum + ")");
        if (chosenImageMap.size() > 0)
        {
            confirmButton.setEnabled(true);
            confirmButton.setClickable(true);
            confirmButton.setTextColor(getResources().getColor(
                    R.color.text_content));
        }
        else
        {
            confirmButton.setEnabled(false);
            confirmButton.setClickable(false);
            confirmButton.setTextColor(getResources().getColor(
                    R.color.text_content_grey));
        }
    }
    
    private void getIntentValue()
    {
        Intent intent = getIntent();
        // Unchecked cast of the pictures extra; mode 2 replaces this list below.
        pictureUrls = (List<String>)intent.getSerializableExtra("pictures");
        int position = intent.getIntExtra("position", 0);
        canDelete = intent.getBooleanExtra("canDelete", false);
        imageDomain = intent.getStringExtra("imageDomain");
        folderDir = intent.getStringExtra("folderDir");
        // A missing dir becomes empty instead of null, because Java string concatenation would
        // otherwise prefix every key with the text null.
        if (folderDir == null)
        {
            folderDir = "";
        }
        maxChooseNum = intent.getIntExtra("maxChooseNum", 12);
        previewType = intent.getIntExtra("typePreview", 0);
        if (previewType == 0)
        {
            bottomBar.setVisibility(View.GONE);
        }
        else
        {
            // Only modes 1 and 2 parse a selection.
            chosenImageMap = JSON.parseObject(
                    intent.getStringExtra("imageChooseMap"),
                    new LinkedHashMap<String, String>().getClass());
            bottomBar.setVisibility(View.VISIBLE);
        }
        if (previewType == 2)
        {
            pictureUrls = new ArrayList<String>();
            if (chosenImageMap != null)
            {
                // Mode 2 pages are the map values in iteration order; each value equals its key,
                // since onClick stores put(path, path).
                for (String key : chosenImageMap.keySet())
                {
                    pictureUrls.add(chosenImageMap.get(key));
                }
            }
        }
        pagerAdapter = new PhotoPagerAdapter(this, this, pictureUrls);
        picturePager.setAdapter(pagerAdapter);
        picturePager.setCurrentItem(position);
        picturePager.setOnPageChangeListener(this);
        setTitleShow(position);
        // The check state and the confirm label need the map, so mode 0 skips them.
        if (previewType != 0)
        {
            setCheckShow(position);
            updateConfirmButton();
        }
    }
    
    private void setCheckShow(int position)
    {
        if (chosenImageMap != null)
        {
            // Uses the same key that onClick builds, so a picture chosen earlier shows as checked
            // when folderDir matches.
            if (chosenImageMap.containsKey(folderDir + pictureUrls.get(position)))
            {
                checkIcon.setSelected(true);
            }
            else
            {
                checkIcon.setSelected(false);
            }
        }
    }
    
    private void setTitleShow(int position)
    {
        if (pagerAdapter != null)
        {
            currentPosition = position;
            // Titles are one-based: position 2 of 10 pages shows 3/10.
            setTitle((position + 1) + "/" + pagerAdapter.getCount());
        }
    }
    
    @Override
    protected final boolean isBackEnabled()
    {
        // Mode 0 returns the remaining pictures only when deletion was allowed. Modes 1 and 2
        // always return the selection with isConfirm false, so edits survive a back press.
        if (previewType == 0)
        {
            if (canDelete)
            {
                Intent intent = new Intent();
                intent.putExtra("pictures",
                        (Serializable)pagerAdapter.getData());
                setResult(Activity.RESULT_OK, intent);
            }
        }
        else
        {
            sendResult(false);
        }
        return true;
    }
    
    @Override
    protected final boolean handleOptionsItem(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.image_browser_delete:
                if (pagerAdapter != null)
                {
                    // Removes the page at currentPosition, then retitles at the same index.
                    pagerAdapter.removeItem(currentPosition);
                    if (pagerAdapter.getCount() > 0)
                    {
                        setTitleShow(currentPosition);
                    }
                    else
                    {
                        // With no pages left, isBackEnabled is called for the result it sets, and
                        // then the viewer closes.
                        isBackEnabled();
                        finish();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels)
    {
        
    }
    
    @Override
    public void onPageSelected(int position)
    {
        setTitleShow(position);
        setCheckShow(position);
    }
    
    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.img_check:
                String path = folderDir + pictureUrls.get(currentPosition);
                // A chosen picture can always be removed; a new one is refused once the cap is
                // reached, so with cap 12 and 12 chosen the thirteenth only shows a toast and
                // nothing changes.
                if (chosenImageMap.containsKey(path))
                {
                    chosenImageMap.remove(path);
                    checkIcon.setSelected(false);
                }
                else
                {
                    if (chosenImageMap.size() >= maxChooseNum)
                    {
                        String message = String.format(
                                getString(R.string.max_image_choose_num),
                                maxChooseNum);
                        ToastUtil.getInstance().showToast(this, message);
                        return;
                    }
                    chosenImageMap.put(path, path);
                    checkIcon.setSelected(true);
                }
                updateConfirmButton();
                break;
            case R.id.btn_confirm:
                // isConfirm true makes MediaChooseActivity start confirmSelection right after it
                // takes the map.
                sendResult(true);
                finish();
                break;
            default:
                break;
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The delete item exists only when canDelete is set; true is returned either way.
        if (canDelete)
        {
            MenuInflater inflater = new MenuInflater(this);
            inflater.inflate(R.menu.menu_image_browser, menu);
        }
        return true;
    }
    
}
