package com.belnedor.bpis.model;

/**
 * The maintenance messages of a reply: key holds message1, value message2. The same thing as
 * SimpleRecord under another name.
 */
public class MessagesBean extends SimpleRecord {
}
