/*
 * An immutable message whose code and data are set once in the constructor; the one-argument form
 * leaves data null.
 */
package com.frame.core.base.event;

/**
 * What the bus carries: a code that subscribers switch on, and optional data.
 */
public class Event {

    private final int code;
    private final Object data;

    public Event(int code) {
        this(code, null);
    }

    public Event(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
