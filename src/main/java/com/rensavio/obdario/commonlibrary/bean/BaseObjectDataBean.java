package com.rensavio.obdario.commonlibrary.bean;

/**
 * A server answer whose "data" is one object of type T.
 */
public class BaseObjectDataBean<T> extends BaseBean {

    public T data;
}
