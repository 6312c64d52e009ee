/*
 * Wraps a public list of Message items that starts out null.
 */
package com.example.evmeza.vo;

import java.util.List;

public class ListMessageResponse {

    public List<Message> items;
}
