package com.solnenor.learnkorean.model;

import java.io.Serializable;

/**
 * A word: its Korean name, its meaning in each language, its sound (res/raw/url) and whether it is
 * a favorite ("1" or "0"). Serializable so that a list of items can travel in an Intent.
 */
public class Item implements Serializable {
    private int id;
    private String name, body, fr, de, es, ar, url, fav;

    public Item() {
    }

    public Item(int id, String name, String body, String fr, String de, String es, String ar,
                String url, String fav) {
        this.id = id;
        this.name = name;
        this.body = body;
        this.fr = fr;
        this.de = de;
        this.es = es;
        this.ar = ar;
        this.url = url;
        this.fav = fav;
    }

    public int getID() { return id; }
    public void setID(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getFr() { return fr; }
    public void setFr(String fr) { this.fr = fr; }
    public String getDe() { return de; }
    public void setDe(String de) { this.de = de; }
    public String getEs() { return es; }
    public void setEs(String es) { this.es = es; }
    public String getAr() { return ar; }
    public void setAr(String ar) { this.ar = ar; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getFav() { return fav; }
    public void setFav(String fav) { this.fav = fav; }
}
