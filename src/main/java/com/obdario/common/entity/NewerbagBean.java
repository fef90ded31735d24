package com.obdario.common.entity;

import com.obdario.common.model.bean.SecondPopup;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * The newcomer gift pack offer (getNewerBag): the popup's pictures and buttons, the popup shown
 * when the user leaves without buying, and the pay modes.
 */
public class NewerbagBean extends BaseBean {

    private PopupInfo popup_info;
    private SecondPopup second_popup;
    private PaymodInfoBean paymod_info;

    public PopupInfo getPopup_info() {
        return popup_info;
    }

    public SecondPopup getSecond_popup() {
        return second_popup;
    }

    public PaymodInfoBean getPaymod_info() {
        return paymod_info;
    }

    /** The offer's pictures, its buy button and the line under it. */
    public static class PopupInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String image_left;
        private String image_right_1;
        private String image_right_2;
        private String sub_button;
        private ButtonBean button;

        public String getImage_left() {
            return image_left;
        }

        public String getImage_right_1() {
            return image_right_1;
        }

        public String getImage_right_2() {
            return image_right_2;
        }

        public String getSub_button() {
            return sub_button;
        }

        public ButtonBean getButton() {
            return button;
        }
    }
}
