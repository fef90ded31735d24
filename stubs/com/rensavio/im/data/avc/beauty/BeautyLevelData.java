// Stand-in for the RensaVio IM/RTC SDK (a messaging and call host that cannot be reached here).
// The beauty filter levels handed to the video engine, as text values.
package com.rensavio.im.data.avc.beauty;

/**
 * Every beauty level is kept as a string. The float overloads store String.valueOf of their value,
 * so setThin_face(0.5f) keeps "0.5". BeautyConfig reads whiten, beautify, bigeye and smallface
 * back with Float.parseFloat and takes 0 for null or unparsable text.
 */
public class BeautyLevelData {

    private String beautify;
    private String whiten;
    private String smallface;
    private String bigeye;
    private String redden;
    private String filter_type;
    private String filter_num;
    private String eyebright;
    private String toothwhiten;
    private String pouch_strength;
    private String intensity_smile;
    private String nasolabial_folds_strength;
    private String v_face;
    private String narrow_face;
    private String thin_face;
    private String thin_cheekbone;
    private String thin_mandibular;

    public String getBeautify() {
        return beautify;
    }

    public void setBeautify(String beautify) {
        this.beautify = beautify;
    }

    public String getWhiten() {
        return whiten;
    }

    public void setWhiten(String whiten) {
        this.whiten = whiten;
    }

    public String getSmallface() {
        return smallface;
    }

    public void setSmallface(String smallface) {
        this.smallface = smallface;
    }

    public String getBigeye() {
        return bigeye;
    }

    public void setBigeye(String bigeye) {
        this.bigeye = bigeye;
    }

    public String getRedden() {
        return redden;
    }

    public void setRedden(String redden) {
        this.redden = redden;
    }

    public String getFilter_type() {
        return filter_type;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    public String getFilter_num() {
        return filter_num;
    }

    public void setFilter_num(String filter_num) {
        this.filter_num = filter_num;
    }

    public String getEyebright() {
        return eyebright;
    }

    public void setEyebright(String eyebright) {
        this.eyebright = eyebright;
    }

    public String getToothwhiten() {
        return toothwhiten;
    }

    public void setToothwhiten(String toothwhiten) {
        this.toothwhiten = toothwhiten;
    }

    public String getPouch_strength() {
        return pouch_strength;
    }

    public void setPouch_strength(String pouch_strength) {
        this.pouch_strength = pouch_strength;
    }

    public String getIntensity_smile() {
        return intensity_smile;
    }

    public void setIntensity_smile(String intensity_smile) {
        this.intensity_smile = intensity_smile;
    }

    public String getNasolabial_folds_strength() {
        return nasolabial_folds_strength;
    }

    public void setNasolabial_folds_strength(String nasolabial_folds_strength) {
        this.nasolabial_folds_strength = nasolabial_folds_strength;
    }

    public String getV_face() {
        return v_face;
    }

    public void setV_face(String v_face) {
        this.v_face = v_face;
    }

    public String getNarrow_face() {
        return narrow_face;
    }

    public void setNarrow_face(String narrow_face) {
        this.narrow_face = narrow_face;
    }

    public String getThin_face() {
        return thin_face;
    }

    public void setThin_face(String thin_face) {
        this.thin_face = thin_face;
    }

    public String getThin_cheekbone() {
        return thin_cheekbone;
    }

    public void setThin_cheekbone(String thin_cheekbone) {
        this.thin_cheekbone = thin_cheekbone;
    }

    public String getThin_mandibular() {
        return thin_mandibular;
    }

    public void setThin_mandibular(String thin_mandibular) {
        this.thin_mandibular = thin_mandibular;
    }

    /**
     * The float and String setters of one level write the same field, so whichever runs last wins.
     */
    public void setEyebright(float eyebright) {
        this.eyebright = String.valueOf(eyebright);
    }

    public void setToothwhiten(float toothwhiten) {
        this.toothwhiten = String.valueOf(toothwhiten);
    }

    public void setPouch_strength(float pouch_strength) {
        this.pouch_strength = String.valueOf(pouch_strength);
    }

    public void setIntensity_smile(float intensity_smile) {
        this.intensity_smile = String.valueOf(intensity_smile);
    }

    public void setNasolabial_folds_strength(float nasolabial_folds_strength) {
        this.nasolabial_folds_strength = String.valueOf(nasolabial_folds_strength);
    }

    public void setV_face(float v_face) {
        this.v_face = String.valueOf(v_face);
    }

    public void setNarrow_face(float narrow_face) {
        this.narrow_face = String.valueOf(narrow_face);
    }

    public void setThin_face(float thin_face) {
        this.thin_face = String.valueOf(thin_face);
    }

    public void setThin_cheekbone(float thin_cheekbone) {
        this.thin_cheekbone = String.valueOf(thin_cheekbone);
    }

    public void setThin_mandibular(float thin_mandibular) {
        this.thin_mandibular = String.valueOf(thin_mandibular);
    }
}
