/*
 * Pairs a group name with its list of TicketInfo entries. Both stay null until set, and the list
 * keeps the order it was given.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * A named group of tickets on a ticket page.
 */
public class TicketGroup {
    private String groupName;
    private List<TicketInfo> tickets;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<TicketInfo> getTickets() {
        return tickets;
    }

    public void setTickets(List<TicketInfo> tickets) {
        this.tickets = tickets;
    }
}
