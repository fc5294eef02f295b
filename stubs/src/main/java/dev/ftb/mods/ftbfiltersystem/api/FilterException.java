// Stand-in for FTB Filter System's FilterException (a stack that does not parse as a filter).
package dev.ftb.mods.ftbfiltersystem.api;

public class FilterException extends Exception {
    public FilterException(String message) {
        super(message);
    }
}
