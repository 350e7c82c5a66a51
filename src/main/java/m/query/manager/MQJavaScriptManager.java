package m.query.manager;

import m.query.main.MQManager;

/**
 * Base of a WebView JavaScript bridge; subclasses add the @JavascriptInterface methods. $ is set
 * before the subclass's field initialisers run.
 */
public class MQJavaScriptManager {

    public MQManager $;

    /**
     * Stored as given; subclass bridge methods reach the manager only through $.
     */
    public MQJavaScriptManager(MQManager $) {
        this.$ = $;
    }
}
