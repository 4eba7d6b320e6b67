/*
 * Shows a swipeable series of full-screen guide images and leads into the home screen from the
 * last one. initView fills a pager adapter with the two bundled image resource ids and attaches it
 * to the bound pager. The adapter inflates one page per item and sets its background from that
 * item. Only the page at the last index shows a button, and its click starts HomePage and closes
 * this screen.
 */
package com.braterix.weather.module.guide;

import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.braterix.weather.App;
import com.braterix.weather.R;
import com.braterix.weather.base.BasePage;
import com.braterix.weather.common.util.ImageUtil;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.entity.Config;
import com.braterix.weather.module.home.HomePage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GuidePage extends BasePage<GuidePresenter, GuideModel> implements GuideContract.View {

    /**
     * Items are Objects so the adapter can hold either resource ids (Integer) or strings; an
     * item's index here is its pager position.
     */
    private Object[] mGuideResIds = {R.mipmap.guide1, R.mipmap.guide2};
    @Bind(R.id.view_pager_guide)
    ViewPager view_pager_guide;

    @Override
    public void showGuide(Config config) {
        showGuideForConfig(config);
    }

    private void showGuideForConfig(Config config) {

    }

    private GuidePagerAdapter mAdapter;

    @Override
    public void initView() {
        initViewPager();
    }

    private void initViewPager() {
        // addList appends, so calling this method again would add the two ids a second time;
        // reLoad clears the list first.
        if (mAdapter == null) mAdapter = new GuidePagerAdapter();
        mAdapter.addList(Arrays.asList(mGuideResIds));
        view_pager_guide.setAdapter(mAdapter);
        view_pager_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.d("onPageSelected");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initPresenter() {
        // GuidePresenter.onStart calls showGuide on the view that is handed over here.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void showMsg(@StringRes int resMsg) {
    }

    @Override
    public void showMsg(String msg) {
    }

    @Override
    public void showActionDialog(int action) {
    }

    @Override
    public boolean requestNoTitle() {
        return true;
    }

    @Override
    public int contentViewByResId() {
        return R.layout.activity_guide;
    }

    class GuidePagerAdapter extends PagerAdapter {
        private List<Object> mDataStore;

        public GuidePagerAdapter() {
            mDataStore = new ArrayList<>();
        }

        public void addList(List<Object> data) {
            mDataStore.addAll(data);
            notifyDataSetChanged();
        }

        public void reLoad(List<Object> data) {
            mDataStore.clear();
            addList(data);
        }

        @Override
        public int getCount() {
            return mDataStore == null ? 0 : mDataStore.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself as the page's key, so an
            // identity check matches a page to its view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View inflate = App.getLayoutInflater().inflate(R.layout.item_guide, null);
            ImageView ivBg = inflate.findViewById(R.id.iv_bg);
            View btnGoHome = inflate.findViewById(R.id.btn_go_home);
            // only the last page shows the button to enter the home page
            if (position == mDataStore.size() - 1) {
                btnGoHome.setVisibility(View.VISIBLE);
                btnGoHome.setOnClickListener(view -> startHome());
            } else {
                btnGoHome.setVisibility(View.GONE);
            }
            // A String item goes to ImageUtil; any other item is cast to Integer as a resource id,
            // so a different type throws ClassCastException.
            Object data = mDataStore.get(position);
            if (data instanceof String) {
                ImageUtil.loadImg(ivBg, data.toString());
            } else ivBg.setImageResource((Integer) data);
            container.addView(inflate);
            return inflate;
        }

    }

    private boolean isStart = false;

    /**
     * finish removes the guide from the back stack, so Back from the home screen does not return
     * here.
     */
    public void startHome() {
        Intent intent = new Intent(this, HomePage.class);
        startActivity(intent);
        finish();
    }

}
