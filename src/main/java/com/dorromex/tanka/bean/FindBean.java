package com.dorromex.tanka.bean;

/**
 * A circle category; id is numeric text.
 */
public class FindBean {

    private String id;
    private String class_name;

    public String getId() {
        return id;
    }

    public String getClass_name() {
        return class_name;
    }
}
