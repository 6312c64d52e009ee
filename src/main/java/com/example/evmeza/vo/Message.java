/*
 * Holds four strings for one message: a default text plus one per language field. All four must be
 * passed to the only constructor and can be changed later through the setters.
 */
package com.example.evmeza.vo;

public class Message {

    private String default_message;
    private String ENGLISH;
    private String CHINESE;
    private String TRADITIONAL_CHINESE;

    /**
     * Takes the four texts by position in field order, so swapping two String arguments still
     * compiles but stores each text under the wrong field.
     */
    public Message(String default_message, String ENGLISH, String CHINESE, String TRADITIONAL_CHINESE){

        this.default_message = default_message;
        this.ENGLISH = ENGLISH;
        this.CHINESE = CHINESE;
        this.TRADITIONAL_CHINESE = TRADITIONAL_CHINESE;
    }

    public String getCHINESE() {
        return CHINESE;
    }

    public String getDefault_message() {
        return default_message;
    }

    public String getENGLISH() {
        return ENGLISH;
    }

    public String getTRADITIONAL_CHINESE() {
        return TRADITIONAL_CHINESE;
    }

    public void setCHINESE(String CHINESE) {
        this.CHINESE = CHINESE;
    }

    public void setDefault_message(String default_message) {
        this.default_message = default_message;
    }

    public void setENGLISH(String ENGLISH) {
        this.ENGLISH = ENGLISH;
    }

    public void setTRADITIONAL_CHINESE(String TRADITIONAL_CHINESE) {
        this.TRADITIONAL_CHINESE = TRADITIONAL_CHINESE;
    }
}
