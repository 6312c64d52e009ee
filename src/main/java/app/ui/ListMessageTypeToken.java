package app.ui;

import com.example.evmeza.vo.ListMessageResponse;
import com.example.evmeza.vo.Res;

/**
 * Its b field gives the Type used to parse a Res<ListMessageResponse> body.
 */
class ListMessageTypeToken extends D1.a_2<Res<ListMessageResponse>> {
    public ListMessageTypeToken() {}
}
