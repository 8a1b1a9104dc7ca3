/*
 * Holds one result row as six strings (id, name, chinese, fraction, testposition and time), each
 * stored and returned unchanged.
 */
package com.wk.parents.model;

public class ResultModel {
    private String id;
    private String name;
    private String chinese;
    /**
     * Kept as a String, not a number, so any sorting or arithmetic must parse it first; a
     * non-numeric value is stored as given.
     */
    private String fraction;
    private String testposition;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getFraction() {
        return fraction;
    }

    public void setFraction(String fraction) {
        this.fraction = fraction;
    }

    public String getTestposition() {
        return testposition;
    }

    public void setTestposition(String testposition) {
        this.testposition = testposition;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
