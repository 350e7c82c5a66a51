/*
 * Subclasses supply a layout id and an onInit body. onCreate sets up the manager, the content and
 * the bound fields before it hands control to onInit, so onInit can already use them. Each result
 * slot holds one listener, and each setter replaces the one before. The superclass handler always
 * runs before the listener, so the framework's own result handling still happens.
 */
package m.query.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import m.query.main.MQManager;

/**
 * Base activity: creates $, sets the onLayout() content (none when 0), binds the @MQBindElement
 * fields and then calls onInit. Activity and permission results are passed on to the listener
 * registered last.
 */
public abstract class MQActivity extends FragmentActivity {

    public interface MQOnActivityResult {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface MQOnActivityRequestPermissionsResult {
        void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * $ stays null until onCreate runs, so subclass constructors and field initializers cannot use
     * it.
     */
    public MQManager $;

    MQOnActivityResult activityResult;
    MQOnActivityRequestPermissionsResult requestPermissionsResult;

    protected int onLayout() {
        return 0;
    }

    protected abstract void onInit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        $ = new MQManager(this);
        int layout = onLayout();
        // Binding runs right after this and before onInit, so content a subclass adds inside
        // onInit is added only after the fields were bound.
        if (layout != 0) setContentView(layout);
        $.binder(this);
        onInit();
    }

    public void setActivityResult(MQOnActivityResult activityResult) {
        this.activityResult = activityResult;
    }

    public void setActivityRequestPermissionsResult(MQOnActivityRequestPermissionsResult requestPermissionsResult) {
        this.requestPermissionsResult = requestPermissionsResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResult != null) activityResult.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestPermissionsResult != null)
            requestPermissionsResult.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
