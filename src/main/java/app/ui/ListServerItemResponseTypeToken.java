package app.ui;

import com.example.evmeza.vo.ListServerItemResponse;
import com.example.evmeza.vo.Res;

/**
 * Its b field gives the Type used to parse a Res<ListServerItemResponse> body.
 */
class ListServerItemResponseTypeToken extends D1.a_2<Res<ListServerItemResponse>> {
    public ListServerItemResponseTypeToken() {}
}
