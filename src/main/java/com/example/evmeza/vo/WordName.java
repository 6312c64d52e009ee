/*
 * Mutable triple of strings called name, word and plane. They are set together by the constructor
 * and one at a time by the setters, with no checks on any value.
 */
package com.example.evmeza.vo;

public class WordName {

    private String name;
    private String word;
    private String plane;

    public WordName(String name, String word, String plane){
        this.name = name;
        this.word = word;
        this.plane = plane;
    }

    public String getName() {
        return this.name;
    }

    public String getPlane() {
        return plane;
    }

    public String getWord() {
        return word;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlane(String plane) {
        this.plane = plane;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
