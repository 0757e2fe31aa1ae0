/*
 * Stand-in for the PAX terminal's device access layer (com.pax.dal.IDAL), which no registry serves:
 * hands out the terminal's printer.
 */
package com.pax.dal;

public interface IDAL {
    /**
     * Only the printer is offered; the PAX IDAL also hands out the terminal's other devices.
     */
    IPrinter getPrinter();
}
