package com.mibevo.neomobile.messages;

/** A message the old screens show the user: its string resource. */
public class Message {

    public final int textId;

    public Message(int textId) {
        this.textId = textId;
    }
}
