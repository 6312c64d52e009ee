/*
 * Carries a single version string in a public field that callers read directly.
 */
package com.example.evmeza.vo;

public class CheckVersion {

    public String version;
}
