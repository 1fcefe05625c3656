/*
 * Static helpers for the tip view code. They cover equality that tolerates null, finding the
 * Activity behind a Context, sending formatted log messages to Logger by priority, and checking
 * whether one rectangle contains another within a shrink margin.
 */
package com.cytavel.bundlelibrary.business.view.tipview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cytavel.basebundle.logger.Logger;

public class Utils
{
  private Utils() {}
  
  /**
   * Returns true when both arguments are null; otherwise the result comes from first.equals, so it
   * depends on the first argument's equals.
   */
  static boolean equals(@Nullable Object first, @Nullable Object second)
  {
    if (first == null) {
      return second == null;
    }
    return first.equals(second);
  }
  
  @Nullable
  static Activity getActivity(@Nullable Context context)
  {
    // Unwraps ContextWrapper base contexts recursively until an Activity turns up, and returns
    // null for null input or a chain that ends in a non-wrapper context.
    if (context == null) {
      return null;
    }
    if ((context instanceof Activity)) {
      return (Activity)context;
    }
    if ((context instanceof ContextWrapper)) {
      return getActivity(((ContextWrapper)context).getBaseContext());
    }
    return null;
  }
  
  // priority follows android.util.Log levels (3 = DEBUG ... 6 = ERROR), anything else is verbose
  static void log(String tag, int priority, String format, Object... args)
  {
    switch (priority)
    {
    default: 
      Logger.verbose(tag, String.format(format, args));
      return;
    case 6: 
      Logger.error(tag, String.format(format, args));
      return;
    case 5: 
      Logger.warn(tag, String.format(format, args));
      return;
    case 4: 
      Logger.info(tag, String.format(format, args));
      return;
    case 3: 
      Logger.debugTagged(tag, String.format(format, args));
      return;
    }
  }
  
  static boolean rectContainsRectWithTolerance(@NonNull Rect parentRect, @NonNull Rect childRect, int tolerance)
  {
    // Shrinks the child by tolerance on every side before testing, so a child overhanging the
    // parent by up to tolerance still counts. For example, parent (0,0,100,100), child
    // (-5,0,50,50) and tolerance 5 test (0,5,45,45), which gives true.
    return parentRect.contains(childRect.left + tolerance, childRect.top + tolerance, childRect.right - tolerance, childRect.bottom - tolerance);
  }
}
