/*
 * Reconnects a foreign-key link's source end, using the inherited association behaviour unchanged.
 */
package com.renritor.ui.editors.erd.command;

import org.jkiss.dbeaver.ui.editors.erd.command.AssociationReconnectSourceCommand;

public class ForeignKeyReconnectSourceCommand extends AssociationReconnectSourceCommand {
}
