/*
 * Robolectric tests, run under a plain Application, for the m.query helper library's MQManager and
 * a few of its widgets. They cover field binding through nested MQBinder classes, HTTP get and
 * post callbacks against a local server, delayed tasks, persisted props, the loading dialog, the
 * camera intent, string formatting, a fragment pager's auto height and a nav bar attribute. Most
 * tests use the shared manager over the application context, while the activity-bound ones build
 * their own. The nested classes serve only as binding targets, a serialization shape and sized
 * fragment pages.
 */
package m.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import m.query.activity.MQActivity;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQBinderManager;
import m.query.manager.MQHttpRequestManager;
import m.query.manager.MQPickImageManager;
import m.query.manager.MQProgressManager;
import m.query.utils.ThreadUtils;
import m.query.widget.base.MQFragmentScrollable;
import m.query.widget.base.MQNavBar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MQManagerTest {

    /**
     * A subclass used to check binderElementClass: fields bound while it is registered become this
     * type.
     */
    public static class BoundElement extends MQElement {
        public BoundElement(View view) {
            super(view);
        }
    }

    /** A view holder-like target; its binder is the nested class Holder$MQBinder. */
    public static class Holder {
        /**
         * Filled by Holder.MQBinder from the view with id 42.
         */
        MQElement title;

        public static class MQBinder implements MQBinderManager.MQBinder<Holder> {
            @Override
            public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object view, Holder target) {
                // Id 42 matches the TextView id that the binding test sets.
                target.title = source.findView($, view, 42);
            }

            @Override
            public void unBind(Holder target) {
                target.title = null;
            }
        }
    }

    /**
     * Its layout is the platform's simple_list_item_1, which holds a TextView with id text1.
     */
    public static class BindActivity extends MQActivity {
        MQElement text;
        boolean boundAtInit;

        @Override
        protected int onLayout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void onInit() {
            // Records whether binding had already happened when onInit ran; the test asserts that
            // it had.
            boundAtInit = text != null && text.toView() instanceof TextView;
        }

        public static class MQBinder implements MQBinderManager.MQBinder<BindActivity> {
            @Override
            public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object view, BindActivity target) {
                target.text = source.findView($, view, android.R.id.text1);
            }

            @Override
            public void unBind(BindActivity target) {
                target.text = null;
            }
        }
    }

    public static class Profile {
        @Expose
        String name;
        String notSaved;
    }

    /** A page whose view is as tall as its "height" argument. */
    public static class Page extends Fragment {
        /**
         * The height rides in the fragment's arguments, which Android keeps when it re-creates a
         * fragment.
         */
        static Page of(int height) {
            Page page = new Page();
            Bundle args = new Bundle();
            args.putInt("height", height);
            page.setArguments(args);
            return page;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = new View(getContext());
            // The minimum height becomes the measured height when the parent measures with an
            // unspecified height.
            view.setMinimumHeight(getArguments().getInt("height"));
            return view;
        }
    }

    /**
     * Shared by the tests that need no activity, such as binding, props and utilities.
     */
    MQManager $ = new MQManager(RuntimeEnvironment.getApplication());

    @Test
    public void bindsFieldsThroughTheirBinderWithTheRegisteredElementClass() {
        LinearLayout root = new LinearLayout($.getContext());
        TextView title = new TextView($.getContext());
        title.setId(42);
        root.addView(title);
        Holder holder = new Holder();
        // The element class is set back to MQElement in finally, so the change covers only this
        // one binding.
        $.binderElementClass(BoundElement.class);
        try {
            $.binder(root, holder);
        } finally {
            $.binderElementClass(MQElement.class);
        }
        assertTrue(holder.title instanceof BoundElement);
        assertSame(title, holder.title.toView());
        // An object with no nested binder class is left unbound, and the call must not throw.
        $.binder(root, new Object()); // no binder: left alone

        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        assertTrue(activity.boundAtInit);
    }

    @Test
    public void httpResultsAndErrorsReachTheListenerOnTheMainThread() throws Exception {
        // Port 0 picks a free port; the handler echoes method, raw query and body as JSON and
        // answers 404 for /missing.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            String body = new String(in.readAllBytes(), "UTF-8");
            String json = "{\"method\":\"" + exchange.getRequestMethod() + "\",\"query\":\""
                    + exchange.getRequestURI().getRawQuery() + "\",\"body\":\"" + body + "\"}";
            byte[] bytes = json.getBytes("UTF-8");
            // GET /list?page=2 echoes {"method":"GET","query":"page=2","body":""}; without a query
            // getRawQuery gives null, which string concatenation writes as "null".
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // A synchronized list keeps adds from any thread from corrupting it while the test thread
        // polls its size.
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            $.get(base + "/list?page=2", listener(results));
            $.post(base + "/login", Collections.singletonMap("name", "a b"), listener(results));
            $.get(base + "/missing", listener(results));
            long end = System.currentTimeMillis() + 10000;
            // Sleeping then idling the main looper lets posted callbacks run; polling stops at
            // three results or after 10 seconds.
            while (results.size() < 3 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop(0);
        }
        assertTrue(results.contains("ok main {\"method\":\"GET\",\"query\":\"page=2\",\"body\":\"\"}"));
        // The form body is URL-encoded, so the space in "a b" arrives as "+".
        assertTrue(results.contains("ok main {\"method\":\"POST\",\"query\":\"null\",\"body\":\"name=a+b\"}"));
        // A 404 reaches onFailure on the main thread, and its response body is still delivered.
        assertTrue(results.contains("fail main {\"method\":\"GET\",\"query\":\"null\",\"body\":\"\"}"));
    }

    static MQHttpRequestManager.MQHttpRequestListener listener(final List<String> results) {
        return new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                results.add("ok " + thread() + " " + result.getResult());
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                results.add("fail " + thread() + " " + result.getResult());
            }

            // Tags each result "main" or "other", so a callback off the main thread fails the
            // contains checks.
            String thread() {
                return Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
            }
        };
    }

    @Test
    public void delayedTaskRunsOnTheMainThreadAfterTheDelay() {
        final List<Boolean> runs = new ArrayList<>();
        $.util().thread().delayed(1000, new ThreadUtils.MQThreadDelayedListener() {
            @Override
            public void onFinish() {
                runs.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });
        // At 999 ms the task has not run; one more millisecond runs it exactly once, on the main
        // thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(runs.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Collections.singletonList(true), runs);
    }

    @Test
    public void propRoundTrip() {
        Profile profile = new Profile();
        profile.name = "ann";
        profile.notSaved = "x";
        $.prop("profile", profile);
        $.prop("time", 1700000000L);
        $.prop("rated", true);

        // A second manager over the same application reads the values, showing they are stored
        // rather than held per instance.
        MQManager other = new MQManager(RuntimeEnvironment.getApplication());
        Profile read = other.prop("profile", Profile.class);
        assertEquals("ann", read.name);
        assertNull(read.notSaved);
        assertEquals(Long.valueOf(1700000000L), other.prop("time", Long.class));
        assertEquals(Boolean.TRUE, other.prop("rated", Boolean.class));
        assertTrue(other.propExist("time"));
        other.propRemove("time");
        assertFalse(other.propExist("time"));
        // After removal the key is absent and a read gives null.
        assertNull(other.prop("time", Long.class));
    }

    @Test
    public void backgroundColorOfAShapeBackgroundIsZero() {
        View view = new View($.getContext());
        view.setBackground(new GradientDrawable());
        // A GradientDrawable with no color set reports 0 as its background color.
        assertEquals(0, new MQElement(view).backgroundColor());
    }

    @Test
    public void cameraOutputMayLeaveTheApp() {
        // A fixed external storage path gives the camera output file somewhere to live.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MQPickImageManager.create(activity).takeImage(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // What Android 7 and newer do with an intent leaving an app that targets API 24 or more.
        StrictMode.enableDeathOnFileUriExposure();
        try {
            intent.migrateExtraStreamToClipData(activity);
            intent.prepareToLeaveProcess(activity);
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
    }

    @Test
    public void loadingShowsAnOpaqueBackgroundAndClosesWhenReopenedAtOnce() {
        MQManager manager = new MQManager(Robolectric.buildActivity(Activity.class).setup().get());
        // Closing while nothing is open must not throw.
        manager.closeLoading();
        MQProgressManager.MQLoadingOption option = new MQProgressManager.MQLoadingOption();
        option.setBackgroundColor(Color.BLACK);
        option.setCustomView(new View(manager.getContext()));
        manager.openLoading(option);
        // Open, close and open in quick succession: the first dialog's dismiss callback runs after
        // the second is shown and must not close it.
        manager.closeLoading();
        option.setCustomView(new View(manager.getContext()));
        manager.openLoading(option);
        Dialog reopened = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle(); // the first dialog's dismiss callback
        ViewGroup content = reopened.findViewById(android.R.id.content);
        // The option's background color is applied to the content's first child as a
        // GradientDrawable.
        assertEquals(Color.BLACK, ((GradientDrawable) content.getChildAt(0).getBackground()).getColor().getDefaultColor());
        manager.closeLoading();
        assertFalse(reopened.isShowing());
    }

    @Test
    public void formatLeavesAPlaceholderInsideAnArgument() throws Exception {
        // Formatting "{0}!" with the argument "{0}" must give "{0}!", so inserted text is not
        // scanned again for placeholders; the result is awaited for at most 10 seconds.
        FutureTask<String> format = new FutureTask<>(() -> $.util().str().format("{0}!", "{0}"));
        Thread thread = new Thread(format);
        thread.setDaemon(true); // a hung format must not keep the run alive
        thread.start();
        assertEquals("{0}!", format.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void autoHeightTakesTheSelectedPagesHeight() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Three pages 100, 200 and 300 tall with index 2 selected: measured with an unspecified
        // height, the pager takes the third page's 300.
        MQFragmentScrollable pager = new MQFragmentScrollable(activity, Arrays.<Fragment>asList(Page.of(100), Page.of(200), Page.of(300)), 2);
        pager.setId(View.generateViewId());
        pager.setAutoHeight(true);
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, pager.getMeasuredHeight());
    }

    @Test
    public void navBarTakesABackgroundAttribute() {
        // The background attribute is given as a color string, which the bar turns into a red
        // ColorDrawable.
        MQNavBar bar = new MQNavBar($.getContext(), Robolectric.buildAttributeSet().addAttribute(android.R.attr.background, "#ff0000").build());
        assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
    }
}
