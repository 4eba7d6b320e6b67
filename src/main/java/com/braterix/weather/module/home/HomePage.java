/*
 * Hosts the home screen: a pager with one HomeFragment per city, plus a left sliding menu. After
 * initPresenter gives the presenter this view and the model, the presenter drives the screen
 * through the contract. bindViewPager adds city pages or updates one page's Area, and removePager
 * and selectCity find a page by city name through getPosition. showActionDialog offers an update
 * whose download ends in installApk. Swiping stores the page's city as the app's selected city and
 * reports the position to the presenter.
 */
package com.braterix.weather.module.home;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import butterknife.Bind;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.braterix.weather.App;
import com.braterix.weather.AppConfig;
import com.braterix.weather.R;
import com.braterix.weather.adapter.HomePageAdapter;
import com.braterix.weather.base.BasePage;
import com.braterix.weather.base.BaseView;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.common.util.ToastUtil;
import com.braterix.weather.common.util.ViewUtil;
import com.braterix.weather.entity.Area;
import com.braterix.weather.entity.Data.MenuData;
import com.braterix.weather.fragment.home.HomeFragment;
import com.braterix.weather.fragment.menu.MenuFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomePage extends BasePage<HomePresenter, HomeModel> implements HomeContract.View {


	private static final String TAG = HomePage.class.getSimpleName();
	private HomePageAdapter adapter;
	private SlidingMenu mMenu;
	@Bind(R.id.view_pager)
	ViewPager mViewPager;
	private AlertDialog dialog;
	private ProgressDialog progressDialog;

	@Override
	public void onSaveActivityState(Bundle savedInstanceState) {
		// The page shown is stored, so a recreated page moves back to it.
		savedInstanceState.putInt("state", mViewPager.getCurrentItem());
	}

	@Override
	public void onActivityStateRecover(Bundle savedInstanceState) {
		// It stays -1 when there is no saved bundle, so the log shows that no page was restored.
		int state = -1;
		if (savedInstanceState != null) {
			state = savedInstanceState.getInt("state");
			mViewPager.setCurrentItem(state);
		}
		LogUtil.d(TAG + " onCreate : " + state);
	}

	@Override
	public boolean isMenuPage() {
		return true;
	}

	@Override
	public void initView() {
		// loadMenu must run first because it assigns mMenu, which the listener and registerMenu
		// calls below use.
		loadMenu();
		adapter = new HomePageAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The cast expects every adapter item to be a HomeFragment in page order; the
				// app's selected city is set before the presenter is notified.
				HomeFragment fragment = (HomeFragment) adapter.getItem(position);
				App.getInstance().selectCity = fragment.city;
				mPresenter.notifyChangeSelected(position);

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		mMenu.setOnCloseListener(() -> ViewUtil.hideKeyboard(this));
		mMenu.setOnOpenListener(() -> ViewUtil.hideKeyboard(this));
		registerMenu(mMenu);
	}

	@Override
	public void onResume() {
		super.onResume();
		ViewUtil.hideKeyboard(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void loadMenu() {
		setBehindContentView(R.layout.layout_menu);
		MenuFragment menuFragment = new MenuFragment();
		Bundle bundle = new Bundle();
		// The menu fragment receives the app's user, user type and city list, wrapped in a
		// MenuData under KEY_MEMORY_MENU_DATA.
		bundle.putSerializable(AppConfig.KEY_MEMORY_MENU_DATA, new MenuData(mPresenter.mApp.user, mPresenter.mApp.userType, mPresenter.mApp.cityList));
		menuFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_menu_container, menuFragment, AppConfig.TAG_MENU_FRAGMENT).commit();
		// Left
		mMenu = getSlidingMenu();
		mMenu.setSlidingEnabled(true);
		mMenu.setMode(SlidingMenu.LEFT);
		// 设置触摸屏幕的模式
		mMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		mMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		mMenu.setShadowDrawable(R.drawable.sliding_shadow);

		mMenu.setBehindOffsetRes(R.dimen.slidingmenu_offsetres);
		mMenu.setFadeDegree(0.35f);

	}

	@Override
	public int contentViewByResId() {
		return R.layout.activity_home;
	}

	@Override
	public boolean requestNoTitle() {
		return true;
	}

	@Override
	public void initPresenter() {
		mPresenter.setVM(this, mModel);
		// setVM comes first, so the presenter holds the view and model before checkUpdate and
		// registerEvent run.
		mPresenter.checkUpdate(1);
		mPresenter.registerEvent();
	}

	@Override
	public void showMsg(@StringRes int resMsg) {
		ToastUtil.show(resMsg);
	}

	@Override
	public void showMsg(String msg) {
		ToastUtil.show(msg);
	}

	@Override
	public void showActionDialog(int action) {
		// Only CHECK_UPDATE (a new version) shows a dialog. Other codes are ignored.
		if (action == BaseView.CHECK_UPDATE) {
			// This dialog can only be closed with its buttons. Choosing update opens a
			// non-cancelable progress dialog, which installApk dismisses when the download
			// finishes.
			dialog =new AlertDialog.Builder(this)
					.setTitle("有新版本更新！")
					.setMessage(mPresenter.mApp.config.data.change_log)
					.setCancelable(false)
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							//更新
							progressDialog = new ProgressDialog(HomePage.this);
							progressDialog.setMessage("下载中，请稍候...");
							progressDialog.setCancelable(false);
							progressDialog.show();
							mPresenter.downLoadApk();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							//取消
						}
					}).create();
			dialog.show();
		}
	}

	@Override
	public void bindViewPager(List<Area> area, boolean isAdd) {
		// When isAdd is true, one new page is appended per Area. When it is false, area.get(0) is
		// fresh data for a city that already has a page, so the list must not be empty.
		if (isAdd) {
			List<HomeFragment> list = new ArrayList<>();
			for (Area data : area) {
				list.add(getFragment(data));
			}
			adapter.addList(list);
			LogUtil.d("add fragment-------------------------------");
		} else {
			//refresh
			int position = getPosition(area.get(0).city);
			// getPosition returns the page count when no page has this city, so the city is
			// expected to already have a page.
			Fragment item = adapter.getItem(position);
			Bundle arguments = item.getArguments();
			// The new Area replaces the one under KEY_MEMORY_AREA in that fragment's own arguments
			// bundle.
			arguments.putSerializable(AppConfig.KEY_MEMORY_AREA, area.get(0));
			// POSITION_NONE rebuilds the pages from their arguments, so the new area shows.
			adapter.notifyDataSetChanged();
		}
	}

	private HomeFragment getFragment(Area data) {
		// Building a page also records its city in the app's userCityList.
		mPresenter.mApp.userCityList.add(data.city);
		HomeFragment homeFragment = new HomeFragment();
		homeFragment.city = data.city;
		Bundle b = new Bundle();
		b.putSerializable(AppConfig.KEY_MEMORY_AREA, data);
		homeFragment.setArguments(b);
		return homeFragment;
	}

	/**
	 * Linear scan by city name. For example, with pages for cities A, B and C, it returns 1 for B
	 * and 3, the page count, for a city with no page.
	 */
	private int getPosition(String city) {
		List<HomeFragment> dataSource = adapter.getDataSource();
		int position = 0;
		while (position < dataSource.size()) {
			if (dataSource.get(position).city.equals(city)) return position;
			position++;
		}
		return position;
	}

	@Override
	protected void onDestroy() {
		// Both dialogs are dismissed before the activity is destroyed, so they do not outlive
		// their window.
		if (dialog != null) dialog.dismiss();
		if(progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void removePager(String city) {
		int position = getPosition(city);
		// Jumping to page 0 first means the page being removed is no longer the one shown, unless
		// it is page 0 itself.
		mViewPager.setCurrentItem(0);
		adapter.removeItem(position);
		LogUtil.d("removed..............." + position);
	}

	@Override
	public void installApk(File file) {
		// Closes the download progress dialog, then hands the file to the system installer through
		// an ACTION_VIEW intent with the APK MIME type.
		if(progressDialog != null) progressDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	@Override
	public void selectCity(String city) {
		int position = getPosition(city);
		mViewPager.setCurrentItem(position);
		// The refresh for this city is posted to the app's handler 100 ms after the pager jump
		// above.
		App.getInstance().handler.postDelayed(()->{
			mPresenter.refresh(city);
		},100);
	}

}
