/*
 * Serializable holder for an issue type and a list of tickets. Each ticket has a ticket string and
 * an expiry kept as text.
 */
package com.minevo.xchat_android_core.auth.entity;

import java.io.Serializable;
import java.util.List;

public class TicketInfo implements Serializable {

    private String issue_type;
    /**
     * Stays null until setTickets is called. The getter returns the stored list itself.
     */
    private List<Ticket> tickets;

    public String getIssue_type() {
        return issue_type;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public void setIssue_type(String issue_type) {
        this.issue_type = issue_type;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing TicketInfo, and serializing
     * a Ticket also serializes that TicketInfo.
     */
    public class Ticket implements Serializable {
        /**
         * Kept as a String; this class never parses it into a number.
         */
        private String expires_in;
        private String ticket;

        public String getExpires_in() {
            return expires_in;
        }

        public String getTicket() {
            return ticket;
        }

        public void setExpires_in(String expires_in) {
            this.expires_in = expires_in;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }
    }

}
