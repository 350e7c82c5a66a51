// Stand-in for JiaoZiVideoPlayer's cn.jzvd.JZMediaInterface (the media engine of a Jzvd). The stand-in decodes nothing; it
// keeps the playback speed it was asked for.
package cn.jzvd;

public class JZMediaInterface {
    public float speed = 1f;

    public void setSpeed(float speed) { this.speed = speed; }
}
