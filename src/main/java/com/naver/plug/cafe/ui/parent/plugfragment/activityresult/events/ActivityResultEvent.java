/*
 * Carries one activity result as immutable fields: request and result codes, the returned intent,
 * and optionally who asked.
 */
package com.naver.plug.cafe.ui.parent.plugfragment.activityresult.events;

import android.content.Intent;

/**
 * An activity result of the host, handed on through PlugBus. source names who asked, when known.
 */
public class ActivityResultEvent {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;
    /**
     * May be null when the requester is not known.
     */
    public final Object source;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data, Object source) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
        this.source = source;
    }
}
