/*
 * Mix-in that supplies help entries, where the default returns an immutable empty list.
 */
package me.rallanor.inventorytracker.server.commands.base.utility.helpers;

import java.util.Collections;
import java.util.List;

public interface Helpable {

    default List<HelpValue> getHelp() {
        return Collections.emptyList();
    }

}
