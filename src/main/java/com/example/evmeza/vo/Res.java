/*
 * Gson fills code and data by reflection from the reply JSON; a missing key stays null, so both
 * getters may return null.
 */
package com.example.evmeza.vo;

/**
 * The envelope of every API answer: code 0 is success, data is the answer itself.
 */
public class Res<T> {

    private Integer code;
    private T data;

    public Integer getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
