/*
 * First-run intro that shows two full-screen images in a ViewPager, with one dot ImageView whose
 * drawable follows the current page. onCreate builds an ImageView for each entry in pics, wires
 * the adapter and the page listener, and broadcasts a launcher shortcut request. Page changes
 * update the dot through setCurDot. Dragging past the last page saves is_read and moves on to
 * WelcomeTouchActivity, so later launches skip these pages.
 */
package com.valsalia.aifengxiang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.adapter.WelcomePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
	private ViewPager mViewPager;
	private WelcomePagerAdapter mAdapter;
	private List<View> mViewList;
	/**
	 * pics and dotPics are both indexed by page position, so they must keep the same length.
	 */
	private int[] pics = { R.mipmap.intro_1, R.mipmap.intro_2};
	private ImageView dots;
	/**
	 * Latest ViewPager scroll state; 1 is SCROLL_STATE_DRAGGING, which onPageScrolled requires.
	 */
	private int currentPageScrollStatus; // 手指移动状态
	/**
	 * Starts at 0, matching the pager's first page, so selecting page 0 again changes nothing.
	 */
	private int currentIndex;
	private int[] dotPics = { R.mipmap.dot1, R.mipmap.dot2 };
	/**
	 * With two pictures this is 1, the index of the last page.
	 */
	private int maxPos = pics.length - 1; // 最大显示索引

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_welcome);

		mViewList = new ArrayList<View>();

		// One shared params object makes every image fill its pager page.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		for (int i = 0; i < pics.length; i++)
		{
			ImageView view = new ImageView(this);
			view.setLayoutParams(params);
			view.setImageResource(pics[i]);
			mViewList.add(view);
		}

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mAdapter = new WelcomePagerAdapter(mViewList);

		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(this); // 监听

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
		// Only the first child of R.id.ll is used; setCurDot swaps its image rather than switching
		// between separate dots.
		dots = (ImageView) linearLayout.getChildAt(0);

		createShortCut();
	}

	/**
	 * 创建快捷方式
	 */
	public void createShortCut()
	{
		// Launcher shortcut broadcast: duplicate false asks the launcher not to add a second copy,
		// and tapping the shortcut opens WelcomeActivity.
		Intent shortCutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortCutIntent.putExtra("duplicate", false);
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.ic_launcher));
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(getApplicationContext(), WelcomeActivity.class));
		sendBroadcast(shortCutIntent);
	}

	/**
	 * 设置圆点icon
	 * 
	 * @param position
	 */
	private void setCurDot(int position)
	{
		// Ignores positions outside 0..pics.length and repeats of the current index. Example:
		// moving from page 0 to 1 passes and shows dotPics[1], while a second call with 1 returns
		// early.
		if (position < 0 || position > pics.length || currentIndex == position)
		{
			return;
		}

		// A position equal to the number of dots, one past the last dot image, hides the indicator
		// instead of indexing past the array.
		if (position == dotPics.length)
		{
			dots.setVisibility(View.INVISIBLE);
		}
		else
		{
			if (dots.getVisibility() == View.INVISIBLE)
				dots.setVisibility(View.VISIBLE);
			dots.setImageResource(dotPics[position]);
		}

		currentIndex = position;
	}

	// 当滑动状态改变时调用
	@Override
	public void onPageScrollStateChanged(int state)
	{
		currentPageScrollStatus = state;
		/**
		 * state :2 手指跳开屏幕 state :1 手指正在触碰屏幕 state :0 手指移动事件结束
		 */
	}

	// 当前页面被滑动时调用
	@Override
	public void onPageScrolled(final int position, float positionOffset, final int positionOffsetPixels)
	{
		// position :当前页面，及你点击滑动的页面 positionOffset:当前页面偏移的百分比 positionOffsetPixels:当前页面偏移的像素位置
		if (currentIndex == maxPos && positionOffsetPixels == 0 && currentPageScrollStatus == 1 && !isFinishing())
		{
			// This fires on the last page at zero offset while the finger is still dragging, which
			// means the user is trying to swipe beyond the final page. Only the first such call leaves.
			toMainActivity();
		}
	}

	// 当新的页面被选中时调用
	@Override
	public void onPageSelected(int position)
	{
		// position :当前选中的页面
		setCurDot(position);
	}

	/**
	 * 启动首页跳转
	 */
	private void toMainActivity()
	{
		// Once is_read is saved, WelcomeActivity and WelcomeAdvActivity send later launches
		// straight to MainActivity.
		mPrefHelper.save("is_read", true);
		Intent intent = new Intent(WelcomePageActivity.this, WelcomeTouchActivity.class);
		startActivity(intent);
		finish();
	}

}
