// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, not served): a text.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
