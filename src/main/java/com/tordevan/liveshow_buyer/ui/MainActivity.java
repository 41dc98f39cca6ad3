/*
 * Shows three pages in a ViewPager under a bar of three tab buttons, each tab being an icon and a
 * label. A tab click only moves the pager. The pager's page-selected callback then calls
 * selectTab, which sets the title and marks one icon and label pair as selected. For pages 1 and
 * 2, selectTab also asks that page's fragment to load. initView must run first, because it assigns
 * every view field and the adapter that the callbacks use.
 */
package com.tordevan.liveshow_buyer.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.adapter.FragmentListAdapter;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    private ViewPager viewPager;
    
    private FragmentListAdapter pagerAdapter;
    
    /**
     * Each tab owns an icon and label pair; for indices 0 to 2, selectTab leaves exactly one pair
     * selected.
     */
    private ImageView tabIconFirst;
    
    private TextView tabLabelFirst;
    
    private ImageView tabIconSecond;
    
    private TextView tabLabelSecond;
    
    private ImageView tabIconThird;
    
    private TextView tabLabelThird;
    
    @Override
    protected final void initView()
    {
        setContentView(R.layout.main);
        
        LinearLayout tabButtonOne = (LinearLayout)findViewById(R.id.tab_btn_one);
        LinearLayout tabButtonTwo = (LinearLayout)findViewById(R.id.tab_btn_two);
        LinearLayout tabButtonThr = (LinearLayout)findViewById(R.id.tab_btn_thr);
        tabIconFirst = (ImageView)findViewById(R.id.tab_icon_one);
        tabIconSecond = (ImageView)findViewById(R.id.tab_icon_two);
        tabIconThird = (ImageView)findViewById(R.id.tab_icon_thr);
        tabLabelFirst = (TextView)findViewById(R.id.tab_lbl_one);
        tabLabelSecond = (TextView)findViewById(R.id.tab_lbl_two);
        tabLabelThird = (TextView)findViewById(R.id.tab_lbl_thr);
        viewPager = (ViewPager)findViewById(R.id.viewpager_main);
        
        tabButtonOne.setOnClickListener(this);
        tabButtonTwo.setOnClickListener(this);
        tabButtonThr.setOnClickListener(this);
        
        // The list order fixes the page indices that onClick and selectTab hard-code: 0 is
        // ProductListFragment, 1 is ReplyListFragment and 2 is AccountFragment.
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new ProductListFragment());
        fragmentList.add(new ReplyListFragment());
        fragmentList.add(new AccountFragment());
        // After a restart the fragment manager has restored the pages under the pager adapter's
        // tags, and the pager shows those, so the list takes them in place of the new ones.
        for (int i = 0; i < fragmentList.size(); i++)
        {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + R.id.viewpager_main + ":" + i);
            if (restored != null)
            {
                fragmentList.set(i, restored);
            }
        }
        
        pagerAdapter = new FragmentListAdapter(
                getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // 至少保证这个数量
        viewPager.setOffscreenPageLimit(1);
        // The listener is registered after setCurrentItem(0), so no callback styles the first tab;
        // the selectTab(0) call below does that directly.
        viewPager.setOnPageChangeListener(this);
        selectTab(0);
    }
    
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // do nothing
    }
    
    public void onPageScrollStateChanged(int state)
    {
        // do nothing
    }
    
    /**
     * Fires for swipes and for the setCurrentItem calls in onClick whenever the page actually
     * changes; positions outside 0 to 2 are ignored.
     */
    public void onPageSelected(int position)
    {
        switch (position)
        {
            case 0:
            case 1:
            case 2:
                selectTab(position);
                break;
            default:
                break;
        }
    }
    
    public void onClick(View v)
    {
        // Tab buttons only change the pager page; the tab bar is restyled afterwards by
        // onPageSelected.
        switch (v.getId())
        {
            case R.id.tab_btn_one:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_btn_two:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_btn_thr:
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }
    
    /**
     * 选中Tab
     */
    private void selectTab(int tabIndex)
    {
        // Jumps without animation, so a direct call such as the one from initView leaves the pager
        // and the tab bar on the same page.
        viewPager.setCurrentItem(tabIndex, false);
        switch (tabIndex)
        {
            case 0:
                setTitle(R.string.m_tab_title_productlist);
                tabIconFirst.setSelected(true);
                tabIconSecond.setSelected(false);
                tabIconThird.setSelected(false);
                tabLabelFirst.setSelected(true);
                tabLabelSecond.setSelected(false);
                tabLabelThird.setSelected(false);
                break;
            case 1:
                setTitle(R.string.m_tab_title_reply);
                tabIconFirst.setSelected(false);
                tabIconSecond.setSelected(true);
                tabIconThird.setSelected(false);
                tabLabelFirst.setSelected(false);
                tabLabelSecond.setSelected(true);
                tabLabelThird.setSelected(false);
                // The cast relies on the list order built in initView; moving the fragment to
                // another index there without changing this one throws ClassCastException here.
                ReplyListFragment pendingFragment = ((ReplyListFragment)pagerAdapter.getItem(1));
                // Runs on every selection of tab 1, not only the first.
                pendingFragment.loadData();
                break;
            case 2:
                setTitle(R.string.m_tab_title_personal);
                tabIconFirst.setSelected(false);
                tabIconSecond.setSelected(false);
                tabIconThird.setSelected(true);
                tabLabelFirst.setSelected(false);
                tabLabelSecond.setSelected(false);
                tabLabelThird.setSelected(true);
                // Same index dependency as tab 1; initData runs each time the account tab is
                // selected.
                AccountFragment accountFragment = (AccountFragment)pagerAdapter.getItem(2);
                accountFragment.initData();
                break;
            default:
                break;
        }
    }
    
}
