package app.ui;

import com.example.evmeza.vo.Res;

import types.ResultBase;

/**
 * Declares no members; it only fixes the result type to Res<Integer>.
 */
class IntResultCallback extends ResultBase<Res<Integer>> {
    public IntResultCallback() { }
}
