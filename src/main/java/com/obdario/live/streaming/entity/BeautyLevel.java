/*
 * Holds one beauty preset and converts it for the beauty data layer. String effect values, float
 * rates and float per-feature strengths come in through the setters. conver2BeautyLevelData copies
 * a subset of them into a new BeautyLevelData. The name, pink and the five rate fields are
 * readable only through their getters: the conversion does not copy them, and toString does not
 * print them, apart from pink.
 */
package com.obdario.live.streaming.entity;

import com.rensavio.im.data.avc.beauty.BeautyLevelData;

import java.io.Serializable;

/**
 * 美颜等级
 */
public class BeautyLevel implements Serializable {
    /**
     * Label of the preset; only reachable through its getter and setter.
     */
    private String name;
    /**
     * Effect values kept as strings, null until set.
     */
    private String bigeye;
    private String smallface;
    private String pink;
    private String beautify;
    private String whiten;
    private String redden;
    /**
     * Rates default to 0.0f when never set, and none of them is passed on by the conversion.
     */
    private float beautify_rate;
    private float whiten_rate;
    private float bigeye_rate;
    private float smallface_rate;
    /**
     * Stored beside the rates, but no method here compares a rate against it.
     */
    private float max_rate;

    /**
     * Filter type and number, both strings and both passed on by the conversion.
     */
    private String filter_type;
    private String filter_num;

    /**
     * Per-feature strengths as floats. An unset one stays 0.0f and is copied as 0.0f, so the
     * conversion cannot tell unset from zero.
     */
    private float eyebright;
    private float toothwhiten;
    private float pouch_strength;
    private float intensity_smile;
    private float nasolabial_folds_strength;
    private float v_face;
    private float narrow_face;
    private float thin_face;
    private float thin_cheekbone;
    private float thin_mandibular;

    /**
     * 转化成BeautyLevelData
     *
     * @return BeautyLevelData
     */
    public BeautyLevelData conver2BeautyLevelData() {
        // A new BeautyLevelData is built on each call, so changing the returned object leaves this
        // preset untouched, and a later call picks up any setter used in between.
        BeautyLevelData beautyLevelData = new BeautyLevelData();
        // Seven strings go across: bigeye, smallface, beautify, whiten, redden, filter_type and
        // filter_num; pink is not among them.
        beautyLevelData.setBigeye(bigeye);
        beautyLevelData.setSmallface(smallface);
        beautyLevelData.setBeautify(beautify);
        beautyLevelData.setWhiten(whiten);
        beautyLevelData.setRedden(redden);
        beautyLevelData.setFilter_type(filter_type);
        beautyLevelData.setFilter_num(filter_num);
        // Then the ten float strengths, from eyebright to thin_mandibular, are copied one to one;
        // for example, a thin_face of 0.3f arrives as 0.3f.
        beautyLevelData.setEyebright(eyebright);
        beautyLevelData.setToothwhiten(toothwhiten);
        beautyLevelData.setPouch_strength(pouch_strength);
        beautyLevelData.setIntensity_smile(intensity_smile);
        beautyLevelData.setNasolabial_folds_strength(nasolabial_folds_strength);
        beautyLevelData.setV_face(v_face);
        beautyLevelData.setNarrow_face(narrow_face);
        beautyLevelData.setThin_face(thin_face);
        beautyLevelData.setThin_cheekbone(thin_cheekbone);
        beautyLevelData.setThin_mandibular(thin_mandibular);
        return beautyLevelData;
    }

    public String getBeautify() {
        return beautify;
    }

    public float getBeautify_rate() {
        return beautify_rate;
    }

    public String getBigeye() {
        return bigeye;
    }

    public float getBigeye_rate() {
        return bigeye_rate;
    }

    public float getEyebright() {
        return eyebright;
    }

    public String getFilter_num() {
        return filter_num;
    }

    public String getFilter_type() {
        return filter_type;
    }

    public float getIntensity_smile() {
        return intensity_smile;
    }

    public float getMax_rate() {
        return max_rate;
    }

    public String getName() {
        return name;
    }

    public float getNarrow_face() {
        return narrow_face;
    }

    public float getNasolabial_folds_strength() {
        return nasolabial_folds_strength;
    }

    public String getPink() {
        return pink;
    }

    public float getPouch_strength() {
        return pouch_strength;
    }

    public String getRedden() {
        return redden;
    }

    public String getSmallface() {
        return smallface;
    }

    public float getSmallface_rate() {
        return smallface_rate;
    }

    public float getThin_cheekbone() {
        return thin_cheekbone;
    }

    public float getThin_face() {
        return thin_face;
    }

    public float getThin_mandibular() {
        return thin_mandibular;
    }

    public float getToothwhiten() {
        return toothwhiten;
    }

    public float getV_face() {
        return v_face;
    }

    public String getWhiten() {
        return whiten;
    }

    public float getWhiten_rate() {
        return whiten_rate;
    }

    public void setBeautify(String beautify) {
        this.beautify = beautify;
    }

    public void setBeautify_rate(float beautify_rate) {
        this.beautify_rate = beautify_rate;
    }

    public void setBigeye(String bigeye) {
        this.bigeye = bigeye;
    }

    public void setBigeye_rate(float bigeye_rate) {
        this.bigeye_rate = bigeye_rate;
    }

    public void setEyebright(float eyebright) {
        this.eyebright = eyebright;
    }

    public void setFilter_num(String filter_num) {
        this.filter_num = filter_num;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    public void setIntensity_smile(float intensity_smile) {
        this.intensity_smile = intensity_smile;
    }

    public void setMax_rate(float max_rate) {
        this.max_rate = max_rate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNarrow_face(float narrow_face) {
        this.narrow_face = narrow_face;
    }

    public void setNasolabial_folds_strength(float nasolabial_folds_strength) {
        this.nasolabial_folds_strength = nasolabial_folds_strength;
    }

    public void setPink(String pink) {
        this.pink = pink;
    }

    public void setPouch_strength(float pouch_strength) {
        this.pouch_strength = pouch_strength;
    }

    public void setRedden(String redden) {
        this.redden = redden;
    }

    public void setSmallface(String smallface) {
        this.smallface = smallface;
    }

    public void setSmallface_rate(float smallface_rate) {
        this.smallface_rate = smallface_rate;
    }

    public void setThin_cheekbone(float thin_cheekbone) {
        this.thin_cheekbone = thin_cheekbone;
    }

    public void setThin_face(float thin_face) {
        this.thin_face = thin_face;
    }

    public void setThin_mandibular(float thin_mandibular) {
        this.thin_mandibular = thin_mandibular;
    }

    public void setToothwhiten(float toothwhiten) {
        this.toothwhiten = toothwhiten;
    }

    public void setV_face(float v_face) {
        this.v_face = v_face;
    }

    public void setWhiten(String whiten) {
        this.whiten = whiten;
    }

    public void setWhiten_rate(float whiten_rate) {
        this.whiten_rate = whiten_rate;
    }

    /**
     * Prints only the six effect strings from bigeye to redden. Name, filters, rates and strengths
     * are left out, so two presets can print the same yet differ.
     */
    @Override
    public String toString() {
        return "BeautyLevel{" +
                "bigeye='" + bigeye + '\'' +
                ", smallface='" + smallface + '\'' +
                ", pink='" + pink + '\'' +
                ", beautify='" + beautify + '\'' +
                ", whiten='" + whiten + '\'' +
                ", redden='" + redden + '\'' +
                '}';
    }
}
