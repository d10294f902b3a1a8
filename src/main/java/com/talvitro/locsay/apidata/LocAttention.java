/*
 * Holds recommended places as ListBean entries with id, name, type, point, square_idx and a
 * checked flag. Only ListBean implements Serializable, so an item can be serialized on its own
 * while the outer reply cannot.
 */
package com.talvitro.locsay.apidata;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the place recommendation call: places offered to follow at first start.
 */
public class LocAttention {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One recommended place. checked is the choice made on screen.
     */
    public static class ListBean implements Serializable {

        /**
         * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
         * removing a field changes it, and items serialized before the change no longer
         * deserialize.
         */
        private int place_id;
        private String name;
        private String type;
        /**
         * point_x and point_y have getters but no setters.
         */
        private double point_x;
        private double point_y;
        /**
         * Has a setter but no getter, so code can fill it but cannot read it back through this
         * class.
         */
        private String square_idx;
        /**
         * Starts false, so each place is unchosen until setChecked(true) is called.
         */
        private boolean checked;

        public int getPlace_id() {
            return place_id;
        }

        public void setPlace_id(int place_id) {
            this.place_id = place_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public double getPoint_x() {
            return point_x;
        }

        public double getPoint_y() {
            return point_y;
        }

        public void setSquare_idx(String square_idx) {
            this.square_idx = square_idx;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
