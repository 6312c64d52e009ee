/*
 * Wraps a public server list that starts empty rather than null.
 */
package com.example.evmeza.vo;

import java.util.ArrayList;
import java.util.List;

public class ListServerItemResponse {

    public List<ListServerItem> items = new ArrayList<>();
}
