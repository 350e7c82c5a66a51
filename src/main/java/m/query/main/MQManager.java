package m.query.main;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQBinderManager;
import m.query.manager.MQEventManager;
import m.query.manager.MQHttpRequestManager;
import m.query.manager.MQImageRequestManager;
import m.query.manager.MQProgressManager;
import m.query.manager.MQRefreshManager;
import m.query.manager.MQRefreshRecycleManager;
import m.query.model.MQSize;
import m.query.module.alert.MQAlert;
import m.query.module.alert.MQDefaultAlert;

/**
 * The "$": thin helpers over one context (an activity, the application, or a view's context for
 * an element). Creating one is cheap, since every element is one.
 */
public class MQManager {

    public static final int VISIBLE = View.VISIBLE;
    public static final int GONE = View.GONE;

    /** Reached as $.visible.VISIBLE / $.visible.GONE. */
    public static final MQVisible visible = new MQVisible();

    public static class MQVisible {
        public final int VISIBLE = View.VISIBLE;
        public final int GONE = View.GONE;
    }

    /** The element class element() makes, app-wide; set once by the application. */
    static Class<? extends MQElement> elementClass = MQElement.class;

    /**
     * Default title, OK and cancel texts for the alert and confirm overloads that take none.
     */
    static final String ALERT_TITLE = "提示", ALERT_OK = "确定", ALERT_CANCEL = "取消";

    /**
     * Enter and exit animations of each activityAnimateType: 5 fades, the other types above 0
     * slide (the new screen in from the right, and back out to the right when closed), 0 or less
     * has none.
     */
    static final int[] FADE = {android.R.anim.fade_in, android.R.anim.fade_out},
            SLIDE_OPEN = {m.query.R.anim.mq_slide_in_right, m.query.R.anim.mq_slide_out_left},
            SLIDE_CLOSE = {android.R.anim.slide_in_left, android.R.anim.slide_out_right};

    Context context;

    public MQManager(Context context) {
        this.context = context;
    }

    /**
     * Always returns a new manager; nothing is cached.
     */
    public static MQManager instance(Context context) {
        return new MQManager(context);
    }

    // --context-----------------------------------------------------------

    public Context getContext() {
        return context;
    }

    /**
     * The activity behind the context, unwrapping ContextWrappers; null when there is none.
     */
    public Activity getActivity() {
        Context c = context;
        // Stops at the first context that is not a wrapper. The application, or a wrapper around
        // it, never reaches an Activity, so the result is null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The activity as a T, or null when it is not one. */
    public <T> T getActivity(Class<T> type) {
        Activity activity = getActivity();
        // isInstance(null) is false, so having no activity also gives null.
        return type.isInstance(activity) ? type.cast(activity) : null;
    }

    public boolean isActivity() {
        return getActivity() != null;
    }

    public String packageName() {
        return context.getPackageName();
    }

    public String appVersion() {
        try {
            return context.getPackageManager().getPackageInfo(packageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty text when the package cannot be found.
            return "";
        }
    }

    /** An application meta-data value as text, or null when absent. */
    public String metaDataApplication(String key) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(packageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest has no meta-data. Non-text values are turned into
            // text, so an integer 12 becomes "12".
            Object value = data == null ? null : data.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public MQUtility util() {
        return MQUtility.instance();
    }

    // --views-----------------------------------------------------------

    /**
     * Wraps the view in the registered element class; null for a null view.
     */
    public MQElement element(View view) {
        if (view == null) return null;
        try {
            // Looked up by reflection on each call, so the element class needs a public
            // constructor taking a View. Any failure, including one thrown by that constructor,
            // becomes an IllegalStateException.
            return elementClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity's view with this id, or null. */
    public MQElement element(int id) {
        Activity activity = getActivity();
        // Searches only the activity's views. On an application context the result is null.
        return activity == null ? null : element(activity.findViewById(id));
    }

    /** Inflates the layout without a parent. */
    public MQElement layoutInflateResId(int layout) {
        // With no parent, the layout params of the layout's root are dropped.
        return element(LayoutInflater.from(context).inflate(layout, null));
    }

    /** Inflates the layout and adds it to parent; returns the inflated view. */
    public MQElement layoutInflateResId(int layout, ViewGroup parent) {
        // Inflating against parent with attachToRoot false keeps the root's layout params and
        // returns the child itself. Inflating with true would return parent instead.
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        parent.addView(view);
        return element(view);
    }

    public MQElement layoutInflateResId(int layout, MQElement parent) {
        return layoutInflateResId(layout, parent.toViewGroup());
    }

    /** Null when attrs is null. */
    public TypedArray obtainStyledAttr(AttributeSet attrs, int[] styleable) {
        return attrs == null ? null : context.obtainStyledAttributes(attrs, styleable);
    }

    /** Binds the @MQBindElement fields of a View, Dialog or Activity to its own views. */
    public void binder(Object target) {
        MQBinderManager.bind(this, target, target);
    }

    /** Binds the fields of target (a fragment, a view holder) to the views inside view. */
    public void binder(Object view, Object target) {
        MQBinderManager.bind(this, view, target);
    }

    public void binderElementClass(Class<? extends MQElement> elementClass) {
        // Static, so this changes element() for every manager in the app, including existing ones.
        MQManager.elementClass = elementClass;
    }

    // --resources-----------------------------------------------------------

    public String stringResId(int resId) {
        return context.getString(resId);
    }

    public int colorResId(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /** A dimension in pixels. */
    public int dimenResId(int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    /** dp to px. */
    public int px(float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 1dp at density 1.5 is 1.5 + 0.5 =
        // 2.0, which gives 2px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** px to sp. */
    public float sp(float px) {
        // Not rounded, so 30px at scaledDensity 2 gives 15.0.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public int statusHeight() {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, so the result is 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Screen width and height in pixels. */
    public MQSize displaySize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        MQSize size = new MQSize();
        size.setWidth(metrics.widthPixels);
        size.setHeight(metrics.heightPixels);
        return size;
    }

    /** An asset file as UTF-8 text, or null when it cannot be read. */
    public String assetsFile(String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            in.close();
            // Decoded only after all bytes are read, so a multi-byte character split across two
            // buffers still decodes correctly.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // --navigation-----------------------------------------------------------

    public void startActivity(Intent intent) {
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK; without it, the platform throws.
        if (getActivity() == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void startActivity(Intent intent, int animateType) {
        startActivity(intent);
        // overridePendingTransition only takes effect right after startActivity or finish, so the
        // order matters.
        activityAnimateType(animateType);
    }

    public void startActivity(Class<?> activityClass, int animateType) {
        startActivity(new Intent(context, activityClass), animateType);
    }

    /** Sets the transition of the activity just started. */
    public void activityAnimateType(int type) {
        activityAnimateType(type, false);
    }

    /** isFinish: the transition of the activity being closed. */
    public void activityAnimateType(int type, boolean isFinish) {
        Activity activity = getActivity();
        if (activity == null) return;
        // Type 5 fades. Type 0 or less passes 0, 0, which means no animation. Any other type
        // slides, with isFinish choosing between the close and open pair.
        int[] animate = type == 5 ? FADE : type <= 0 ? new int[]{0, 0} : isFinish ? SLIDE_CLOSE : SLIDE_OPEN;
        activity.overridePendingTransition(animate[0], animate[1]);
    }

    public FragmentManager supportFragmentManager() {
        // Throws when there is no activity or when the activity is not a FragmentActivity.
        return ((FragmentActivity) getActivity()).getSupportFragmentManager();
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        // commit is asynchronous, and it throws when called after the activity has saved its
        // state.
        supportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /** The result comes back through MQActivity.setActivityRequestPermissionsResult. */
    public void requestPermission(String[] permissions, int requestCode) {
        // Needs an activity context.
        ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
    }

    // --toast, alert, loading-----------------------------------------------------------

    public void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void alert(String message) {
        alert(ALERT_TITLE, message);
    }

    public void alert(String title, String message) {
        new MQDefaultAlert(context).alert(title, message, ALERT_OK, null);
    }

    public void alert(String message, MQAlert.MQOnClickListener ok) {
        new MQDefaultAlert(context).alert(ALERT_TITLE, message, ALERT_OK, ok);
    }

    public void confirm(String message, MQAlert.MQOnClickListener ok, MQAlert.MQOnClickListener cancel) {
        confirm(ALERT_TITLE, message, ALERT_OK, ALERT_CANCEL, ok, cancel);
    }

    public void confirm(String title, String message, String okText, String cancelText,
                        MQAlert.MQOnClickListener ok, MQAlert.MQOnClickListener cancel) {
        new MQDefaultAlert(context).confirm(title, message, okText, cancelText, ok, cancel);
    }

    public void openLoading() {
        openLoading(null);
    }

    public void openLoading(MQProgressManager.MQLoadingOption option) {
        MQProgressManager.instance().openLoading(this, null, option);
    }

    public void closeLoading() {
        MQProgressManager.instance().closeLoading();
    }

    /** The default option of every later loading view. */
    public void loadingOption(MQProgressManager.MQLoadingOption option) {
        MQProgressManager.setOption(option);
    }

    // --events-----------------------------------------------------------

    public void setEvent(String name, MQEventManager.MQEventListener listener) {
        MQEventManager.setEvent(name, listener);
    }

    public void fireEvent(String name) {
        MQEventManager.fireEvent(name, false);
    }

    /** onMainThread: the listener runs later on the main thread (for calls from other threads). */
    public void fireEvent(String name, boolean onMainThread) {
        MQEventManager.fireEvent(name, onMainThread);
    }

    // --prefs, clipboard-----------------------------------------------------------

    SharedPreferences prefs() {
        // Every prop shares this one preferences file, so keys must be unique across the app.
        return context.getSharedPreferences("MQ_PROP", Context.MODE_PRIVATE);
    }

    /** Stores the value as JSON (its @Expose fields for a model). */
    public void prop(String key, Object value) {
        // apply updates memory at once and writes to disk later. A null value is stored as "null":
        // prop then reads it back as null, while propExist still returns true.
        prefs().edit().putString(key, MQUtility.gson.toJson(value)).apply();
    }

    /** The stored value as a T, or null when absent. */
    public <T> T prop(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        // Gson throws when the stored JSON does not fit the type.
        return json == null ? null : MQUtility.gson.fromJson(json, type);
    }

    public boolean propExist(String key) {
        return prefs().contains(key);
    }

    public void propRemove(String key) {
        prefs().edit().remove(key).apply();
    }

    public void clipboardText(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    // --http-----------------------------------------------------------

    public void get(String url, MQHttpRequestManager.MQHttpRequestListener listener) {
        get(url, null, listener);
    }

    public void get(String url, Map<String, String> params, MQHttpRequestManager.MQHttpRequestListener listener) {
        // A GET never has a body.
        MQHttpRequestManager.request(MQHttpRequestManager.MQHttpRequestMethod.GET, url, params, null, listener);
    }

    /** params are the form body. */
    public void post(String url, Map<String, String> params, MQHttpRequestManager.MQHttpRequestListener listener) {
        post(url, null, params, listener);
    }

    /** params go to the query string, body is the form body. */
    public void post(String url, Map<String, String> params, Map<String, String> body, MQHttpRequestManager.MQHttpRequestListener listener) {
        MQHttpRequestManager.request(MQHttpRequestManager.MQHttpRequestMethod.POST, url, params, body, listener);
    }

    public void put(String url, Map<String, String> params, Map<String, String> body, MQHttpRequestManager.MQHttpRequestListener listener) {
        MQHttpRequestManager.request(MQHttpRequestManager.MQHttpRequestMethod.PUT, url, params, body, listener);
    }

    // --images, lists-----------------------------------------------------------

    public MQImageRequestManager imageRequest() {
        return MQImageRequestManager.instance(this);
    }

    public RequestManager imageRequestManager() {
        return Glide.with(context);
    }

    /**
     * Paged list on recyclerView, whose parent is the pull-to-refresh XRefreshView.
     */
    public <A extends MQRecyclerViewAdapter> MQRefreshManager<A> createRefreshManager(Class<A> adapterClass, MQElement recyclerView, int pageSize, MQRefreshManager.MQRefreshListener<A> listener) {
        // recyclerView.parent() must be the pull-to-refresh view.
        return MQRefreshRecycleManager.create(adapterClass, recyclerView.parent(), recyclerView, pageSize, listener, null);
    }

    /** Unpaged list: every result is one whole list, load-more is off. */
    public <A extends MQRecyclerViewAdapter> MQRefreshManager<A> createRefreshManager(Class<A> adapterClass, MQElement recyclerView, MQRefreshManager.MQRefreshListener<A> listener) {
        return MQRefreshRecycleManager.create(adapterClass, recyclerView.parent(), recyclerView, listener, null);
    }
}
