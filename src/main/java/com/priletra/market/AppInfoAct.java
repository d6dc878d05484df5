/*
 * Shows one market app's detail page, chosen by the "app_id" intent extra. onCreate registers two
 * broadcast receivers, binds the views and starts LoadAppInfoTask. That task fetches the detail
 * JSON into mAppInfos and the related list into mRelatedList off the main thread, then fills the
 * basic-info header, the intro panel and the related grid. The download button's state comes first
 * from the local database and then from package-added, package-removed and download-completed
 * broadcasts; pressing it runs, installs or opens the download dialog depending on that state.
 */
package com.priletra.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priletra.market.bean.AppBean;
import com.priletra.market.bean.HttpTask;
import com.priletra.market.constants.Const;
import com.priletra.market.db.ILocalAppDb;
import com.priletra.market.db.LocalDbService;
import com.priletra.market.img.ImageDownloadFactory;
import com.priletra.market.img.ImageDownloader;
import com.priletra.market.manager.HttpManager;
import com.priletra.market.tools.AppTools;
import com.priletra.market.tools.JsonParserTools;
import com.priletra.market.util.ApiUtils;
import com.priletra.market.util.PackageUtils;
import com.priletra.market.util.ToastUtil;
import com.priletra.market.view.AppBasicInfo;
import com.priletra.market.view.ComplexGridView;
import com.priletra.market.view.DetailIntroView;
import com.priletra.market.view.DownloadButton;
import com.priletra.market.view.OnGridItemClickListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AppInfoAct extends BaseActivity implements View.OnClickListener {
    private ProgressBar mLoadingBar = null;
    private View mAppInfoPage = null;

    private AppBasicInfo mBasicInfo = null;
    private DetailIntroView mDetailIntroView = null;
    private ComplexGridView mComplexGridView = null;

    private DownloadButton mAppDlBtn = null;
    private Button mRelatedBtn = null;
    private TextView mDescText = null;
    private TextView mDetailLable = null;

    /**
     * Set up in onCreate before super.onCreate and shared by the header and the related grid, with
     * its disk directory set to "detail".
     */
    private ImageDownloader mImgDownloader = null;
    private LocalDbService mAppDbService = null;
    /**
     * Holds the parsed detail response by key, such as "id" for the package name, "icon", "title"
     * and "file_url"; it stays empty until the task succeeds.
     */
    private HashMap<String, String> mAppInfos = null;
    private List<AppBean> mRelatedList = null;

    private String mAPPID = "";
    /**
     * Set to "" rather than null by showAppInfo when the database has no saved path.
     */
    private String mApkSavedPath = "";

    private DownloadAppReceiver mAppReceiver = null;
    private DownloadCompletedReceiver mCompletedReceiver = null;
    private IntentFilter mIntentFilter = null;
    private IntentFilter mCompletedFilter = null;

    private HttpManager mHttpManager = null;
    /**
     * Comes from the "update" extra; when true, showAppInfo shows the update state whatever the
     * database says.
     */
    private boolean isNeedUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.drawable.all_bg);

        mImgDownloader = ImageDownloadFactory.createImageDownloader();
        mImgDownloader.setDiskFileDir("detail");
        mAppDbService = LocalDbService.getInstance(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_app_info);

        mAPPID = getIntent().getStringExtra("app_id");
        isNeedUpdate = getIntent().getBooleanExtra("update", false);

        mAppReceiver = new DownloadAppReceiver();
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        mIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        mIntentFilter.addDataScheme("package");
        registerReceiver(mAppReceiver, mIntentFilter);

        mCompletedReceiver = new DownloadCompletedReceiver();
        mCompletedFilter = new IntentFilter();
        mCompletedFilter.addAction(Const.Action.ACTION_DOWNLOAD_COMPLETED);
        mCompletedFilter.addAction(Const.Action.ACTION_DOWNLOAD_ERROR);
        BaseApplication.registerMarketReceiver(this, mCompletedReceiver, mCompletedFilter);

        mHttpManager = HttpManager.getHttpManager(this);

        // The views are bound before the task starts because onPreExecute and onPostExecute touch
        // mLoadingBar, mAppInfoPage and the other views.
        initViews();
        initData();
    }

    private void initViews() {
        mAppInfoPage = findViewById(R.id.app_info_page);
        mLoadingBar = (ProgressBar) findViewById(R.id.market_loading_bar);

        findViewById(R.id.market_back).setOnClickListener(this);

        mBasicInfo = (AppBasicInfo) findViewById(R.id.app_info_basic_lay);
        mAppDlBtn = (DownloadButton) findViewById(R.id.market_app_download);
        mAppDlBtn.setOnClickListener(this);
        mRelatedBtn = (Button) findViewById(R.id.market_app_related);
        mRelatedBtn.setOnClickListener(this);

        mDetailIntroView = (DetailIntroView) findViewById(R.id.market_detail_intro);
        mComplexGridView = (ComplexGridView) findViewById(R.id.market_comlex_view);
        mDetailLable = (TextView) findViewById(R.id.market_detail_lable);

        mBasicInfo.setImageDownloader(mImgDownloader);

        // Each related item opens another instance of this activity for that app, so detail pages
        // can stack.
        mComplexGridView.setOnGridItemClickListener(new OnGridItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AppBean bean = mRelatedList.get(position);
                Intent detailIntent = new Intent(AppInfoAct.this, AppInfoAct.class);
                detailIntent.putExtra("app_id", bean.getAppId());
                startActivity(detailIntent);
            }
        });
    }

    private void initData() {
        // Both containers exist before the task runs, so a failed request leaves them empty rather
        // than null.
        mAppInfos = new HashMap<String, String>();
        mRelatedList = new ArrayList<AppBean>();

        new LoadAppInfoTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the button's current state on return, for example after the download dialog
        // closes, so its text matches that state again.
        mAppDlBtn.updateState(mAppDlBtn.getCurrentState());
    }

    private void showAppInfo() {
        // A missing "id" means the detail request failed or did not parse, and the whole page is
        // then left unfilled.
        String pkgName = mAppInfos.get("id");
        if (null != pkgName) {
            // The database state and APK path set the button, unless isNeedUpdate forces the
            // update state.
            Map<String, Object> statePath = mAppDbService.getAppStateAndPath(pkgName);
            int state = (Integer) statePath.get("state");
            String path = (String) statePath.get("path");

            mApkSavedPath = path;
            if (mApkSavedPath == null) {
                mApkSavedPath = "";
            }
            mAppDlBtn.requestFocus();
            if (isNeedUpdate) {
                mAppDlBtn.updateState(ILocalAppDb._STATE_UPDATE);
            } else {
                mAppDlBtn.updateState(state, mApkSavedPath);
            }

            mBasicInfo.setAppIcon(mAppInfos.get("icon"));
            mBasicInfo.setAppTitle(mAppInfos.get("title"));
            mBasicInfo.setAppType("1");
            mBasicInfo.setVersion(mAppInfos.get("version"));
            mBasicInfo.setAppOperateHint(mAppInfos.get("compatibility"));
            mBasicInfo.setSize(mAppInfos.get("file_size"));
            mBasicInfo.setCategory(mAppInfos.get("browse_value"));

            // download_times, sdk_version and review are parsed without a guard, so the response
            // must carry them as numeric strings.
            long downloadTimes = Long.parseLong(mAppInfos.get("download_times"));
            mBasicInfo.setDownloadTimes(AppTools.downloadTimesFormat(downloadTimes));
            mBasicInfo.setReleaseTime(mAppInfos.get("update_time"));

            // Screenshots come as one comma-separated string; "a.png,b.png" becomes two images.
            mDetailIntroView.setImageDatas(mAppInfos.get("screenshots").split(","));
            mDetailIntroView.setLanguageValue(mAppInfos.get("language"));
            int sdkVersion = Integer.parseInt(mAppInfos.get("sdk_version"));
            mDetailIntroView.setSdkFitValue(AppTools.getAndroidVersion(sdkVersion));
            mDetailIntroView.setWebsiteValue(mAppInfos.get("website"));
            mDetailIntroView.setRatings(Integer.parseInt(mAppInfos.get("review")));
            mDetailIntroView.setDescription(mAppInfos.get("description"));
        }
    }

    private void showRelativeData() {
        mComplexGridView.setImageDownloader(mImgDownloader);
        mComplexGridView.setItemSpace((int)getResources().getDimension(R.dimen.margin_normal));
        // The grid gets at most six items; with 9 related apps, subList keeps indexes 0 to 5, and
        // the click listener indexes this same trimmed list.
        if (mRelatedList.size() > 6) {
            mRelatedList = mRelatedList.subList(0, 6);
        }
        mComplexGridView.setComplexGridData(mRelatedList);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.market_app_uninstall:
                PackageUtils.uninstallApk(this, mAppInfos.get("id"));
                break;

            case R.id.market_app_download:
                // While the related grid is showing, the first press only switches back to the
                // introduction; a second press acts on the app.
                if (mDetailIntroView.getVisibility() == View.GONE) {
                    mDetailIntroView.setVisibility(View.VISIBLE);
                    mComplexGridView.setVisibility(View.GONE);
                    mDetailLable.setText(getResources().getString(R.string.introduction));
                } else {
                    // An installed app launches; a downloaded one installs the saved APK. Any
                    // other state opens the download dialog.
                    if (mAppDlBtn.getCurrentState() == ILocalAppDb._STATE_RUN) {
                        PackageUtils.runApp(this, mAppInfos.get("id"));
                    } else if (mAppDlBtn.getCurrentState() == ILocalAppDb._STATE_INSTALL) {
                        PackageUtils.installApk(this, mAppDlBtn.getApkPath());
                        mAppDlBtn.setText(getResources().getString(R.string.market_app_installing));
                    } else {
                        // Passes the detail fields the dialog needs. The package name from "id" is
                        // put last, so it is the value sent under the "id" key.
                        Intent dlIntent = new Intent(this, DownloadDialogAct.class);
                        dlIntent.putExtra("file_url", mAppInfos.get("file_url"));
                        dlIntent.putExtra("icon", mAppInfos.get("icon"));
                        dlIntent.putExtra("title", mAppInfos.get("title"));
                        dlIntent.putExtra("id", mAppInfos.get("identifier"));
                        dlIntent.putExtra("size", mAppInfos.get("size"));
                        dlIntent.putExtra("id", mAppInfos.get("id"));
                        startActivity(dlIntent);
                        // Shows the downloading text right away; the completed receiver later
                        // moves the button to the install state.
                        mAppDlBtn.setText(getResources().getString(R.string.market_app_downloading));
                    }
                }
                break;

            case R.id.market_app_related:
                mDetailIntroView.setVisibility(View.GONE);
                mComplexGridView.setVisibility(View.VISIBLE);
                mDetailLable.setText(getResources().getString(R.string.related_apps));
                break;

            case R.id.market_back:
                AppInfoAct.this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mAppReceiver);
        unregisterReceiver(mCompletedReceiver);
        super.onDestroy();
    }

    class DownloadAppReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // only this page's app counts
            if (!intent.getData().getSchemeSpecificPart().equals(mAppInfos.get("id"))) {
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                mAppDlBtn.setText(getResources().getString(R.string.market_app_run));
                mAppDlBtn.setCurrentState(3);
                // Takes the path extra from the package broadcast, which may be null, unlike the
                // "" that showAppInfo stores.
                mApkSavedPath = intent.getStringExtra("path");
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // Removing this app closes its detail page.
                AppInfoAct.this.finish();
            }
        }

    }

    class DownloadCompletedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // String.valueOf turns a missing id into "null", so the comparison never throws before
            // the detail data arrives.
            if (intent.getAction().equals(Const.Action.ACTION_DOWNLOAD_COMPLETED)
                    && String.valueOf(mAppInfos.get("id")).equals(intent.getStringExtra("pack"))) {
                // The install state makes the next press install the APK from the button's path.
                mAppDlBtn.updateState(ILocalAppDb._STATE_INSTALL, intent.getStringExtra("path"));
                mAppDlBtn.setText(getResources().getString(R.string.market_app_installing));
            } else if (intent.getAction().equals(Const.Action.ACTION_DOWNLOAD_ERROR)) {
                // This branch does not compare the package, so an error broadcast for any download
                // shows the toast here.
                ToastUtil.showToast(AppInfoAct.this, "下载失败：下载链接出错了");
            }
        }

    }

    class LoadAppInfoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingBar.setVisibility(View.VISIBLE);
            mAppInfoPage.setVisibility(View.INVISIBLE);
            // Clearing first means that if the detail request fails, mAppInfos stays empty and
            // showAppInfo skips filling the page.
            mAppInfos.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // 加载应用详情
            HttpTask mHttpTask = new HttpTask();
            // The app id is added to the query as given, next to a fixed thumbnails parameter.
            String url = ApiUtils.getDetailApi() + "id=" + mAPPID + "&thumbnails=608:342";
            mHttpTask.setUrl(url);

            mHttpManager.loadDataFromRemote(mHttpTask);
            if (mHttpTask.getRespCode() == HttpURLConnection.HTTP_OK) {
                try {
                    // Replaces the map created in initData with the parsed one; a JSONException is
                    // only logged, which leaves the cleared map.
                    mAppInfos = JsonParserTools.getAppInfo(mHttpTask.getRespData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 加载相关应用
            HttpTask mRelatedTask = new HttpTask();
            // The related request is made after the detail request on the same background thread
            // and does not depend on whether the detail request succeeded.
            String relUrl = ApiUtils.getRelatedApi() + "id=" + mAPPID;
            mRelatedTask.setUrl(relUrl);

            mHttpManager.loadDataFromRemote(mRelatedTask);
            if (mRelatedTask.getRespCode() == HttpURLConnection.HTTP_OK) {
                // On a non-OK code the empty list from initData remains, so the grid shows
                // nothing.
                mRelatedList = JsonParserTools.parseRelated(mRelatedTask.getRespData());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The header and intro are filled while the page is still invisible, then the loading
            // bar is swapped for the page, and the related grid is filled last.
            showAppInfo();
            mLoadingBar.setVisibility(View.GONE);
            mAppInfoPage.setVisibility(View.VISIBLE);
            showRelativeData();
        }
    }

}
