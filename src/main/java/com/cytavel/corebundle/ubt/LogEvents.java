package com.cytavel.corebundle.ubt;

import com.talrelia.ckubt.event.UBTEvent;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * A UBT event whose fields are its value: the subclass names the event, UbtTracker records the
 * object itself as the value.
 */
public abstract class LogEvents {

    @JsonIgnore
    public abstract UBTEvent getEventIdDes();
}
