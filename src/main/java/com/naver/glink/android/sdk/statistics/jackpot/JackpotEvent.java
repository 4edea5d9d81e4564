/*
 * Groups logged events into one enum per action. Each enum implements JackpotLog.Event and returns
 * the same JackpotAction from getAction for all its constants, so a constant's action comes from
 * the enum it sits in, and only its scene id and classifier are stored.
 */
package com.naver.glink.android.sdk.statistics.jackpot;

/**
 * The logged events, grouped by action. Each constant names its scene and classifier.
 */
public class JackpotEvent {
    public enum EXPOSURE implements JackpotLog.Event {
        /**
         * A new event is added as a constant of the enum whose action it has, with its scene id
         * and classifier.
         */
        EMPTY_SCENE_SDK_END("empty_scene", "sdk_end");

        private final String sceneId;
        private final String classifier;

        EXPOSURE(String sceneId, String classifier) {
            this.sceneId = sceneId;
            this.classifier = classifier;
        }

        public String getSceneId() {
            return sceneId;
        }

        public String getClassifier() {
            return classifier;
        }

        public JackpotAction getAction() {
            return JackpotAction.EXPOSURE;
        }
    }

    public enum SCENE_ENTER implements JackpotLog.Event {
        POPUP_CHANNEL_CHANGE("popup_channel_change", "");

        private final String sceneId;
        private final String classifier;

        SCENE_ENTER(String sceneId, String classifier) {
            this.sceneId = sceneId;
            this.classifier = classifier;
        }

        public String getSceneId() {
            return sceneId;
        }

        public String getClassifier() {
            return classifier;
        }

        public JackpotAction getAction() {
            return JackpotAction.SCENE_ENTER;
        }
    }

    public enum CLICK implements JackpotLog.Event {
        /**
         * The three toolbar clicks share the scene id "toolbar" and differ only by classifier.
         */
        TOOLBAR_CLOSE("toolbar", "close"),
        TOOLBAR_COLLAPSE("toolbar", "collapse"),
        TOOLBAR_CHANGE_CHANNEL("toolbar", "change_channel");

        private final String sceneId;
        private final String classifier;

        CLICK(String sceneId, String classifier) {
            this.sceneId = sceneId;
            this.classifier = classifier;
        }

        public String getSceneId() {
            return sceneId;
        }

        public String getClassifier() {
            return classifier;
        }

        /**
         * Fixed for every constant of this enum.
         */
        public JackpotAction getAction() {
            return JackpotAction.CLICK;
        }
    }
}
