/*
 * Deep-link entry activity. onCreate checks the incoming URI and then either relaunches the app
 * with the whole URI stored under "schemePath", or opens the target directly through the
 * subclass's buildTargetIntent. Every branch ends in finish, so this activity never stays open.
 */
package com.cytavel.bundlelibrary.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cytavel.basebundle.utils.AppUtils2;

public abstract class SchemeActivity extends Activity
{
  private void handleSchemeIntent()
  {
    Uri data = getIntent().getData();
    // A missing URI, a wrong scheme or host, or an empty path each end the activity without any
    // navigation.
    if (data == null)
    {
      finish();
      return;
    }
    String scheme = data.getScheme();
    String host = data.getHost();
    if ((!"ytaxi".equals(scheme)) || (!"host.example".equals(host)))
    {
      finish();
      return;
    }
    String path = data.getPath();
    if (TextUtils.isEmpty(path))
    {
      finish();
      return;
    }
    // adSource is null when the query parameter is absent, and it is passed on unchanged.
    String adSource = data.getQueryParameter("adSource");
    String topActivityName = AppUtils2.getTopActivityName(this, false);
    // getClass().getName() gives the concrete subclass name, so having only this activity on top
    // is handled the same as having no top activity.
    if ((topActivityName == null) || (topActivityName.equalsIgnoreCase(getClass().getName())))
    {
      // app not running in front: launch it and hand the scheme over
      Bundle bundle = new Bundle();
      bundle.putString("schemePath", data.toString());
      AppUtils2.startApp(this, getPackageName(), bundle);
    }
    else
    {
      openTargetPath(path, adSource);
    }
    finish();
  }
  
  /**
   * Subclasses map the path and adSource to an Intent, and returning null makes openTargetPath
   * start nothing.
   */
  public abstract Intent buildTargetIntent(String path, String adSource);
  
  public void openTargetPath(String path, String adSource)
  {
    Intent intent = buildTargetIntent(path, adSource);
    if (intent == null) {
      return;
    }
    // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
    intent.setFlags(805306368);
    startActivity(intent);
  }
  
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    handleSchemeIntent();
  }
}
