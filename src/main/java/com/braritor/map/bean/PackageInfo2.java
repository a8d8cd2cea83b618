/*
 * Holds a ticket package's name, booking notes and terms as three Strings, each with a plain
 * getter and setter that store the value unchanged.
 */
package com.braritor.map.bean;

/**
 * Ticket package detail (TicketDetail): what TicketExplainActivity shows, one row per value.
 */
public class PackageInfo2 {

    private String name;
    private String bookDesc;
    private String terms;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBookDesc() {
        return bookDesc;
    }

    public void setBookDesc(String bookDesc) {
        this.bookDesc = bookDesc;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }
}
