/*
 * Reconnects a foreign-key link's target end, using the inherited association behaviour unchanged.
 */
package com.renritor.ui.editors.erd.command;

import org.jkiss.dbeaver.ui.editors.erd.command.AssociationReconnectTargetCommand;

public class ForeignKeyReconnectTargetCommand extends AssociationReconnectTargetCommand {
}
