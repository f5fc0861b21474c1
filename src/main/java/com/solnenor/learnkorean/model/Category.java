/*
 * A plain holder for one category row: its id, Korean name, five meaning fields and picture asset
 * name. It has one getter and one setter per field and no other logic. Which meaning a screen
 * shows is decided by the code reading it, not here.
 */
package com.solnenor.learnkorean.model;

/**
 * A category of words: its Korean name, its meaning in each language and the asset name of its
 * picture.
 */
public class Category {
    private int catID;
    /**
     * Each field starts as null until its setter is called, so readers see null for any column
     * that was never set.
     */
    private String nameOne, cen, cfr, cde, ces, car, img;

    public int getCatID() { return catID; }
    public void setCatID(int catID) { this.catID = catID; }
    public String getNameOne() { return nameOne; }
    public void setNameOne(String nameOne) { this.nameOne = nameOne; }
    public String getCen() { return cen; }
    public void setCen(String cen) { this.cen = cen; }
    public String getCfr() { return cfr; }
    public void setCfr(String cfr) { this.cfr = cfr; }
    public String getCde() { return cde; }
    public void setCde(String cde) { this.cde = cde; }
    public String getCes() { return ces; }
    public void setCes(String ces) { this.ces = ces; }
    public String getCar() { return car; }
    public void setCar(String car) { this.car = car; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
}
