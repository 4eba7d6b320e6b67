/*
 * Drives the menu screen: it renders the login header, the user's saved cities, and a search panel
 * that switches between a grid of preset city names and a list of search results. onBindViewHolder
 * sets the starting state with city management shown, wires the click listeners, creates the
 * adapters and registers handlers with the presenter's mRxManage. Typed text goes to the
 * presenter's searchCity through a Handler, and a CitySearch payload received under
 * EVENT_QUERY_CITY_RESULT reloads the result list. showSearch and showGrid each keep one pair of
 * panels mutually exclusive, and initUser redraws the login header on bind, on logout and on user
 * refresh.
 */
package com.braterix.weather.view.viewholder;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braterix.weather.App;
import com.braterix.weather.AppConfig;
import com.braterix.weather.R;
import com.braterix.weather.adapter.MenuQueryAdapter;
import com.braterix.weather.adapter.MenuQueryResultAdapter;
import com.braterix.weather.adapter.MenuUserCityAdapter;
import com.braterix.weather.base.BaseFragment;
import com.braterix.weather.base.BaseViewHolder;
import com.braterix.weather.common.util.ImageUtil;
import com.braterix.weather.common.util.PackageUtil;
import com.braterix.weather.common.util.StrUtil;
import com.braterix.weather.entity.CityList;
import com.braterix.weather.entity.CitySearch;
import com.braterix.weather.entity.Data.MenuData;
import com.braterix.weather.entity.QQUser;
import com.braterix.weather.entity.WeChatUser;
import com.braterix.weather.fragment.menu.MenuFragment;
import com.braterix.weather.module.login.LoginPage;
import com.braterix.weather.module.logout.LogoutPage;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import butterknife.Bind;

/**
 * MenuFragment界面的ViewHolder
 *
 */
public class MenuViewHolder extends BaseViewHolder<MenuData> {


    @Bind(R.id.btn_no_login)
    TextView btn_no_login;
    @Bind(R.id.et_enter_city)
    EditText et_enter_city;
    @Bind(R.id.lv_menu_user_city)
    ListView lv_menu_user_city;
    @Bind(R.id.iv_add_city)
    ImageView iv_add_city;
    @Bind(R.id.gv_all_city)
    GridView gv_all_city;
    @Bind(R.id.lv_search_result)
    ListView lv_search_result;
    @Bind(R.id.ll_clear_enter)
    LinearLayout ll_clear_enter;
    @Bind(R.id.rl_search_layout)
    RelativeLayout rl_search_layout;
    @Bind(R.id.rl_user_layout)
    RelativeLayout rl_user_layout;
    @Bind(R.id.tv_app_version)
    TextView tv_app_version;
    @Bind(R.id.tv_app_copyright)
    TextView tv_app_copyright;
    @Bind(R.id.iv_menu_user_head_icon)
    ImageView iv_menu_user_head_icon;
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;
    @Bind(R.id.tv_check_update)
    TextView tv_check_update;

    /**
     * Typed view of mFragment, assigned at the start of each bind; every event handler and adapter
     * below goes through it.
     */
    private MenuFragment mMenuFragment;
    private MenuQueryAdapter mQueryAdapter;
    private MenuQueryResultAdapter mQueryResultAdapter;
    private MenuUserCityAdapter mUserCityAdapter;

    /**
     * Preset names fed to the grid adapter each time the add-city button is tapped.
     */
    private String[] gridList = {"石家庄", "郑州", "西安", "太原", "济南", "兰州",
            "沈阳", "长春", "哈尔滨", "昆明", "贵阳", "福州", "广州", "海口",
            "台北", "成都", "武汉", "长沙", "南昌", "合肥", "南京", "杭州", "西宁",
            "乌鲁木齐","呼和浩特", "银川", "拉萨", "南宁", "北京", "天津", "重庆", "上海", "澳门", "香港"};

    public MenuViewHolder(BaseFragment fragment) {
        super(fragment);
    }


    @Override
    protected int getType() {
        // Layout resource for this holder.
        return R.layout.fragment_menu;
    }

    @Override
    public void onBindViewHolder(int position, final MenuData obj) {
        // Must run before the steps below, since they all read mMenuFragment; the cast throws if
        // the fragment is not a MenuFragment.
        mMenuFragment = (MenuFragment) mFragment;

        showSearch(false);//默认展示城市管理界面
        initUser(obj);
        // Creates mUserCityAdapter, which the handlers registered in initEvent later use.
        initUserCityList(obj);


        //添加城市
        iv_add_city.setOnClickListener(v -> {
            showSearch(true);
            showGrid(true);
            // Reloads the grid from the preset array on every tap, so the grid always starts from
            // the full preset list.
            mQueryAdapter.reLoadList(Arrays.asList(gridList));
        });

        //APP版本信息
        tv_app_version.setText(String.format(App.getResString(R.string.login_app_version),
                PackageUtil.getVersionName()));

        //APP版权公司信息
        tv_app_copyright.setText(String.format(App.getResString(R.string.login_app_copyright),
                App.getResString(R.string.app_company)));

        //版本检测
        tv_check_update.setOnClickListener(v -> {
            mFragment.mPresenter.checkUpdate(0);
        });

        //清除搜索框内容
        ll_clear_enter.setOnClickListener(v -> {
            // A second tap on an already empty box leaves search and returns to city management;
            // otherwise clearing the text fires afterTextChanged with empty text, which brings the
            // preset grid back.
            if (StrUtil.isEmpty(et_enter_city.getText().toString())) {
                showGrid(false);
                showSearch(false);
            }
            et_enter_city.getText().clear();
        });

        initEvent();

        initQueryGridList();

        initQueryResultList();


        //搜索框输入延迟处理
        et_enter_city.addTextChangedListener(new TextWatcher() {
            private static final int SEARCH_HANDLER = 20000;
            private String beforeText;
            // The no-argument Handler is tied to the Looper of the thread that runs this bind, so
            // searchCity is called on that thread.
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == SEARCH_HANDLER) {
                        mMenuFragment.mPresenter.searchCity(msg.obj.toString());
                    }

                }
            };

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals(beforeText)) {
                    // For example, typing into an empty box hides the grid, shows the result list
                    // and queues a search, while deleting back to an empty box shows the grid
                    // again without searching.
                    if (StrUtil.isEmpty(s.toString())) {
                        showGrid(true);
                    } else {
                        showGrid(false);
                        // Drops any search message still waiting in the queue, so only the newest
                        // text is searched.
                        mHandler.removeMessages(SEARCH_HANDLER);
                        mHandler.obtainMessage(SEARCH_HANDLER, s.toString()).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * 初始化城市管理城市列表GridView
     */
    private void initQueryGridList() {
        // Created only once and reused on later binds, unlike the result and user-city adapters,
        // which are replaced on each bind.
        if (mQueryAdapter == null)
            mQueryAdapter = new MenuQueryAdapter(mMenuFragment);
        gv_all_city.setAdapter(mQueryAdapter);
    }

    /**
     * 初始化城市查询结果列表LIstView
     */
    private void initQueryResultList() {
        //查询城市结果展示
        mQueryResultAdapter = new MenuQueryResultAdapter(mMenuFragment);
        lv_search_result.setAdapter(mQueryResultAdapter);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        //查询城市返回监听
        mMenuFragment.mPresenter.mRxManage.on(AppConfig.EVENT_QUERY_CITY_RESULT,
                (result) -> {
                    // The payload must be a CitySearch, or the cast throws.
                    nofityQueryResultList((CitySearch) result);
                });
        //确认添加城市监听
        mMenuFragment.mPresenter.mRxManage.on(AppConfig.EVENT_USER_CITY_CONFIM
                , (o) -> {
                    // The payload must be a CityList, which replaces the whole user city list.
                    confimQueryResultCity((CityList) o);
                });

        //通知删除用户城市
        mMenuFragment.mPresenter.mRxManage.on(AppConfig.EVENT_CITY_REMOVED,
                (item) -> {
                    // The payload must be a LinkedHashMap; the same map is removed from the
                    // adapter and then passed to the presenter so both sides drop the same entry.
                    LinkedHashMap<String, String> map = (LinkedHashMap<String, String>) item;
                    mUserCityAdapter.removeItem(map);
                    mMenuFragment.mPresenter.removeNotifyHomeViewPager(map);
                });

        //用户账号注销，刷新界面状态
        mMenuFragment.mPresenter.mRxManage.on(AppConfig.EVENT_USER_LOGOUT
                , (i) -> {
                    // A null argument resets the header to its logged-out state and default icon.
                    initUser(null);
                });


        //通知刷新定位城市
        mMenuFragment.mPresenter.mRxManage.on(AppConfig.EVENT_NOTIFY_MENU_LOC_CITY
                , (observer) -> {
                    // Assumes row 0 of the user city list exists; it is updated in place instead
                    // of being replaced.
                    LinkedHashMap<String, String> map = mUserCityAdapter.getDataSource().get(0);

                    Map<String, String> mobs = (Map<String, String>) observer;

                    // Only the keys "000", "001" and "002" are copied from the payload; any other
                    // keys in row 0 keep their values.
                    map.put("000", mobs.get("000"));
                    map.put("001", mobs.get("001"));
                    map.put("002", mobs.get("002"));
                    mUserCityAdapter.updateItem(0, map);
                });


        //当前选中城市变化，刷新列表并定位到该城市
        mMenuFragment.mPresenter.mRxManage.on(AppConfig.EVENT_CHANGE_SELECTED_CITY
                , (position) -> {
                    mUserCityAdapter.notifyDataSetChanged();
                    // The payload must be an Integer row index; the list is redrawn first so that
                    // the newly selected row is shown when the list scrolls to it.
                    lv_menu_user_city.setSelection((Integer) position);
                });


    }

    /**
     * 初始化用户城市列表
     */
    private void initUserCityList(MenuData data) {
        mUserCityAdapter = new MenuUserCityAdapter(mMenuFragment);
        //本地用户城市数据源
        if (data != null && data.list != null) {
            mUserCityAdapter.addList(data.list.data);
        }
        lv_menu_user_city.setAdapter(mUserCityAdapter);
    }


    /**
     * 用户点击确认添加后，刷新到用户城市列表
     */
    private void confimQueryResultCity(CityList search) {
        //确认点击后，展示城市管理
        showGrid(false);
        // Leaving search after a confirmation hides both the results and the preset grid behind
        // the user layout.
        showSearch(false);
        //刷新到用户城市列表
        notifyUserCityList(search);
    }

    /**
     * 刷新用户城市列表
     */
    private void notifyUserCityList(CityList search) {
        mUserCityAdapter.reLoadList(search.data);
        // Takes key "003" of the last entry; for example, with three entries get(2).get("003")
        // goes to addCity, so search.data must not be empty.
        mMenuFragment.mPresenter.addCity(search.data.get(search.data.size() - 1).get("003"));//通知添加城市
    }

    /**
     * 通知刷新查询结果列表
     */
    private void nofityQueryResultList(CitySearch citySearch) {
        // Replaces the whole result list with the new data, without merging.
        mQueryResultAdapter.reLoadList(citySearch.data);
    }

    //显示搜索界面
    private void showSearch(boolean isShowSearch) {
        // For example, true gives search VISIBLE and user GONE; the two never show together.
        rl_search_layout.setVisibility(isShowSearch ? View.VISIBLE : View.GONE);
        rl_user_layout.setVisibility(!isShowSearch ? View.VISIBLE : View.GONE);
    }


    //显示Grid
    private void showGrid(boolean isShowGrid) {
        // For example, false hides the preset grid and shows the result list.
        gv_all_city.setVisibility(isShowGrid ? View.VISIBLE : View.GONE);
        lv_search_result.setVisibility(!isShowGrid ? View.VISIBLE : View.GONE);
    }

    /**
     * 跳转登录，如果有登录数据，展示数据
     */
    private void initUser(MenuData obj) {
        // Starts from the logged-out state, so a call with no user leaves the login button showing
        // and the head icon not clickable.
        btn_no_login.setVisibility(View.VISIBLE);
        tv_nickname.setVisibility(View.GONE);
        btn_no_login.setOnClickListener(v -> {
            openLogin();
        });
        iv_menu_user_head_icon.setOnClickListener(null);
        if (obj != null) {
            if (obj.user != null) {
                // User types other than QQUser and WeChatUser still switch to the logged-in
                // layout, but the icon and nickname are not set.
                if (obj.user instanceof QQUser) {
                    QQUser user = (QQUser) obj.user;
                    ImageUtil.loadRoundImg(iv_menu_user_head_icon, user.data.user_logo_url);
                    tv_nickname.setText(user.data.nick_name);
                } else if (obj.user instanceof WeChatUser) {
                    WeChatUser user = (WeChatUser) obj.user;
                    ImageUtil.loadRoundImg(iv_menu_user_head_icon, user.data.headimgurl);
                    tv_nickname.setText(user.data.nickname);
                }


                // Switching layouts happens only after a user is found; the head icon then opens
                // LogoutPage.
                btn_no_login.setVisibility(View.GONE);
                tv_nickname.setVisibility(View.VISIBLE);
                iv_menu_user_head_icon.setOnClickListener(v -> {
                    Intent intent = new Intent(mFragment.mContext, LogoutPage.class);
                    mFragment.mContext.startActivity(intent);
                });
            }
        } else {
            // The default icon is set only when obj itself is null, not when obj is present but
            // has no user.
            iv_menu_user_head_icon.setImageResource(R.mipmap.icon_menu_no_login);
        }
    }


    /**
     * 打开登录界面
     */
    private void openLogin() {
        Intent intent = new Intent(mFragment.mPage, LoginPage.class);
        // The request code comes back with the login result to mPage.
        mFragment.mPage.startActivityForResult(intent, AppConfig.REQUEST_CODE_WX_LOGIN);
    }

    @Override
    protected void onFragmentResume() {
        // Null refresh payloads are ignored, so the current header stays as it is.
        mFragment.mPresenter.mRxManage.on(AppConfig.EVENT_REFRESH_USER, (o) -> {
            if (o != null) {
                MenuData data = (MenuData) o;
                initUser(data);
            }
        });
    }

    @Override
    protected void onFragmentPause() {

    }
}
