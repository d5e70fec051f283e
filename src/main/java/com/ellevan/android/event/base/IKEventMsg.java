package com.ellevan.android.event.base;

/**
 * EventBus message: type says what happened, data carries the optional payload.
 * Java, because subscribers read it both as msg.data and as msg.getData().
 */
public class IKEventMsg<T> {

    private final int type;
    private T data;

    public IKEventMsg(int type) {
        this(type, null);
    }

    public IKEventMsg(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
