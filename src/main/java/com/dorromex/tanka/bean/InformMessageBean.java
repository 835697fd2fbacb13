/*
 * Read-only system notice. is_link is the one int field and decides how content is shown. id,
 * time, title and description are text.
 */
package com.dorromex.tanka.bean;

/**
 * A system notice; is_link 0 shows content as HTML.
 */
public class InformMessageBean {

    private String id;
    private String add_time;
    private String title;
    private String description;
    /**
     * Compare it as an int, for example getIs_link() == 0, rather than as text.
     */
    private int is_link;
    private String content;

    public String getId() {
        return id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIs_link() {
        return is_link;
    }

    public String getContent() {
        return content;
    }
}
