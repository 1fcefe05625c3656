/*
 * Base for share handlers, holding the result listener subclasses notify.
 */
package com.cytavel.bundlelibrary.share.shareView;

public abstract class BaseShareHandler implements ShareHandler {

    protected ShareResultListener resultListener;
}
