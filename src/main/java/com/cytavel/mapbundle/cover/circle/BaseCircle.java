/*
 * Abstract base whose only state is a tag that subclasses replace.
 */
package com.cytavel.mapbundle.cover.circle;

public abstract class BaseCircle {
    protected String tag = "Circle";
}
