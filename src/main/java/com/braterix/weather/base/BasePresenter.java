/*
 * Base presenter that links a view and a model, tracks subscriptions in an RxManage that is
 * cleared on destroy, and offers update checking and APK download. Hosts call init to take the App
 * instance, then setVM, which stores the view and model before onStart runs. checkUpdate compares
 * the server version in the App config with the installed one and either asks the view for the
 * update dialog or shows a message. downLoadApk fetches the file from the config's download URL
 * and passes it to installApk.
 */
package com.braterix.weather.base;

import android.content.Context;

import com.braterix.weather.App;
import com.braterix.weather.AppConfig;
import com.braterix.weather.R;
import com.braterix.weather.common.util.FileUtil;
import com.braterix.weather.common.util.PackageUtil;
import com.braterix.weather.common.util.PrefsUtil;
import com.braterix.weather.common.util.StrUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {
    public M mModel;
    public V mView;
    public App mApp;
    public Context context;
    public RxManage mRxManage = new RxManage();

    public void setVM(V v, M m) {
        this.mView = v;
        this.mModel = m;
        // onStart runs only after both fields are set, so it may use the view and the model.
        onStart();
    }

    public abstract void onStart();

    public void init() {
        this.mApp = App.getInstance();
    }

    public void onDestroy() {
        mRxManage.clear();
    }

    /**
     * 检测更新
     */

    public void checkUpdate(final int tag) {
        // init must have set mApp first. A tag of 0 also shows the message when no server version
        // is known; any other tag stays silent.
        if (mApp.config == null || mApp.config.data == null || StrUtil.isEmpty(mApp.config.data.lateset_version)) {
            if (tag == 0) {
                mView.showMsg(R.string.new_version);
            }
            return;
        }
        // The server's version and the installed version name are compared group by group, each
        // by its leading digits: "1.1" is newer than "1.0.5", and "1.1-beta" than "1.0".
        int compare = 0;
        // Any exception, for example from PackageUtil or a parse, leaves compare at 0 because the
        // loop only continues while compare is 0, so no update is offered.
        try {
            String[] serVersion = mApp.config.data.lateset_version.split("\\.");
            String[] currVersion = PackageUtil.getVersionName().split("\\.");
            for (int i = 0; compare == 0 && i < Math.max(serVersion.length, currVersion.length); i++) {
                compare = versionGroup(serVersion, i) - versionGroup(currVersion, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (compare > 0) {
            mView.showActionDialog(BaseView.CHECK_UPDATE);
        } else {
            if (tag == 0) {
                mView.showMsg(R.string.new_version);
            }
        }
    }

    private static int versionGroup(String[] groups, int i) {
        // Everything from the first non-digit on is removed and "0" is put in front so that an
        // empty group still parses. "12rc" gives 12 and "beta" gives 0. A missing group counts as
        // 0, which makes "1.0" equal to "1.0.0".
        return i < groups.length ? Integer.parseInt("0" + groups[i].replaceAll("\\D.*", "")) : 0;
    }

    /**
     * 下载APK
     */

    public void downLoadApk() {
        Request request = new Request.Builder()
                .url(mApp.config.data.download_url)
                .build();

        OkHttpClient client = new OkHttpClient();
        final Call call = client.newCall(request);
        // The request runs asynchronously, and both callbacks run on OkHttp's worker thread, not
        // the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mView.showMsg(R.string.down_load_error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    mView.showMsg(R.string.down_load_error);
                    return;
                }
                // bytes() reads the whole file into memory and closes the body.
                byte[] datas = response.body().bytes();
                String uuid = UUID.randomUUID().toString();
                String fileName = StrUtil.encoderForMd5(uuid);
                // A random UUID passed through StrUtil.encoderForMd5 names the file, and that name
                // is stored in preferences under KEY_DISK_APK_FILE before the bytes are saved.
                PrefsUtil.putString(AppConfig.KEY_DISK_APK_FILE, fileName);
                File file = FileUtil.save2Upload(fileName, datas);
                installApk(file);
            }
        });
    }

    /**
     * Empty by default; subclasses override it to act on the saved file.
     */
    protected void installApk(File file) {

    }
}
