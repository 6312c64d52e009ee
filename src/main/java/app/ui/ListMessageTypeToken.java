package app.ui;

import com.example.evmeza.vo.ListMessageResponse;
import com.example.evmeza.vo.Res;
import com.google.gson.reflect.TypeToken;

/**
 * Its getType() gives the Type used to parse a Res<ListMessageResponse> body.
 */
class ListMessageTypeToken extends TypeToken<Res<ListMessageResponse>> {
    public ListMessageTypeToken() {}
}
