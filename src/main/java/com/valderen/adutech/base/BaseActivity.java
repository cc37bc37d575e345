/*
 * Builds each screen's view binding by reflection from the subclass's generic type argument,
 * falling back to a binding the subclass supplies, then wires shared services before handing
 * control to the subclass. attachBaseContext first swaps in a locale-adjusted context when a
 * language has been chosen. onCreate inflates and binds the layout and sets it as content. It then
 * creates the DAOs and a main-thread Handler, calls startBefore, styles the status bar, registers
 * with the activity tracker and event bus, and finally calls initData. onDestroy releases the
 * handler, tracker entry, loading dialog and event-bus registration in that order.
 */
package com.valderen.adutech.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewbinding.ViewBinding;

import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.config.utils.BarUtils;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.PublicTitleBinding;
import com.valderen.adutech.msg.MsgEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CollectDao;
import unnamed.CustomDialog;
import unnamed.HistoryDao;
import unnamed.RedeemPointGiftDao;
import unnamed.RedeemPointRecordDao;
import unnamed.ActivityTracker;

public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    // 优化的ViewBinding缓存结构
    private static final ConcurrentHashMap<String, ViewBindingCache> BINDING_CACHE = new ConcurrentHashMap<>();

    /**
     * Set in onCreate; when it stays null the activity finishes before any subclass hook runs.
     */
    protected T binding;
    public CollectDao mCollectDao;
    public HistoryDao mHistoryDao;
    public Handler mHandler;
    public RedeemPointRecordDao rewardRedeemPointRecordDao;
    public RedeemPointGiftDao rewardRedeemPointGiftDao;

    private CustomDialog mMyDialog;
    private boolean isSecureMode = true;

    /**
     * Runs before onCreate, so the locale wrapper affects every resource the activity loads later;
     * an empty language or any exception keeps the unmodified base context.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        try {
            String language = Utils.getSelectLanguage();
            Log.e(TAG, "==========================attachBaseContext selectLanguage:" + language);
            if (TextUtils.isEmpty(language)) {
                super.attachBaseContext(newBase);
            } else {
                Context contextWrapper = createLanguageContext(newBase, language);
                super.attachBaseContext(contextWrapper);
            }
        } catch (Exception e) {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * 创建语言上下文
     */
    private Context createLanguageContext(Context newBase, String languageCode) {
        try {
            // Any failure while building the locale context returns the base context unchanged, so
            // attachBaseContext still has something to attach.
            Locale locale = Utils.createLocale(languageCode);
            Configuration config = new Configuration(newBase.getResources().getConfiguration());
            config.setLocale(locale);
            return newBase.createConfigurationContext(config);
        } catch (Exception e) {
            Log.e(TAG, "Error creating language context: " + e.getMessage(), e);
            // 降级处理
            return newBase;
        }
    }

    /**
     * Must be positive for the reflective path; zero or a negative value makes that path return
     * null directly, without trying getLayoutId, so onCreate finishes the activity.
     */
    public abstract int getLayoutResId();

    /**
     * Consulted only when the reflective path throws; a null result here also makes onCreate
     * finish the activity.
     */
    public abstract T getLayoutId();

    /**
     * Called at the end of onCreate, after the binding, DAOs, handler and event-bus registration
     * exist, so subclasses can use all of them.
     */
    public abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow();

        super.onCreate(savedInstanceState);

        long startTime = System.currentTimeMillis();
        // 优化的ViewBinding初始化
        binding = initViewBindingOptimized();

        long endTime = System.currentTimeMillis();
        Log.d(TAG, "ViewBinding init took: " + (endTime - startTime) + "ms, binding is null" + (binding == null));

        // Returning here skips all later setup, so the DAOs and handler stay null and nothing is
        // registered; onDestroy copes with this through its null and isRegistered checks.
        if (binding == null) {
            Log.e(TAG, "Fatal: ViewBinding initialization failed, finishing activity: " + getClass().getSimpleName());
            finish();
            return;
        }

        View root = binding.getRoot();
        setContentView(root);

        // 初始化数据库操作类
        mHistoryDao = new HistoryDao(MyApp.getInstance());
        mCollectDao = new CollectDao(MyApp.getInstance());
        rewardRedeemPointRecordDao = new RedeemPointRecordDao(MyApp.getInstance());
        rewardRedeemPointGiftDao = new RedeemPointGiftDao(MyApp.getInstance());


        // Bound to the main looper so posted work runs on the UI thread; onDestroy clears its
        // queue.
        mHandler = new Handler(Looper.getMainLooper());
        // Hook that runs after the DAOs and handler exist but before status bar styling,
        // registration and initData.
        startBefore();

        // 全面屏设置
        fullScreen();

        // 加入栈管理
        ActivityTracker.getInstance().addActivity(this);
        // 专门抽出来一个方法初始化屏幕大小
        Utils.initScreenSize(this);

        // Pads the root by the system bar insets on the left, right and bottom but leaves the top
        // at zero, so content extends under the transparent status bar; setPublicTitle pushes a
        // title bar below it.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Guarded so the instance is registered at most once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        updateSecureMode();

        Log.d("BaseActivity", "onCreate END");
    }

    /**
     * 优化的ViewBinding初始化方法
     */
    private T initViewBindingOptimized() {
        // The runtime subclass name is the cache key, so each concrete activity gets its own
        // entry.
        String className = getClass().getName();

        // 检查缓存
        ViewBindingCache cache = BINDING_CACHE.get(className);
        try {
            if (cache == null) {
                int layoutResId = getLayoutResId();
                if (layoutResId <= 0) {
                    Log.e(TAG, "Invalid layout resource id");
                    return null;
                }

                Class<?> bindingClass = getViewBindingClass();
                if (bindingClass == null) {
                    Log.e(TAG, "Cannot find ViewBinding class");
                    return null;
                }

                // 缓存bind方法
                Method bindMethod = bindingClass.getMethod("bind", View.class);
                cache = new ViewBindingCache(bindMethod, layoutResId);

                // 线程安全地缓存
                BINDING_CACHE.put(className, cache);
            }

            // 使用缓存的方法
            View view = LayoutInflater.from(this).inflate(cache.layoutResId, null);
            // Generated binding bind methods are static, so invoke receives null as its target;
            // the layout is inflated without a parent.
            return (T) cache.bindMethod.invoke(null, view);
        } catch (Exception e) {
            // Any exception, such as a missing bind method or an error thrown inside bind, leads
            // to the subclass's getLayoutId.
            Log.e(TAG, "Failed to create ViewBinding", e);
            return fallbackCreateViewBinding();
        }
    }

    /**
     * Last resort: asks the subclass for a ready binding, and turns any exception into a logged
     * null.
     */
    private T fallbackCreateViewBinding() {
        try {
            // 最后一手的降级方案
            T fallbackBinding = getLayoutId();
            if (fallbackBinding != null) {
                fallbackBinding.getRoot();
                return fallbackBinding;
            }
        } catch (Exception e) {
            Log.e(TAG, "Fallback binding creation failed", e);
        }

        return null;
    }

    /**
     * 安全的反射创建方法
     */
    private T createViewBindingByReflection() {
        // Tries the static bind(View) first, and only when that method does not exist, a public
        // constructor taking a View; every other failure is logged and returns null.
        try {
            // 获取布局资源ID
            int layoutResId = getLayoutResId();
            if (layoutResId <= 0) {
                Log.e(TAG, "Cannot find layout resource id");
                return null;
            }

            // 通过反射获取ViewBinding类
            Class<?> bindingClass = getViewBindingClass();
            if (bindingClass == null) {
                Log.e(TAG, "Cannot find ViewBinding class");
                return null;
            }

            // 加载布局
            View view = LayoutInflater.from(this).inflate(layoutResId, null);

            // 调用bind方法
            try {
                Method bindMethod = bindingClass.getMethod("bind", View.class);
                return (T) bindMethod.invoke(null, view);
            } catch (NoSuchMethodException e) {
                // 如果bind方法不存在，尝试使用构造函数
                try {
                    Constructor<?> constructor = bindingClass.getConstructor(View.class);
                    constructor.setAccessible(true);
                    return (T) constructor.newInstance(view);
                } catch (Exception ex) {
                    Log.e(TAG, "Failed to create ViewBinding via constructor", ex);
                    return null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to create ViewBinding by reflection", e);
        }
        return null;
    }

    /**
     * 获取ViewBinding类
     */
    private Class<?> getViewBindingClass() {
        // Reads T from the direct superclass declaration; for example, MainActivity extends
        // BaseActivity<ActivityMainBinding> yields ActivityMainBinding. A non-parameterized
        // superclass throws a ClassCastException that is caught here, and a type-variable argument
        // fails the instanceof test; both give null.
        try {
            // 获取泛型类型
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            if (type != null) {
                Type[] typeArguments = type.getActualTypeArguments();
                if (typeArguments != null && typeArguments.length > 0) {
                    Type genericType = typeArguments[0];
                    if (genericType instanceof Class) {
                        return (Class<?>) genericType;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to get ViewBinding class", e);
        }
        return null;
    }

    /**
     * 创建空的ViewBinding（降级方案）
     */
    private T createEmptyViewBinding() {
        // Binds T to an empty full-size LinearLayout instead of an inflated layout; any exception
        // from the lookup or from bind is logged and yields null.
        try {
            // 创建一个空的View
            View emptyView = new LinearLayout(this);
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));

            // 尝试通过反射创建空的ViewBinding
            Class<?> bindingClass = getViewBindingClass();
            if (bindingClass != null) {
                Method bindMethod = bindingClass.getMethod("bind", View.class);
                return (T) bindMethod.invoke(null, emptyView);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to create empty ViewBinding", e);
        }

        // 如果都失败，返回null
        return null;
    }


    public void startBefore() {
    }

    /**
     * Keeps the status bar visible but transparent, with light mode off; together with the inset
     * listener this lets content draw behind it.
     */
    private void fullScreen() {
        getWindow();

        // 显示状态栏
        BarUtils.setStatusBarVisibility(this, true);
        // 关闭状态栏亮色模式
        BarUtils.setStatusBarLightMode(this, false);
        // 设置状态栏透明
        BarUtils.transparentStatusBar(this);
    }

    /*使用EventBus*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEvent event) {
        switch (event.msgType) {
            case UPDATE_HISTORY_DATA -> {
            }
        }
    }

    public void updateHistoryData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        if (mHandler != null) {
            // Dropping every pending callback stops posted work from running against the destroyed
            // activity; after the field is nulled, later callers must check it for null.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        ActivityTracker.getInstance().removeActivity(this);

        // Dismisses the loading dialog so it is not left attached to the window of a destroyed
        // activity.
        hideLoading();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Creates the dialog lazily once and reuses it; because back and outside touches cannot cancel
     * it, only hideLoading closes it.
     */
    public void showLoading() {
        if (mMyDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
            mMyDialog = new CustomDialog(this, view, R.style.DialogStyle);
            mMyDialog.setCancelable(false); // 设置按返回键时不能取消对话框
            mMyDialog.setCanceledOnTouchOutside(false); // 设置点击外围不能取消对话框
        }
        mMyDialog.show();
    }

    public void hideLoading() {
        if (mMyDialog != null) {
            mMyDialog.dismiss();
        }
    }

    /**
     * Clears FLAG_SECURE from the window only when isSecureMode is false; when it is true the
     * window flags are left as they are.
     */
    private void updateSecureMode() {
        if (isSecureMode) {
            getWindow();
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public void setPublicTitle(PublicTitleBinding publicTitleBinding, String title) {
        // The cast requires the toolbar's parent to be a LinearLayout. The top margin is the
        // status bar height plus 5dp because the root receives no top inset padding.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) publicTitleBinding.toolbar.getLayoutParams();
        layoutParams.topMargin = BarUtils.getStatusBarHeight() + Utils.dip2Px(5);
        publicTitleBinding.toolbar.setLayoutParams(layoutParams);

        publicTitleBinding.tvTitle.setText(title);
        publicTitleBinding.flBack.setOnClickListener(v -> finish());
    }

    /**
     * 缓存结构
     */
    public static class ViewBindingCache {
        /**
         * Pairing the Method with the layout id lets a cached entry skip both getLayoutResId and
         * the reflective lookup.
         */
        final Method bindMethod;
        final int layoutResId;

        public ViewBindingCache(Method bindMethod, int layoutResId) {
            this.bindMethod = bindMethod;
            this.layoutResId = layoutResId;
        }
    }
}
