/*
 * Plain holder for an event name and its string attribute map.
 */
package com.cytavel.ytaxi.web.hybrid.model;

import java.util.HashMap;

public class EventLogModel {
    public String event;
    public HashMap<String, String> attribute;
}
