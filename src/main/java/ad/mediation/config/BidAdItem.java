/*
 * Keeps one ad source's configuration as plain mutable fields. Each field has a getter and setter
 * that store and return the value unchanged, with no validation. The one exception is the price:
 * it is set from text and read back as a double, so callers can compare and sort sources on cpm as
 * a number.
 */
package ad.mediation.config;

/**
 * One ad source of a mediation slot, as the ad configuration lists it: the network and its slot,
 * how it bids (1 client bidding, 100 priority), its load and show order, its price (cpm) and the
 * adapter that loads it.
 */
public class BidAdItem {

    private String adNetworkSlotId;
    private int biddingType;
    private String adNetworkName;
    private int adType;
    private String extra;
    private int loadSort;
    private int showSort;
    private int originType;
    private String adapterClassName;
    private double exchangeRate;
    private int timeout;
    /**
     * The setter stores the caller's map reference and the getter returns that same reference, so
     * later changes to the map are seen here; null stays null.
     */
    private java.util.Map<String, Object> params;
    private boolean pinned;
    /**
     * Stays 0.0 until setCpm is called, and there is no numeric setter, so the price can only be
     * set from text.
     */
    private double cpm;

    public String getAdNetworkSlotId() {
        return adNetworkSlotId;
    }

    public void setAdNetworkSlotId(String adNetworkSlotId) {
        this.adNetworkSlotId = adNetworkSlotId;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public String getAdNetworkName() {
        return adNetworkName;
    }

    public void setAdNetworkName(String adNetworkName) {
        this.adNetworkName = adNetworkName;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getLoadSort() {
        return loadSort;
    }

    public void setLoadSort(int loadSort) {
        this.loadSort = loadSort;
    }

    public int getShowSort() {
        return showSort;
    }

    public void setShowSort(int showSort) {
        this.showSort = showSort;
    }

    public int getOriginType() {
        return originType;
    }

    public void setOriginType(int originType) {
        this.originType = originType;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    public void setAdapterClassName(String adapterClassName) {
        this.adapterClassName = adapterClassName;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public java.util.Map<String, Object> getParams() {
        return params;
    }

    public void setParams(java.util.Map<String, Object> params) {
        this.params = params;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public double getCpm() {
        return cpm;
    }

    /** The price as the configuration text; 0 when it is not a number. */
    public void setCpm(String cpm) {
        // Null yields 0; otherwise the trimmed text is parsed, so " 12.5 " becomes 12.5.
        try {
            this.cpm = cpm == null ? 0 : Double.parseDouble(cpm.trim());
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "abc", also yields 0 instead of throwing, so a
            // bad configuration entry prices the source at zero.
            this.cpm = 0;
        }
    }
}
