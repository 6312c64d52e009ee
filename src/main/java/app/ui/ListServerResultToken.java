/*
 * Captures the full generic type Res<ListServerItem> through a TypeToken subclass, so Gson can
 * build data as a ListServerItem despite type erasure.
 */
package app.ui;

import com.example.evmeza.vo.ListServerItem;
import com.example.evmeza.vo.Res;

import com.google.gson.reflect.TypeToken;

// 保存 Res<ListServerItem> 的泛型类型，供 JSON 解析使用
class ListServerResultToken extends TypeToken<Res<ListServerItem>> {
    public ListServerResultToken() {}
}
