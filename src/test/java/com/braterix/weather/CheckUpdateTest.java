/*
 * Drives a WebPresenter's checkUpdate against chosen server versions and records each view call it
 * makes. Each check call installs the app config from a one-field JSON, wires a fresh presenter to
 * a recording view, runs checkUpdate and returns a copy of what was recorded. With tag 1, a newer
 * version asks through the update dialog and anything else shows nothing. With tag 0, an equal,
 * older or absent version reports that the app is up to date.
 */
package com.braterix.weather;

import com.braterix.weather.base.BaseEntity;
import com.braterix.weather.base.BaseView;
import com.braterix.weather.entity.Config;
import com.braterix.weather.module.web.WebModel;
import com.braterix.weather.module.web.WebPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * BasePresenter.checkUpdate: the server's version against the app's version name, "1.0".
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {
    /**
     * Filled by Recorder in call order, so one list shows whether a message or a dialog came
     * first.
     */
    private final List<Object> shown = new ArrayList<>();

    private List<Object> check(String serverVersion, int tag) {
        App app = App.getInstance();
        // A null version leaves no config at all, which the presenter must treat like an
        // up-to-date one.
        app.config = serverVersion == null ? null
                : BaseEntity.BaseBean.toBean("{\"data\":{\"lateset_version\":\"" + serverVersion + "\"}}", Config.class);
        WebPresenter presenter = new WebPresenter();
        presenter.init();
        presenter.setVM(new Recorder(), new WebModel());
        // Cleared after wiring so that anything shown during init or setVM is not counted.
        shown.clear();
        presenter.checkUpdate(tag);
        // Copied because the next check clears the shared list.
        return new ArrayList<>(shown);
    }

    @Test
    public void onlyANewerServerVersionAsksAndOnlyTheMenuSaysItIsNew() {
        List<Object> upToDate = Arrays.asList(R.string.new_version);
        List<Object> ask = Arrays.asList(BaseView.CHECK_UPDATE);
        assertEquals(ask, check("1.1", 1));
        // "1.0.1" and "1.1-beta" must both count as newer than "1.0"; "0.9.9" and an equal "1.0"
        // must not.
        assertEquals(ask, check("1.0.1", 1));
        assertEquals(ask, check("1.1-beta", 1));
        assertEquals(upToDate, check("0.9.9", 0));
        assertEquals(upToDate, check("1.0", 0));
        assertEquals(upToDate, check("0.9", 0));
        assertEquals(upToDate, check(null, 0));
        // With tag 1 and no newer version, nothing at all is shown.
        assertEquals(Arrays.asList(), check("1.0", 1));
        assertEquals(Arrays.asList(), check(null, 1));
    }

    /**
     * Messages are stored as strings or resource ids, and dialog requests as their type.
     */
    private class Recorder implements com.braterix.weather.module.web.WebContract.View {
        @Override
        public void showMsg(String msg) {
            shown.add(msg);
        }

        @Override
        public void showMsg(int resId) {
            shown.add(resId);
        }

        @Override
        public void showActionDialog(int type) {
            shown.add(type);
        }
    }
}
