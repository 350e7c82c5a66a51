/*
 * Holds the settings for a single image request: a url given at construction and changeable later,
 * int options for error, placeholder, fade-in duration and override, flags for circle and fade-in,
 * and an override size. Nothing is checked. Ints default to 0, flags to false and overrideSize to
 * null until they are set.
 */
package m.query.model;

public class MQImageRequestOption {

    private int error;
    private int fadeInDuration;
    private int placeHolder;
    private int override;

    private boolean isCircle;
    private boolean isFadeIn;

    private MQSize overrideSize;

    private String url;

    /**
     * Only the url is set here; every other option keeps its default.
     */
    public MQImageRequestOption(String url) {
        this.url = url;
    }

    public int getError() {
        return error;
    }

    public int getFadeInDuration() {
        return fadeInDuration;
    }

    public int getOverride() {
        return override;
    }

    public MQSize getOverrideSize() {
        return overrideSize;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCircle() {
        return isCircle;
    }

    public boolean isFadeIn() {
        return isFadeIn;
    }

    public void setCircle(boolean circle) {
        isCircle = circle;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setFadeIn(boolean fadeIn) {
        isFadeIn = fadeIn;
    }

    public void setFadeInDuration(int fadeInDuration) {
        this.fadeInDuration = fadeInDuration;
    }

    public void setOverride(int override) {
        this.override = override;
    }

    public void setOverrideSize(MQSize overrideSize) {
        this.overrideSize = overrideSize;
    }

    public void setPlaceHolder(int placeHolder) {
        this.placeHolder = placeHolder;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
