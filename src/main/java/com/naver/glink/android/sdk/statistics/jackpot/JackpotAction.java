/*
 * Maps each kind of logged action to the lower-case id string it is sent as, read through getId.
 */
package com.naver.glink.android.sdk.statistics.jackpot;

/**
 * What the user did in a logged scene.
 */
public enum JackpotAction {
    EXPOSURE("exposure"), SCENE_ENTER("scene_enter"), CLICK("click");

    private final String id;

    JackpotAction(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
