package compat;

/**
 * A web message's content: type 0 is a String, type 1 an array buffer.
 */
public final class MessageContent {
    public final int type;
    public final Object data;

    public MessageContent(String data) {
        this.type = 0;
        this.data = data;
    }

    public MessageContent(byte[] data) {
        this.type = 1;
        this.data = data;
    }
}
