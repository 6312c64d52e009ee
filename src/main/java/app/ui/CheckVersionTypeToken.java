package app.ui;

import com.example.evmeza.vo.CheckVersion;
import com.example.evmeza.vo.Res;

/**
 * Its b field gives the Type used to parse a Res<CheckVersion> body.
 */
class CheckVersionTypeToken extends D1.a_2<Res<CheckVersion>> {
    public CheckVersionTypeToken() {}
}
