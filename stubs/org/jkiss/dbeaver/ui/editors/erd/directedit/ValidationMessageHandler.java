// Stand-in for the host's ValidationMessageHandler: the message of an invalid direct edit.
package org.jkiss.dbeaver.ui.editors.erd.directedit;

public class ValidationMessageHandler {

    private String messageText;

    public void setMessageText(String text) {
        this.messageText = text;
    }

    public void reset() {
        this.messageText = null;
    }

    public String getMessageText() {
        return messageText;
    }
}
