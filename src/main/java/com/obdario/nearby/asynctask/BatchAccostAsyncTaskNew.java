package com.obdario.nearby.asynctask;

import java.io.Serializable;

/**
 * The batch accost dialog's data: the numbers of users one greeting can go to.
 */
public class BatchAccostAsyncTaskNew {

    /**
     * The batch accost config.
     */
    public static class BatchAccostBean implements Serializable {

        /**
         * One choice of how many users to greet; selected is "1" for the chosen one.
         */
        public static class AccostNumBean implements Serializable {
            private String num;
            private String selected;

            public String getNum() {
                return num;
            }

            public String getSelected() {
                return selected;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }
        }
    }
}
