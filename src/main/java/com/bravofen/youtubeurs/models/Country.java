/*
 * A country row keyed by its code. Its name is a string resource id that is turned into text only
 * when a row is bound.
 */
package com.bravofen.youtubeurs.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Stored as an ORMLite table and passed to PodcastersFragment in its arguments. The id is the
 * country code that a Channel's country column holds; name is a string resource id.
 */
@DatabaseTable
public class Country implements Serializable {

    private transient static final long serialVersionUID = 1L;
    /**
     * The code is the primary key, so storing a Country with a code already present replaces that
     * row (DatabaseTest: MA stored twice leaves two rows).
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private int name;

    /**
     * ORMLite builds rows through this no-argument constructor.
     */
    public Country() {
    }

    public Country(String id, int name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public int getName() {
        return name;
    }
}
