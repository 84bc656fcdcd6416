/*
 * Home screen. A SlidingMenu holds a left menu, the main page and a right menu, and the main page
 * has a toolbar, a banner ViewPager, a product list and a bottom bar. On create it reads the ads
 * and products cached in the database through DataSupport, shows them, and then requests both from
 * the network. MHandler receives the replies, replaces the lists and sets productLoaded. That flag
 * links the lifecycle: onResume sends the requests again when it is false, and onDestroy writes
 * both lists back to the database when it is true. Back must be pressed twice within 2 seconds to
 * exit.
 */
package com.galrera.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galrera.R;
import com.galrera.adapter.AdBannerAdapter;
import com.galrera.adapter.ProductAdapter;
import com.galrera.bean.AdBean;
import com.galrera.bean.MenuGridViewItemBean;
import com.galrera.bean.ProductItemBean;
import com.galrera.parser.NetWorkParser;
import com.galrera.util.UserUtil;
import com.galrera.util.UtilityUtils;
import com.galrera.view.buyproject.ProductDetailActivity;
import com.galrera.view.fragment.AdFragment;
import com.galrera.view.leftMenu.AboutActivity;
import com.galrera.view.leftMenu.MoreActivity;
import com.galrera.view.leftMenu.SetActivity;
import com.galrera.view.loginReg.LoginActivity;
import com.galrera.view.product.ClassifyActivity;
import com.galrera.widget.NoScrollViewPager;
import com.galrera.widget.ScrollListView;
import com.galrera.widget.SlidingMenu;
import com.galrera.widget.dialog.MProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created together with the field, so it is bound to the main thread's Looper; message ids 1,
     * 2015082014 and 2015082015 are shared between this class and MHandler.
     */
    MHandler handler = new MHandler(this);

    SlidingMenu slidingMenu;

    private View leftMenuView;

    private View rightMenuView;

    private View mainView;

    LinearLayout contentLayout;

    private ImageView menuButton;

    private ImageView secondaryButton;

    private TextView loginButton;

    private GridView menuGrid;

    NoScrollViewPager viewPager;

    private LinearLayout orderLayout;

    private LinearLayout cartLayout;

    private LinearLayout profileLayout;

    private LinearLayout classifyLayout;
    private ScrollListView productList;

    private ProductAdapter productAdapter;

    private AdBannerAdapter bannerAdapter;

    /**
     * Written by loadLocalData and by MHandler; null until something has been loaded.
     */
    List<AdBean> ads;

    List<ProductItemBean> products;

    /**
     * Starts true so that the onResume following onCreate does not send a second request on top of
     * the one loadLocalData sends.
     */
    boolean productLoaded = true;

    private MProgressDialog progressDialog;

    /**
     * Window in milliseconds within which a second back press exits.
     */
    private long backPressInterval = 2000;

    private long lastBackPressTime = 0;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingMenu.toggle();
            }
        });
        // When the listener reports true, each direct child of contentLayout is made unfocusable
        // and disabled; when it reports false, they are restored. Only direct children change,
        // because setEnabled on a ViewGroup does not reach its descendants.
        slidingMenu.setOnMenuOpenListener(new SlidingMenu.OnMenuOpenListener() {
            @Override
            public void onMenuOpen(boolean leftOrRight, int offset) {
                int count;

                if (leftOrRight) {

                    count = contentLayout.getChildCount();

                    for (int i = 0; i < count; i++) {

                        View v = contentLayout.getChildAt(i);

                        v.setFocusable(false);

                        v.setFocusableInTouchMode(false);

                        v.setEnabled(false);
                    }

                } else {

                    count = contentLayout.getChildCount();

                    for (int i = 0; i < count; i++) {

                        View v = contentLayout.getChildAt(i);

                        v.setFocusable(true);

                        v.setFocusableInTouchMode(true);

                        v.setEnabled(true);
                    }
                }
            }
        });
        // Must come after initViews, which inflates mainView; the toolbar views are looked up
        // inside it.
        super.setToolbar(mainView);
        super.setTitleText("示例应用");

        super.setRightVisibility(View.GONE);
        // The adapter is given the fragments field itself, and updateBanners refills that same
        // list.
        bannerAdapter = new AdBannerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(bannerAdapter);
        productAdapter = new ProductAdapter(this);

        // Both adapters must exist before loadLocalData below, which pushes the cached ads and
        // products into them.
        productList.setAdapter(productAdapter);
        //读取本地数据
        loadLocalData();

        MenuGridViewItemBean menuGridViewItemBean = new MenuGridViewItemBean(this);
        // Each grid cell gets two text views, bound to the keys returned by getSimple.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this,
                menuGridViewItemBean.getItems(),
                R.layout.menu_grid_item_2,
                menuGridViewItemBean.getSimple(),
                new int[]{R.id.menu_grid_item_text_1,
                        R.id.menu_grid_item_text_2});
        menuGrid.setAdapter(simpleAdapter);
        bindListeners();
    }

    /**
     * Inflates the left menu, main page and right menu with no parent and adds them to slidingMenu
     * in that order. Every field that onCreate and bindListeners use is set here.
     */
    private void initViews() {
        slidingMenu = (SlidingMenu) findViewById(R.id.main_slidingMenu);
        leftMenuView = getLayoutInflater().inflate(R.layout.view_left_menu, null);
        rightMenuView = getLayoutInflater().inflate(R.layout.view_right_menu, null);
        //main layout
        mainView = getLayoutInflater().inflate(R.layout.view_main, null);
        contentLayout = (LinearLayout) mainView.findViewById(R.id.activity_content);
        menuButton = (ImageView) mainView.findViewById(R.id.back_img);
        //rightButton
        secondaryButton = (ImageView) mainView.findViewById(R.id.right_img);
        menuGrid = (GridView) leftMenuView.findViewById(R.id.left_menu_grid);
        //login button
        loginButton = (TextView) leftMenuView.findViewById(R.id.left_menu_login);
        viewPager = (NoScrollViewPager) mainView.findViewById(R.id.banner_vp);
        slidingMenu.addView(leftMenuView);
        slidingMenu.addView(mainView);
        slidingMenu.addView(rightMenuView);
        orderLayout = (LinearLayout) mainView.findViewById(R.id.bottom_1_ll1);
        cartLayout = (LinearLayout) mainView.findViewById(R.id.bottom_1_ll2);
        profileLayout = (LinearLayout) mainView.findViewById(R.id.bottom_1_ll3);
        classifyLayout = (LinearLayout) mainView.findViewById(R.id.bottom_1_ll4);
        productList = (ScrollListView) mainView.findViewById(R.id.product_list);
        //listView的emptyView
        productList.setEmptyView(mainView.findViewById(R.id.common_empty));
        // Banner swiping is turned off, so pages change only through message 1.
        viewPager.setNoScroll(true);
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        classifyLayout.setOnClickListener(this);
        //产品列表点击
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductItemBean pib = (ProductItemBean) parent.getItemAtPosition(position);
                startActivity(new Intent(MainActivity.this, ProductDetailActivity.class).putExtra("PRODUCT_ID", pib.getProductId()));
            }
        });
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 to 2 only toggle the menu. Position 3 opens settings when a user is
                // logged in and does nothing otherwise, and positions 4 and 5 open About and More.
                switch (position) {
                    case 0:
                        slidingMenu.toggle();
                        break;

                    case 1:
                        slidingMenu.toggle();
                        break;

                    case 2:
                        slidingMenu.toggle();
                        break;

                    case 3:

                        if (UserUtil.isLoggedIn()) {

                            startActivity(new Intent(MainActivity.this, SetActivity.class));

                        }

                        break;

                    case 4:

                        startActivity(new Intent(MainActivity.this, AboutActivity.class));

                        break;

                    case 5:

                        startActivity(new Intent(MainActivity.this, MoreActivity.class));

                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Replaces both tables: the old rows are deleted before the current lists are saved.
     */
    private void saveLocalData() {

        DataSupport.deleteAll(AdBean.class);

        DataSupport.saveAll(ads);

        DataSupport.deleteAll(ProductItemBean.class);

        DataSupport.saveAll(products);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        productAdapter.cancelTasks();

        productAdapter.trimMemoryCache();
        releaseProgress();
        // Saves only when the last product request succeeded; see productLoaded.
        if (productLoaded) {

            saveLocalData();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Flushes the adapter's disk cache each time the activity leaves the foreground.
        productAdapter.flushDiskCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so returning from LoginActivity shows the new login state.
        updateLoginButton(UserUtil.isLoggedIn());
        refreshProductList();
        //当页面不在时网络的数据没有或者没有更新，再网络上加载数据
        reloadDataIfNeeded();
    }

    @Override
    public void onBackPressed() {

        long currentTime = System.currentTimeMillis();

        // lastBackPressTime starts at 0, so the first press always shows the toast. Example: a
        // press at 10000 ms stores that time. A press at 11500 ms (1500 < 2000) finishes the
        // activity, while one at 12500 ms shows the toast again and restarts the window.
        if ((currentTime - lastBackPressTime) < backPressInterval) {

            finish();

        } else {
            UtilityUtils.showToast(this, "再按一次退出应用");

            lastBackPressTime = currentTime;
        }
    }

    @Override
    public void onClick(View v) {

        // Only the login button and the classify layout are registered with this listener.
        switch (v.getId()) {

            case R.id.bottom_1_ll4:

                startActivity(new Intent(MainActivity.this, ClassifyActivity.class));

                break;

            case R.id.left_menu_login://登录/注册

                startActivity(new Intent(MainActivity.this, LoginActivity.class));

                slidingMenu.toggle();

                break;

            default:
                break;
        }
    }

    private void updateLoginButton(boolean isLogin) {

        // A logged-in user sees the masked mobile number on a disabled button, so tapping it no
        // longer opens login.
        if (isLogin) {
            loginButton.setText(UserUtil.getMaskedMobile());
            loginButton.setBackgroundResource(R.drawable.line_gray_frame);
            loginButton.setTextAppearance(this, R.style.LogDeploy);
            loginButton.setEnabled(false);

        } else {
            loginButton.setText(getString(R.string.log_text));
            loginButton.setBackgroundResource(R.drawable.login_button_selector);
            loginButton.setTextAppearance(this, R.style.LogDeployed);
            loginButton.setEnabled(true);
        }
    }

    /**
     * Database errors are printed and ignored, which leaves the lists as they were (null on first
     * create); the display refresh and the network request still run.
     */
    private void loadLocalData() {

        try {

            ads = DataSupport.findAll(AdBean.class);

            products = DataSupport.findAll(ProductItemBean.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        //更新banner
        updateBanners();
        //刷新列表
        refreshProductList();

        requestData();
    }

    /**
     * Both replies come back on handler under the ids MHandler switches on, and only the product
     * reply hides the dialog.
     */
    private void requestData() {
        showProgress();
        //获取广告URL
        NetWorkParser.sendRequest(this, "/system/get/advs", handler, 2015082014, null);
        //获取产品列表
        NetWorkParser.sendRequest(this, "/product/query/index", handler, 2015082015, null);
    }

    /**
     * Does nothing while ads is null. Otherwise the fragments are rebuilt from scratch, and
     * scrolling starts only when there are two or more ads.
     */
    final void updateBanners() {

        if (ads != null) {

            fragments.clear();

            for (AdBean ad : ads) {
                fragments.add(AdFragment.newInstance(ad.getBannerUrl(), ad.getGmtModified()));
            }
            //更新viewPager
            bannerAdapter.setFragments(fragments);
            bannerAdapter.notifyDataSetChanged();
            if (ads.size() > 1) {

                // message 1 scrolls the banner to the next page
                handler.removeMessages(1);

                // Any pending message 1 is removed first so repeated calls don't stack loops. For
                // example, cached ads followed by network ads would otherwise leave two chains
                // that advance the banner twice every 6 seconds.
                handler.sendEmptyMessageDelayed(1, 6000);
            }
        }
    }

    final void refreshProductList() {
        // products may be null here, for example before anything has loaded or after
        // reloadDataIfNeeded clears it.
        productAdapter.setData(productList, products);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Reuses one dialog: it is created on first use, and if it is already showing it is dismissed
     * and shown again.
     */
    private void showProgress() {

        if (progressDialog == null) {

            progressDialog = new MProgressDialog(this);

        } else if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
        progressDialog.show();
    }

    final void hideProgress() {

        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }

    /**
     * The reference is cleared only when the dialog was showing.
     */
    private void releaseProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            //for release
            progressDialog = null;
        }
    }

    /**
     * Runs from onResume when the last product request failed: pending tasks are cancelled, the
     * memory cache is trimmed, and both requests are sent again.
     */
    private void reloadDataIfNeeded() {
        //如果屏幕之前没有数据加载，则再加载数据
        if (!productLoaded) {
            productAdapter.cancelTasks();
            //清除内存缓存
            productAdapter.trimMemoryCache();
            //设置为null,刷新时能刷新到数据
            products = null;

            requestData();
        }
    }

    //广告相关
    List<AdFragment> fragments = new ArrayList<>();
}
