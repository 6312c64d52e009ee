package app.ui;

import com.example.evmeza.vo.ListServerItemResponse;
import com.example.evmeza.vo.Res;
import com.google.gson.reflect.TypeToken;

/**
 * Its getType() gives the Type used to parse a Res<ListServerItemResponse> body.
 */
class ListServerItemResponseTypeToken extends TypeToken<Res<ListServerItemResponse>> {
    public ListServerItemResponseTypeToken() {}
}
