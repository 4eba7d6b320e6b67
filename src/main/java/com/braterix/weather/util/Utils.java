/*
 * Maps weather, air-quality and life-index text to drawable resource ids by substring match, plus
 * two small helpers for text and child views. Each mapper tests keywords in a fixed order and the
 * first match wins, so a compound description resolves to whichever of its keywords comes earliest
 * in that chain. Text that StrUtil.isEmpty rejects skips the tests and keeps the method's default.
 */
package com.braterix.weather.util;

import android.view.ViewGroup;

import com.braterix.weather.R;
import com.braterix.weather.common.util.StrUtil;

public class Utils {

    /**
     * Bottom-bar weather icon, testing rain, cloud, sunny, sand, snow and fog in that order:
     * "多云转晴" (cloudy turning sunny) gets the cloudy icon because 云 is tested before 晴, and "雨夹雪"
     * (sleet) gets rain. Unmatched or empty text keeps the cloudy default.
     */
    public static int getIconForWeather1(String weather) {
        int res = R.mipmap.icon_bottom_cloudy;
        if (!StrUtil.isEmpty(weather)) {
            if (weather.contains("雨")) {
                res = R.mipmap.icon_bottom_rain;
            } else if (weather.contains("云")) {
                res = R.mipmap.icon_bottom_cloudy;
            } else if (weather.contains("晴")) {
                res = R.mipmap.icon_bottom_sunshine;
            } else if (weather.contains("沙")) {
                res = R.mipmap.icon_bottom_sand;
            } else if (weather.contains("雪")) {
                res = R.mipmap.icon_bottom_snow;
            } else if (weather.contains("雾")) {
                res = R.mipmap.icon_bottom_haze;
            }
        }
        return res;

    }

    /**
     * Page background, tested in the same order as the icons but with no fog branch, so "雾" and
     * any unmatched or empty text fall back to the sunshine background.
     */
    public static int getBgForWeather(String weather) {
        int res = R.mipmap.bg_sunshine;
        if (!StrUtil.isEmpty(weather)) {
            if (weather.contains("雨")) {
                res = R.mipmap.bg_rain;
            } else if (weather.contains("云")) {
                res = R.mipmap.bg_cloudy;
            } else if (weather.contains("晴")) {
                res = R.mipmap.bg_sunshine;
            } else if (weather.contains("沙")) {
                res = R.mipmap.bg_sand;
            } else if (weather.contains("雪")) {
                res = R.mipmap.bg_snow;
            }
        }
        return res;

    }

    /**
     * Title bar background: cloudy and sunny share the sunshine bar, and fog or unmatched text
     * gets it as the default.
     */
    public static int getTitleForWeather(String weather) {
        int res = R.mipmap.navbarbg_sunshine;
        if (!StrUtil.isEmpty(weather)) {
            if (weather.contains("雨")) {
                res = R.mipmap.navbarbg_rain;
            } else if (weather.contains("云")) {
                res = R.mipmap.navbarbg_sunshine;
            } else if (weather.contains("晴")) {
                res = R.mipmap.navbarbg_sunshine;
            } else if (weather.contains("沙")) {
                res = R.mipmap.navbarbg_sand;
            } else if (weather.contains("雪")) {
                res = R.mipmap.navbarbg_snow;
            }
        }
        return res;

    }

    /**
     * Larger weather icon set, with the same keyword order and cloudy default as
     * getIconForWeather1.
     */
    public static int getIconForWeather2(String weather) {
        int res = R.mipmap.icon_weather_cloudy;
        if (!StrUtil.isEmpty(weather)) {
            if (weather.contains("雨")) {
                res = R.mipmap.icon_weather_rain;
            } else if (weather.contains("云")) {
                res = R.mipmap.icon_weather_cloudy;
            } else if (weather.contains("晴")) {
                res = R.mipmap.icon_weather_sunshine;
            } else if (weather.contains("沙")) {
                res = R.mipmap.icon_weather_sand;
            } else if (weather.contains("雪")) {
                res = R.mipmap.icon_weather_snow;
            } else if (weather.contains("雾")) {
                res = R.mipmap.icon_weather_haze;
            }
        }
        return res;

    }

    /**
     * Air-quality icon level by keyword: 优 (excellent) gives 1, 良 (good) 2, 轻度 (light) 3, 中度
     * (moderate) 4, 严重 (severe) 6 and 重度 (heavy) 5. Unmatched or empty text gives level 1.
     */
    public static int getIconForAir(String air) {
        int res = R.mipmap.icon_air_level_1;
        if (!StrUtil.isEmpty(air)) {
            if (air.contains("优")) {
                res = R.mipmap.icon_air_level_1;
            } else if (air.contains("良")) {
                res = R.mipmap.icon_air_level_2;
            } else if (air.contains("轻度")) {
                res = R.mipmap.icon_air_level_3;
            } else if (air.contains("中度")) {
                res = R.mipmap.icon_air_level_4;
            } else if (air.contains("严重")) {
                res = R.mipmap.icon_air_level_6;
            } else if (air.contains("重度")) {
                res = R.mipmap.icon_air_level_5;
            }
        }
        return res;

    }

    /**
     * Life-index icon by keyword: drying, car wash, cold, dressing, fishing or UV. Returns -1 when
     * nothing matches, which is not a resource id, so callers must check for it before using the
     * result.
     */
    public static int getIconByExp(String exp) {
        int res = -1;
        if (!StrUtil.isEmpty(exp)) {
            if (exp.contains("晾晒")) {
                res = R.mipmap.air;
            } else if (exp.contains("洗车")) {
                res = R.mipmap.carwash;
            } else if (exp.contains("感冒")) {
                res = R.mipmap.cold;
            } else if (exp.contains("穿衣")) {
                res = R.mipmap.dress;
            } else if (exp.contains("钓鱼")) {
                res = R.mipmap.games;
            } else if (exp.contains("紫外线")) {
                res = R.mipmap.sunscreen;
            }
        }
        return res;

    }

    /**
     * Replaces every "钓鱼" (fishing) with "运动" (sport), so "钓鱼指数" becomes "运动指数"; other text comes
     * back unchanged. There is no empty check here, so exp must not be null.
     */
    public static String getExpForFilter(String exp) {
        if (exp.contains("钓鱼")) {
            return exp.replace("钓鱼", "运动");
        }
        return exp;

    }

    /**
     * The cast is unchecked, so a child of the wrong type fails with ClassCastException where the
     * caller assigns the result, and an out-of-range index returns null.
     */
    public static <T> T findByChild(ViewGroup layout, int index) {
        return (T) layout.getChildAt(index);
    }


}
