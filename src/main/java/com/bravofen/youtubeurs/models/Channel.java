/*
 * Holds one channel both as an ORMLite table row and as a Serializable value that VideoFragment
 * receives in its arguments bundle. Each annotated field is a column, and id_ai is the primary
 * key, so ORMLite updates match rows on it.
 */
package com.bravofen.youtubeurs.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class Channel implements Serializable {

    private transient static final long serialVersionUID = 1L;
    @DatabaseField
    private String name;
    @DatabaseField
    private String uploads, channelid, country, thumbnail;
    /**
     * favorit is an int column that defaults to 0 in the table; isFavorit returns that int as
     * stored.
     */
    @DatabaseField(defaultValue = "0")
    private int favorit;
    @DatabaseField
    private int type;
    @DatabaseField
    private int version;
    @DatabaseField(id = true)
    private int id_ai;

    /**
     * Leaves favorit at 0; the thumbnails argument fills the thumbnail field.
     */
    public Channel(int id_ai, String channelid, String name, String uploads, String country, String thumbnails, int type, int version) {
        super();
        this.id_ai = id_ai;
        this.channelid = channelid;
        this.name = name;
        this.uploads = uploads;
        this.country = country;
        this.thumbnail = thumbnails;
        this.type = type;
        this.version = version;
    }

    public int getId_ai() {
        return id_ai;
    }

    public void setId_ai(int id_ai) {
        this.id_ai = id_ai;
    }

    /**
     * ORMLite needs this no-argument constructor to build objects from table rows.
     */
    public Channel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUploads() {
        return uploads;
    }

    public void setUploads(String uploads) {
        this.uploads = uploads;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnail = thumbnails;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int isFavorit() {
        return favorit;
    }

    public void setFavorit(int favorit) {
        this.favorit = favorit;
    }

    @Override
    public String toString() {
        // Lists every column except favorit.
        return "Channel{" +
                "id_ai=" + id_ai +
                ", channelid='" + channelid + '\'' +
                ", name='" + name + '\'' +
                ", uploads='" + uploads + '\'' +
                ", country='" + country + '\'' +
                ", thumbnails='" + thumbnail + '\'' +
                ", type=" + type +
                ", version=" + version +
                '}';
    }
}
