/*
 * An IllegalStateException subtype, so it is unchecked. Both constructors pass straight to the
 * parent.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.exceptions;

public class InvalidSetupException extends IllegalStateException {

    public InvalidSetupException() {
    }

    public InvalidSetupException(final String message) {
        super(message);
    }

}
