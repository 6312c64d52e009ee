package app.ui;

import com.example.evmeza.vo.CheckVersion;
import com.example.evmeza.vo.Res;
import com.google.gson.reflect.TypeToken;

/**
 * Its getType() gives the Type used to parse a Res<CheckVersion> body.
 */
class CheckVersionTypeToken extends TypeToken<Res<CheckVersion>> {
    public CheckVersionTypeToken() {}
}
