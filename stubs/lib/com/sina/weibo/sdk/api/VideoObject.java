// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, not served): a video link.
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
    public String defaultText;
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
