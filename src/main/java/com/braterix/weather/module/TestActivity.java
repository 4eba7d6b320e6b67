/*
 * Draws a small temperature chart. A first pass over data finds the overall high and low. A second
 * pass fills one child of the chart container per row: it shows the row's low and high as text,
 * grows a bar by their spread and raises the row by how far its low sits above the overall low.
 */
package com.braterix.weather.module;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braterix.weather.R;
import com.braterix.weather.common.util.DisplayUtil;
import com.braterix.weather.common.util.LogUtil;

public class TestActivity extends Activity {

    /**
     * The two readings in a pair may come in either order, because both loops sort each pair into
     * a low and a high.
     */
    public static int[][] data = {{10, 35}, {19, 26}, {19, 35}, {21, 32}, {19, 30}};

    Handler mHandler = new Handler();

    private LinearLayout ll_chat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_activity);
        ll_chat = findViewById(R.id.ll_chat);
        int max = 0;
        int min = 0;
        int m = 0;
        int n = 0;

        // Each call replaces the container's click listener, so only the one made with i = 9 stays
        // set.
        for (int i = 0; i < 10; i++) {
            test(i);
        }
        for (int i = 0; i < data.length; i++) {
            m = data[i][0];
            n = data[i][1];
            int _max, _min;
            if (m > n) {
                _max = m;
                _min = n;
            } else {
                _max = n;
                _min = m;
            }
            if (_max > max)
                max = _max;
            if (_min < min)
                min = _min;
            // min starts at 0, so with positive readings it changes only here. For the first pair
            // {10, 35}, both values are reset to 35 and 10, and later pairs never enter this
            // branch, which gives max 35 and min 10.
            if (max == 0 || min == 0) {
                max = _max;
                min = _min;
            }
        }

        LogUtil.d("grobal:max:" + max + ",min:" + min);
        int rate = 5;
        for (int i = 0; i < data.length; i++) {
            int x = data[i][0];
            int y = data[i][1];
            int _max, _min;
            if (x > y) {
                _max = x;
                _min = y;
            } else {
                _max = y;
                _min = x;
            }
            //先取出textview和view
            View item = ll_chat.getChildAt(i);
            View wd = item.findViewById(R.id.v_temperature);
            TextView tv_min_temperature = item.findViewById(R.id.tv_min_temperature);
            TextView tv_max_temperature = item.findViewById(R.id.tv_max_temperature);
            tv_min_temperature.setText(_min + "C°");
            tv_max_temperature.setText(_max + "C°");
            LogUtil.d("cur:max:" + max + ",min:" + min);
            //线的高度增加(_max - _min) * rate
            int height = DisplayUtil.dip2px((_max - _min) * rate);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wd.getLayoutParams();
            params.height += height;

            //底部间距为(_min - min) * rate
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_chat.getChildAt(i).getLayoutParams();
            // The row with the overall low keeps a margin of 0; {19, 26} is raised by (19 - 10) *
            // 5 = 45 dp.
            int bottomMargin = DisplayUtil.dip2px((_min - min) * rate);
            layoutParams.bottomMargin = bottomMargin;
        }
    }

    void test(final int i) {
        ll_chat.setOnClickListener(v -> {
			LogUtil.d(i);
		});
    }

}
