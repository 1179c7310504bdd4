package com.zenriro.whatsappgroupjoin.model;

/**
 * One group as stored in the database: FIELD1 is its name, FIELD2 its invite link. The database
 * fills the fields by their names.
 */
public class Group
{
    private String FIELD1;
    private String FIELD2;

    public String getFIELD1() {
        return FIELD1;
    }

    public String getFIELD2() {
        return FIELD2;
    }
}
