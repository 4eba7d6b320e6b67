package com.braterix.weather.entity.Data;

import com.braterix.weather.base.BaseEntity;
import com.braterix.weather.entity.CityList;

/**
 * Menu bean that carries a user bean, a user type and a city list, with constructors for the
 * common subsets.
 */
public class MenuData extends BaseEntity.BaseBean {
    public BaseEntity.BaseBean user;
    public int userType;
    public CityList list;

    public MenuData(BaseEntity.BaseBean user, int userType, CityList list) {

        this.user = user;
        this.userType = userType;
        this.list = list;
    }

    public MenuData() {
    }

    /**
     * City list only: user is null and userType is -1.
     */
    public MenuData(CityList list) {
        this(null, -1, list);
    }

    /**
     * User only: list is null.
     */
    public MenuData(BaseEntity.BaseBean user, int userType) {
        this(user, userType, null);
    }
}
