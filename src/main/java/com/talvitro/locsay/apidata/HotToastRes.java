/*
 * Bundles three optional parts of a toast: an event with a header image, a background color and
 * info lines; a list of places whose hot rose; and a list of methods. Each part has its own
 * boolean flag (event, hot_toast, add_hot_method) beside its data field. Nothing in the class ties
 * a flag to its data, so a flag can be true while the matching field is null.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * Reply of the hot toast call: an event to show, places whose hot rose, and ways to raise it.
 */
public class HotToastRes {

    /**
     * Booleans default to false when unset; check the paired data field for null as well as the
     * flag.
     */
    private boolean event;
    private EventInfoBean event_info;
    private boolean hot_toast;
    private List<PlacesBean> places;
    private boolean add_hot_method;
    private List<MethodsBean> methods;

    public boolean isEvent() {
        return event;
    }

    public EventInfoBean getEvent_info() {
        return event_info;
    }

    public boolean isHot_toast() {
        return hot_toast;
    }

    public List<PlacesBean> getPlaces() {
        return places;
    }

    public boolean isAdd_hot_method() {
        return add_hot_method;
    }

    public List<MethodsBean> getMethods() {
        return methods;
    }

    /**
     * The event shown in the toast. background_color is "0x" followed by RRGGBB.
     */
    public static class EventInfoBean {

        private String head_url;
        /**
         * With the format stated above, a value such as 0x1A2B3C has its six hex digits starting
         * at index 2, so the prefix must be removed before parsing it as a color.
         */
        private String background_color;
        private List<EventInfosBean> event_infos;

        public String getHead_url() {
            return head_url;
        }

        public String getBackground_color() {
            return background_color;
        }

        public List<EventInfosBean> getEvent_infos() {
            return event_infos;
        }

        /**
         * One line of the event.
         */
        public static class EventInfosBean {

            private String title;
            private String subhead;
            private String content;
            private String icon_url;

            public String getTitle() {
                return title;
            }

            public String getSubhead() {
                return subhead;
            }

            public String getContent() {
                return content;
            }

            public String getIcon_url() {
                return icon_url;
            }
        }
    }

    /**
     * A place whose hot rose.
     */
    public static class PlacesBean {

        private int place_id;
        private String place_name;
        private String place_type;
        /**
         * level and level_up are separate fields, so level_up is not derived from level here.
         */
        private int level;
        private boolean level_up;
        /**
         * An int amount; 0 when unset.
         */
        private int add_hot;
        private String hot_reason;

        public int getPlace_id() {
            return place_id;
        }

        public String getPlace_name() {
            return place_name;
        }

        public String getPlace_type() {
            return place_type;
        }

        public int getLevel() {
            return level;
        }

        public boolean isLevel_up() {
            return level_up;
        }

        public int getAdd_hot() {
            return add_hot;
        }

        public String getHot_reason() {
            return hot_reason;
        }
    }

    /**
     * A way to raise hot.
     */
    public static class MethodsBean {

        /**
         * An int here, whereas the place types elsewhere in this reply are strings.
         */
        private int type;
        private String title;
        private String subhead;
        private String content;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getSubhead() {
            return subhead;
        }

        public String getContent() {
            return content;
        }
    }
}
