package com.obdario.more.entity;

/**
 * The noble level or VIP product being bought, as handed to the payment page: names,
 * description, icon, price text, product id and the payment modes offered. Buying it goes
 * through the billing flow; nothing is granted here.
 */
public class VipInfo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String name;
    private String description;
    private String goldcoin;
    private String icon;
    private String pay_modes;
    private String price_text;
    private String product_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public String getPrice_text() {
        return price_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
