/*
 * Captures the type Res<Integer> so Gson can parse into it despite erasure.
 */
package app.ui;

import com.example.evmeza.vo.Res;

import com.google.gson.reflect.TypeToken;

class IntResultCallback extends TypeToken<Res<Integer>> {
    public IntResultCallback() { }
}
